/*
 * Checks the Mine tab of MainActivity against the test server. The server is started and the login
 * set to user 101 before the activity is built. The tab is opened only once
 * BaseApplication.curUserInfo is filled. The test waits until the name and a logo not taken from
 * the default resource are shown, then taps each entry and the logo and checks which screen each
 * asks to start.
 */
package com.oblatix.petdog.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.oblatix.petdog.R;
import com.oblatix.petdog.TestSupport;
import com.oblatix.petdog.server.PetServer;
import com.oblatix.petdog.ui.BaseApplication;
import com.oblatix.petdog.ui.MainActivity;
import com.oblatix.petdog.ui.UserInfoActivity;
import com.oblatix.petdog.ui.model.user.MyAboutActivity;
import com.oblatix.petdog.ui.model.user.MyInfoActivity;
import com.oblatix.petdog.ui.model.user.MyReceiptActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MineFragmentTest {

	/**
	 * Clicks the view and returns the next start the main activity recorded; Robolectric records
	 * starts instead of launching them, and the result is null if the click started nothing.
	 */
	private static Intent tap(MainActivity main, View v) {
		v.performClick();
		return shadowOf(main).getNextStartedActivity();
	}

	@Test
	public void showsMyNameAndLogoAndOpensMyScreens() {
		PetServer.start();
		TestSupport.loggedInAs("101");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The tab is opened only after the profile is loaded, so its name and logo have data to
		// show.
		TestSupport.waitFor(() -> BaseApplication.curUserInfo != null);
		main.findViewById(R.id.mine_btn).performClick();
		View mine = MainActivity.getMineFragment().getView();
		TextView name = mine.findViewById(R.id.nameTv);
		ImageView logo = mine.findViewById(R.id.logoIv);
		// the logo loads from the server's uploads in place of the default picture
		TestSupport.waitFor(() -> {
			// Each poll advances the main looper by 50 ms so posted UI updates can run between
			// checks; without it the views would never change while waiting.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			// A drawable whose resource id differs from R.drawable.user shows the default picture
			// has been replaced.
			return name.getText().toString().equals("小白") && logo.getDrawable() != null
					&& shadowOf(logo.getDrawable()).getCreatedFromResId() != R.drawable.user;
		});

		// Each entry's intent is checked by target class only; extras are checked just for the
		// profile intent.
		assertEquals(MyInfoActivity.class.getName(), tap(main, mine.findViewById(R.id.mineLLayout)).getComponent().getClassName());
		assertEquals(MyReceiptActivity.class.getName(), tap(main, mine.findViewById(R.id.contactLLayout)).getComponent().getClassName());
		assertEquals(MyAboutActivity.class.getName(), tap(main, mine.findViewById(R.id.aboutLLayout)).getComponent().getClassName());
		Intent profile = tap(main, logo);
		assertEquals(UserInfoActivity.class.getName(), profile.getComponent().getClassName());
		// The profile is opened with the logged-in user's own id, the same "101" given to
		// loggedInAs.
		assertEquals("101", profile.getStringExtra("userid"));
	}
}
