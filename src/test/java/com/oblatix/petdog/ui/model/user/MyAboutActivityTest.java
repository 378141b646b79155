/*
 * Checks the about screen's text and version label, and that tapping update, with the test server
 * answering, toasts that the version is current.
 */
package com.oblatix.petdog.ui.model.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.oblatix.petdog.R;
import com.oblatix.petdog.TestSupport;
import com.oblatix.petdog.server.PetServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MyAboutActivityTest {

	@Test
	public void showsAboutAndCheckUpdateAnswersUpToDate() {
		PetServer.start();
		MyAboutActivity act = Robolectric.buildActivity(MyAboutActivity.class).setup().get();
		assertTrue(((TextView) act.findViewById(R.id.contentTv)).getText().toString().startsWith("PetDog：狗狗领养与宠物社区。"));
		TextView update = act.findViewById(R.id.updateTv);
		assertEquals("更新(当前版本1.0)", update.getText().toString());

		// Toasts are reset first so shownToastCount counts only what the click's answer produces.
		ShadowToast.reset();
		update.performClick();
		TestSupport.waitFor(() -> ShadowToast.shownToastCount() > 0);
		assertEquals("已是最新版本", TestSupport.toastText());
	}
}
