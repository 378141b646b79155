/*
 * Shows one training course. initView reads the course id from the launching intent and requests
 * its detail; the callback stores the CourseInfo, sets the title, renders the course HTML into a
 * video-capable WebView, and fills the zanCBox and comment counts. The id and courseinfo fields
 * are shared with the listeners, so sharing does nothing until that request has filled courseinfo.
 * The chrome client hides the top and bottom bars while a video is full screen and wipes the
 * WebView caches when it reports its cache is full. Back goes first to the chrome client, then to
 * WebView history, and only then closes the screen.
 */
package com.oblatix.petdog;

import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.oblatix.petdog.base.BaseTitleActivity;
import com.oblatix.petdog.model.RecyclerBean;
import com.oblatix.petdog.protocol.BaseProtocol;
import com.oblatix.petdog.protocol.NetworkUtil;
import com.oblatix.petdog.protocol.PostAdapter;
import com.oblatix.petdog.protocol.bean.CourseInfo;
import com.oblatix.petdog.protocol.impl.Pro06Zan;
import com.oblatix.petdog.protocol.impl.Pro18CourseDetail;
import com.oblatix.petdog.utils.DownloadUtil;

import java.io.File;
import java.util.LinkedList;
import java.util.List;

public class TrainDetailActivity extends BaseTitleActivity {

	/**
	 * Fixed page that onErrorWeb loads in place of any page that fails to load.
	 */
	private static String errorHtml = "<html><body><h1>加载页面出错啦!</h1></body></html>";

	/**
	 * Assigned in initView before initWebView runs; onPause, onResume and onBackPressed use it
	 * without a null check.
	 */
	private VideoEnabledWebView webView = null;
	private VideoEnabledWebChromeClient webChromeClient;

	/**
	 * Both bars are hidden while a video is full screen and shown again when it leaves full
	 * screen.
	 */
	private View topLayout;
	private View bottomLayout;
	private View rootLayout;

	private List<RecyclerBean> commentBeanLst = new LinkedList<RecyclerBean>();

	private TextView commentListTv;
	private View.OnClickListener commentListOnclickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			@SuppressWarnings("unused")
			int typeid = Integer.parseInt(id);
		}
	};
	private ImageView addCommentIv;
	private View.OnClickListener addCommentOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			@SuppressWarnings("unused")
			int typeid = Integer.parseInt(id);
		}
	};
	private ImageView shareIv;
	/**
	 * Shares the course title, a link built from WEB_COURSE_SUFFIX plus the course id, and an
	 * image taken from the course HTML.
	 */
	private View.OnClickListener shareOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (courseinfo != null) {
				String content = courseinfo.content;
				String image = null;
				// Takes the first src="..." in the course HTML as the share image. The closing quote
				// is searched from just after the opening one, and an empty value is not matched.
				int index = content.indexOf("src=\"");
				if (index >= 0) {
					int end = content.indexOf("\"", index + 5);
					if (end > index + 5) {
						image = content.substring(index + 5, end);
						if (!image.startsWith("http")) {
							image = "http://" + BaseProtocol.HOST + "/" + image;
						}
					}
				}
				// For a video source the extension is swapped, e.g. clip.mp4 becomes clip.jpg, so
				// the share points at the .jpg of the same name.
				if (DownloadUtil.isVideo(image)) {
					image = image.replace(".mp4", ".jpg").replace(".gif", ".jpg");
				}
				BaseProtocol.showShare(courseinfo.title,
						BaseProtocol.WEB_COURSE_SUFFIX + id, image);
			}
		}
	};

	private class InsideWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Returning true keeps the WebView from following any link tapped in the course page,
			// so the page stays where it is.
			return true;
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			// Replaces the failed page with errorHtml.
			onErrorWeb(view, failingUrl);
		}

		@Override
		public void onFormResubmission(WebView view, Message dontResend, Message resend) {
			// Re-posts the form at once instead of asking the user, which would otherwise leave
			// the load waiting.
			resend.sendToTarget();
		}

	}

	private CheckBox zanCBox;
	private CompoundButton.OnCheckedChangeListener cboxListener = new CompoundButton.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(final CompoundButton btn, boolean isChecked) {
			Integer tag = (Integer) btn.getTag();
			// Only checking sends a request; unchecking sends nothing.
			if (isChecked) {
				int typeid = Integer.parseInt(id);
				BaseProtocol req = new Pro06Zan(3, typeid);
				NetworkUtil.getInstance().requestASyncDialogFg(req, new PostAdapter() {
					@Override
					public void onEndWhileMainThread(BaseProtocol req) {
						// The count is read back from the checkbox text. Text that is empty or not
						// a number fails the parse and counts as 0, so "12" becomes 13 and ""
						// becomes 1.
						Integer count = 0;
						try {
							count = Integer.parseInt(zanCBox.getText().toString().trim());
						} catch (Exception e) {
						}
						count++;
						zanCBox.setText(count + "");
						// Disabling the box stops a second check from sending another request.
						btn.setEnabled(false);
					}

				});
			}
		}
	};

	@Override
	public int getContentViewID() {
		return R.layout.course_detail;
	}

	@Override
	public void initView() {
		super.initView();

		setTitle("教程详情");
		// webView must be found before initWebView, which hands it to the chrome client.
		webView = (VideoEnabledWebView) findViewById(R.id.mywebview);

		topLayout = findViewById(R.id.topLayout);
		bottomLayout = findViewById(R.id.bottomLayout);
		rootLayout = findViewById(R.id.rootLayout);

		initWebView();

		// The course id is read as a string here, while the listeners parse it with
		// Integer.parseInt, so a non-numeric id makes them throw.
		id = getIntent().getStringExtra("id");

		zanCBox = (CheckBox) findViewById(R.id.zanCBox);
		zanCBox.setOnCheckedChangeListener(cboxListener);
		commentListTv = (TextView) findViewById(R.id.commentListTv);
		addCommentIv = (ImageView) findViewById(R.id.addCommentIv);
		shareIv = (ImageView) findViewById(R.id.shareIv);

		commentListTv.setOnClickListener(commentListOnclickListener);
		shareIv.setOnClickListener(shareOnClickListener);
		addCommentIv.setOnClickListener(addCommentOnClickListener);

		// The counts stay blank until requestCourseDetail's callback fills them.
		zanCBox.setText("");
		commentListTv.setText("");

		requestCourseDetail();
	}

	@Override
	public void onPause() {
		// Stops any load and pauses the WebView before the activity itself pauses.
		webView.stopLoading();
		webView.onPause();
		super.onPause();
	}

	private void requestCourseDetail() {
		final BaseProtocol req = new Pro18CourseDetail(id);
		NetworkUtil.getInstance().requestASyncDialogFg(req, new PostAdapter() {
			@Override
			public void onEndWhileMainThread(BaseProtocol req) {
				// resp.data is used without a null check; storing it in courseinfo is what turns
				// sharing on.
				Pro18CourseDetail.ProCourseDetailResp resp = (Pro18CourseDetail.ProCourseDetailResp) req.resp;
				courseinfo = resp.data;
				setTitle(resp.data.title);
				// Using the host as base URL makes relative src paths in the course HTML resolve
				// against it.
				webView.loadDataWithBaseURL("http://" + BaseProtocol.HOST, resp.data.content, "text/html", "utf-8", null);
				zanCBox.setText(resp.data.upCount + "");
				commentListTv.setText(resp.data.commentCount + "");
			}

		});
	}

	private CourseInfo courseinfo = null;

	String id = null;

	String curFilename = null;

	@Override
	public void initWidget() {

	}

	@Override
	public void initWidgetClick() {

	}

	@Override
	public void widgetClick(View v) {
	}

	private void initWebView() {

		// Initialize the VideoEnabledWebChromeClient and set event handlers
		View nonVideoLayout = findViewById(R.id.nonVideoLayout);
		ViewGroup videoLayout = (ViewGroup) findViewById(R.id.videoLayout);
		View loadingView = getLayoutInflater().inflate(R.layout.view_loading_video, null);
		// The empty onProgressChanged override means load progress is ignored.
		webChromeClient = new VideoEnabledWebChromeClient(nonVideoLayout, videoLayout, loadingView, webView)
		{
			@Override
			public void onProgressChanged(WebView view, int progress) {
			}
		};
		webChromeClient.setOnToggledFullscreen(new VideoEnabledWebChromeClient.ToggledFullscreenCallback() {
			@Override
			public void toggledFullscreen(boolean fullscreen) {
				// hide the top and bottom bars while the video is full-screen
				if (fullscreen) {
					topLayout.setVisibility(View.GONE);
					bottomLayout.setVisibility(View.GONE);
				} else {
					topLayout.setVisibility(View.VISIBLE);
					bottomLayout.setVisibility(View.VISIBLE);
				}

			}

			@Override
			public void onCacheReachMaxSize() {
				// When the chrome client reports its cache is full, the databases and cache
				// folders set up below are wiped.
				clearWebViewCache();
			}
		});
		webView.setWebChromeClient(webChromeClient);
		webView.setWebViewClient(new InsideWebViewClient());

		webView.getSettings().setAppCacheEnabled(true);
		// 开启H5(APPCache)缓存功能
		webView.getSettings().setAppCacheMaxSize(8 * 1024 * 1024);// 设置缓存最大8M
		// LOAD_CACHE_ELSE_NETWORK uses any cached copy, even an expired one, and goes to the
		// network only when nothing is cached.
		webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
		webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);

		webView.getSettings().setDomStorageEnabled(true);
		webView.getSettings().setDatabaseEnabled(true);
		// These folder names must match the ones clearWebViewCache deletes.
		String databasePath = getCacheDir().getAbsolutePath() + "/webviewCache";
		webView.getSettings().setDatabasePath(databasePath);

		String appCachePath = getCacheDir().getAbsolutePath() + "/appCache";
		webView.getSettings().setAppCachePath(appCachePath);
		webView.getSettings().setAppCacheEnabled(true);

	}

	/**
	 * Stops the load, then shows errorHtml. failUrl is passed as both the base URL and the history
	 * URL, so history keeps the address that failed.
	 */
	protected void onErrorWeb(WebView view, String failUrl) {
		view.stopLoading();
		view.loadDataWithBaseURL(failUrl, errorHtml, null, "UTF-8", failUrl);
	}

	@Override
	public void onBackPressed() {
		// Notify the VideoEnabledWebChromeClient, and handle it ourselves if it
		// doesn't handle it
		if (!webChromeClient.onBackPressed()) {
			if (webView.canGoBack()) {
				webView.goBack();
			} else {
				super.onBackPressed();
			}
		}
	}

	/**
	 * Deletes the two WebView databases and both cache folders set in initWebView; an exception
	 * from deleteDatabase is printed and folder deletion still runs.
	 */
	public void clearWebViewCache() {

		try {
			deleteDatabase("webview.db");
			deleteDatabase("webviewCache.db");

		} catch (Exception e) {
			e.printStackTrace();
		}
		// WebView  缓存文件
		File appCacheDir = new File(getCacheDir().getAbsolutePath() + "/appCache");
		File webviewCacheDir = new File(getCacheDir().getAbsolutePath() + "/webviewCache");

		// 删除webview 缓存目录
		if (webviewCacheDir.exists()) {
			deleteFile(webviewCacheDir);
		}
		// 删除webview 缓存 缓存目录
		if (appCacheDir.exists()) {
			deleteFile(appCacheDir);
		}

	}

	/**
	 * 递归删除 文件/文件夹
	 */
	public void deleteFile(File file) {
		// Works depth first, deleting children before their folder, because File.delete only
		// removes an empty folder.
		if (file.exists()) {
			if (file.isFile()) {
				file.delete();
			} else if (file.isDirectory()) {
				File files[] = file.listFiles();
				for (int i = 0; i < files.length; i++) {
					deleteFile(files[i]);
				}
			}
			file.delete();
		}
	}

	@Override
	protected void onResume() {
		webView.onResume();
		// Resumes the WebView paused in onPause and forces a redraw.
		webView.invalidate();
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void doBackClick() {
		// The title-bar back closes the screen at once, skipping WebView history, unlike the
		// system back in onBackPressed.
		finish();
	}
}
