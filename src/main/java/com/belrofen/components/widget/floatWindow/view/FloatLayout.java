/*
 * Shows a floating view in its own window that follows the finger while dragged, snaps to the left
 * or right screen edge on release, and on a short tap hides the float window and brings the main
 * activity to the front or starts it. setParams must be called before any touch arrives, because
 * the touch handler and MoveAnimator both write the shared WindowManager.LayoutParams and push
 * them with updateViewLayout. Screen size is read again on each press and feeds the edge choice.
 * Text updates are posted to the main thread.
 */
package com.belrofen.components.widget.floatWindow.view;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.belrofen.Message.MsgEventBusBody;
import com.belrofen.R;
import com.belrofen.activity.MainActivity;
import com.belrofen.app.App;
import com.belrofen.components.widget.floatWindow.FloatWindowManager;
import com.belrofen.utils.DeviceIdUtil;
import com.belrofen.utils.Logger;

import org.greenrobot.eventbus.EventBus;

public class FloatLayout extends FrameLayout {
    /**
     * Main-thread handler used by changeText, so callers on any thread can update the time label.
     */
    Handler handler = new Handler(Looper.getMainLooper());
    /**
     * logcat tag
     */
    private static final String TAG = "FloatLayout";
    /**
     * Gap in pixels left between the view and the screen edge it snaps to.
     */
    public static final int MARGIN_EDGE = 45;
    private long startTime;
    private long endTime;
    private boolean isclick;
    private boolean mDragged;
    private float mTouchStartX;
    private float mTouchStartY;
    private final WindowManager mWindowManager;
    /**
     * Null until setParams runs; dragging and snapping both dereference it.
     */
    private WindowManager.LayoutParams mWmParams;
    private final ImageView mFloatView;
    protected int mScreenWidth;
    protected int mScreenHeight;
    private Context mContext;
    private int xOriginal;
    private int yOriginal;
    protected MoveAnimator mMoveAnimator;
    private final DraggableFlagView mDraggableFlagView;
    private TextView mTime;
    float xNow;
    float yNow;
    private String time;

    /**
     * mContext is assigned only here, after delegation, so it is set only when this constructor is
     * used; the tap path reads it to reach ActivityManager.
     */
    public FloatLayout(Context context) {
        this(context, null);
        mContext = context;
    }

    public FloatLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // The lookups below depend on ids inside this inflated layout.
        LayoutInflater.from(context).inflate(R.layout.float_littlemonk_layout, this);
        mFloatView = (ImageView) findViewById(R.id.float_id);
        mDraggableFlagView = (DraggableFlagView) findViewById(R.id.main_dfv);
        mDraggableFlagView.setOnDraggableFlagViewListener(new DraggableFlagView.OnDraggableFlagViewListener() {
            @Override
            public void onFlagDismiss(DraggableFlagView view) {

            }
        });
        mTime = (TextView) findViewById(R.id.tv_time);
        mMoveAnimator = new MoveAnimator();
    }

    //获取点击及滑动事件
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Raw coordinates are screen-absolute; minus the touch offset inside the view they give
        // the window's top-left, e.g. raw (500,800) with offset (20,30) puts the window at
        // (480,770).
        int x = (int) event.getRawX();
        int y = (int) event.getRawY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: //捕获手指触摸按下动作
                isclick = false;
                mDragged = false;
                startTime = System.currentTimeMillis();
                mTouchStartX = event.getX();//获取相对于float整体的，手指包裹圈的左上角坐标
                mTouchStartY = event.getY();
                // Refreshed on every press so the snap on release uses the current screen size.
                updateSize();
                // Cancels a snap still queued from the last release so it cannot overwrite this
                // drag.
                mMoveAnimator.stop();
                break;
            case MotionEvent.ACTION_MOVE: //捕获手指触摸移动动作
                float mMoveStartX = event.getX();
                float mMoveStartY = event.getY();
                // Movement only counts as a drag past 3 pixels on either axis, so small jitter does
                // not shift the window.
                if (Math.abs(mTouchStartX - mMoveStartX) > 3
                        || Math.abs(mTouchStartY - mMoveStartY) > 3) {
                    mDragged = true;
                    // 手指移动的时候更新小悬浮窗的位置
                    mWmParams.x = (int) (x - mTouchStartX);
                    mWmParams.y = (int) (y - mTouchStartY);
                    mWindowManager.updateViewLayout(this, mWmParams);
                    Logger.d(TAG, "mWmParams.x=" + mWmParams.x + "、mWmParams.y=" + mWmParams.y);
                    // A drag move returns early, skipping the tap handling below.
                    return false;
                }
                break;
            case MotionEvent.ACTION_UP: //捕获手指触摸离开动作
                endTime = System.currentTimeMillis();
                // A press of 300 ms or less, from down to up, without a drag, counts as a tap. A
                // longer press or a drag does not.
                if (endTime - startTime > 300 || mDragged) {
                    isclick = false;
                } else {
                    isclick = true;
                }
                // Snapping runs on every release, taps included.
                moveToEdge();
                break;
        }
        // isclick is reset on each press and set true only on release, so the tap action fires
        // once per gesture.
        if (isclick == true) {
            FloatWindowManager.hide();
            Logger.d(TAG, "isClick=" + isclick);
            // Without a live MainActivity the activity is started from the application context,
            // which needs FLAG_ACTIVITY_NEW_TASK.
            if (MainActivity.MainActivityInstance == null) {
                Logger.d(TAG, "startActivity isClick=" + isclick );
                Intent intent = new Intent(App.getInstance(), MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT
                        | Intent.FLAG_ACTIVITY_TASK_ON_HOME);
                App.getInstance().startActivity(intent);
            } else {
                ActivityManager am = (ActivityManager) mContext
                        .getSystemService(Context.ACTIVITY_SERVICE);
                int taskId = MainActivity.MainActivityInstance.getTaskId();
                // Only a positive task id is moved to the front; the event below is posted either
                // way.
                if (taskId > 0) {
                    am.moveTaskToFront(taskId, ActivityManager.MOVE_TASK_WITH_HOME);
                }
                Logger.d(TAG, "moveTaskToFront isClick=" + isclick + "、taskId=" + taskId);
                EventBus.getDefault().post(new MsgEventBusBody.TelActivityEvent(false));
            }
        }
        return true;
    }

    /**
     * Stores the caller's params object itself, so position changes made here also show in the
     * caller's reference.
     */
    public void setParams(WindowManager.LayoutParams params) {
        mWmParams = params;
        xOriginal = params.x;
        yOriginal = params.y;
    }

    public void setDragFlagViewVisibility(int visibility) {
        mDraggableFlagView.setVisibility(visibility);
    }

    /**
     * The count is shown as its decimal string.
     */
    public void setDragFlagViewText(int num) {
        mDraggableFlagView.setText(num + "");
    }

    public void changeText(String text) {
        final String str = text;
        handler.post(new Runnable() {
            @Override
            public void run() {
                mTime.setText(str);
            }
        });
    }

    /**
     * Picks the side by the view's centre and keeps y, e.g. screen 1080, width 150, x 700: centre
     * 775 is right of 540, so x becomes 1080 - 150 - 45 = 885; a left snap sets x to 45.
     */
    private void moveToEdge() {
        //根据当前view 的中心点位置，自动吸边到屏幕左边或右边
        boolean isNearestLeft = isNearestLeft();
        int moveToX = 0;
        if (isNearestLeft) {
            //移动到最左边
            moveToX = MARGIN_EDGE;
        } else {
            //移动到最右边
            moveToX = mScreenWidth - getWidth() - MARGIN_EDGE;
        }
        mMoveAnimator.start(moveToX, mWmParams.y);
    }

    private boolean isNearestLeft() {
        // The comparison is strict, so a centre exactly at mid-screen snaps right.
        int middle = mScreenWidth / 2;
        //根据当前view 的中心点
        return mWmParams.x + getWidth() / 2 < middle;
    }

    /**
     * 更新屏幕尺寸
     */
    private void updateSize() {
        mScreenWidth = DeviceIdUtil.getScreenWidth(getContext());
        mScreenHeight = DeviceIdUtil.getScreenHeight(getContext());
    }

    /**
     * Moves the window to its target in one step: start stores the target and posts this runnable
     * to the main handler, and run applies it unless the view has left its window.
     */
    protected class MoveAnimator implements Runnable {
        private Handler handler = new Handler(Looper.getMainLooper());
        private int destinationX;
        private int destinationY;
        private long startingTime;

        void start(int x, int y) {
            this.destinationX = x;
            this.destinationY = y;
            startingTime = System.currentTimeMillis();
            handler.post(this);
            xNow = mWmParams.x;
            yNow = mWmParams.y;
        }

        @Override
        public void run() {
            // Skips the update when the view is no longer attached, since the window may have been
            // removed between post and run.
            if (getRootView() == null || getRootView().getParent() == null) {
                return;
            }
            move();
        }

        /**
         * Removes only a queued run; a move already applied stays.
         */
        private void stop() {
            handler.removeCallbacks(this);
        }

        private void move() {
            mWmParams.x = destinationX;
            mWmParams.y = destinationY;
            mWindowManager.updateViewLayout(FloatLayout.this, mWmParams);
        }
    }

}
