/*
 * Registers a new phone through UserRegisterActivity against PetServer. The SMS code is taken from
 * the server and used first wrong, then right. A wrong code is toasted and leaves the screen open
 * with no stored user. The right code finishes it, stores the user id in both places and starts
 * SplashActivity. After a logout, the same phone logs in with the chosen password through the
 * shared login helper.
 */
package com.oblatix.petdog.ui.model.user;

import static com.oblatix.petdog.TestSupport.toastText;
import static com.oblatix.petdog.TestUsers.freshPhone;
import static com.oblatix.petdog.ui.model.user.UserLoginActivityTest.login;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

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
public class UserRegisterActivityTest {

	@Before
	public void setUp() {
		PetServer.start();
	}

	@Test
	public void registerWithTheSmsCodeLogsInAndTheNewPasswordLogsIn() throws Exception {
		String phone = freshPhone();
		UserRegisterActivity act = Robolectric.buildActivity(UserRegisterActivity.class).setup().get();
		((EditText) act.findViewById(R.id.phoneEdit)).setText(phone);
		act.findViewById(R.id.bt_register_get_code).performClick();
		// Waits until the server holds a code for this phone, since the form needs it.
		TestSupport.waitFor(() -> PetServer.checksum(phone, 1) != null);
		((EditText) act.findViewById(R.id.pwdEdit)).setText("dog2024");
		((EditText) act.findViewById(R.id.codeEdit)).setText(PetServer.checksum(phone, 1) + "0");
		act.findViewById(R.id.registerBtn).performClick();
		TestSupport.waitFor(() -> "验证码错误".equals(toastText()));
		// After a wrong code the screen stays open and no user id is stored.
		assertFalse(act.isFinishing());
		assertNull(SPUtil.getUserid());

		((EditText) act.findViewById(R.id.codeEdit)).setText(PetServer.checksum(phone, 1));
		act.findViewById(R.id.registerBtn).performClick();
		TestSupport.waitFor(act::isFinishing);
		String userid = SPUtil.getUserid();
		// The stored id and the in-memory id are the same after registration.
		assertEquals(userid, BaseApplication.userid);
		assertEquals(SplashActivity.class.getName(), shadowOf(act).getNextStartedActivity().getComponent().getClassName());

		// logged out, the same phone logs in with the new password
		SPUtil.clearUserid();
		// Both ids are cleared so that the login below must succeed on its own.
		BaseApplication.userid = null;
		UserLoginActivity login = login(phone, "dog2024");
		TestSupport.waitFor(login::isFinishing);
		assertEquals(userid, SPUtil.getUserid());
	}
}
