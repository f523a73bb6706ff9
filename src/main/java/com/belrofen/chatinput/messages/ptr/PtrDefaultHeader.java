/*
 * Shows the pull-to-refresh state in a header with a hint text and a spinner, both driven by
 * PullToRefreshLayout's PtrUIHandler callbacks. Reset and prepare show the pull hint with the
 * spinner hidden. Refresh begin shows the spinner with the loading text, and completion hides it
 * with the done text. While the finger drags in the prepare state, the hint switches to the
 * release text once the pull reaches the header's height.
 */
package com.belrofen.chatinput.messages.ptr;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Header of PtrDefaultLayout: a hint that follows the pull, and a spinner while loading.
 */
public class PtrDefaultHeader extends LinearLayout implements PtrUIHandler {
    private final ProgressBar mProgress;
    private final TextView mHint;

    public PtrDefaultHeader(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        // Ten dp converted to pixels by screen density. For example, density 3 gives 30px of
        // padding and a spinner 60px square.
        int pad = (int) (10 * context.getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);
        mProgress = new ProgressBar(context);
        mProgress.setVisibility(GONE);
        addView(mProgress, new LayoutParams(pad * 2, pad * 2));
        mHint = new TextView(context);
        addView(mHint);
        // Sets the starting texts through the reset callback; null is passed because that callback
        // never reads the frame.
        onUIReset(null);
    }

    @Override
    public void onUIReset(PullToRefreshLayout frame) {
        mProgress.setVisibility(GONE);
        mHint.setText("下拉加载更多");
    }

    @Override
    public void onUIRefreshPrepare(PullToRefreshLayout frame) {
        mHint.setText("下拉加载更多");
    }

    @Override
    public void onUIRefreshBegin(PullToRefreshLayout frame) {
        mProgress.setVisibility(VISIBLE);
        mHint.setText("加载中...");
    }

    @Override
    public void onUIRefreshComplete(PullToRefreshLayout frame) {
        mProgress.setVisibility(View.GONE);
        mHint.setText("加载完成");
    }

    @Override
    public void onUIPositionChange(PullToRefreshLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator) {
        // The hint reacts only while the finger is down in the prepare state; after release, the
        // begin and reset callbacks set the text instead.
        if (isUnderTouch && status == PullToRefreshLayout.PTR_STATUS_PREPARE) {
            mHint.setText(ptrIndicator.isOverOffsetToRefresh() ? "松开加载" : "下拉加载更多");
        }
    }
}
