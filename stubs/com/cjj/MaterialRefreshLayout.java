/*
 * Stand-in for MaterialRefreshLayout (com.cjj), which no registry here serves. A layout around one
 * list: pulling the list down while it is at its top calls onRefresh; pushing it up while it is at
 * its end calls onRefreshLoadMore, when load-more is on. It draws no progress circle.
 */
package com.cjj;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

public class MaterialRefreshLayout extends FrameLayout {

    private MaterialRefreshListener listener;
    private boolean loadMore = false;
    private boolean loadingMore = false;
    private float downY;

    public MaterialRefreshLayout(Context context) {
        super(context);
    }

    public MaterialRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLoadMore(boolean loadMore) {
        this.loadMore = loadMore;
    }

    public void setMaterialRefreshListener(MaterialRefreshListener listener) {
        this.listener = listener;
    }

    /** Nothing is drawn for a refresh, so there is nothing to hide. */
    public void finishRefresh() {
    }

    public void finishRefreshLoadMore() {
        loadingMore = false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
        } else if (event.getActionMasked() == MotionEvent.ACTION_UP && listener != null && getChildCount() > 0) {
            View list = getChildAt(0);
            float distance = 60 * getResources().getDisplayMetrics().density;
            float moved = event.getY() - downY;
            if (moved > distance && !list.canScrollVertically(-1)) {
                listener.onRefresh(this);
            } else if (-moved > distance && loadMore && !loadingMore && !list.canScrollVertically(1)) {
                loadingMore = true;
                listener.onRefreshLoadMore(this);
            }
        }
        return super.dispatchTouchEvent(event);
    }
}
