// Stand-in for the chips layout library's ChipsLayoutManager: a support RecyclerView layout manager
// that lays items left to right in rows, scrolling vertically. A row ends when the next item does
// not fit, when it holds maxViewsInRow items, or before an item the row breaker names. Row strategy
// 4 (the one the code asks for) spreads a row's free width over its items (the last row too when
// withLastRow); any other leaves them packed at the start. Rows are the only orientation made here.
package com.beloo.widget.chipslayoutmanager;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.beloo.widget.chipslayoutmanager.layouter.breaker.IRowBreaker;

import java.util.ArrayList;
import java.util.List;

public class ChipsLayoutManager extends RecyclerView.LayoutManager {
    private static final int STRATEGY_SPREAD = 4;
    private int maxViewsInRow = Integer.MAX_VALUE;
    private int rowStrategy;
    private boolean withLastRow;
    private boolean scrollingEnabled = true;
    private IRowBreaker rowBreaker;
    private final List<Rect> frames = new ArrayList<>();
    private int scrollY, contentHeight;

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        detachAndScrapAttachedViews(recycler);
        int count = state.getItemCount();
        int[] w = new int[count], h = new int[count];
        for (int i = 0; i < count; i++) {
            View v = recycler.getViewForPosition(i);
            measureChildWithMargins(v, 0, 0);
            w[i] = getDecoratedMeasuredWidth(v);
            h[i] = getDecoratedMeasuredHeight(v);
            recycler.recycleView(v);
        }
        frames.clear();
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int y = getPaddingTop();
        for (int start = 0, end; start < count; start = end) {
            int used = w[start];
            for (end = start + 1; end < count && end - start < maxViewsInRow && used + w[end] <= width
                    && (rowBreaker == null || !rowBreaker.isItemBreakRow(end)); end++) {
                used += w[end];
            }
            // Only strategy 4 changes placement in this stub; any other value leaves a row packed
            // at the start, while the library also has strategies that place a row differently,
            // such as centering it.
            boolean spread = rowStrategy == STRATEGY_SPREAD && (end < count || withLastRow);
            int extra = spread ? (width - used) / (end - start) : 0;
            int x = getPaddingLeft(), rowHeight = 0;
            for (int i = start; i < end; i++) {
                frames.add(new Rect(x, y, x + w[i] + extra, y + h[i]));
                x += w[i] + extra;
                rowHeight = Math.max(rowHeight, h[i]);
            }
            y += rowHeight;
        }
        contentHeight = y + getPaddingBottom();
        scrollY = Math.max(0, Math.min(scrollY, contentHeight - getHeight()));
        fill(recycler);
    }

    /** Attaches the items whose frames show at the current scroll position. */
    private void fill(RecyclerView.Recycler recycler) {
        detachAndScrapAttachedViews(recycler);
        Rect insets = new Rect();
        for (int i = 0; i < frames.size(); i++) {
            Rect f = frames.get(i);
            if (f.bottom <= scrollY || f.top >= scrollY + getHeight()) continue;
            View v = recycler.getViewForPosition(i);
            addView(v);
            calculateItemDecorationsForChild(v, insets);
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) v.getLayoutParams();
            v.measure(View.MeasureSpec.makeMeasureSpec(Math.max(0, f.width() - insets.left - insets.right
                            - lp.leftMargin - lp.rightMargin), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(Math.max(0, f.height() - insets.top - insets.bottom
                            - lp.topMargin - lp.bottomMargin), View.MeasureSpec.EXACTLY));
            layoutDecoratedWithMargins(v, f.left, f.top - scrollY, f.right, f.bottom - scrollY);
        }
        for (RecyclerView.ViewHolder holder : new ArrayList<>(recycler.getScrapList())) {
            recycler.recycleView(holder.itemView);
        }
    }

    @Override
    public boolean canScrollVertically() {
        return scrollingEnabled;
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int old = scrollY;
        scrollY = Math.max(0, Math.min(scrollY + dy, contentHeight - getHeight()));
        fill(recycler);
        return scrollY - old;
    }

    @Override
    public int computeVerticalScrollOffset(RecyclerView.State state) {
        return scrollY;
    }

    @Override
    public int computeVerticalScrollExtent(RecyclerView.State state) {
        return getHeight();
    }

    @Override
    public int computeVerticalScrollRange(RecyclerView.State state) {
        return contentHeight;
    }

    public static class Builder {
        private final ChipsLayoutManager manager = new ChipsLayoutManager();

        /** Rows (1) are the only orientation laid out here. */
        public Builder setOrientation(int orientation) {
            // The orientation argument is ignored in this stub, so rows are laid out whatever is
            // passed; the library also lays items out in columns for its vertical orientation.
            return this;
        }

        public Builder setMaxViewsInRow(int maxViewsInRow) {
            manager.maxViewsInRow = maxViewsInRow;
            return this;
        }

        public Builder setRowStrategy(int rowStrategy) {
            manager.rowStrategy = rowStrategy;
            return this;
        }

        public Builder withLastRow(boolean withLastRow) {
            manager.withLastRow = withLastRow;
            return this;
        }

        public Builder setRowBreaker(IRowBreaker rowBreaker) {
            manager.rowBreaker = rowBreaker;
            return this;
        }

        public Builder setScrollingEnabled(boolean scrollingEnabled) {
            manager.scrollingEnabled = scrollingEnabled;
            return this;
        }

        public ChipsLayoutManager build() {
            return manager;
        }
    }
}
