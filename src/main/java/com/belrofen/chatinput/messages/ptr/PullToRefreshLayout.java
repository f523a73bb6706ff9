/*
 * Moves a content view down with the finger's drag to reveal a header above it, and runs a refresh
 * state machine. The state goes from INIT to PREPARE on the first downward move, and to LOADING
 * when released at or past the header's height. It then passes through COMPLETE and back to INIT
 * when refreshComplete() is called. Touches are intercepted only once the content can't scroll up
 * and the finger has moved down beyond the touch slop. mIndicator holds the offset and header
 * height shared by layout and handlers, and the offset is only changed in moveTo, which notifies
 * the PtrUIHandlers and requests a layout.
 */
package com.belrofen.chatinput.messages.ptr;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Pull-down-to-refresh container: dragging its content down (while the content is at its top)
 * reveals the header; released past the header's height it starts a refresh (PtrHandler) until
 * refreshComplete(). Header views follow the state through PtrUIHandler.
 */
public class PullToRefreshLayout extends ViewGroup {
    /**
     * mStatus holds one of these values, and moveTo passes it to the handlers with each position
     * change.
     */
    public static final byte PTR_STATUS_INIT = 1;
    public static final byte PTR_STATUS_PREPARE = 2;
    public static final byte PTR_STATUS_LOADING = 3;
    public static final byte PTR_STATUS_COMPLETE = 4;

    /**
     * The content moves this many times less than the finger.
     */
    private static final float RESISTANCE = 1.7f;

    private final List<PtrUIHandler> mUIHandlers = new ArrayList<>();
    private final PtrIndicator mIndicator = new PtrIndicator();
    /**
     * Minimum downward travel from ACTION_DOWN before the layout takes the gesture from its
     * content.
     */
    private final int mTouchSlop;
    private View mHeaderView;
    private PtrHandler mPtrHandler;
    private byte mStatus = PTR_STATUS_INIT;
    /**
     * mLastY is the previous event's Y, used for the per-event drag delta. mDownY is where the
     * gesture began, compared against the slop.
     */
    private float mLastY;
    private float mDownY;
    private boolean mDragging;

    public PullToRefreshLayout(Context context) {
        this(context, null);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setHeaderView(View header) {
        if (mHeaderView != null) {
            removeView(mHeaderView);
        }
        mHeaderView = header;
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void addPtrUIHandler(PtrUIHandler handler) {
        mUIHandlers.add(handler);
    }

    public void setPtrHandler(PtrHandler handler) {
        mPtrHandler = handler;
    }

    /**
     * Ends a refresh: the header closes again.
     */
    public void refreshComplete() {
        // Does nothing unless a refresh is running, so a late or repeated call is harmless.
        if (mStatus != PTR_STATUS_LOADING) {
            return;
        }
        mStatus = PTR_STATUS_COMPLETE;
        for (PtrUIHandler handler : mUIHandlers) {
            handler.onUIRefreshComplete(this);
        }
        // The offset goes back to 0 while the status is still COMPLETE, so handlers see that
        // status with the move; reset then returns to INIT.
        moveTo(0, false);
        reset();
    }

    /**
     * The content is the first child that is not the header; with no such child, layout and
     * interception skip it.
     */
    private View getContent() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) != mHeaderView) {
                return getChildAt(i);
            }
        }
        return null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // The header gets an unspecified height so it takes its natural size, while the
            // content is given exactly the layout's inner height.
            int heightSpec = child == mHeaderView
                    ? MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
                    : MeasureSpec.makeMeasureSpec(getMeasuredHeight() - getPaddingTop() - getPaddingBottom(), MeasureSpec.EXACTLY);
            child.measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth() - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY), heightSpec);
        }
        if (mHeaderView != null) {
            // The header's measured height becomes the distance that must be pulled to trigger a
            // refresh.
            mIndicator.mHeaderHeight = mHeaderView.getMeasuredHeight();
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        // Content is pushed down by the current offset and the header is stacked right above it,
        // so at offset 0 the header lies wholly above the content.
        int top = getPaddingTop() + mIndicator.mCurrentPos;
        if (mHeaderView != null) {
            mHeaderView.layout(left, top - mHeaderView.getMeasuredHeight(), left + mHeaderView.getMeasuredWidth(), top);
        }
        View content = getContent();
        if (content != null) {
            content.layout(left, top, left + content.getMeasuredWidth(), top + content.getMeasuredHeight());
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        View content = getContent();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = mLastY = ev.getY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // With a 24px slop, a finger going from y=100 to y=130 at the content's top starts
                // a drag. mLastY is then re-based so the slop distance isn't added to the offset.
                if (mStatus != PTR_STATUS_LOADING && content != null && !content.canScrollVertically(-1)
                        && ev.getY() - mDownY > mTouchSlop) {
                    mDragging = true;
                    mLastY = ev.getY();
                }
                break;
            default:
                break;
        }
        // Once true, the rest of the gesture comes to onTouchEvent instead of the content.
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // During loading, drags are not handled here, so the header stays open at its height.
        if (mStatus == PTR_STATUS_LOADING) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                return true;
            case MotionEvent.ACTION_MOVE:
                // Finger travel is divided by RESISTANCE; a 34px move shifts the content 20px.
                float dy = (ev.getY() - mLastY) / RESISTANCE;
                mLastY = ev.getY();
                if (mStatus == PTR_STATUS_INIT && dy > 0) {
                    mStatus = PTR_STATUS_PREPARE;
                    for (PtrUIHandler handler : mUIHandlers) {
                        handler.onUIRefreshPrepare(this);
                    }
                }
                // The offset is clamped at 0, so pushing up never moves the content above its rest
                // position; the status stays PREPARE even back at 0.
                moveTo(Math.max(0, (int) (mIndicator.mCurrentPos + dy)), true);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                // With a 150px header, releasing at offset 160 starts loading and snaps to 150,
                // while releasing at 100 springs back to 0 and resets.
                if (mIndicator.isOverOffsetToRefresh()) {
                    // The status is set before moveTo so handlers receive LOADING along with the
                    // snap to the header height.
                    mStatus = PTR_STATUS_LOADING;
                    moveTo(mIndicator.mHeaderHeight, false);
                    for (PtrUIHandler handler : mUIHandlers) {
                        handler.onUIRefreshBegin(this);
                    }
                    if (mPtrHandler != null) {
                        mPtrHandler.onRefreshBegin(this);
                    }
                } else {
                    moveTo(0, false);
                    reset();
                }
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }

    /**
     * underTouch tells handlers whether this move follows the finger or is a snap after release.
     */
    private void moveTo(int pos, boolean underTouch) {
        mIndicator.mCurrentPos = pos;
        for (PtrUIHandler handler : mUIHandlers) {
            handler.onUIPositionChange(this, underTouch, mStatus, mIndicator);
        }
        requestLayout();
    }

    private void reset() {
        mStatus = PTR_STATUS_INIT;
        for (PtrUIHandler handler : mUIHandlers) {
            handler.onUIReset(this);
        }
    }
}
