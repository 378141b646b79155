/*
 * Tests editing the profile. A new user opens MyInfoActivity from the Mine tab, and a blank name
 * is refused with a toast. A name, a gender from the popup sheet and a birth date from the picker
 * popup are then saved. After the profile is fetched again, both BaseApplication.curUserInfo and
 * the Mine tab show the changes. A second test clears curUserInfo so the date picker opens on the
 * current year.
 */
package com.oblatix.petdog.ui.model.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.oblatix.petdog.R;
import com.oblatix.petdog.TestSupport;
import com.oblatix.petdog.TestUsers;
import com.oblatix.petdog.server.PetServer;
import com.oblatix.petdog.ui.BaseApplication;
import com.oblatix.petdog.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class MyInfoActivityTest {

	/**
	 * Robolectric records popups on the application, so this returns the one the last click
	 * opened.
	 */
	private static PopupWindow latestPopup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	private static void waitShown(TextView tv, String text) {
		TestSupport.waitFor(() -> {
			// Polls with 50 ms looper advances so posted text updates can run between checks.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			return tv.getText().toString().equals(text);
		});
	}

	@Test
	public void editedProfileIsSavedAndShownOnTheMineTab() throws Exception {
		PetServer.start();
		TestUsers.register("改名前");
		ActivityController<MainActivity> mainController = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = mainController.get();
		TestSupport.waitFor(() -> BaseApplication.curUserInfo != null);
		main.findViewById(R.id.mine_btn).performClick();
		View mine = MainActivity.getMineFragment().getView();
		TextView shownName = mine.findViewById(R.id.nameTv);
		waitShown(shownName, "改名前");
		mine.findViewById(R.id.mineLLayout).performClick();
		Intent intent = shadowOf(main).getNextStartedActivity();
		// MainActivity is paused and stopped while MyInfoActivity is in front, and restarted at
		// the end before its tab's name is checked.
		mainController.pause().stop();

		MyInfoActivity info = Robolectric.buildActivity(MyInfoActivity.class, intent).setup().get();
		EditText name = info.findViewById(R.id.nameEdit);
		TextView gender = info.findViewById(R.id.genderTv);
		TextView birth = info.findViewById(R.id.curDateTv);
		assertEquals("改名前", name.getText().toString());
		assertEquals("男", gender.getText().toString());
		assertEquals("2000-01-01", birth.getText().toString());

		// a blank name is not saved
		name.setText("  ");
		// Spaces only count as a blank name, as the toast checked below shows.
		ShadowToast.reset();
		info.findViewById(R.id.activity_right_text).performClick();
		TestSupport.waitFor(() -> ShadowToast.getLatestToast() != null);
		assertEquals("用户名不允许为空", TestSupport.toastText());
		assertFalse(info.isFinishing());

		name.setText("改名后");
		gender.performClick();
		// Child 1 of the sheet is taken as the female option; its title is asserted before the
		// click so a changed order fails clearly.
		View female = ((ViewGroup) latestPopup().getContentView()).getChildAt(1);
		assertEquals("女", ((TextView) female.findViewById(R.id.tv_alert_sheet_title)).getText().toString());
		female.performClick();
		assertEquals("女", gender.getText().toString());
		birth.performClick();
		((DatePicker) latestPopup().getContentView().findViewById(R.id.datePicker)).updateDate(2010, 4, 6);
		// DatePicker months are zero-based, so updateDate(2010, 4, 6) above is 6 May, shown as
		// 2010-05-06.
		assertEquals("2010-05-06", birth.getText().toString());

		info.findViewById(R.id.activity_right_text).performClick();
		TestSupport.waitFor(info::isFinishing);
		assertEquals("修改个人信息成功", TestSupport.toastText());
		// the profile is asked of the server again
		TestSupport.waitFor(() -> BaseApplication.curUserInfo != null);
		assertEquals("改名后", BaseApplication.curUserInfo.name);
		// The female choice is stored as the string "0".
		assertEquals("0", BaseApplication.curUserInfo.gender);
		assertEquals("2010-05-06", BaseApplication.curUserInfo.birthdate);

		mainController.start().resume();
		waitShown(shownName, "改名后");
	}

	@Test
	public void birthDateOpensOnTodayWhileTheProfileIsNotLoaded() throws Exception {
		PetServer.start();
		TestUsers.register("资料未载入");
		// the profile not asked for yet
		BaseApplication.curUserInfo = null;
		// Built with no intent, the activity has no profile to take a birth date from.
		MyInfoActivity info = Robolectric.buildActivity(MyInfoActivity.class).setup().get();
		info.findViewById(R.id.curDateTv).performClick();
		DatePicker picker = latestPopup().getContentView().findViewById(R.id.datePicker);
		// Only the year is compared, so the check holds whatever today's month and day are.
		assertEquals(Calendar.getInstance().get(Calendar.YEAR), picker.getYear());
	}
}
