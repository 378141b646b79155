package com.oblatix.petdog;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebStorage;

/**
 * Shows a video of the web content full screen: the view the WebView hands to onShowCustomView is
 * put into videoView while nonVideoView is hidden, and taken out again on onHideCustomView or a
 * back press. The WebView argument is the one this client is set on.
 */
public class VideoEnabledWebChromeClient extends WebChromeClient {

	public interface ToggledFullscreenCallback {
		void toggledFullscreen(boolean fullscreen);

		void onCacheReachMaxSize();
	}

	private View activityNonVideoView;
	private ViewGroup activityVideoView;
	private View loadingView;
	private boolean isVideoFullscreen = false;
	private View videoViewContainer;
	private CustomViewCallback videoViewCallback;
	private ToggledFullscreenCallback toggledFullscreenCallback;

	public VideoEnabledWebChromeClient(View activityNonVideoView, ViewGroup activityVideoView, View loadingView,
			VideoEnabledWebView webView) {
		this.activityNonVideoView = activityNonVideoView;
		this.activityVideoView = activityVideoView;
		this.loadingView = loadingView;
	}

	public void setOnToggledFullscreen(ToggledFullscreenCallback callback) {
		this.toggledFullscreenCallback = callback;
	}

	@Override
	public void onShowCustomView(View view, CustomViewCallback callback) {
		// A second show while a video is already full screen is declined at once through its own
		// callback, so the first video's view and callback stay in place.
		if (isVideoFullscreen) {
			callback.onCustomViewHidden();
			return;
		}
		isVideoFullscreen = true;
		videoViewContainer = view;
		videoViewCallback = callback;
		activityNonVideoView.setVisibility(View.INVISIBLE);
		activityVideoView.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		activityVideoView.setVisibility(View.VISIBLE);
		if (toggledFullscreenCallback != null) {
			toggledFullscreenCallback.toggledFullscreen(true);
		}
	}

	@Override
	public void onHideCustomView() {
		// Also reached from onBackPressed; when nothing is full screen it returns at once, so
		// repeated calls change nothing.
		if (!isVideoFullscreen) {
			return;
		}
		activityVideoView.setVisibility(View.INVISIBLE);
		activityVideoView.removeView(videoViewContainer);
		activityNonVideoView.setVisibility(View.VISIBLE);
		// The WebView hears the custom view is hidden only after the view has left videoView.
		if (videoViewCallback != null) {
			videoViewCallback.onCustomViewHidden();
		}
		// State is reset before the listener hears false, so a listener reading this client sees
		// it out of full screen.
		isVideoFullscreen = false;
		videoViewContainer = null;
		videoViewCallback = null;
		if (toggledFullscreenCallback != null) {
			toggledFullscreenCallback.toggledFullscreen(false);
		}
	}

	@Override
	public View getVideoLoadingProgressView() {
		// loadingView is made visible each time it is handed out; without one the platform default
		// is used.
		if (loadingView != null) {
			loadingView.setVisibility(View.VISIBLE);
			return loadingView;
		}
		return super.getVideoLoadingProgressView();
	}

	@Override
	public void onReachedMaxAppCacheSize(long requiredStorage, long quota, WebStorage.QuotaUpdater quotaUpdater) {
		// The owner hears of the full app cache before the default quota handling runs.
		if (toggledFullscreenCallback != null) {
			toggledFullscreenCallback.onCacheReachMaxSize();
		}
		super.onReachedMaxAppCacheSize(requiredStorage, quota, quotaUpdater);
	}

	/**
	 * Leaves full screen if a video is shown there; returns whether the back press was used.
	 */
	public boolean onBackPressed() {
		if (isVideoFullscreen) {
			onHideCustomView();
			return true;
		}
		return false;
	}
}
