// Stand-in for the pull-to-refresh library's PullToRefreshBase: what every pull-to-refresh view
// offers (mode, refresh listeners, the refreshable view, the end of a refresh). The views do the
// work with a PullTracker.
package com.handmark.pulltorefresh.library;

import android.view.View;

public interface PullToRefreshBase<T extends View> {

    /** The ends of the content a pull refreshes from. */
    enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

        /** setMode(int) as the callers use it: 0 no pull, 1 both ends (more to load), 2 pull down only. */
        static Mode of(int mode) {
            return mode == 1 ? BOTH : mode == 2 ? PULL_FROM_START : DISABLED;
        }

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

    void setMode(int mode);

    T getRefreshableView();

    void onRefreshComplete();

    void setOnRefreshListener(OnRefreshListener<T> listener);

    void setOnRefreshListener(OnRefreshListener2<T> listener);
}
