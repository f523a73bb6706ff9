/*
 * Badge TextView that measures how far a touch travelled between down and up in screen
 * coordinates, and dismisses itself when the distance passes a width-based threshold.
 */
package com.belrofen.components.widget.floatWindow.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * Count badge of the floating window. Dragging it away further than three times its width
 * dismisses it: it hides itself and tells the OnDraggableFlagViewListener.
 */
public class DraggableFlagView extends TextView {
    private OnDraggableFlagViewListener listener;
    private float downX;
    private float downY;

    public interface OnDraggableFlagViewListener {
        void onFlagDismiss(DraggableFlagView view);
    }

    public DraggableFlagView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnDraggableFlagViewListener(OnDraggableFlagViewListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Raw coordinates are screen-relative, so the distance stays right even if the
                // view or its window moves during the drag; returning true keeps the later events
                // of the gesture coming here.
                downX = event.getRawX();
                downY = event.getRawY();
                return true;
            case MotionEvent.ACTION_UP:
                double distance = Math.hypot(event.getRawX() - downX, event.getRawY() - downY);
                // Threshold example: a 30 px wide badge is dismissed only after a drag longer than
                // 90 px.
                if (distance > getWidth() * 3) {
                    setVisibility(GONE);
                    if (listener != null) {
                        listener.onFlagDismiss(this);
                    }
                }
                return true;
        }
        return super.onTouchEvent(event);
    }
}
