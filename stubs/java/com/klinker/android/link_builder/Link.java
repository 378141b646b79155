// Stand-in for the link-builder library's Link: a text to find in a TextView, and how the clickable
// span put on it looks and what its click calls.
package com.klinker.android.link_builder;

import android.graphics.Typeface;

public class Link {
    final String text;
    int textColor;
    float highlightAlpha;
    boolean underlined = true;
    boolean bold;
    Typeface typeface;
    OnClickListener clickListener;

    public interface OnClickListener {
        void onClick(String clickedText);
    }

    public Link(String text) {
        this.text = text;
    }

    public Link setTextColor(int textColor) {
        this.textColor = textColor;
        return this;
    }

    /** Alpha (0..1) of the text colour shown behind the link while it is pressed. */
    public Link setHighlightAlpha(float highlightAlpha) {
        this.highlightAlpha = highlightAlpha;
        return this;
    }

    public Link setUnderlined(boolean underlined) {
        this.underlined = underlined;
        return this;
    }

    public Link setBold(boolean bold) {
        this.bold = bold;
        return this;
    }

    public Link setTypeface(Typeface typeface) {
        this.typeface = typeface;
        return this;
    }

    public Link setOnClickListener(OnClickListener clickListener) {
        this.clickListener = clickListener;
        return this;
    }
}
