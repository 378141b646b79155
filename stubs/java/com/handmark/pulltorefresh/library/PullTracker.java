// Part of the pull-to-refresh stand-in: follows a vertical drag on a pull-to-refresh view and, when
// it is let go more than 60dp away from where it began at the start (or end) of the content, starts
// a refresh as the mode allows. Its labels (getLoadingLayoutProxy) are drawn over the view while a
// pull or a refresh goes on.
package com.handmark.pulltorefresh.library;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

public class PullTracker<T extends View> {
    private final PullToRefreshBase<T> owner;
    private final View view;
    private final float threshold;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    PullToRefreshBase.Mode mode = PullToRefreshBase.Mode.PULL_FROM_START;
    PullToRefreshBase.OnRefreshListener<T> listener;
    PullToRefreshBase.OnRefreshListener2<T> listener2;
    private boolean refreshing, fromStart, atStart, atEnd;
    private float downY, pulled;
    private CharSequence pullLabel, releaseLabel, refreshingLabel;

    PullTracker(PullToRefreshBase<T> owner, View view) {
        this.owner = owner;
        this.view = view;
        float density = view.getResources().getDisplayMetrics().density;
        threshold = 60 * density;
        paint.setTextSize(14 * density);
        paint.setColor(Color.GRAY);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setPullLabel(CharSequence label) {
        pullLabel = label;
    }

    public void setReleaseLabel(CharSequence label) {
        releaseLabel = label;
    }

    public void setRefreshingLabel(CharSequence label) {
        refreshingLabel = label;
    }

    void onTouch(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                pulled = 0;
                atStart = !view.canScrollVertically(-1);
                atEnd = !view.canScrollVertically(1);
                break;
            case MotionEvent.ACTION_MOVE:
                pulled = ev.getY() - downY;
                view.invalidate();
                break;
            case MotionEvent.ACTION_UP:
                pulled = ev.getY() - downY;
                if (!refreshing && pulled > threshold && atStart && mode.fromStart()) {
                    refresh(true);
                } else if (!refreshing && -pulled > threshold && atEnd && mode.fromEnd()) {
                    refresh(false);
                }
                // fall through: the pull is over
            case MotionEvent.ACTION_CANCEL:
                pulled = 0;
                view.invalidate();
                break;
        }
    }

    private void refresh(boolean start) {
        if (listener == null && listener2 == null) return;
        refreshing = true;
        fromStart = start;
        if (listener != null) {
            listener.onRefresh(owner);
        } else if (start) {
            listener2.onPullDownToRefresh(owner);
        } else {
            listener2.onPullUpToRefresh(owner);
        }
    }

    void complete() {
        refreshing = false;
        view.invalidate();
    }

    void draw(Canvas canvas) {
        boolean pulling = pulled > 0 ? atStart && mode.fromStart() : pulled < 0 && atEnd && mode.fromEnd();
        CharSequence label = refreshing ? refreshingLabel
                : pulling ? (Math.abs(pulled) > threshold ? releaseLabel : pullLabel) : null;
        if (TextUtils.isEmpty(label)) return;
        boolean top = refreshing ? fromStart : pulled > 0;
        // The label is only drawn over the content, which stays where it is during a pull, unlike
        // the pull-to-refresh library, where the content moves down with the pull to show its
        // header.
        float y = view.getScrollY() + (top ? paint.getTextSize() * 1.5f : view.getHeight() - paint.getTextSize());
        canvas.drawText(label, 0, label.length(), view.getScrollX() + view.getWidth() / 2f, y, paint);
    }
}
