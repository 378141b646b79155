/*
 * Drives a password change through the app's own screens against the local PetServer, then checks
 * that the new password logs in. It registers a user with a known password and opens Mine from
 * MainActivity. It follows the Mine entry's intent into MyPwdActivity and fills in the old
 * password, the new one and the SMS code the server recorded. After a forced logout, the phone and
 * new password must resolve to the same user id.
 */
package com.oblatix.petdog.ui.model.user;

import static com.oblatix.petdog.TestSupport.toastText;
import static com.oblatix.petdog.TestUsers.freshPhone;
import static com.oblatix.petdog.TestUsers.register;
import static com.oblatix.petdog.ui.model.user.UserLoginActivityTest.login;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.widget.EditText;

import com.oblatix.petdog.R;
import com.oblatix.petdog.TestSupport;
import com.oblatix.petdog.server.PetServer;
import com.oblatix.petdog.ui.BaseApplication;
import com.oblatix.petdog.ui.MainActivity;
import com.oblatix.petdog.utils.SPUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MyPwdActivityTest {

	@Test
	public void changeFromMineWithOldPasswordAndCodeThenTheNewOneLogsIn() throws Exception {
		PetServer.start();
		// Granted before MainActivity is built, so its setup does not stop on a permission prompt
		// for storage.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
				Manifest.permission.WRITE_EXTERNAL_STORAGE);
		String phone = freshPhone();
		String userid = register(phone, "old123");
		TestSupport.loggedInAs(userid);
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		main.get().findViewById(R.id.mine_btn).performClick();
		// The Mine fragment's password row is clicked only once the profile has loaded into
		// BaseApplication.curUserInfo.
		TestSupport.waitFor(() -> BaseApplication.curUserInfo != null);
		MainActivity.getMineFragment().getView().findViewById(R.id.pwdLLayout).performClick();
		Intent intent = shadowOf(main.get()).getNextStartedActivity();
		assertEquals(MyPwdActivity.class.getName(), intent.getComponent().getClassName());
		// MainActivity is torn down before the password screen is built, so only one activity is
		// live for the rest of the test.
		main.pause().stop().destroy();

		MyPwdActivity act = Robolectric.buildActivity(MyPwdActivity.class, intent).setup().get();
		act.findViewById(R.id.bt_register_get_code).performClick();
		// The code is read back from the server, so the form is filled only after the server has
		// stored one for this phone.
		TestSupport.waitFor(() -> PetServer.checksum(phone, 3) != null);
		((EditText) act.findViewById(R.id.oldPwdEdit)).setText("old123");
		((EditText) act.findViewById(R.id.newPwdEdit)).setText("new456");
		((EditText) act.findViewById(R.id.codeEdit)).setText(PetServer.checksum(phone, 3));
		act.findViewById(R.id.activity_right_text).performClick();
		// Finishing the screen is how it signals the change went through; the toast is checked
		// after it.
		TestSupport.waitFor(act::isFinishing);
		assertEquals("修改密码成功", toastText());

		// Both the stored id and the in-memory id are cleared, so the login below starts from a
		// logged-out state.
		SPUtil.clearUserid();
		BaseApplication.userid = null;
		UserLoginActivity login = login(phone, "new456");
		TestSupport.waitFor(login::isFinishing);
		assertEquals(userid, SPUtil.getUserid());
	}
}
