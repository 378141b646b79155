/*
 * Checks the picture viewer opened from a feed post. Tapping the first picture of a two-picture
 * post starts PhotoActivity with image index 0. The viewer shows that picture's path, the post's
 * text and a page indicator that follows the pager, reading 1/2 and then 2/2. The feed helpers
 * come from GroupFragmentTest, whose closeFeeds ends the main screens once the test is done.
 */
package com.oblatix.petdog.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.oblatix.petdog.R;
import com.oblatix.petdog.protocol.BaseProtocol;
import com.oblatix.petdog.server.PetServer;
import com.oblatix.petdog.ui.fragment.GroupFragment;
import com.oblatix.petdog.ui.fragment.GroupFragmentTest;
import com.oblatix.petdog.ui.fragment.MyVideoView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PhotoActivityTest {

	@After
	public void tearDown() {
		GroupFragmentTest.closeFeeds();
	}

	@Test
	public void tappingAPostsPictureShowsItWithThePageIndicator() throws Exception {
		PetServer.start();
		GroupFragmentTest.publish("103", 310115, "两只狗狗的合照", "seed_post_2.png", "seed_post_3.png");
		GroupFragment feed = GroupFragmentTest.openFeed("101");
		GridView grid = GroupFragmentTest.row(feed, "两只狗狗的合照").findViewById(R.id.gv_pet_show);
		((MyVideoView) grid.getChildAt(0).findViewById(R.id.resvideoview)).videoplayer.thumbImageView.performClick();
		Intent intent = shadowOf(feed.getActivity()).getNextStartedActivity();
		assertEquals(0, intent.getIntExtra("image_index", -1));

		PhotoActivity act = Robolectric.buildActivity(PhotoActivity.class, intent).setup().get();
		assertEquals(BaseProtocol.PATH_IMAGE + "seed_post_2.png", act.resourceInfoLst.get(0).path);
		assertEquals("两只狗狗的合照", ((TextView) act.findViewById(R.id.bottomTv)).getText().toString());
		TextView indicator = act.findViewById(R.id.indicator);
		assertEquals(View.VISIBLE, indicator.getVisibility());
		assertEquals("1/2", indicator.getText().toString());
		((ViewPager) act.findViewById(R.id.pager)).setCurrentItem(1);
		assertEquals("2/2", indicator.getText().toString());
	}
}
