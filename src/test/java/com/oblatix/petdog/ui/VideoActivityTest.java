/*
 * Drives a video through the notice and comment screens. A new user is registered, uploads an mp4
 * of zero bytes and posts it; user 102 then comments on that post with the same video.
 * AboutMeActivity lists the notices. Tapping the post's video in the notice opens VideoActivity,
 * whose player must stream the server URL. Tapping the post opens CommentActivity, which downloads
 * the comment's video into Constant.DIR_PATH and brings its progress pie to 100. The pie helper
 * finds the first comment's first video cell.
 */
package com.oblatix.petdog.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.oblatix.petdog.R;
import com.oblatix.petdog.TestSupport;
import com.oblatix.petdog.TestUsers;
import com.oblatix.petdog.protocol.BaseProtocol;
import com.oblatix.petdog.protocol.NetworkUtil;
import com.oblatix.petdog.protocol.impl.Pro02ShuoshuoList;
import com.oblatix.petdog.protocol.impl.Pro04CommentPublish;
import com.oblatix.petdog.protocol.impl.Pro05ShuoshuoPublish;
import com.oblatix.petdog.protocol.impl.Pro16FileUpload;
import com.oblatix.petdog.server.PetServer;
import com.oblatix.petdog.ui.fragment.GroupFragmentTest;
import com.oblatix.petdog.ui.model.user.AboutMeActivity;
import com.oblatix.petdog.utils.Constant;
import com.oblatix.petdog.utils.DownloadUtil;
import com.oblatix.petdog.view.CommentActivity;
import com.oblatix.petdog.view.HorizontalListView;
import com.oblatix.petdog.view.ProgressPieView;

import de.greenrobot.event.EventBus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

@RunWith(RobolectricTestRunner.class)
public class VideoActivityTest {

	@Test
	public void aNoticesPostVideoPlaysAndItsCommentsVideoDownloads() throws Exception {
		PetServer.start();
		TestUsers.register("拍视频的人");
		File mp4 = new File(RuntimeEnvironment.getApplication().getCacheDir(), "walk.mp4");
		// 3000 zero bytes are enough content to upload and later compare, byte for byte, with the
		// downloaded copy.
		Files.write(mp4.toPath(), new byte[3000]);
		// doUpload returns the server's name for the file, used as the post's resource and as the
		// download's file name.
		List<String> video = Collections.singletonList(Pro16FileUpload.doUpload(mp4.getPath()));
		NetworkUtil net = NetworkUtil.getInstance();
		net.requestSync(new Pro05ShuoshuoPublish(110101, "小狗散步的视频", video, null));
		// The post's id is read from the first entry in the data array of the list reply.
		int post = net.requestSync(new Pro02ShuoshuoList(null, 3, null, 1, null)).getJSONArray("data").getJSONObject(0).getInt("id");
		// The comment is sent as user 102, so it reaches the post's author as a notice.
		GroupFragmentTest.request("102", new Pro04CommentPublish(1, post, "我也拍了一段", video));

		// the notice of the comment shows my post's video: a tap opens the viewer with the post's text
		AboutMeActivity about = Robolectric.buildActivity(AboutMeActivity.class).setup().get();
		ListView notices = about.refreshListView;
		TestSupport.waitFor(() -> notices.getCount() == 2);
		GroupFragmentTest.settle();
		// getChildAt takes an on-screen index, so subtracting the first visible position turns
		// adapter position 1 into the child that shows it.
		View row = notices.getChildAt(1 - notices.getFirstVisiblePosition());
		HorizontalListView res = row.findViewById(R.id.shuoshuoResGridview);
		res.performItemClick(res.getChildAt(0), 0, 0);
		Intent intent = shadowOf(about).getNextStartedActivity();
		VideoActivity viewer = Robolectric.buildActivity(VideoActivity.class, intent).setup().get();
		assertEquals("小狗散步的视频", ((TextView) viewer.findViewById(R.id.bottomTv)).getText().toString());
		JCVideoPlayerStandard player = viewer.findViewById(R.id.videoplayer);
		// the player streams it from the server
		player.startButton.performClick();
		// Starting the player adds a VideoView as the first child of its texture container; that
		// view's shadow records the path and state.
		ShadowVideoView shadow = shadowOf((VideoView) player.textureViewContainer.getChildAt(0));
		String url = BaseProtocol.getTruePath(video.get(0));
		assertEquals(url, shadow.getVideoPath());
		assertEquals(ShadowVideoView.START, shadow.getCurrentVideoState());

		// the post's comment list fetches the comment's video into the app's folder, its pie at 100
		row.findViewById(R.id.shuoshuoLayout).performClick();
		ActivityController<CommentActivity> comments = Robolectric.buildActivity(CommentActivity.class, shadowOf(about).getNextStartedActivity()).setup();
		ListView list = comments.get().findViewById(R.id.refreshListview);
		TestSupport.waitFor(() -> list.getCount() == 2);
		GroupFragmentTest.settle();
		// Polled until the cell exists and its pie reports 100, which marks the download as
		// finished.
		TestSupport.waitFor(() -> pie(list) != null && pie(list).getProgress() == 100);
		// the pie shows while a download of the cell reports progress, and is gone once it is done
		ProgressPieView pie = pie(list);
		assertEquals(View.GONE, pie.getVisibility());
		// A DownloadEvent at 40 for the same URL makes the hidden pie visible again.
		EventBus.getDefault().post(new DownloadUtil.DownloadEvent(url, 40));
		assertEquals(View.VISIBLE, pie.getVisibility());
		// The downloaded file must match the upload byte for byte.
		assertArrayEquals(Files.readAllBytes(mp4.toPath()), Files.readAllBytes(new File(Constant.DIR_PATH, video.get(0)).toPath()));
		comments.pause().stop().destroy();
	}

	/** The progress pie of the first comment's first video, null while its cell isn't laid out. */
	private static ProgressPieView pie(ListView list) {
		// Adapter position 1 is mapped to its on-screen child; each missing step returns null, so
		// the wait can keep polling.
		View row = list.getChildAt(1 - list.getFirstVisiblePosition());
		GridView grid = row == null ? null : row.findViewById(R.id.commentResGridview);
		return grid == null || grid.getChildCount() == 0 ? null : grid.getChildAt(0).findViewById(R.id.rpb_video);
	}
}
