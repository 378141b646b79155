package com.oblatix.petdog;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;
import android.widget.Toast;

import com.oblatix.petdog.ui.BaseApplication;
import com.oblatix.petdog.utils.SPUtil;

import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

/** What the tests share: waiting for the app's request threads, the state a login leaves, toasts. */
public final class TestSupport {
	private TestSupport() {
	}

	/** Runs the main looper until the condition holds (the app's requests answer on other threads). */
	public static void waitFor(BooleanSupplier condition) {
		// 10 s limit, so a condition that never holds fails the test instead of hanging it.
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				fail("timed out waiting");
			}
			try {
				// Gives the request threads time to post their answers.
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
			// Runs what those threads posted to the main looper, so callbacks take effect before
			// the next check.
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** The state UserLoginActivity leaves after a successful login of this user id. */
	public static void loggedInAs(String userid) {
		BaseApplication.userid = userid;
		SPUtil.setUserid(userid);
	}

	/** The text of the latest toast (ToastUtils shows its own view), or null when none was shown. */
	public static String toastText() {
		Toast toast = ShadowToast.getLatestToast();
		// Reads msgTv from the custom view that ToastUtils shows.
		return toast == null ? null : ((TextView) toast.getView().findViewById(R.id.msgTv)).getText().toString();
	}
}
