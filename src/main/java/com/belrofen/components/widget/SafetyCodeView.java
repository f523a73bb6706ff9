/*
 * Covers the screen with a security-code entry panel and switches the app between normal mode and
 * the mode flagged by SystemConfigure.isSafety. Digits typed into the hidden editText are copied
 * into the masked et_code, whose finish listener compares the entry first with the security code
 * and then with the spare code. On a match the code either flips the flag, posts a LoginChangeBody
 * event and replaces the activity with MainActivity or NavMainActivity, or just removes the panel.
 * A mismatch clears both fields and reports 1 to the callback, while removeView detaches the panel
 * and reports 0.
 */
package com.belrofen.components.widget;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belrofen.NavPackage.NavMainActivity;
import com.belrofen.NavPackage.PwdEditText;
import com.belrofen.R;
import com.belrofen.activity.MainActivity;
import com.belrofen.bean.EventBusPostBody;
import com.belrofen.db.GreenDaoInstance;
import com.belrofen.mvp.AppBaseActivity;
import com.belrofen.utils.SystemConfigure;

import org.greenrobot.eventbus.EventBus;

public class SafetyCodeView extends LinearLayout {

    @BindView(com.belrofen.prod.R.id.tx_title)
    TextView txTitle;
    @BindView(R.id.et_code)
    PwdEditText et_code;
    @BindView(R.id.editText)
    EditText editText;
    @BindView(R.id.tv_hint)
    TextView tvHint;


    /**
     * Host activity whose content frame holds this panel; it is finished when the mode changes.
     */
    private AppBaseActivity activity;
    private CheckCodeCallBack codeCallBack;
    /**
     * One toast is reused, so repeated errors update its text instead of creating new toasts.
     */
    private Toast mToast;


    public SafetyCodeView(AppBaseActivity context, CheckCodeCallBack callBack) {
        super(context);
        this.activity = context;
        this.codeCallBack = callBack;
        LayoutInflater.from(context).inflate(R.layout.activity_safety_code_input, this, true);
        // The view binds to itself, so every bound id must exist in activity_safety_code_input,
        // which was just inflated into this layout.
        ButterKnife.bind(this, this);
        initView();
    }

    private void initView() {
        txTitle.setText("安全码");
        // From API 27 on, the hidden field accepts only numbers and masks them. Older versions
        // keep the input settings from the layout.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            editText.setInputType(InputType.TYPE_CLASS_NUMBER);
            editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        et_code.setOnInputFinishListener(new PwdEditText.OnInputFinishListener() {
            @Override
            public void onInputFinish(String content) {
                // An empty entry returns here, so no branch runs and no callback fires for it.
                if (content.isEmpty())
                    return;
                //输入正确安全码
                if (SystemConfigure.getSecurityCode().equals(content)) {
                    //处于安全模式，进入分身模式
                    if (!SystemConfigure.isSafety) {
                        // The security code is checked first, so if it matched the spare code as
                        // well, this branch would take it. Outside the flagged mode it sets the
                        // flag, notifies subscribers and replaces the activity with MainActivity,
                        // passing isSwitchIdentity=true.
                        hideInput();
                        SystemConfigure.isSafety = true;
                        EventBus.getDefault().post(new EventBusPostBody.LoginChangeBody(true));
                        Intent intent2 = new Intent(activity, MainActivity.class);
                        intent2.putExtra("isSwitchIdentity", true);
                        activity.startActivity(intent2);
                        activity.finish();
                        //输入安全码成功
                    } else {
                        // When the flag is already on, the correct code only closes the panel and
                        // reports 0 through removeView.
                        removeView();//只是移除，不需要跳转
                    }
                    //输入备用安全码
                } else if (SystemConfigure.getSpareSecurityCode().equals(content)) {
                    //如果在分身模式输入备用安全码销毁所有数据
                    if (SystemConfigure.isSafety && SystemConfigure.isClearBySpareUsed()) {
                        //销毁会话、好友数据
                        GreenDaoInstance.getInstance().msgBeanDao.deleteAll();
                        // Both tables are emptied only when the flag is on and
                        // isClearBySpareUsed() allows it. The refresh event is posted after the
                        // deletes, so subscribers reload data that is already empty.
                        GreenDaoInstance.getInstance().conversationBeanDao.deleteAll();
                        //通知会话页面刷新
                        EventBus.getDefault().post(new EventBusPostBody.ConversationRefreshBody());
                    }
                    //如果在分身模式则退出分身模式
                    if (SystemConfigure.isSafety) {
                        // The flag is cleared and NavMainActivity replaces the current activity;
                        // outside the flagged mode the spare code only closes the panel.
                        hideInput();
                        // 输入备用安全码成功不需要进入分身模式
                        SystemConfigure.isSafety = false;
                        EventBus.getDefault().post(new EventBusPostBody.LoginChangeBody(false));
                        activity.startActivity(new Intent(activity, NavMainActivity.class));
                        activity.finish();
                    } else {
                        removeView();//直接移除，不需要跳转页面
                    }
                } else {
                    // On a wrong code, result 1 goes to the callback before anything is reset.
                    // Clearing editText runs the watcher below, which hides tvHint, so the VISIBLE
                    // call has to come after the two clears to leave the hint showing.
                    codeCallBack.checkResult(1);
                    et_code.setText("");
                    editText.setText("");
                    tvHint.setVisibility(View.VISIBLE);
                    showToast("安全码不正确");
                }
            }
        });
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Any typing hides the wrong-code hint.
                tvHint.setVisibility(GONE);
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The whole text is copied into et_code on every change, so et_code mirrors the
                // hidden field.
                et_code.setText(editable.toString());
            }
        });
    }

    private void removeView() {
        // The keyboard is hidden while the panel is still attached, since hideInput reads the
        // activity's current focus.
        hideInput();
        //重置密码框
        et_code.setText("");
        editText.setText("");
        // The panel sits in the activity's android.R.id.content frame, so it is removed from
        // there.
        View decorView = activity.getWindow().getDecorView();
        FrameLayout contentView = decorView.findViewById(android.R.id.content);
        contentView.removeView(this);
        // Activities other than the two main ones get their swipe-back gesture re-enabled.
        // isHaveCodeView is cleared before 0 is reported, so the callback already sees the panel
        // as gone.
        if (!(activity instanceof MainActivity) && !(activity instanceof NavMainActivity)) {
            activity.getSwipeBackLayout().setEnableGesture(true);
        }
        activity.isHaveCodeView = false;
        codeCallBack.checkResult(0);
    }

    @OnClick(R.id.ll_content)
    public void onClick(View view) {
        // Giving ll_content a click listener makes it clickable, so taps on it are consumed here
        // and do nothing else.
        switch (view.getId()) {
            case R.id.ll_content://屏蔽点击关闭视图
                break;
        }
    }

    /**
     * 隐藏虚拟键盘
     */
    private void hideInput() {
        //隐藏输入法键盘
        View localView = activity.getCurrentFocus();
        // With nothing focused there is no window token to hide the keyboard from, so the call is
        // skipped.
        if (localView != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(localView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    public void showInput() {
        KeyguardManager km = (KeyguardManager) activity.getSystemService(Context.KEYGUARD_SERVICE);
        // 判断屏幕是否锁定
        if (!km.inKeyguardRestrictedInputMode()) {
            // The keyboard is requested only when the screen is not locked, and only after 700 ms.
            // editText is focused first so the keyboard attaches to it.
            editText.postDelayed(new Runnable() {
                @Override
                public void run() {
                    editText.requestFocus();
                    final InputMethodManager inputManager = (InputMethodManager) editText.getContext().
                            getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (inputManager != null) {
                        inputManager.showSoftInput(editText, 0);
                    }
                }
            }, 700);
        }
    }

    private void showToast(String strContent) {
        if (mToast == null) {
            mToast = Toast.makeText(activity, strContent, Toast.LENGTH_SHORT);
        }
        // 设置toast显示的位置
        mToast.setGravity(Gravity.CENTER, 0, 0);
        mToast.setText(strContent);
        // 设置Toast显示的长短
        mToast.setDuration(Toast.LENGTH_SHORT);
        mToast.show();
        // 0.5秒后取消Toast信息的显示
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // 取消Toast的显示
                mToast.cancel();
            }
        }, 500);
    }

    /**
     * Replaces the callback given to the constructor, so later results go only to the new one.
     */
    public void setCheckCodeCallBack(CheckCodeCallBack callBack) {
        this.codeCallBack = callBack;
    }

    public interface CheckCodeCallBack {
        /**
         * @param result 0 关闭安全码视图 | 1 安全码错误
         */
        void checkResult(int result);
    }
}
