/*
 * Draws, in this order, a disc in the background colour, the progress share as a pie slice or as a
 * level rising from the bottom, an outline, centred text and a centred image. Everything stays
 * within the largest circle that fits the view. Every setter stores its value and calls
 * invalidate, so onDraw always paints from the current fields. setProgress also clamps the value
 * and notifies the listener.
 */
package com.oblatix.petdog.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * A round progress indicator: a pie of progress/max over a background disc, with an optional
 * stroke, centred text and centred image. The listener hears every change and the completion.
 */
public class ProgressPieView extends View {

    public interface OnProgressListener {
        void onProgressChanged(int progress, int max);

        void onProgressCompleted();
    }

    /** Fill types: 0 a pie sweeping from the start angle, any other a level rising from the bottom. */
    public static final int FILL_TYPE_RADIAL = 0;

    /**
     * Kept within 0..max by setProgress; setMax does not re-clamp it.
     */
    private int progress = 0;
    private int max = 100;
    /**
     * -90 degrees is the top of the circle, since canvas angles run clockwise from three o'clock.
     */
    private int startAngle = -90;
    private int fillType = FILL_TYPE_RADIAL;
    private String text;
    private boolean showText = true;
    private boolean showImage = true;
    private Drawable image;
    private float strokeWidth;
    private OnProgressListener listener;
    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();

    public ProgressPieView(Context context, AttributeSet attrs) {
        super(context, attrs);
        backgroundPaint.setColor(Color.TRANSPARENT);
        progressPaint.setColor(Color.GRAY);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setColor(Color.GRAY);
        textPaint.setTextAlign(Paint.Align.CENTER);
        // The setters convert units, so the defaults are a 1 dp outline and 14 sp text.
        setStrokeWidth(1);
        setTextSize(14);
    }

    public void setOnProgressListener(OnProgressListener listener) {
        this.listener = listener;
    }

    public int getProgress() {
        return progress;
    }

    /**
     * Clamped to 0..max; tells the listener, and reports completion when max is reached.
     */
    public void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(max, progress));
        invalidate();
        if (listener != null) {
            listener.onProgressChanged(this.progress, max);
            // Completion is reported on every call that lands on max, including repeated calls at
            // max and values above it.
            if (this.progress == max) {
                listener.onProgressCompleted();
            }
        }
    }

    public void setMax(int max) {
        // progress keeps its value until the next setProgress, and a max of 0 or less draws no
        // pie.
        this.max = max;
        invalidate();
    }

    public void setStartAngle(int startAngle) {
        this.startAngle = startAngle;
        invalidate();
    }

    public void setProgressFillType(int fillType) {
        this.fillType = fillType;
        invalidate();
    }

    /** The colour of the disc behind the pie (not a rectangular background). */
    @Override
    public void setBackgroundColor(int color) {
        backgroundPaint.setColor(color);
        invalidate();
    }

    public void setProgressColor(int color) {
        progressPaint.setColor(color);
        invalidate();
    }

    public void setStrokeColor(int color) {
        strokePaint.setColor(color);
        invalidate();
    }

    /** In dp. */
    public void setStrokeWidth(int widthDp) {
        // Stored in pixels, e.g. 1 dp at density 2.0 is 2 px; onDraw uses it to shrink the circle.
        strokeWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, widthDp, getResources().getDisplayMetrics());
        strokePaint.setStrokeWidth(strokeWidth);
        invalidate();
    }

    public void setText(String text) {
        this.text = text;
        invalidate();
    }

    /** In sp. */
    public void setTextSize(int sizeSp) {
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sizeSp, getResources().getDisplayMetrics()));
        invalidate();
    }

    public void setTextColor(int color) {
        textPaint.setColor(color);
        invalidate();
    }

    public void setImageResource(int resId) {
        image = ContextCompat.getDrawable(getContext(), resId);
        invalidate();
    }

    public void setShowText(boolean showText) {
        this.showText = showText;
        invalidate();
    }

    public boolean isTextShowing() {
        return showText;
    }

    public void setShowImage(boolean showImage) {
        this.showImage = showImage;
        invalidate();
    }

    public boolean isImageShowing() {
        return showImage;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The outline straddles the oval's edge, so removing the stroke width keeps it inside the
        // view: a 100 x 100 view with a 2 px stroke gets radius 49.
        float radius = (Math.min(getWidth(), getHeight()) - strokeWidth) / 2f;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
        canvas.drawOval(oval, backgroundPaint);
        if (max > 0 && progress > 0) {
            if (fillType == FILL_TYPE_RADIAL) {
                // The sweep is the progress share of 360 degrees, so 25 of 100 gives 90, a quarter
                // turn from the start angle.
                canvas.drawArc(oval, startAngle, 360f * progress / max, true, progressPaint);
            } else {
                canvas.save();
                // The clip keeps the bottom progress/max of the disc, e.g. the lower 49 px of a 98
                // px oval at half progress.
                canvas.clipRect(oval.left, oval.bottom - oval.height() * progress / max, oval.right, oval.bottom);
                canvas.drawOval(oval, progressPaint);
                canvas.restore();
            }
        }
        if (strokeWidth > 0) {
            canvas.drawOval(oval, strokePaint);
        }
        if (showText && text != null && text.length() > 0) {
            // ascent is negative, so subtracting the mean of descent and ascent moves the baseline
            // down and centres the text on cy.
            canvas.drawText(text, cx, cy - (textPaint.descent() + textPaint.ascent()) / 2f, textPaint);
        }
        if (showImage && image != null) {
            // The image is drawn as a square sized by its larger intrinsic side, with the
            // half-size capped at the radius: a 48 px icon in a 49 px radius gets half 24.
            int half = (int) Math.min(radius, Math.max(image.getIntrinsicWidth(), image.getIntrinsicHeight()) / 2f);
            if (half <= 0) {
                // A drawable with no intrinsic size reports -1, which lands here and makes the
                // image fill the whole circle.
                half = (int) radius;
            }
            image.setBounds((int) cx - half, (int) cy - half, (int) cx + half, (int) cy + half);
            image.draw(canvas);
        }
    }
}
