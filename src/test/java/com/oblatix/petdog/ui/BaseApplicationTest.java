/*
 * Checks two static rules on BaseApplication: which strings count as mobile numbers, and which
 * user pairs canLook allows.
 */
package com.oblatix.petdog.ui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BaseApplicationTest {

	@Test
	public void mobileNumbersAreElevenDigitsFrom13To18() {
		assertTrue(BaseApplication.isMobileNO("13812345678"));
		assertTrue(BaseApplication.isMobileNO("18812345678"));
		// The prefixes 13 and 18 pass and 12 fails; 10 or 12 digits fail, and so does the empty
		// string.
		assertFalse(BaseApplication.isMobileNO("12812345678"));
		assertFalse(BaseApplication.isMobileNO("1381234567"));
		assertFalse(BaseApplication.isMobileNO("138123456789"));
		assertFalse(BaseApplication.isMobileNO(""));
	}

	@Test
	public void listedUsersMayLookButNotBeLookedAt() {
		// 3737 may look at 3738, but 100 may not; other pairs, and null for both, are allowed.
		assertTrue(BaseApplication.canLook("3737", "3738"));
		assertFalse(BaseApplication.canLook("100", "3738"));
		assertTrue(BaseApplication.canLook("100", "200"));
		assertTrue(BaseApplication.canLook(null, null));
	}
}
