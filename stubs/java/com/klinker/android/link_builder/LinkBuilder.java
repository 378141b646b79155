// Stand-in for the link-builder library's LinkBuilder: puts a clickable span on each place a Link's
// text appears in the TextView (at most findCount places per link, when set) and makes the
// TextView's links clickable.
package com.klinker.android.link_builder;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The pressed colour here is the TextView's single highlight colour, so the last link built with a
 * highlightAlpha above 0 sets it for every link; in the library each link's own span draws its
 * pressed background.
 */
public class LinkBuilder {
    private final TextView textView;
    private final List<Link> links = new ArrayList<>();
    private int findCount = -1;

    private LinkBuilder(TextView textView) {
        this.textView = textView;
    }

    public static LinkBuilder on(TextView textView) {
        return new LinkBuilder(textView);
    }

    public LinkBuilder addLinks(List<Link> links) {
        this.links.addAll(links);
        return this;
    }

    public LinkBuilder setFindCount(int findCount) {
        this.findCount = findCount;
        return this;
    }

    public void build() {
        SpannableString text = new SpannableString(textView.getText());
        String plain = text.toString();
        for (Link link : links) {
            int found = 0, from = 0, at;
            while (!link.text.isEmpty() && (findCount < 0 || found < findCount)
                    && (at = plain.indexOf(link.text, from)) >= 0) {
                text.setSpan(new LinkSpan(link), at, at + link.text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                from = at + link.text.length();
                found++;
            }
            if (link.highlightAlpha > 0) {
                int c = link.textColor;
                textView.setHighlightColor(Color.argb(Math.round(link.highlightAlpha * 255), Color.red(c), Color.green(c), Color.blue(c)));
            }
        }
        textView.setText(text);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private static class LinkSpan extends ClickableSpan {
        private final Link link;

        LinkSpan(Link link) {
            this.link = link;
        }

        @Override
        public void onClick(View widget) {
            if (link.clickListener != null) link.clickListener.onClick(link.text);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(link.textColor != 0 ? link.textColor : ds.linkColor);
            ds.setUnderlineText(link.underlined);
            if (link.typeface != null) ds.setTypeface(link.typeface);
            ds.setFakeBoldText(link.bold);
        }
    }
}
