/*
 * Wraps a JCVideoPlayerStandard inflated from video_gif, with the player's title bar and bottom
 * progress bar hidden. Call setResInfo after construction: it tests the resource path, sets up
 * looping playback for a video or hides the start button otherwise, and always loads the thumbnail
 * with Picasso. isPortrait reads the dimensions of the stored resInfo, so it needs setResInfo
 * first.
 */
package com.oblatix.petdog.ui.fragment;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.oblatix.petdog.R;
import com.oblatix.petdog.protocol.BaseProtocol;
import com.oblatix.petdog.protocol.bean.ResourceInfo;
import com.oblatix.petdog.utils.DownloadUtil;
import com.squareup.picasso.Picasso;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

public class MyVideoView extends RelativeLayout {
	private Context context = null;
	/**
	 * Holds the DownloadUtil.isVideo result for the most recent path passed to setResInfo.
	 */
	public boolean videoFlag = false;
	public JCVideoPlayerStandard videoplayer;
	private ResourceInfo resInfo;
	public String title;
	public ResourceInfo getResInfo() {
		return resInfo;
	}

	/**
	 * resInfo must be non-null; its path goes to the player as given, while the thumbnail goes
	 * through BaseProtocol.getTruePath.
	 */
	public void setResInfo(String title, ResourceInfo resInfo) {
		this.resInfo = resInfo;
		String url = resInfo.path;
		this.title = title;
		videoFlag = DownloadUtil.isVideo(url);
		if (!videoFlag) {
			videoplayer.startButton.setVisibility(View.GONE);
		} else {// 是视频图标
			videoplayer.setUp(url, TextUtils.isEmpty(title) ? "" : title);
			videoplayer.setLoop(true);
			videoplayer.fullscreenButton.setTag(isPortrait());
		}
		String thumbUrl = BaseProtocol.getTruePath(resInfo.thumbnail);
		setBackgroud(thumbUrl);
	}

	/**
	 * Width 100 and height 110 give 100 < 132, so portrait; 200 by 100 gives 200 < 120 false, so
	 * landscape; a zero in either dimension counts as portrait.
	 */
	public boolean isPortrait() {
		int width = resInfo.width;
		int height = resInfo.height;
		if (width == 0 || height == 0) {
			return true;
		}
		if (width < height * 1.2) {
			return true;
		}
		return false;
	}

	public void setBackgroud(String thumbUrl) {
		Picasso.with(context).load(thumbUrl).centerCrop().fit()
				.into(videoplayer.thumbImageView);
	}

	public MyVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		final LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.video_gif, this);
		this.context = context;
		videoplayer = (JCVideoPlayerStandard) findViewById(R.id.videoplayer);
		videoplayer.topContainer.setVisibility(GONE);// 标题隐藏
		videoplayer.bottomProgressBar.setVisibility(GONE);//底部滚动条隐藏
	}

}
