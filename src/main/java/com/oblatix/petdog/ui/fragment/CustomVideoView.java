package com.oblatix.petdog.ui.fragment;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * A VideoView that takes the size its layout gives it (VideoGifView sizes it from the cover
 * image) instead of shrinking to the video's aspect ratio.
 */
public class CustomVideoView extends VideoView {

    public CustomVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // getDefaultSize with 0 takes the spec's size for EXACTLY and AT_MOST, and 0 for
        // UNSPECIFIED. The video's own dimensions are never consulted.
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
    }
}
