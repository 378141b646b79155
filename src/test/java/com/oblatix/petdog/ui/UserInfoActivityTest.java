/*
 * Follows the author link from a feed row. Tapping the row's logo opens UserInfoActivity for user
 * 102, whose name and list load from the server. Tapping its top area then opens
 * UserShuoshuoActivity with only that user's posts. The controller then recreates that activity,
 * and the check is that the restored state still holds a single fragment with its top bar hidden,
 * listing only 102's posts.
 */
package com.oblatix.petdog.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.oblatix.petdog.R;
import com.oblatix.petdog.TestSupport;
import com.oblatix.petdog.model.RecyclerBean;
import com.oblatix.petdog.protocol.bean.UserInfo;
import com.oblatix.petdog.server.PetServer;
import com.oblatix.petdog.ui.fragment.GroupFragment;
import com.oblatix.petdog.ui.fragment.GroupFragmentTest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class UserInfoActivityTest {

	@After
	public void tearDown() {
		GroupFragmentTest.closeFeeds();
	}

	@Test
	public void aRowsLogoOpensTheAuthorsProfileAndFromThereTheirPosts() throws Exception {
		PetServer.start();
		// User 102's seeded name is what the profile must show; this post gives the feed a row by
		// that author.
		GroupFragmentTest.publish("102", 110105, "旺财今天学会了坐下");
		GroupFragment feed = GroupFragmentTest.openFeed("101");
		GroupFragmentTest.row(feed, "旺财今天学会了坐下").findViewById(R.id.logoIv).performClick();
		Intent intent = shadowOf(feed.getActivity()).getNextStartedActivity();
		// The logo tap passes the author's id as the userid extra.
		assertEquals("102", intent.getStringExtra("userid"));

		UserInfoActivity act = Robolectric.buildActivity(UserInfoActivity.class, intent).setup().get();
		TextView name = act.findViewById(R.id.contact_top);
		// Both the name and the list arrive from the server, so the wait covers both before each
		// entry is checked to belong to 102.
		TestSupport.waitFor(() -> name.getText().toString().equals("旺财妈妈") && !act.userLst.isEmpty());
		for (UserInfo u : act.userLst) {
			assertEquals("102", u.id);
		}

		act.findViewById(R.id.topLayout).performClick();
		Intent posts = shadowOf(act).getNextStartedActivity();
		assertEquals(UserShuoshuoActivity.class.getName(), posts.getComponent().getClassName());
		ActivityController<UserShuoshuoActivity> controller = Robolectric.buildActivity(UserShuoshuoActivity.class, posts).setup();
		UserShuoshuoActivity shuoshuo = controller.get();
		TestSupport.waitFor(() -> shuoshuo.fragment.beanList.size() > 0);
		assertEquals("旺财今天学会了坐下", shuoshuo.fragment.beanList.get(0).content);
		for (RecyclerBean b : shuoshuo.fragment.beanList) {
			assertEquals(102, b.userid);
		}

		// turned (made again with its saved state): still one list, of this user's posts only
		controller.recreate();
		UserShuoshuoActivity turned = controller.get();
		// If the recreate added a second fragment beside the restored one, this count would be
		// two.
		assertEquals(1, turned.getSupportFragmentManager().getFragments().size());
		assertEquals(View.GONE, turned.fragment.topBarLLayout.getVisibility());
		TestSupport.waitFor(() -> turned.fragment.beanList.size() > 0);
		for (RecyclerBean b : turned.fragment.beanList) {
			assertEquals(102, b.userid);
		}
		controller.pause().stop().destroy();
	}
}
