package com.oblatix.petdog.ui;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.oblatix.petdog.utils.ToastUtils;

/**
 * Shows a web page (extra "url") inside the app: the links in posts, comments and signatures open
 * here.
 */
public class WebActivity extends Activity {
    public static final String EXTRA_URL = "url";
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new WebView(this);
        setContentView(webView);
        webView.getSettings().setJavaScriptEnabled(true);
        // links inside the page stay in this screen
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra(EXTRA_URL));
    }

    @Override
    public void onBackPressed() {
        // Back first walks the page history. It leaves the screen only from the first page.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Makes the web addresses in the text clickable, each opening this screen. Text without one is
     * left as it is (and keeps its own click handling).
     */
    public static void processTextView(TextView tv) {
        CharSequence text = tv.getText();
        if (TextUtils.isEmpty(text)) {
            return;
        }
        SpannableString s = new SpannableString(text);
        // addLinks returns false when the text has no web address. The TextView is then not
        // touched, so its own text and click handling stay.
        if (!Linkify.addLinks(s, Linkify.WEB_URLS)) {
            return;
        }
        // Each URLSpan is swapped for a ClickableSpan on the same range. The link then opens
        // WebActivity instead of the URLSpan default view intent.
        for (final URLSpan span : s.getSpans(0, s.length(), URLSpan.class)) {
            int start = s.getSpanStart(span);
            int end = s.getSpanEnd(span);
            s.removeSpan(span);
            s.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    Context ctx = widget.getContext();
                    Intent intent = new Intent(ctx, WebActivity.class);
                    intent.putExtra(EXTRA_URL, span.getURL());
                    // Starting an activity from a context that is not an Activity requires
                    // FLAG_ACTIVITY_NEW_TASK.
                    if (!(ctx instanceof Activity)) {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                    ctx.startActivity(intent);
                }
            }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        tv.setText(s);
        // Without LinkMovementMethod the ClickableSpans receive no taps.
        tv.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Puts the text on the clipboard (long press on a post or signature).
     */
    public static void copyText(String text) {
        ClipboardManager cm = (ClipboardManager) BaseApplication.getInstance().getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip label is fixed; only the text matters to the paste target.
        cm.setPrimaryClip(ClipData.newPlainText("text", text));
        ToastUtils.getInstance().showRight("已复制");
    }
}
