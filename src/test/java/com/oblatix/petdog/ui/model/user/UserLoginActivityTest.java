/*
 * Tests UserLoginActivity against PetServer, covering a successful login and input that must be
 * refused. The shared login helper fills the form and presses login. It is also used by other
 * tests to log a phone in after a password change or registration. A successful login finishes the
 * screen, stores the user id both in memory and in SPUtil, and starts SplashActivity.
 */
package com.oblatix.petdog.ui.model.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.oblatix.petdog.R;
import com.oblatix.petdog.TestSupport;
import com.oblatix.petdog.server.PetServer;
import com.oblatix.petdog.ui.BaseApplication;
import com.oblatix.petdog.ui.SplashActivity;
import com.oblatix.petdog.utils.SPUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UserLoginActivityTest {

	@Before
	public void setUp() {
		PetServer.start();
	}

	/** Opens the login screen, types phone and password and presses login. */
	static UserLoginActivity login(String phone, String password) {
		// The activity is returned before any reply arrives, so callers wait for isFinishing or a
		// toast themselves.
		UserLoginActivity act = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
		((EditText) act.findViewById(R.id.phoneEdit)).setText(phone);
		((EditText) act.findViewById(R.id.pwdEdit)).setText(password);
		act.findViewById(R.id.loginBtn).performClick();
		return act;
	}

	@Test
	public void goodCredentialsStoreTheUserAndGoOnToSplash() {
		// The server accepts this phone and password for user id 102.
		UserLoginActivity act = login("13800000002", "123456");
		TestSupport.waitFor(act::isFinishing);
		assertEquals("102", BaseApplication.userid);
		assertEquals("102", SPUtil.getUserid());
		Intent next = shadowOf(act).getNextStartedActivity();
		assertEquals(SplashActivity.class.getName(), next.getComponent().getClassName());
	}

	@Test
	public void emptyPhoneAndWrongPasswordAreRefused() throws InterruptedException {
		UserLoginActivity act = login("", "123456");
		// Half a second gives any reply time to arrive before the toast is read.
		Thread.sleep(500);
		shadowOf(Looper.getMainLooper()).idle();
		// no request went out: a server answer would have replaced this message
		assertEquals("请输入有效的手机号码", TestSupport.toastText());
		// A valid phone with the wrong password reaches the server and gets its refusal.
		act = login("13800000002", "654321");
		TestSupport.waitFor(() -> "手机号或密码错误".equals(TestSupport.toastText()));
		assertNull(shadowOf(act).getNextStartedActivity());
		assertNull(BaseApplication.userid);
		// A refused login leaves no user id in memory or in storage.
		assertNull(SPUtil.getUserid());
	}
}
