package com.oblatix.petdog;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * The course page's WebView; its full-screen video is shown by VideoEnabledWebChromeClient.
 */
public class VideoEnabledWebView extends WebView {

	/**
	 * Constructor used when the view is inflated from a layout.
	 */
	public VideoEnabledWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
