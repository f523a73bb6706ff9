/*
 * Abstract base activity that can lay a full-screen gesture-pattern lock over its own content.
 * Subclasses call isCheckSafetyCode to decide whether the lock is needed, using shared
 * SystemConfigure flags and the saved pattern setting. addCodeView attaches the lock, and its
 * result comes back through codeCallBack into the overridable checkCodeResult. isHaveCodeView
 * records whether the overlay is up, which also changes how the Back key behaves.
 */
package com.belrofen.mvp;

import android.app.Activity;
import android.view.KeyEvent;
import android.widget.FrameLayout;

import com.belrofen.NavPackage.NavMainActivity;
import com.belrofen.R;
import com.belrofen.activity.MainActivity;
import com.belrofen.app.App;
import com.belrofen.components.widget.SafetyCodeView;
import com.belrofen.utils.NativeDataUtils;
import com.belrofen.utils.SystemConfigure;
import com.belrofen.utils.Util;

import java.util.List;

import me.imid.swipebacklayout.lib.app.SwipeBackActivity;

public abstract class AppBaseActivity extends SwipeBackActivity {

    private FrameLayout contentParent;
    private SafetyCodeView codeView;
    public boolean isHaveCodeView = false;//当前是否显示手势图案
    public boolean isSplashActivity = false;//当前是否是启动页

    /**
     * Forwards the lock view's verification result to checkCodeResult so subclasses can react by
     * overriding that hook.
     */
    SafetyCodeView.CheckCodeCallBack codeCallBack = new SafetyCodeView.CheckCodeCallBack() {
        @Override
        public void checkResult(int result) {
            checkCodeResult(result);
        }
    };

    //是否需要验证手势图案
    public boolean isCheckSafetyCode(){
        // On the launch screen this branch does nothing and the method falls through to return
        // false, so no lock is shown.
        if(isSplashActivity){ // 当前是启动页，不展示图案

        }else {
            if (!SystemConfigure.isLogin) { // 未登录，不展示图案
                return false;
            } else {
                if (isHaveCodeView) { // 当前正在显示图案页，继续
                    return true;
                } else if (!SystemConfigure.isSafety) {
                    addCodeView();
                    return true;
                } else {
                    if (!NativeDataUtils.isUseSafeCode()) { //未开启手势图案
                        SystemConfigure.isSystemCallBack = false;
                        return false;
                    }else { //已开启手势图案
                        // A pending system-callback flag skips the lock once and is cleared, so
                        // the next check shows it again.
                        if (SystemConfigure.isSystemCallBack) {
                            SystemConfigure.isSystemCallBack = false;
                            return false;
                        }else { //正常流程
                            addCodeView();
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    //进入手势界面
    public void addCodeView(){
        // Prevents the same view from being added twice while it is already showing.
        if(isHaveCodeView) return;

        // The content frame and lock view are looked up and built once, then reused on later
        // calls.
        if(contentParent==null){
            contentParent = getWindow().getDecorView().findViewById(android.R.id.content);
            //设置根布局背景色
            contentParent.getRootView().setBackgroundColor(getResources().getColor(R.color.white));
            codeView = new SafetyCodeView(this,codeCallBack);
        }
        // Swipe-back is turned off so the page cannot be swiped away while the lock is up.
        getSwipeBackLayout().setEnableGesture(false);
        contentParent.addView(codeView);
        // Sizing comes after addView because a freshly built view has no layout params until it
        // gets a parent.
        codeView.getLayoutParams().height = Util.getScreenH(this);
        codeView.getLayoutParams().width = Util.getScreenW(this);
        isHaveCodeView = true;
        codeView.showInput(); //直接弹起手势图案
    }

    //判断手势图案结果
    public void checkCodeResult(int result) {

    }

    /**
     * Finishes every tracked activity except the main screen that matches the current isSafety
     * mode, then resets App's list so it holds only this activity.
     */
    public void removeOtherActivity() {
        List<Activity> mActivityList = ((App) getApplication()).mActivityList;
        for (Activity activity : mActivityList) {
            if ((SystemConfigure.isSafety && activity instanceof MainActivity)
                    || (!SystemConfigure.isSafety && activity instanceof NavMainActivity)) {
            } else {
                activity.finish();
            }
        }
        mActivityList.clear();
        //添加本身
        mActivityList.add(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Menu sends the whole task to the background instead of opening a menu.
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            moveTaskToBack(true);
            return true;
        }else if(keyCode == KeyEvent.KEYCODE_BACK){

            if(isHaveCodeView)//正在手势锁页面，屏蔽back键，直接退到后台
            {
                moveTaskToBack(true);
                return true;
            }else{
                return super.onKeyDown(keyCode, event);
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
