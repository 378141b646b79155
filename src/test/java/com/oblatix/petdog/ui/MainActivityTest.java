/*
 * Robolectric tests that drive MainActivity against the PetServer test backend. They cover five
 * paths: the stored-login route through the splash to the main screen, the four tab fragments
 * sharing one container, the IP location asked again after an error reply, and the two ways a
 * session ends, a logout from the mine tab and a kick from another device. setUp starts the server
 * and grants storage before any activity is built. Tests that build MainActivity keep its
 * controller in the shared field so tearDown can end it.
 */
package com.oblatix.petdog.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.oblatix.petdog.R;
import com.oblatix.petdog.TestSupport;
import com.oblatix.petdog.TestUsers;
import com.oblatix.petdog.server.PetServer;
import com.oblatix.petdog.ui.fragment.GroupFragment;
import com.oblatix.petdog.ui.model.user.UserLoginActivity;
import com.oblatix.petdog.utils.SPUtil;

import io.rong.imlib.RongIMClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	/**
	 * Controller of the MainActivity a test built, or null when the test built none through it;
	 * tearDown ends whatever is left here.
	 */
	private ActivityController<MainActivity> main;

	@Before
	public void setUp() {
		PetServer.start();
		// storage granted, so MainActivity.onResume asks for nothing
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
				Manifest.permission.WRITE_EXTERNAL_STORAGE);
	}

	@After
	public void tearDown() {
		// stops MainActivity's IP location timer
		if (main != null && !main.get().isDestroyed()) {
			main.pause().stop().destroy();
		}
	}

	/**
	 * Class name of the next activity that the given activity started. Robolectric removes it from
	 * its queue, so a second call sees the one after; null when nothing was started.
	 */
	private static String next(android.app.Activity act) {
		Intent intent = shadowOf(act).getNextStartedActivity();
		return intent == null ? null : intent.getComponent().getClassName();
	}

	@Test
	public void storedLoginGoesOnThroughSplashToMain() {
		// With a user id saved, the login screen skips its form: it finishes at once, fills
		// BaseApplication.rid and starts the splash.
		SPUtil.setUserid("101");
		UserLoginActivity login = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
		assertTrue(login.isFinishing());
		assertFalse(TextUtils.isEmpty(BaseApplication.rid));
		Intent intent = shadowOf(login).getNextStartedActivity();
		assertEquals(SplashActivity.class.getName(), intent.getComponent().getClassName());
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
		// One second of main-looper time lets the splash's delayed start of MainActivity run
		// before it is checked.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(MainActivity.class.getName(), next(splash));
		assertTrue(splash.isFinishing());
	}

	@Test
	public void mainHostsFourTabsShowsTheFilledFeedAndSwitches() {
		TestSupport.loggedInAs("101");
		main = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity act = main.get();
		List<Fragment> tabs = Arrays.asList(MainActivity.getGroupFragment(), MainActivity.getPetFragment(),
				MainActivity.getChatFragment(), MainActivity.getMineFragment());
		int[] buttons = {R.id.group_btn, R.id.adopt_btn, R.id.chat_btn, R.id.mine_btn};
		// All four fragments sit in the same main_content container; right after setup only the
		// first one, the group feed, is visible.
		for (Fragment tab : tabs) {
			assertEquals(R.id.main_content, tab.getId());
			assertEquals(tab == tabs.get(0), tab.isVisible());
		}
		GroupFragment feed = MainActivity.getGroupFragment();
		// The feed fills from the server off the main thread, so the test polls until the adapter
		// has rows; the first row's author name shows the user info came with it.
		TestSupport.waitFor(() -> feed.groupAdapter.getCount() > 0);
		assertNotNull(feed.beanList.get(0).userinfo.name);
		String[] titles = {"推荐", "领养", "聊天", "我的"};
		// The order 1, 2, 3, 0 visits every other tab and ends on the first, so each button is
		// checked both showing its own tab and hiding the one shown before.
		for (int i : new int[] {1, 2, 3, 0}) {
			act.findViewById(buttons[i]).performClick();
			// Idling the main looper lets the fragment transaction commit before visibility is
			// read.
			shadowOf(Looper.getMainLooper()).idle();
			for (int j = 0; j < tabs.size(); j++) {
				assertEquals(i == j, tabs.get(j).isVisible());
			}
			// each tab's title bar: its title, no back button (back would close the app)
			View bar = tabs.get(i).getView();
			assertEquals(titles[i], ((TextView) bar.findViewById(R.id.activity_title_text)).getText().toString());
			assertEquals(View.GONE, bar.findViewById(R.id.activity_back_btn).getVisibility());
		}
	}

	@Test
	public void ipLocationIsAskedAgainAfterAnErrorReply() throws Exception {
		TestSupport.loggedInAs("101");
		// While this flag is set, the server answers the IP location request with an error reply.
		PetServer.ipLocationDown = true;
		try {
			main = Robolectric.buildActivity(MainActivity.class).setup();
			// the first ask, a second after the start, gets the service's error reply
			Thread.sleep(2500);
			assertNull(BaseApplication.addressInfo);
		} finally {
			PetServer.ipLocationDown = false;
		}
		// the next ask, five seconds on, locates the phone
		TestSupport.waitFor(() -> BaseApplication.addressInfo != null);
		assertEquals("东城区", BaseApplication.addressInfo.zname);
	}

	/** A new user's MainActivity, once the profile's reply has registered the push id on the server. */
	private int startRegistered(String name) throws Exception {
		// TestUsers.register gives the new user's id as a string.
		int user = Integer.parseInt(TestUsers.register(name));
		// as the login gate does before MainActivity
		BaseApplication.initJPush();
		main = Robolectric.buildActivity(MainActivity.class).setup();
		// Waits until the app's rid equals the push id the server holds for this user, which shows
		// the registration round trip finished; the logout and kick tests then watch that entry
		// change.
		TestSupport.waitFor(() -> BaseApplication.rid != null && BaseApplication.rid.equals(PetServer.pushId(user)));
		return user;
	}

	@Test
	public void logoutFromMineClearsTheLoginAndReturnsToLogin() throws Exception {
		int user = startRegistered("退出的人");
		main.get().findViewById(R.id.mine_btn).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		MainActivity.getMineFragment().getView().findViewById(R.id.logoutBtn).performClick();
		// Logging out finishes MainActivity, opens the login screen and clears the user id both in
		// memory and in SPUtil storage.
		assertTrue(main.get().isFinishing());
		assertEquals(UserLoginActivity.class.getName(), next(main.get()));
		assertNull(BaseApplication.userid);
		assertNull(SPUtil.getUserid());
		// the push id is unregistered for the user that logged out
		TestSupport.waitFor(() -> "INVALID".equals(PetServer.pushId(user)));
		// a MainActivity resumed now sends the user back to login
		main.pause().stop().destroy();
		main = Robolectric.buildActivity(MainActivity.class).setup();
		assertTrue(main.get().isFinishing());
		assertEquals(UserLoginActivity.class.getName(), next(main.get()));
	}

	@Test
	public void aLoginElsewhereKicksThisOneOutToLogin() throws Exception {
		int user = startRegistered("被踢的人");
		// Drops the starts queued during startup, so the next one read is the one the kick causes.
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
		// Delivers the IM client's kick notice; its handling runs on the main looper, hence the
		// idle before any check.
		RongIMClient.kickedByOtherClient();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("用户帐号在其他设备登录", TestSupport.toastText());
		assertNull(BaseApplication.userid);
		assertNull(SPUtil.getUserid());
		Intent login = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(UserLoginActivity.class.getName(), login.getComponent().getClassName());
		TestSupport.waitFor(() -> "INVALID".equals(PetServer.pushId(user)));
	}
}
