// Stand-in for the emoji library's EmojiTextView: emoji are plain Unicode text here, so it is a
// TextView; a click on the text away from its links goes to listener2 when one is set.
package com.vanniktech.emoji;

import android.content.Context;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

public class EmojiTextView extends TextView {
    public OnOtherClick listener2;
    private boolean downOnLink;

    public interface OnOtherClick {
        void onOtherClick(View v);
    }

    public EmojiTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downOnLink = linkAt(event.getX(), event.getY());
        }
        return super.onTouchEvent(event);
    }

    @Override
    public boolean performClick() {
        if (listener2 == null || downOnLink) return super.performClick();
        listener2.onOtherClick(this);
        return true;
    }

    private boolean linkAt(float x, float y) {
        CharSequence text = getText();
        if (!(text instanceof Spanned) || getLayout() == null) return false;
        int offset = getOffsetForPosition(x, y);
        return ((Spanned) text).getSpans(offset, offset, ClickableSpan.class).length > 0;
    }
}
