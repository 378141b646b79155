// Stand-in for the pull-to-refresh library's PullToRefreshBase: what every pull-to-refresh view
// offers (mode, refresh listeners, the refreshable view, the end of a refresh). The views do the
// work with a PullTracker.
package com.handmark.pulltorefresh.library;

import android.view.View;

/**
 * An interface here; the library's PullToRefreshBase is an abstract LinearLayout that wraps the
 * refreshable view.
 */
public interface PullToRefreshBase<T extends View> {

    /** The ends of the content a pull refreshes from. */
    enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

        boolean fromStart() {
            return this == PULL_FROM_START || this == BOTH;
        }

        boolean fromEnd() {
            return this == PULL_FROM_END || this == BOTH;
        }
    }

    /** Told of a pull from either end. */
    interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    /** Told of a pull from the start (down) or from the end (up). */
    interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    void setMode(Mode mode);

    T getRefreshableView();

    void onRefreshComplete();

    void setOnRefreshListener(OnRefreshListener<T> listener);

    void setOnRefreshListener(OnRefreshListener2<T> listener);
}
