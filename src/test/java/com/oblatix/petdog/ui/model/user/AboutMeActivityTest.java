/*
 * Tests the screen that lists others' likes and comments on the user's posts, built on
 * GroupFragmentTest's helpers. User 101 publishes a post and opens the group feed, then users 103
 * and 102 like and comment on it through direct requests. The feed's dialog icon starts
 * AboutMeActivity, whose rows are checked in order and whose reply button starts a reply composer.
 * Started with a single notice, the screen lists only that notice and clears AboutMeData's unread
 * count. tearDown closes the feeds the helpers opened.
 */
package com.oblatix.petdog.ui.model.user;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.oblatix.petdog.R;
import com.oblatix.petdog.TestSupport;
import com.oblatix.petdog.protocol.impl.Pro04CommentPublish;
import com.oblatix.petdog.protocol.impl.Pro06Zan;
import com.oblatix.petdog.push.AboutMeData;
import com.oblatix.petdog.push.AboutMeInfo;
import com.oblatix.petdog.server.PetServer;
import com.oblatix.petdog.ui.fragment.GroupFragment;
import com.oblatix.petdog.ui.fragment.GroupFragmentTest;
import com.oblatix.petdog.view.CommentActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AboutMeActivityTest {

	@After
	public void tearDown() {
		// Runs after every test, pass or fail, so feeds opened by openFeed do not carry into the
		// next test.
		GroupFragmentTest.closeFeeds();
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void othersLikesAndCommentsOnMyPostAreListedNewestFirst() throws Exception {
		PetServer.start();
		GroupFragmentTest.publish("101", 110101, "周末带狗狗去爬山");
		GroupFragment feed = GroupFragmentTest.openFeed("101");
		// The post's server id is read from the feed so the like and the comment both target it.
		int post = GroupFragmentTest.post(feed, "周末带狗狗去爬山").id;
		GroupFragmentTest.request("103", new Pro06Zan(1, post));
		GroupFragmentTest.request("102", new Pro04CommentPublish(1, post, "看起来好好玩", null));

		feed.getView().findViewById(R.id.iv_dialog).performClick();
		Intent intent = shadowOf(feed.getActivity()).getNextStartedActivity();
		AboutMeActivity act = Robolectric.buildActivity(AboutMeActivity.class, intent).setup().get();
		// At least two items are awaited, not exactly two; settle then lets the ListView lay them
		// out before rows are read.
		TestSupport.waitFor(() -> act.aboutAdapter.getCount() >= 2);
		GroupFragmentTest.settle();
		ListView list = act.refreshListView;
		// Children are indexed past the header views; the comment, sent after the like, is the
		// first row and the like the second.
		View comment = list.getChildAt(list.getHeaderViewsCount()), like = list.getChildAt(list.getHeaderViewsCount() + 1);
		assertEquals("旺财妈妈", text(comment, R.id.newNameTv));
		assertEquals("看起来好好玩", text(comment, R.id.newContentTv));
		assertEquals("小白: 周末带狗狗去爬山", text(comment, R.id.shuoshuoContentTv));
		assertEquals("阿黄", text(like, R.id.newNameTv));
		assertEquals("赞了我", text(like, R.id.newContentTv));
		// The like row hides the reply button, which the comment row uses below.
		assertEquals(View.GONE, like.findViewById(R.id.replyTv).getVisibility());
		assertEquals("小白: 周末带狗狗去爬山", text(like, R.id.shuoshuoContentTv));

		// 回复 on the comment opens the composer as a reply to it (type 2, the comment's id)
		AboutMeInfo info = act.aboutAdapter.getItem(0);
		// Item 0 read above is the comment, the same item whose row is tapped here, so its id can
		// be compared with the extra.
		comment.findViewById(R.id.replyTv).performClick();
		Intent reply = shadowOf(act).getNextStartedActivity();
		assertEquals(CommentActivity.class.getName(), reply.getComponent().getClassName());
		assertEquals(2, reply.getIntExtra("type", 0));
		assertEquals(Integer.parseInt(info.comment.id), reply.getIntExtra("typeid", 0));

		// opened on one unread notice (its "info"): it alone is listed, and it is counted read once
		AboutMeData.getInstance().newSize = 1;
		// newSize is set to 1 first, so its drop to 0 shows opening on this notice counted it
		// read.
		Intent one = new Intent(act, AboutMeActivity.class).putExtra("info", info);
		AboutMeActivity single = Robolectric.buildActivity(AboutMeActivity.class, one).setup().get();
		assertEquals(1, single.aboutAdapter.getCount());
		assertEquals(0, AboutMeData.getInstance().newSize);
	}
}
