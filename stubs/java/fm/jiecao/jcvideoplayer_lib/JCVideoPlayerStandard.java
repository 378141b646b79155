// Stand-in for the video player library's JCVideoPlayerStandard: the framework's VideoView (in
// textureViewContainer, a click on which pauses) under a thumbnail and a start button, with a title
// bar, a fullscreen button (the player fills its window, turned as the button's tag says: TRUE for
// portrait) and a bottom progress bar.
package fm.jiecao.jcvideoplayer_lib;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.VideoView;

/**
 * Each player holds its own VideoView, so starting one does not stop another, unlike the library,
 * whose players share one media manager that plays a single video at a time.
 */
public class JCVideoPlayerStandard extends FrameLayout {
    public FrameLayout textureViewContainer;
    public ImageView thumbImageView;
    public ImageView startButton;
    public ImageView fullscreenButton;
    public LinearLayout topContainer;
    public ProgressBar bottomProgressBar;
    private final VideoView videoView;
    private final TextView titleView;
    private String url;
    private boolean loop, opened;
    private ViewGroup normalParent;
    private ViewGroup.LayoutParams normalParams;
    private int normalIndex;

    private final Runnable showProgress = new Runnable() {
        @Override
        public void run() {
            int duration = videoView.getDuration();
            if (duration > 0) bottomProgressBar.setProgress(videoView.getCurrentPosition() * 100 / duration);
            if (videoView.isPlaying()) postDelayed(this, 500);
        }
    };

    public JCVideoPlayerStandard(Context context, AttributeSet attrs) {
        super(context, attrs);
        int wrap = LayoutParams.WRAP_CONTENT, match = LayoutParams.MATCH_PARENT;
        textureViewContainer = new FrameLayout(context);
        videoView = new VideoView(context);
        textureViewContainer.addView(videoView, new LayoutParams(match, match, Gravity.CENTER));
        addView(textureViewContainer, new LayoutParams(match, match));
        thumbImageView = new ImageView(context);
        thumbImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(thumbImageView, new LayoutParams(match, match));
        topContainer = new LinearLayout(context);
        topContainer.setBackgroundColor(0x66000000);
        titleView = new TextView(context);
        titleView.setTextColor(Color.WHITE);
        topContainer.addView(titleView);
        addView(topContainer, new LayoutParams(match, wrap, Gravity.TOP));
        startButton = new ImageView(context);
        startButton.setImageResource(android.R.drawable.ic_media_play);
        addView(startButton, new LayoutParams(wrap, wrap, Gravity.CENTER));
        fullscreenButton = new ImageView(context);
        fullscreenButton.setImageResource(android.R.drawable.ic_menu_zoom);
        addView(fullscreenButton, new LayoutParams(wrap, wrap, Gravity.BOTTOM | Gravity.END));
        bottomProgressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        addView(bottomProgressBar, new LayoutParams(match, wrap, Gravity.BOTTOM));

        startButton.setOnClickListener(v -> play());
        // A tap on the video pauses it here; in the library a tap on the video shows or hides the
        // controls instead.
        textureViewContainer.setOnClickListener(v -> {
            if (videoView.isPlaying()) {
                videoView.pause();
                startButton.setVisibility(VISIBLE);
            }
        });
        videoView.setOnPreparedListener(mp -> mp.setLooping(loop));
        videoView.setOnCompletionListener(mp -> startButton.setVisibility(VISIBLE));
        fullscreenButton.setOnClickListener(v -> toggleFullscreen());
    }

    public void setUp(String url, String title) {
        this.url = url;
        opened = false;
        titleView.setText(title);
    }

    public void setLoop(boolean loop) {
        this.loop = loop;
    }

    private void play() {
        thumbImageView.setVisibility(GONE);
        startButton.setVisibility(GONE);
        if (!opened) {
            videoView.setVideoPath(url);
            opened = true;
        }
        videoView.start();
        post(showProgress);
    }

    private void toggleFullscreen() {
        boolean playing = videoView.isPlaying();
        int position = videoView.getCurrentPosition();
        int orientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
        if (normalParent == null) {
            ViewGroup content = (ViewGroup) getRootView().findViewById(android.R.id.content);
            normalParent = (ViewGroup) getParent();
            normalIndex = normalParent.indexOfChild(this);
            normalParams = getLayoutParams();
            normalParent.removeView(this);
            content.addView(this, new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            orientation = Boolean.TRUE.equals(fullscreenButton.getTag())
                    ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        } else {
            ((ViewGroup) getParent()).removeView(this);
            normalParent.addView(this, normalIndex, normalParams);
            normalParent = null;
        }
        if (getContext() instanceof Activity) ((Activity) getContext()).setRequestedOrientation(orientation);
        // moving the VideoView drops its surface: carry on from where it was
        if (playing) {
            videoView.seekTo(position);
            videoView.start();
            postDelayed(showProgress, 500);
        }
    }
}
