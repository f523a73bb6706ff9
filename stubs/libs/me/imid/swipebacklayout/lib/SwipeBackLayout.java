// Stand-in for SwipeBackLayout (me.imid.swipebacklayout.lib), which no registry serves: wraps the
// activity's content and finishes the activity when the content is dragged right from the left edge.
package me.imid.swipebacklayout.lib;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SwipeBackLayout extends FrameLayout {
    private final Activity activity;
    private boolean enableGesture = true;
    private boolean dragging;
    private float downX;

    public SwipeBackLayout(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    public void setEnableGesture(boolean enable) {
        enableGesture = enable;
    }

    /** Moves the decor view's content into this layout. */
    public void attachToActivity() {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        View content = decor.getChildAt(0);
        decor.removeView(content);
        addView(content);
        decor.addView(this);
    }

    /** A drag starts when a touch that began at the left edge moves right. */
    private boolean dragStarts(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            dragging = false;
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE && enableGesture && fromEdge() && ev.getX() - downX > 10) {
            dragging = true;
        }
        return dragging;
    }

    private boolean fromEdge() {
        return downX < 20 * getResources().getDisplayMetrics().density;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return dragStarts(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!dragStarts(ev)) {
            // Keeps a touch from the edge that no child took, so its moves come here.
            return enableGesture && fromEdge();
        }
        View content = getChildAt(0);
        if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            content.setTranslationX(Math.max(0, ev.getX() - downX));
        } else if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            dragging = false;
            if (content.getTranslationX() > getWidth() / 3f) {
                activity.finish();
                activity.overridePendingTransition(0, 0);
            } else {
                content.setTranslationX(0);
            }
        }
        return true;
    }
}
