/*
 * Exercises the pet tab of MainActivity: its two dog lists, chosen by the rg_adopter radio
 * buttons, the tip view, and pull-to-refresh. setUp starts the server, grants location permission,
 * logs in as 101, builds MainActivity and waits until an address is known. tearDown takes the
 * activity through pause, stop and destroy. The helpers grid and openDog turn a list into its
 * laid-out RecyclerView and a tap on a dog into a built PhotoActivity, whose texts are compared
 * with the server's data. One test checks both lists, one follows the tip's dialog to a new post,
 * and one checks that a pull without location permission ends empty and loads once permission is
 * granted.
 */
package com.oblatix.petdog.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.oblatix.petdog.R;
import com.oblatix.petdog.TestSupport;
import com.oblatix.petdog.server.PetServer;
import com.oblatix.petdog.ui.BaseApplication;
import com.oblatix.petdog.ui.MainActivity;
import com.oblatix.petdog.ui.PhotoActivity;
import com.oblatix.petdog.view.CommentActivity;
import com.wuxiaolong.pullloadmorerecyclerview.PullLoadMoreRecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class PetFragmentTest {
	/**
	 * The controller is kept, not just the activity, so tearDown can drive the lifecycle to
	 * destroy.
	 */
	private ActivityController<MainActivity> main;

	@Before
	public void setUp() {
		PetServer.start();
		// Permission is granted before MainActivity is built; the denied-permission test revokes
		// it again itself.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
				Manifest.permission.ACCESS_COARSE_LOCATION);
		TestSupport.loggedInAs("101");
		// The wait below means every test starts with BaseApplication.addressInfo already set.
		main = Robolectric.buildActivity(MainActivity.class).setup();
		// MainActivity locates the phone by its IP address (the server's table: 北京市东城区)
		TestSupport.waitFor(() -> BaseApplication.addressInfo != null);
	}

	@After
	public void tearDown() {
		main.pause().stop().destroy();
	}

	/** The dog grid of one list, once its first (delayed) load has landed. */
	private static RecyclerView grid(int fragmentId, int rows) {
		// The 600 ms advance lets the list's delayed first load run before the wait starts
		// polling.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
		View list = MainActivity.getPetFragment().getView().findViewById(fragmentId);
		RecyclerView rv = ((PullLoadMoreRecyclerView) list.findViewById(R.id.pullLoadMoreRecyclerView)).getRecyclerView();
		// Both counts are awaited: the adapter can hold rows before the RecyclerView has laid out
		// children, and openDog's getChildAt needs laid-out children.
		TestSupport.waitFor(() -> rv.getAdapter().getItemCount() == rows && rv.getChildCount() == rows);
		return rv;
	}

	/** Clicks a dog's picture in the grid and opens the pictures screen it starts. */
	private PhotoActivity openDog(RecyclerView rv, int pos) {
		// Clearing earlier recorded starts makes the next read return this click's intent rather
		// than one left from a previous tap.
		shadowOf(main.get()).clearNextStartedActivities();
		rv.getChildAt(pos).findViewById(R.id.rimageview).performClick();
		Intent intent = shadowOf(main.get()).getNextStartedActivity();
		// The recorded intent is built into a real PhotoActivity with setup(), so its views are
		// filled as when it is launched.
		return Robolectric.buildActivity(PhotoActivity.class, intent).setup().get();
	}

	@Test
	public void adoptAndBuyTabsListTheCitysDogs() {
		View tab = MainActivity.getPetFragment().getView();
		main.get().findViewById(R.id.adopt_btn).performClick();
		RecyclerView adopt = grid(R.id.f_adopter_shop, 2);
		// On the adopt list the tip is visible even with two dogs listed; on the buy list below it
		// is GONE.
		assertEquals(View.VISIBLE, tab.findViewById(R.id.nodogTv).getVisibility());

		PhotoActivity free = openDog(adopt, 0);
		assertEquals("中华田园犬,公,已打两针,已驱虫,黄色,性格温顺，亲人,免费领养", text(free, R.id.bottomTv));
		// A free dog's screen hides the request button as INVISIBLE, while the priced dog below
		// shows the apply text.
		assertEquals(View.INVISIBLE, free.findViewById(R.id.requestTv).getVisibility());
		PhotoActivity priced = openDog(adopt, 1);
		assertEquals("拉布拉多,母,已打三针,已驱虫,黑色,待领养,价格300元", text(priced, R.id.bottomTv));
		assertEquals("申请领养", text(priced, R.id.requestTv));

		((RadioGroup) tab.findViewById(R.id.rg_adopter)).check(R.id.rb_yuding);
		// Checking the other radio button switches lists; grid then waits out that list's own
		// delayed first load.
		RecyclerView buy = grid(R.id.f_adopter_yuding, 2);
		assertEquals(View.GONE, tab.findViewById(R.id.nodogTv).getVisibility());
		assertTrue(text(openDog(buy, 0), R.id.bottomTv).startsWith("柯基,公,"));
		assertEquals("在线购买", text(openDog(buy, 1), R.id.requestTv));
	}

	@Test
	public void noDogTipLeadsToANewPost() {
		main.get().findViewById(R.id.adopt_btn).performClick();
		MainActivity.getPetFragment().getView().findViewById(R.id.nodogTv).performClick();
		// getLatestDialog returns a plain Dialog, so it is cast to reach AlertDialog's buttons.
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("说出你想要的宠物,我们帮你找", shadowOf(dialog).getMessage());
		shadowOf(main.get()).clearNextStartedActivities();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// idle runs the click's posted work, then the 100 ms advance covers delayed steps such as
		// switching to group_btn and starting the composer.
		shadowOf(Looper.getMainLooper()).idle();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertEquals(R.id.group_btn, ((RadioGroup) main.get().findViewById(R.id.radio_group)).getCheckedRadioButtonId());
		Intent compose = shadowOf(main.get()).getNextStartedActivity();
		assertEquals(CommentActivity.class.getName(), compose.getComponent().getClassName());
		// the composer, once created, shows the tip's hint
		CommentActivity composer = Robolectric.buildActivity(CommentActivity.class, compose).setup().get();
		// The composer is built from the recorded intent so the hint it shows after setup can be
		// read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertEquals("我喜欢博美,串的或者其他小型犬", String.valueOf(composer.contentEdit.getHint()));
	}

	/**
	 * A pull down to the refresh point, as the layout ends it: the spinner shows and the list's
	 * refresh listener is called (the layout calls it when its spinner's move into place has been
	 * drawn, which no screen draws here).
	 */
	private static void pullDown(SwipeRefreshLayout swipe) {
		// setRefreshing(true) shows the spinner without calling the listener, so the listener is
		// read by reflection from SwipeRefreshLayout's private field mListener and called
		// directly; idle then runs what onRefresh posted.
		swipe.setRefreshing(true);
		((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(swipe, "mListener")).onRefresh();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void aPullWithoutLocationPermissionEndsAndALaterPullLoads() {
		// Permission is denied after setUp granted it, so MainActivity already has an address and
		// only the pull's permission check is tested.
		shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
				Manifest.permission.ACCESS_COARSE_LOCATION);
		View tab = MainActivity.getPetFragment().getView();
		main.get().findViewById(R.id.adopt_btn).performClick();
		// Each pair is the radio button that selects a list and the id of that list's fragment
		// view.
		int[][] lists = {{R.id.rb_shop, R.id.f_adopter_shop}, {R.id.rb_yuding, R.id.f_adopter_yuding}};
		for (int[] l : lists) {
			((RadioGroup) tab.findViewById(R.id.rg_adopter)).check(l[0]);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
			PullLoadMoreRecyclerView list = tab.findViewById(l[1]).findViewById(R.id.pullLoadMoreRecyclerView);
			// The PullLoadMoreRecyclerView's first child is its SwipeRefreshLayout, the view the
			// pull acts on.
			SwipeRefreshLayout swipe = (SwipeRefreshLayout) list.getChildAt(0);
			// the permission is asked for and nothing is sent: the pull ends
			pullDown(swipe);
			// The spinner having stopped with the list still at zero items shows the pull ended
			// without loading.
			assertFalse(swipe.isRefreshing());
			assertEquals(0, list.getRecyclerView().getAdapter().getItemCount());
		}
		// once it is granted, a pull on either list loads its dogs
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
				Manifest.permission.ACCESS_COARSE_LOCATION);
		for (int[] l : lists) {
			((RadioGroup) tab.findViewById(R.id.rg_adopter)).check(l[0]);
			// This pass has no 600 ms advance, so the two items the wait expects come from the
			// pull's load.
			PullLoadMoreRecyclerView list = tab.findViewById(l[1]).findViewById(R.id.pullLoadMoreRecyclerView);
			pullDown((SwipeRefreshLayout) list.getChildAt(0));
			TestSupport.waitFor(() -> list.getRecyclerView().getAdapter().getItemCount() == 2);
		}
	}

	/**
	 * Reads a view's text by id from any activity; the view must be a TextView or the cast throws.
	 */
	private static String text(android.app.Activity act, int id) {
		return ((TextView) act.findViewById(id)).getText().toString();
	}
}
