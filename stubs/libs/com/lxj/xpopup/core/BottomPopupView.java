// Stand-in for XPopup's BottomPopupView (com.lxj.xpopup), which no registry serves: show() puts
// the subclass's layout at the bottom of the activity window, dismiss() takes it away.
package com.lxj.xpopup.core;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Unlike XPopup, which slides the popup in and out and dims the window behind it, this stub adds
 * and removes the layout at once with no backdrop.
 */
public abstract class BottomPopupView extends FrameLayout {

    public BottomPopupView(Context context) {
        super(context);
    }

    protected abstract int getImplLayoutId();

    protected int getMaxHeight() {
        return 0;
    }

    protected void onCreate() {
    }

    protected void onShow() {
    }

    protected void onDismiss() {
    }

    public void show() {
        View content = LayoutInflater.from(getContext()).inflate(getImplLayoutId(), this, false);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
        content.setClickable(true);
        addView(content, params);
        onCreate();
        content.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        if (getMaxHeight() > 0 && content.getMeasuredHeight() > getMaxHeight()) {
            params.height = getMaxHeight();
        }
        // A tap outside the layout closes the popup.
        setOnClickListener(v -> dismiss());
        ((ViewGroup) ((Activity) getContext()).findViewById(android.R.id.content)).addView(this,
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        onShow();
    }

    public void dismiss() {
        ((ViewGroup) getParent()).removeView(this);
        removeAllViews();
        onDismiss();
    }
}
