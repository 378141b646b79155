/*
 * Runs the password reset flow against the test server. A freshly registered phone asks for a
 * code, and the code the server recorded for that phone is typed in. The six-digit new password
 * from the dialog is then used to log in, which must store the same user id register returned.
 */
package com.oblatix.petdog.ui.model.user;

import static com.oblatix.petdog.TestUsers.freshPhone;
import static com.oblatix.petdog.TestUsers.register;
import static com.oblatix.petdog.ui.model.user.UserLoginActivityTest.login;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.EditText;

import com.oblatix.petdog.R;
import com.oblatix.petdog.TestSupport;
import com.oblatix.petdog.server.PetServer;
import com.oblatix.petdog.utils.SPUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ForgetPwdActivityTest {

	@Before
	public void setUp() {
		PetServer.start();
	}

	@Test
	public void resetShowsTheNewPasswordWhichLogsIn() throws Exception {
		String phone = freshPhone();
		String userid = register(phone, "forgotten");
		ForgetPwdActivity act = Robolectric.buildActivity(ForgetPwdActivity.class).setup().get();
		((EditText) act.findViewById(R.id.phoneEdit)).setText(phone);
		act.findViewById(R.id.bt_forget_get_code).performClick();
		// Polls until PetServer.checksum returns a code for this phone, then the same call
		// supplies the code to type.
		TestSupport.waitFor(() -> PetServer.checksum(phone, 2) != null);
		((EditText) act.findViewById(R.id.codeEdit)).setText(PetServer.checksum(phone, 2));
		act.findViewById(R.id.okBtn).performClick();
		TestSupport.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		String message = shadowOf(dialog).getMessage().toString();
		// The pattern allows exactly six digits after the prefix; the message is passed to
		// assertTrue so a failure shows it.
		assertTrue(message, message.matches("您的新密码为: \\d{6}"));
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(act.isFinishing());

		// indexOf(": ") + 2 skips the colon and space, so a message ending in ": 123456" yields
		// the password 123456.
		UserLoginActivity login = login(phone, message.substring(message.indexOf(": ") + 2));
		TestSupport.waitFor(login::isFinishing);
		// A stored userid equal to register's result shows the new password logs into the same
		// account.
		assertEquals(userid, SPUtil.getUserid());
	}
}
