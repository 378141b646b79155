// Stand-in for the pull-to-refresh library's PullToRefreshScrollView: here the ScrollView itself,
// calling its refresh listener on a pull at the content's start (or end, as the mode allows), with
// the pull/release/refreshing labels drawn at that edge.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class PullToRefreshScrollView extends ScrollView implements PullToRefreshBase<ScrollView> {
    private final PullTracker<ScrollView> tracker = new PullTracker<>(this, this);

    public PullToRefreshScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Gives the tracker, which keeps only the three labels; the library's ILoadingLayout also sets
     * icons and typefaces.
     */
    public PullTracker<ScrollView> getLoadingLayoutProxy() {
        return tracker;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        tracker.onTouch(ev);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        tracker.draw(canvas);
    }

    @Override
    public void setMode(Mode mode) {
        tracker.mode = mode;
    }

    @Override
    public ScrollView getRefreshableView() {
        return this;
    }

    @Override
    public void onRefreshComplete() {
        tracker.complete();
    }

    @Override
    public void setOnRefreshListener(OnRefreshListener<ScrollView> listener) {
        tracker.listener = listener;
    }

    @Override
    public void setOnRefreshListener(OnRefreshListener2<ScrollView> listener) {
        tracker.listener2 = listener;
    }
}
