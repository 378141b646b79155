/*
 * Displays one local file as a page of PhotoFileActivity, with the path stored in the "url"
 * argument by newInstance and read back in onCreate. onCreateView decides whether the path is a
 * video or GIF. For a picture it attaches a PhotoViewAttacher for zooming, and taps close the
 * activity. onActivityCreated then loads the picture with Picasso, or hands the file to
 * VideoGifView with a thumbnail and play control. PhotoFileActivity reads videoGIFFlag and
 * imageview to show its save icon and to save the bitmap, and the fragment casts getActivity() to
 * that class, so it must be hosted there.
 */
package com.oblatix.petdog.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.oblatix.petdog.R;
import com.oblatix.petdog.ui.BaseApplication;
import com.oblatix.petdog.ui.MainActivity;
import com.oblatix.petdog.ui.PhotoFileActivity;
import com.oblatix.petdog.utils.DownloadUtil;
import com.oblatix.petdog.utils.ToastUtils;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.io.File;

import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * 查看本地单独一个图片
 * @Description 查看本地单独一个图片
 */
public class ImageFileFragment extends Fragment {
	
	public String path;
	public ImageView imageview;
	public VideoGifView videoGifView;
	private ProgressBar progressBar;
	private PhotoViewAttacher mAttacher;
	public boolean videoGIFFlag=false;	//是否是视频或者GIF界面
	/**
	 * Used only for pictures, where mAttacher exists. On success, update() recomputes the zoom
	 * matrix for the newly loaded drawable.
	 */
	private  Callback callback = new  Callback(){  //图片加载完成后刷新mAttacher

		@Override
		public void onSuccess() {
			progressBar.setVisibility(View.GONE);
			mAttacher.update();
		}
		@Override
		public void onError() {
			progressBar.setVisibility(View.GONE);
			ToastUtils.getInstance().showError("下载图片失败");
		}
	};
	
	//传入图片已保存的地址
	public static   ImageFileFragment newInstance(String imageUrl) {
		// Keeping the path in the arguments lets it survive when the fragment manager recreates
		// the fragment.
		final ImageFileFragment f = new ImageFileFragment();
		final Bundle args = new Bundle();
		args.putString("url", imageUrl);
		f.setArguments(args);
		return f;
	}

	/**
	 * The framework needs this public no-argument constructor to recreate the fragment.
	 */
	public ImageFileFragment() {
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// path is a local file path; it is null only when no arguments were set.
		path = getArguments() != null ? getArguments()
				.getString("url") : null;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		final View v = inflater.inflate(R.layout.image_detail_fragment,
				container, false);
		imageview = (ImageView) v.findViewById(R.id.image);
		videoGifView = (VideoGifView) v.findViewById(R.id.videoGifView);
		videoGifView.setUrl(path);
		// Must be set here: onActivityCreated, stopPlay and the activity's save icon all read it
		// after this point.
		videoGIFFlag = DownloadUtil.isVideoOrGif(path);
		if(!videoGIFFlag)  //非视频和GIF 普通图片 要开启矩阵变换 为了可以放大
		{
			mAttacher = new PhotoViewAttacher(imageview);
			// The attacher handles taps on the zoomable image, and the click listener below
			// handles plain clicks; both close the viewer the same way.
			mAttacher.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
				@Override
				public void onViewTap(View view, float x, float y) {
					// 点击后销毁图片浏览框
					getActivity().finish();
					getActivity().overridePendingTransition(R.anim.pop_enter_anim, R.anim.pop_exit_anim);
				}
			});
			imageview.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					 // 点击后销毁图片浏览框
					getActivity().finish();
					getActivity().overridePendingTransition(R.anim.pop_enter_anim, R.anim.pop_exit_anim);
				}
			});
		}
		progressBar = (ProgressBar) v.findViewById(R.id.loading);
		PhotoFileActivity photoactivity = (PhotoFileActivity)getActivity();
		// Updates the save icon now that videoGIFFlag is known. The activity only acts if this
		// fragment is the current page in its map.
		photoactivity.updateSaveImageview();
		return v;
	}

	//Fragment被创建  载入视频或GIF
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		//普通图片
		if (!videoGIFFlag) {
			imageview.setVisibility(View.VISIBLE);
			videoGifView.setVisibility(View.GONE);
			progressBar.setVisibility(View.VISIBLE);
			// File wraps the path, which assumes it is non-null for image pages.
			Picasso.with(getActivity()).load(new File(path)).into(imageview, callback);
		}
		else    //视频或者GIF
		{
			progressBar.setVisibility(View.GONE);
			videoGifView.setVisibility(View.VISIBLE);
			imageview.setVisibility(View.GONE);
			// Uses a thumbnail of the file as the still background until playback starts.
			videoGifView.setBackgroud( MainActivity.getVideoThumbnail(path, 100));
			// VideoGifView ignores play clicks unless the progress is 100, so this enables the
			// play control.
			videoGifView.setProgress(100);  //播放图片
			// Starts playback automatically only when this file is the only one shown, 100 ms
			// later through the main handler.
			if( ((PhotoFileActivity)getActivity()).fileList.size()==1 )  //只有一个并且是视频和GIF
			{
				BaseApplication.mHander.postDelayed(new Runnable() { //异步到视频播放
					@Override
					public void run() {
						videoGifView.performPlayProgressClick();//立即播放
					}
				}, 100);
			}
		}
	}
	
	/**
	 * Pictures have nothing to stop; only video or GIF pages forward the call.
	 */
	public void stopPlay()
	{
		if(videoGIFFlag)
		{
			videoGifView.stopPlay();
		}
	}
	
	// 视频或者GIF 切换到其他页时停止播放
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// isVisible is false before the view exists, so hints that arrive before onCreateView
		// touch no views.
		if (this.isVisible()) {
			// 进行可见和不可见的相关操作
			if(!isVisibleToUser)   //不可见 停止视频播放
			{
				stopPlay();
			}
			
			if(isVisibleToUser)  //显示更新图标
			{
				PhotoFileActivity photoactivity = (PhotoFileActivity)getActivity();
				photoactivity.updateSaveImageview();
			}
		}
	}

}
