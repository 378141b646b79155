// Stand-in for the pull-to-refresh library's PullToRefreshListView: here the ListView itself (so the
// callers' ListView methods work on it directly) that calls its refresh listener on a pull at the
// list's start or end, as the mode allows. Like the library's list, it holds an empty header row (the
// place of the pull label), so data rows start at list position 1 (the callers index by row id).
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.ListView;

/**
 * No labels are drawn on this list, unlike the library's, which shows its loading layout during a
 * pull.
 */
public class PullToRefreshListView extends ListView implements PullToRefreshBase<ListView> {
    private final PullTracker<ListView> tracker = new PullTracker<>(this, this);

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addHeaderView(new FrameLayout(context), null, false);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        tracker.onTouch(ev);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void setMode(Mode mode) {
        tracker.mode = mode;
    }

    @Override
    public ListView getRefreshableView() {
        return this;
    }

    @Override
    public void onRefreshComplete() {
        tracker.complete();
    }

    @Override
    public void setOnRefreshListener(OnRefreshListener<ListView> listener) {
        tracker.listener = listener;
    }

    @Override
    public void setOnRefreshListener(OnRefreshListener2<ListView> listener) {
        tracker.listener2 = listener;
    }
}
