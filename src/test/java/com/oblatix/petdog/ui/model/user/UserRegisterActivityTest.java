package com.oblatix.petdog.ui.model.user;

import static com.oblatix.petdog.ui.model.user.UserLoginActivityTest.login;
import static com.oblatix.petdog.ui.model.user.UserLoginActivityTest.toastText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.oblatix.petdog.R;
import com.oblatix.petdog.TestSupport;
import com.oblatix.petdog.protocol.NetworkUtil;
import com.oblatix.petdog.protocol.impl.Pro10ValidatePhone;
import com.oblatix.petdog.protocol.impl.Pro11UserRegister;
import com.oblatix.petdog.server.PetServer;
import com.oblatix.petdog.ui.BaseApplication;
import com.oblatix.petdog.ui.SplashActivity;
import com.oblatix.petdog.utils.SPUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Random;

@RunWith(RobolectricTestRunner.class)
public class UserRegisterActivityTest {

	@Before
	public void setUp() {
		PetServer.start();
	}

	/** A phone number no one has registered yet in this JVM (the server's state lives for the JVM). */
	static String freshPhone() {
		return String.format("139%08d", new Random().nextInt(100000000));
	}

	/** Registers the phone through the protocol classes (the tests' own user); returns its userid. */
	static String register(String phone, String secret) throws Exception {
		NetworkUtil.getInstance().requestSync(new Pro10ValidatePhone(1, phone));
		return NetworkUtil.getInstance().requestSync(
				new Pro11UserRegister(PetServer.checksum(phone, 1), phone, secret)).getString("userid");
	}

	@Test
	public void registerWithTheSmsCodeLogsInAndTheNewPasswordLogsIn() {
		String phone = freshPhone();
		UserRegisterActivity act = Robolectric.buildActivity(UserRegisterActivity.class).setup().get();
		((EditText) act.findViewById(R.id.phoneEdit)).setText(phone);
		act.findViewById(R.id.bt_register_get_code).performClick();
		TestSupport.waitFor(() -> PetServer.checksum(phone, 1) != null);
		((EditText) act.findViewById(R.id.pwdEdit)).setText("dog2024");
		((EditText) act.findViewById(R.id.codeEdit)).setText(PetServer.checksum(phone, 1) + "0");
		act.findViewById(R.id.registerBtn).performClick();
		TestSupport.waitFor(() -> "验证码错误".equals(toastText()));
		assertFalse(act.isFinishing());
		assertNull(SPUtil.getUserid());

		((EditText) act.findViewById(R.id.codeEdit)).setText(PetServer.checksum(phone, 1));
		act.findViewById(R.id.registerBtn).performClick();
		TestSupport.waitFor(act::isFinishing);
		String userid = SPUtil.getUserid();
		assertEquals(userid, BaseApplication.userid);
		assertEquals(SplashActivity.class.getName(), shadowOf(act).getNextStartedActivity().getComponent().getClassName());

		// logged out, the same phone logs in with the new password
		SPUtil.clearUserid();
		BaseApplication.userid = null;
		UserLoginActivity login = login(phone, "dog2024");
		TestSupport.waitFor(login::isFinishing);
		assertEquals(userid, SPUtil.getUserid());
	}
}
