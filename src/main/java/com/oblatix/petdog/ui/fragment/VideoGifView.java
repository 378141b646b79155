/*
 * Plays one local video or GIF on demand, behind a round progress control that doubles as the play
 * button. setUrl classifies the path, and a click on playProgress is accepted only when its
 * progress is 100 and no video is playing. It then resolves the saved file path and either plays
 * it in CustomVideoView or decodes it into a GifDrawable. On a playback error or an unreadable
 * GIF, the saved file is deleted and passed back to DownloadUtil.addDownload. When either kind of
 * file finishes, the click is repeated after 100 ms. The constructor's context must be an
 * Activity.
 */
package com.oblatix.petdog.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.oblatix.petdog.R;
import com.oblatix.petdog.ui.BaseApplication;
import com.oblatix.petdog.ui.MainActivity;
import com.oblatix.petdog.utils.DownloadUtil;
import com.oblatix.petdog.utils.ToastUtils;
import com.oblatix.petdog.view.ProgressPieView;
import com.oblatix.petdog.view.ProgressPieViewUtil;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.IOException;

import pl.droidsonroids.gif.AnimationListener;
import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class VideoGifView extends RelativeLayout {

	/**
	 * Set only by setUrl; both flags can be false, and then a play click only hides the button.
	 */
	private String url = null;    //视频或GIF路径
	private boolean videoFlag = false;
	private boolean gifFlag = false;
	
	public ProgressPieView playProgress;
	private FrameLayout videoLayout;
	private CustomVideoView videoview;
	private GifImageView gifview;
	private ImageView bgImageview;        //背景图片
	private Context context = null;
	/**
	 * Read once in the constructor; showVideo uses it as the video width.
	 */
	private int screenWidth = 0;   //当前屏幕宽度
	
	
	public int getProgress(){
		return playProgress.getProgress();
	}
	
	public void setProgress(int progress) {
		playProgress.setProgress(progress);
	}
	
	public String getUrl() {
		return url;
	}

	/**
	 * 设置地址 并判断是视频还是GIF
	 */
	public void setUrl(String url) {
		this.url = url;
		videoFlag = DownloadUtil.isVideo(url);
		gifFlag = DownloadUtil.isGIF(url);
	}
	
	//加载布局信息 控件 
	@SuppressWarnings("deprecation")
	public VideoGifView(final Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.video_gif, this);
		this.context = context;
		// The cast requires an Activity context, and the click handler below relies on the same
		// requirement.
		WindowManager wm = ((Activity) context).getWindowManager();
		screenWidth = wm.getDefaultDisplay().getWidth();
		bgImageview = (ImageView) findViewById(R.id.bgImageview);
		videoLayout = (FrameLayout) this.findViewById(R.id.videoLayout);
		videoview = (CustomVideoView) this.findViewById(R.id.videoview);
		playProgress = (ProgressPieView) findViewById(R.id.playProgress);
		gifview = (GifImageView) findViewById(R.id.gifview);
		ProgressPieViewUtil.initProgressPieView(playProgress);

		// 点击界面返回，点击PlayProgressbar播放
		this.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				// 点击后销毁图片浏览框
				Activity act = (Activity)context;
				act.finish();
				act.overridePendingTransition(R.anim.pop_enter_anim, R.anim.pop_exit_anim);
			}
		});
	
		
		playProgress.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {

				// Ignores clicks until the progress is 100 and while a video is already playing.
				if (getProgress() != 100)
					return;
				if (videoview.isPlaying())
					return;
				
				hidePlayButton();    //立即隐藏按钮
				// Playback uses the saved file path, while url is kept for the re-download call.
				final String path = DownloadUtil.getSavedFilePath(url);  //取得所保存的路径
				if (videoFlag)  //播放视频
				{
					showVideo();  //显示视频
					videoview.setMediaController(null);
					videoview.setVideoPath(path);
					videoview.setOnErrorListener(new MediaPlayer.OnErrorListener() {
						@Override
						public boolean onError(MediaPlayer mediaPlayer, int framework_err, int impl_err) {
							// 未知错误时删除文件并重新下载
							if (framework_err == MediaPlayer.MEDIA_ERROR_UNKNOWN
									&& impl_err == 0)
							{
								File f = new File(path);
								if(f.exists() && f.isFile())
								{
									f.delete();  //删除这个文件  并且重新下载
									DownloadUtil.addDownload(url);
								}
							}
							showPlayButton();    //显示控制按钮
							return true;
						}
					});
					
					//播放完毕后提示 并重新触发播放按钮
					videoview.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
						@Override
						public void onCompletion(MediaPlayer mediaPlayer) {
							
							// Waits 100 ms, shows the close hint and clicks play again, so the
							// video loops until the page stops it.
							BaseApplication.mHander.postDelayed(new Runnable() { //异步到视频播放
								@Override
								public void run() {
									ToastUtils.getInstance().showMsg("轻触关闭", 400);
									performPlayProgressClick();
								}
							}, 100);
						}
					});
					
					// 设置视频播放背景圖片
					final Drawable bg = bgImageview.getDrawable();
					if (bg != null) {
						videoview.setBackgroundDrawable(bg);
					} else
						videoview.setBackgroundColor(Color.BLACK);

					// 播放开始和结束时显示背景图片，避免黑屏
					videoview.start();
					// Polls every 25 ms. After 50 ms of playback the background is removed, and
					// within 250 ms of the end it is put back. The poll reposts itself until the
					// playback it watched has ended; each start posts its own.
					videoview.postDelayed(new Runnable() {
						private final int kStartTransitionInThreshold = 50;
						private final int kStartTransitionOutThreshold = 250;
						private boolean mTransitioned = false;

						@Override
						public void run() {

							if (videoview.isPlaying()) {
								if (videoview.getCurrentPosition() > kStartTransitionInThreshold
										&& !mTransitioned) {
									videoview.setBackgroundDrawable(null);
									mTransitioned = true;
								}

								// 开始最后的淡化效果。
								if (videoview.getDuration()
										- videoview.getCurrentPosition() < kStartTransitionOutThreshold) {
									if (bg != null) {
										videoview.setBackgroundDrawable(bg);
									} else
										videoview
												.setBackgroundColor(Color.BLACK);
								}
							} else if (mTransitioned) {
								// If playback stops before passing 50 ms, mTransitioned stays
								// false and the poll keeps reposting.
								return;
							}
							videoview.postDelayed(this, 25);
						}
					}, 25);

					
					videoview.start();
				}

				if (gifFlag) {
					showGif();   //隐藏背景和视频
					try {
						// Decoding reads the whole saved file; an IOException lands in the cleanup
						// below.
						final GifDrawable gifDrawable = new GifDrawable(path);
						gifview.setImageDrawable(gifDrawable);
						gifDrawable.addAnimationListener(new AnimationListener() {
							@Override
							public void onAnimationCompleted() {
								BaseApplication.mHander.postDelayed(new Runnable() { //异步到GIF播放
									@Override
									public void run() {
										ToastUtils.getInstance().showMsg("轻触关闭", 400);
										performPlayProgressClick();
									}
								}, 100);
							}
						});
						
					} catch (IOException e) {
						// Mirrors the video error path: removes a bad file, requests it again and
						// restores the play button.
						File f = new File(path);
						if(f.exists() && f.isFile())
						{
							f.delete();  //删除这个文件  并且重新下载
							DownloadUtil.addDownload(url);
						}
						showPlayButton();    //显示控制按钮
						ToastUtils.getInstance().showError("播放GIF失败");
						e.printStackTrace();
					}
				}
			}
		});

		// Initial state: play control and thumbnail visible, and the video layer hidden.
		showPlayButton();  //显示播放按钮
	}
	
	//播放进度条方法
	public void performPlayProgressClick()
	{
		// Runs the same click listener, so the progress and isPlaying guards still apply.
		playProgress.performClick();
	}

    //停止视频播放
	public void stopPlay() {
		if (videoview != null)
			if (videoview.isPlaying())
			{
				// Stops, then rewinds to 1 ms so the next start begins at the beginning, and
				// brings the play button back.
				videoview.stopPlayback();
				videoview.seekTo(1);
				showPlayButton();
			}
	}
	
	//隐藏播放按钮 显示视频背景层
	public void hidePlayButton()
	{
		playProgress.setVisibility(View.GONE);
		videoLayout.setVisibility(View.VISIBLE);  //显示视频背景层 它包含在videoLayout
	}
	
	//显示播放按钮 隐藏视频背景层
	public void showPlayButton()
	{
		playProgress.setVisibility(View.VISIBLE);
		videoLayout.setVisibility(View.GONE);  //隐藏视频背景层 它包含在videoLayout
		bgImageview.setVisibility(View.VISIBLE);  //显示背景图片
	}
	
	//显示视频  隐藏GIF显示
	public void showVideo()
	{
		videoview.setVisibility(View.VISIBLE);   //按背景图片比例设置视频大小
		int w = 0, h = 0;
		// Aspect source: the background drawable if one is set, otherwise a freshly made thumbnail
		// of the saved file.
		if (bgImageview.getDrawable() != null) {
			w = bgImageview.getDrawable().getIntrinsicWidth();
			h = bgImageview.getDrawable().getIntrinsicHeight();
		} else {
			Bitmap bitmap = MainActivity.getVideoThumbnail(
					DownloadUtil.getSavedFilePath(url), 100);
			if (bitmap != null) {
				w = bitmap.getWidth();
				h = bitmap.getHeight();
			}
		}

		FrameLayout.LayoutParams param = (FrameLayout.LayoutParams) videoview
				.getLayoutParams();
		param.width = screenWidth; // 该控件的宽度
		// Height keeps the thumbnail's aspect ratio at full screen width; for example, 1080 wide
		// with a 640×360 thumbnail gives 607. With no thumbnail, the height stays as it is.
		if (w > 0) {
			param.height = (int) (param.width * (1.0 * h / w)); // 该控件的高度
		}
		videoview.setLayoutParams(param);

		gifview.setVisibility(View.GONE);
		bgImageview.setVisibility(View.GONE);
	}
	
	//显示GIF  隐藏视频显示道理同上
	public void showGif()
	{
		gifview.setVisibility(View.VISIBLE);
		videoview.setVisibility(View.GONE);
		bgImageview.setVisibility(View.GONE);
	}
	
	//从URL加载背景图片
	public void setBackgroud(String url)
	{
		// Loads the background from a path or URL through Picasso, asynchronously.
		Picasso.with(context)
				.load(url).into(bgImageview);
	}
	
	//load图片到背景图片
	public void setBackgroud(Bitmap bitmap)
	{
		// Sets the given bitmap directly; ImageFileFragment uses this with the video thumbnail.
		bgImageview.setImageBitmap(bitmap);
	}
}
