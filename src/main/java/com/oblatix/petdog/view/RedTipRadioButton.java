package com.oblatix.petdog.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.RadioButton;

/**
 * A tab RadioButton that can show a red dot at the top right of its icon (unread messages, new
 * notifications, unpaid orders).
 */
public class RedTipRadioButton extends RadioButton {
    private boolean tipVisible = false;
    private final Paint tipPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public RedTipRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        tipPaint.setColor(Color.RED);
    }

    /**
     * 1 shows the dot, 0 hides it.
     */
    public void setRedTipVisible(int visible) {
        // Any value but 1 hides the dot.
        tipVisible = visible == 1;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (tipVisible) {
            // 4 dp, e.g. 12 px at density 3.
            float radius = 4 * getResources().getDisplayMetrics().density;
            // Index 1 is the top drawable. A centred icon's right edge is at (width + iconWidth) /
            // 2, e.g. 40 in a button 60 wide with an icon 20 wide.
            Drawable top = getCompoundDrawables()[1];
            // beside the top icon when there is one, else at the button's top right corner
            float cx = (top != null) ? (getWidth() + top.getBounds().width()) / 2f : getWidth() - getPaddingRight() - radius;
            // The dot's top touches the top padding edge.
            canvas.drawCircle(cx, getPaddingTop() + radius, radius, tipPaint);
        }
    }
}
