// Stand-in for SmartRefreshLayout v1 (com.scwang.smartrefresh.layout), which no registry serves:
// pulling the content down from its top past a threshold calls the refresh listener; the content
// stays pulled down until finishRefresh().
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends FrameLayout {
    private OnRefreshListener onRefreshListener;
    private boolean dragging;
    private boolean refreshing;
    private float downY;

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SmartRefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        onRefreshListener = listener;
        return this;
    }

    public SmartRefreshLayout finishRefresh() {
        refreshing = false;
        getChildAt(0).animate().translationY(0);
        return this;
    }

    private float threshold() {
        return 60 * getResources().getDisplayMetrics().density;
    }

    /** A pull starts when a touch moves down while the content is scrolled to its top. */
    private boolean pullStarts(MotionEvent ev) {
        View content = getChildAt(0);
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            dragging = false;
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE && !refreshing && content != null
                && !content.canScrollVertically(-1) && ev.getY() - downY > 10) {
            dragging = true;
        }
        return dragging;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return pullStarts(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!pullStarts(ev)) {
            // Keeps a touch that no child took, so its moves come here.
            return !refreshing;
        }
        View content = getChildAt(0);
        if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            content.setTranslationY(Math.max(0, (ev.getY() - downY) / 2));
        } else if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            dragging = false;
            if (content.getTranslationY() >= threshold() && onRefreshListener != null) {
                refreshing = true;
                content.setTranslationY(threshold());
                onRefreshListener.onRefresh(this);
            } else {
                content.animate().translationY(0);
            }
        }
        return true;
    }
}
