/*
 * A grid layout manager that, on large screens, raises the span count so that each column's width
 * comes closest to a reference column width. Every count passed to setSpanCount is recorded, and
 * each attach to a window recomputes the count from that record and the RecyclerView's width. If
 * the width is still 0, a one-shot global layout listener repeats the computation once layout has
 * happened. The RecyclerView is held weakly and cleared on detach.
 */
package com.mivorio.dev811354.app924661;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewTreeObserver;

import java.lang.ref.WeakReference;

public class ColumnGridLayoutManager extends GridLayoutManager {
    /**
     * Held weakly so the manager does not keep a detached RecyclerView alive; an empty reference
     * makes computeSpanCount return its argument unchanged.
     */
    protected WeakReference<RecyclerView> recyclerViewRef = new WeakReference<>(null);
    /**
     * Holds the last count applied, including computed ones, so each recomputation starts from the
     * most recent result.
     */
    protected int spanCount;

    public ColumnGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    @Override
    public void setSpanCount(int spanCount) {
        super.setSpanCount(spanCount);
        this.spanCount = spanCount;
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        this.recyclerViewRef = new WeakReference<>(view);

        setSpanCount(computeSpanCount(spanCount));
    }

    @Override
    public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler) {
        super.onDetachedFromWindow(view, recycler);
        this.recyclerViewRef = new WeakReference<>(null);
    }

    /**
     * Tries the given count and up to eight more. It keeps the count whose column width, the view
     * width divided by the column count, is nearest to the reference width divided by the given
     * count. Small screens keep the given count.
     */
    protected final int computeSpanCount(int spanCount) {
        final RecyclerView rv = recyclerViewRef.get();
        if (rv == null) {
            return spanCount;
        }

        // A width of 0 means the view is not laid out yet; the current count is kept until the
        // listener retries after layout.
        if (rv.getWidth() == 0) {
            rv.getViewTreeObserver().addOnGlobalLayoutListener(new GlobalLayoutListener(rv));
            return spanCount;
        }

        final Context context = rv.getContext();
        if (ScreenUtils.isLargeScreen(context)) {
            int computedSpanCount = spanCount;
            final int width = rv.getWidth();
            final int desiredItemColumnWidth = ScreenUtils.getGridReferenceWidth(context) / spanCount;
            int delta = Integer.MAX_VALUE;
            int previousDelta = Integer.MAX_VALUE;
            // The loop stops at the first count whose error exceeds the best so far, and a tie
            // keeps the smaller count. Example: a reference width of 1200 with 2 spans aims for
            // 600 per column. A view 1800 wide gives errors of 300, 0 and then 150, so 3 is
            // returned.
            for (int i = 0; i < 9; ++i) {
                final int columns = spanCount + i;
                delta = Math.abs((width / columns) - desiredItemColumnWidth);

                if (delta < previousDelta) {
                    computedSpanCount = columns;
                    previousDelta = delta;
                }
                else if (delta > previousDelta) {
                    break;
                }
            }
            return computedSpanCount;
        }
        else {
            return spanCount;
        }
    }

    /**
     * Removes itself before recomputing, so it acts on a single layout pass.
     */
    protected final class GlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
        private RecyclerView recyclerView;

        public GlobalLayoutListener(RecyclerView recyclerView) {
            this.recyclerView = recyclerView;
        }

        @Override
        public final void onGlobalLayout() {
            final RecyclerView view = recyclerView;
            // removeOnGlobalLayoutListener exists only from API 16; older releases need the
            // deprecated name.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            } else {
                view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }

            GridLayoutManager layoutManager = (GridLayoutManager)recyclerView.getLayoutManager();
            // computeSpanCount reads the view from this manager's weak reference, so a detach in
            // the meantime leaves the count unchanged.
            layoutManager.setSpanCount(computeSpanCount(spanCount));
        }
    }
}
