// Stand-in for the XRecyclerView library: the support RecyclerView that calls onRefresh when pulled
// down more than 60dp at its start, and onLoadMore when a scroll stops at its end, each while
// enabled and until refreshComplete/loadMoreComplete. The arrow image shows at the top while a pull
// or a refresh goes on (turned up once letting go would refresh); there is one such indicator, so
// the progress styles choose nothing. As in the library, the adapter set is shown after a refresh
// header row, so an item's adapter position is its index plus one.
package com.jcodecraeer.xrecyclerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

public class XRecyclerView extends RecyclerView {
    private final float threshold = 60 * getResources().getDisplayMetrics().density;
    private LoadingListener loadingListener;
    private boolean pullRefreshEnabled = true, loadingMoreEnabled = true;
    private boolean refreshing, loadingMore, atStart;
    private float downY, pulled;
    private Drawable arrow;

    public interface LoadingListener {
        void onRefresh();

        void onLoadMore();
    }

    public XRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        super.setAdapter(adapter == null ? null : new WrapAdapter(adapter));
    }

    /** The adapter set, without the header. */
    @Override
    public Adapter getAdapter() {
        Adapter adapter = super.getAdapter();
        return adapter instanceof WrapAdapter ? ((WrapAdapter) adapter).inner : adapter;
    }

    public void setLoadingListener(LoadingListener listener) {
        loadingListener = listener;
    }

    public void setPullRefreshEnabled(boolean enabled) {
        pullRefreshEnabled = enabled;
    }

    public void setLoadingMoreEnabled(boolean enabled) {
        loadingMoreEnabled = enabled;
    }

    /**
     * The style is ignored in this stub, unlike XRecyclerView, which uses it to choose the spinner
     * its refresh header shows.
     */
    public void setRefreshProgressStyle(int style) {
    }

    /**
     * The style is ignored in this stub, unlike XRecyclerView, which uses it to choose the spinner
     * its load-more footer shows.
     */
    public void setLoadingMoreProgressStyle(int style) {
    }

    public void setArrowImageView(int resId) {
        arrow = ContextCompat.getDrawable(getContext(), resId);
    }

    public void refreshComplete() {
        refreshing = false;
        invalidate();
    }

    public void loadMoreComplete() {
        loadingMore = false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                atStart = !canScrollVertically(-1);
                break;
            case MotionEvent.ACTION_MOVE:
                pulled = pullRefreshEnabled && atStart ? Math.max(0, ev.getY() - downY) : 0;
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                if (pullRefreshEnabled && atStart && !refreshing && ev.getY() - downY > threshold
                        && loadingListener != null) {
                    refreshing = true;
                    loadingListener.onRefresh();
                }
                // fall through: the pull is over
            case MotionEvent.ACTION_CANCEL:
                pulled = 0;
                invalidate();
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state == SCROLL_STATE_IDLE && loadingMoreEnabled && !loadingMore && !refreshing
                && loadingListener != null && getAdapter() != null && getAdapter().getItemCount() > 0
                && !canScrollVertically(1)) {
            loadingMore = true;
            loadingListener.onLoadMore();
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (arrow == null || (pulled == 0 && !refreshing)) return;
        int w = arrow.getIntrinsicWidth(), h = arrow.getIntrinsicHeight();
        int left = (getWidth() - w) / 2, top = h / 2;
        arrow.setBounds(left, top, left + w, top + h);
        canvas.save();
        if (refreshing || pulled > threshold) canvas.rotate(180, left + w / 2f, top + h / 2f);
        arrow.draw(canvas);
        canvas.restore();
    }

    /** The refresh header (an empty row here; the arrow is drawn over the list) before the adapter's items. */
    @SuppressWarnings("unchecked")
    private class WrapAdapter extends Adapter<ViewHolder> {
        private static final int HEADER = Integer.MIN_VALUE;
        final Adapter inner;

        WrapAdapter(Adapter inner) {
            this.inner = inner;
            inner.registerAdapterDataObserver(new AdapterDataObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeChanged(int start, int count) {
                    notifyItemRangeChanged(start + 1, count);
                }

                @Override
                public void onItemRangeInserted(int start, int count) {
                    notifyItemRangeInserted(start + 1, count);
                }

                @Override
                public void onItemRangeRemoved(int start, int count) {
                    notifyItemRangeRemoved(start + 1, count);
                }

                @Override
                public void onItemRangeMoved(int from, int to, int count) {
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getItemCount() {
            return inner.getItemCount() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            return position == 0 ? HEADER : inner.getItemViewType(position - 1);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == HEADER) {
                View header = new View(parent.getContext());
                // The header stays 0px high, so the list does not move down with a pull, unlike
                // XRecyclerView, whose refresh header grows as it is pulled.
                header.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
                return new ViewHolder(header) {
                };
            }
            return inner.onCreateViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            if (position > 0) {
                inner.onBindViewHolder(holder, position - 1);
            }
        }
    }
}
