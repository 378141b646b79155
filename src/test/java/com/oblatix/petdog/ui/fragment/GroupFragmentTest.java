package com.oblatix.petdog.ui.fragment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.oblatix.petdog.R;
import com.oblatix.petdog.TestSupport;
import com.oblatix.petdog.model.RecyclerBean;
import com.oblatix.petdog.protocol.BaseProtocol;
import com.oblatix.petdog.protocol.NetworkUtil;
import com.oblatix.petdog.protocol.bean.AddressInfo;
import com.oblatix.petdog.protocol.impl.Pro05ShuoshuoPublish;
import com.oblatix.petdog.server.PetServer;
import com.oblatix.petdog.ui.BaseApplication;
import com.oblatix.petdog.ui.MainActivity;
import com.oblatix.petdog.view.CommentActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.SharePanelActivity;
import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class GroupFragmentTest {
	/**
	 * Static, so the public helpers other test classes call can record what they start; closeFeeds
	 * empties it.
	 */
	private static final List<ActivityController<MainActivity>> feeds = new ArrayList<>();

	@Before
	public void setUp() {
		PetServer.start();
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
				Manifest.permission.ACCESS_COARSE_LOCATION);
		// Set before any main screen starts; 附近 and new posts use this city.
		BaseApplication.addressInfo = new AddressInfo(110101, "北京市", "北京市", "东城区");
	}

	@After
	public void tearDown() {
		closeFeeds();
	}

	/** Sends this request as this user (the app's own protocol, for what another user does meanwhile). */
	public static void request(String userid, BaseProtocol pro) throws Exception {
		String me = BaseApplication.userid;
		BaseApplication.userid = userid;
		// The server must answer code 0; the previous user id is put back afterwards.
		assertEquals(0, NetworkUtil.getInstance().requestSync(pro).getInt("code"));
		BaseApplication.userid = me;
	}

	/** A shuoshuo posted as this user, with the server's files as pictures. */
	public static void publish(String userid, int addressid, String text, String... pictures) throws Exception {
		// No pictures sends null, not an empty list.
		request(userid, new Pro05ShuoshuoPublish(addressid, text, pictures.length == 0 ? null : Arrays.asList(pictures), null));
	}

	/** The feed tab of a main screen started by this user, once the first page and the profile are in. */
	public static GroupFragment openFeed(String userid) {
		TestSupport.loggedInAs(userid);
		// Cleared so the wait below sees this start's profile, not one left from an earlier start.
		BaseApplication.curUserInfo = null;
		feeds.add(Robolectric.buildActivity(MainActivity.class).setup());
		GroupFragment feed = MainActivity.getGroupFragment();
		TestSupport.waitFor(() -> feed.beanList.size() > 0 && BaseApplication.curUserInfo != null);
		return feed;
	}

	/** Ends the main screens openFeed started (and their location timers). */
	public static void closeFeeds() {
		for (ActivityController<MainActivity> c : feeds) {
			c.pause().stop().destroy();
		}
		feeds.clear();
	}

	/** Runs the main looper for a while: layout, the rows' tap animations, delayed posts. */
	public static void settle() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
	}

	/** The loaded post with this text, or null. */
	public static RecyclerBean post(GroupFragment feed, String content) {
		for (RecyclerBean b : feed.beanList) {
			if (content.equals(b.content)) {
				return b;
			}
		}
		return null;
	}

	/** The row showing the post with this text, scrolled into view. */
	public static View row(GroupFragment feed, String content) {
		ListView list = feed.refreshListView;
		// Selection takes an adapter position, hence the header count. A text not loaded gives
		// indexOf -1, and the search ends in the AssertionError.
		list.setSelection(feed.beanList.indexOf(post(feed, content)) + list.getHeaderViewsCount());
		settle();
		// Only laid-out children are searched, hence the scroll and settle first.
		for (int i = 0; i < list.getChildCount(); i++) {
			TextView tv = list.getChildAt(i).findViewById(R.id.contentTv);
			if (tv != null && content.equals(tv.getText().toString())) {
				return list.getChildAt(i);
			}
		}
		throw new AssertionError(content + " is not shown");
	}

	private static void pull(GroupFragment feed, boolean up) {
		ListView list = feed.refreshListView;
		if (up) {
			list.setSelection(list.getCount() - 1);
		}
		// Half a screen per step toward the top, at most 50 steps, so the loop ends even if the
		// list never reports the top.
		for (int i = 0; !up && i < 50 && list.canScrollVertically(-1); i++) {
			list.scrollListBy(-list.getHeight() / 2);
		}
		settle();
		long t = SystemClock.uptimeMillis();
		// Up drags from y 300 to 50 at the end of the list; down drags from 50 to 300 at the top.
		// Down and up are 100 ms apart, with no moves in between.
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, up ? 300 : 50, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 50, up ? 50 : 300, 0));
	}

	/** Pulls the feed down from its top and waits for the reloaded first page. */
	public static void pullDown(GroupFragment feed) {
		// The reload shows as a new first object, not new text: the same post reloaded is a
		// different bean.
		RecyclerBean first = feed.beanList.get(0);
		pull(feed, false);
		TestSupport.waitFor(() -> !feed.beanList.isEmpty() && feed.beanList.get(0) != first);
	}

	@Test
	public void feedListsTheServersPostsPagesOnPullUpAndSwitchesToNearby() throws Exception {
		// Ten posts, all newer than the seeded ones, fill exactly the first page.
		for (int i = 1; i <= 10; i++) {
			publish("103", 310115, "浦东遛狗打卡第" + i + "天");
		}
		GroupFragment feed = openFeed("103");
		// 推荐 is the first list: the ten newest posts, newest first
		assertTrue(((RadioButton) feed.getView().findViewById(R.id.tuijianRBtn)).isChecked());
		assertEquals(10, feed.beanList.size());
		assertEquals("浦东遛狗打卡第10天", feed.beanList.get(0).content);
		// a full page offers more: pulling up at the end appends the older pages
		while (post(feed, "早上遛狗，天气真好。") == null) {
			int before = feed.beanList.size();
			pull(feed, true);
			TestSupport.waitFor(() -> feed.beanList.size() > before);
		}
		View row = row(feed, "早上遛狗，天气真好。");
		assertEquals("小白", ((TextView) row.findViewById(R.id.nameTv)).getText().toString());
		assertEquals("2025-06-02 08:00:00", ((TextView) row.findViewById(R.id.timeTv)).getText().toString());
		assertEquals("北京市东城区", ((TextView) row.findViewById(R.id.addrTv)).getText().toString());

		// 附近 asks for the posts of the user's city (Beijing) instead
		feed.getView().findViewById(R.id.fujinRBtn).performClick();
		// The Pudong post going away marks the city list as loaded.
		TestSupport.waitFor(() -> post(feed, "浦东遛狗打卡第10天") == null && !feed.beanList.isEmpty());
		assertNotNull(post(feed, "我家柯基今天第一次学会了握手！"));
		for (RecyclerBean b : feed.beanList) {
			assertEquals("北京市", b.addressinfo.cname);
		}
	}

	private static String likes(GroupFragment feed, String post) {
		return ((CheckBox) row(feed, post).findViewById(R.id.zanCBox)).getText().toString();
	}

	@Test
	public void likeCountsOnceOnTheRowAndOnTheServer() throws Exception {
		publish("103", 310115, "我家狗狗会自己开门了");
		publish("102", 110105, "旺财的新玩具到了");
		GroupFragment feed = openFeed("102");
		CheckBox zan = row(feed, "我家狗狗会自己开门了").findViewById(R.id.zanCBox);
		assertEquals("0", zan.getText().toString());
		zan.performClick();
		// The box is disabled once the like has been sent.
		TestSupport.waitFor(() -> !zan.isEnabled());
		assertEquals("1", zan.getText().toString());
		// the row bound again, as a scroll or a page load does: it stays liked, with nothing to send
		feed.groupAdapter.notifyDataSetChanged();
		CheckBox rebound = row(feed, "我家狗狗会自己开门了").findViewById(R.id.zanCBox);
		assertTrue(rebound.isChecked());
		assertFalse(rebound.isEnabled());
		assertEquals("1", rebound.getText().toString());
		// a like on one's own post is not sent
		((CheckBox) row(feed, "旺财的新玩具到了").findViewById(R.id.zanCBox)).performClick();
		// the server counted the like; liking again after a reload doesn't count twice
		pullDown(feed);
		assertEquals("1", likes(feed, "我家狗狗会自己开门了"));
		assertEquals("0", likes(feed, "旺财的新玩具到了"));
		CheckBox again = row(feed, "我家狗狗会自己开门了").findViewById(R.id.zanCBox);
		// A second like by the same user after a reload must not be counted.
		again.performClick();
		TestSupport.waitFor(() -> !again.isEnabled());
		pullDown(feed);
		assertEquals("1", likes(feed, "我家狗狗会自己开门了"));
	}

	@Test
	public void shareToWechatGivesThePostsTextTitleLinkAndPicture() throws Exception {
		// the only post of its city: in 附近 it is the list's single (last) row
		BaseApplication.addressInfo = new AddressInfo(330105, "浙江", "杭州", "拱墅");
		publish("101", 330105, "今天带狗狗去打疫苗了，很乖！", "seed_post_3.png");
		GroupFragment feed = openFeed("102");
		feed.getView().findViewById(R.id.fujinRBtn).performClick();
		TestSupport.waitFor(() -> feed.beanList.size() == 1 && post(feed, "今天带狗狗去打疫苗了，很乖！") != null);
		// Cleared so the next intent read is the share panel's.
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
		row(feed, "今天带狗狗去打疫苗了，很乖！").findViewById(R.id.shareIv).performClick();
		settle();
		// the share SDK's own screen, as a new task, lists the four platforms; 微信 is picked
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
		Activity panel = Robolectric.buildActivity(SharePanelActivity.class, intent).setup().get();
		ListView platforms = (ListView) ((ViewGroup) panel.findViewById(android.R.id.content)).getChildAt(0);
		settle();
		assertEquals(4, platforms.getChildCount());
		assertEquals("微信", ((TextView) platforms.getChildAt(1)).getText().toString());
		// Picked by position 1; its label is checked just above.
		platforms.performItemClick(platforms.getChildAt(1), 1, 1);
		assertTrue(panel.isFinishing());
		Platform.ShareParams p = OnekeyShare.getLastShown().getSharedParams();
		assertEquals("今天带狗狗去打疫苗了，很乖！", p.getText());
		// The title is shorter than the text: here, the part before the comma.
		assertEquals("今天带狗狗去打疫苗了", p.getTitle());
		assertEquals(BaseProtocol.WEB_SHUOSHUO_SUFFIX + feed.beanList.get(0).id, p.getUrl());
		assertEquals(BaseProtocol.PATH_IMAGE + "seed_post_3.png", p.get("imageUrl"));
	}

	@Test
	public void aQuestionShowsItsMarkAndAPostWithPicturesIsCopiedOnLongPress() throws Exception {
		// Same call as publish but with 1 as the last argument, where publish passes null; only
		// this post shows the question mark.
		request("103", new Pro05ShuoshuoPublish(310115, "狗狗不爱吃饭怎么办？", Arrays.asList("seed_post_3.png"), 1));
		publish("103", 310115, "今天狗狗吃了两碗饭");
		GroupFragment feed = openFeed("103");
		assertEquals(View.GONE, row(feed, "今天狗狗吃了两碗饭").findViewById(R.id.questionFlagIv).getVisibility());
		View question = row(feed, "狗狗不爱吃饭怎么办？");
		assertEquals(View.VISIBLE, question.findViewById(R.id.questionFlagIv).getVisibility());
		// a finger held on the row, past the long-press time
		ListView list = feed.refreshListView;
		long t = SystemClock.uptimeMillis();
		// 2 px inside the row's top-left corner, in list coordinates, so the touch lands on this
		// row.
		int x = question.getLeft() + 2, y = question.getTop() + 2;
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		// the list's tap check, then its long-press check that the tap check posts
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getTapTimeout()));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout()));
		// Released after both timeouts, when the long press has already copied the text.
		list.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
		ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("狗狗不爱吃饭怎么办？", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
	}

	@Test
	public void writeButtonPostsAShuoshuoWithAPicture() throws Exception {
		GroupFragment feed = openFeed("101");
		feed.rightBtn.performClick();
		Intent intent = shadowOf(feed.getActivity()).getNextStartedActivity();
		CommentActivity compose = Robolectric.buildActivity(CommentActivity.class, intent).setup().get();
		// a new post: the type panel, no comment list, no hint
		assertEquals(View.VISIBLE, compose.findViewById(R.id.typeLLayout).getVisibility());
		settle();
		// Checked after settle, once layout and delayed posts have run.
		assertNull(compose.contentEdit.getHint());
		assertEquals(View.GONE, compose.findViewById(R.id.commentListRLayout).getVisibility());
		compose.findViewById(R.id.selectBtn).performClick();
		compose.findViewById(R.id.shuoshuoBtn).performClick();
		compose.contentEdit.setText("新来的小狗叫豆豆");
		// the picked picture, as onActivityResult hands it on
		File pic = new File(RuntimeEnvironment.getApplication().getCacheDir(), "doudou.png");
		// A real 64x48 PNG, so the uploaded file can be fetched back and compared byte for byte.
		ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "png", pic);
		// addFile is static and reaches the compose screen through CommentActivity.instance, the
		// one just built.
		MainActivity.addFile(CommentActivity.instance, pic.getPath());
		compose.sendBtn.performClick();
		// The screen finishes only after the post has succeeded.
		TestSupport.waitFor(compose::isFinishing);
		assertEquals("发表说说成功", TestSupport.toastText());
		// the feed turns to 附近 and shows the post with the uploaded picture
		TestSupport.waitFor(() -> post(feed, "新来的小狗叫豆豆") != null);
		RecyclerBean bean = post(feed, "新来的小狗叫豆豆");
		assertEquals(1, bean.resourceinfos.size());
		String url = BaseProtocol.getTruePath(bean.resourceinfos.get(0).path);
		assertTrue(url.startsWith(BaseProtocol.PATH_IMAGE));
		// The picture is fetched back from the server and must match the file sent.
		try (InputStream in = new URL(url).openStream()) {
			assertArrayEquals(Files.readAllBytes(pic.toPath()), in.readAllBytes());
		}
	}
}
