package com.oblatix.petdog;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.oblatix.petdog.ui.BaseApplication;
import com.oblatix.petdog.utils.SPUtil;

import java.util.function.BooleanSupplier;

/** What the tests share: waiting for the app's request threads, and the state a login leaves. */
public final class TestSupport {
	private TestSupport() {
	}

	/** Runs the main looper until the condition holds (the app's requests answer on other threads). */
	public static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				fail("timed out waiting");
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** The state UserLoginActivity leaves after a successful login of this user id. */
	public static void loggedInAs(String userid) {
		BaseApplication.userid = userid;
		SPUtil.setUserid(userid);
	}
}
