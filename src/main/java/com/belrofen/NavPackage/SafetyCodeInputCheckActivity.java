/*
 * Gates entry to the app behind a security code. Keystrokes go into editText and are copied into
 * et_code, whose input-finish callback compares the entry with the main code and then the spare
 * code from SystemConfigure. A main-code match posts a login change with true, then either resumes
 * a pending chat or share held in SafetyDataTransferUtill or opens MainActivity. A spare-code
 * match posts false, may wipe stored messages and conversations, and may open NavMainActivity; any
 * other entry clears both fields and shows the hint. onCreate registers with EventBus and sets the
 * static instance, and onDestroy clears the instance and unregisters; call-float events are
 * forwarded to FloatActionController only while MainActivity has no instance.
 */
package com.belrofen.NavPackage;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belrofen.R;
import com.belrofen.activity.BaseActivity;
import com.belrofen.activity.CPrivateChatActivity;
import com.belrofen.activity.MainActivity;
import com.belrofen.activity.SystemShareActivity;
import com.belrofen.bean.EventBusPostBody;
import com.belrofen.components.widget.floatWindow.FloatActionController;
import com.belrofen.components.widget.floatWindow.FloatCallBack;
import com.belrofen.components.widget.floatWindow.FloatWindowManager;
import com.belrofen.db.GreenDaoInstance;
import com.belrofen.utils.Logger;
import com.belrofen.utils.SafetyDataTransferUtill;
import com.belrofen.utils.SystemConfigure;
import com.belrofen.utils.ToolsUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * description: 安全码输入校验
 */
public class SafetyCodeInputCheckActivity extends BaseActivity implements FloatCallBack {
    private static final String TAG = "SafetyCodeInputCheckActivity";
    /**
     * Holds the live screen from onCreate until onDestroy sets it back to null.
     */
    public static SafetyCodeInputCheckActivity SafetyCodeInputCheckActivityInstance;
    /**
     * Set to true when this screen is created.
     */
    public static boolean isNowSafetyCodeAvtivity = false;
    @BindView(com.belrofen.prod.R.id.tx_title)
    TextView txTitle;
    /**
     * Read from the "isFistStart" extra. When true, a main-code match always opens MainActivity
     * and a spare-code match always opens NavMainActivity, skipping any pending chat or share.
     */
    private boolean isFistStart = false;
    private long[] mHits = new long[2];
    /**
     * Receives the keyboard input; every change is copied into et_code, and any edit hides tvHint.
     */
    @BindView(R.id.editText)
    EditText editText;

    /**
     * Shows the code as it is entered; its input-finish listener performs the whole check.
     */
    @BindView(R.id.et_code)
    PwdEditText et_code;
    @BindView(R.id.tv_hint)
    TextView tvHint;
    /**
     * One Toast is created lazily and reused for every message, so a new message replaces the old
     * one.
     */
    private Toast mToast;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_safety_code_input);
        setTitleBackGround();
        ButterKnife.bind(this);
        // Falls back to the field's initial false when the extra is absent.
        isFistStart = getIntent().getBooleanExtra("isFistStart", isFistStart);
        // EventBus throws if an already-registered subscriber registers again, so registration is
        // guarded.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        SafetyCodeInputCheckActivityInstance = this;
        isNowSafetyCodeAvtivity = true;
        initView();
    }


    private void initView() {
        txTitle.setText("安全码");
        // With the gesture off, swiping cannot close the screen; back goes through onBackPressed
        // instead.
        getSwipeBackLayout().setEnableGesture(false);
        // On API 27 and above, editText is switched to numeric input and its characters are
        // masked.
        if (Build.VERSION.SDK_INT >= 27){
            editText.setInputType(InputType.TYPE_CLASS_NUMBER);
            editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        //输入完成回调
        et_code.setOnInputFinishListener(new PwdEditText.OnInputFinishListener() {
            @Override
            public void onInputFinish(String content) {
                // The main code is compared before the spare code, so if both codes held the same
                // value, the main branch would always be taken.
                if (SystemConfigure.getSecurityCode().equals(content)) {
                    EventBus.getDefault().post(new EventBusPostBody.LoginChangeBody(true));
                    // A pending chat or share is only resumed when this is not a first start and
                    // the app is already in safe mode.
                    if (!isFistStart && SystemConfigure.isSafety) {
                        // haveData is cleared before the target is read, so a pending target is
                        // consumed at most once.
                        if (SafetyDataTransferUtill.haveData) {
                            SafetyDataTransferUtill.haveData = false;
                            // A group id takes priority over a user id. Only the id that was used
                            // is reset to "", so a leftover user id can be picked up by a later
                            // unlock.
                            if (!TextUtils.isEmpty(SafetyDataTransferUtill.groupId) || !TextUtils.isEmpty(SafetyDataTransferUtill.userId)) {
                                Intent intent = new Intent(SafetyCodeInputCheckActivity.this, CPrivateChatActivity.class);
                                if (!TextUtils.isEmpty(SafetyDataTransferUtill.groupId)) {
                                    // Long.parseLong throws NumberFormatException if the stored id
                                    // is not a decimal number.
                                    intent.putExtra("FromGroupId", Long.parseLong(SafetyDataTransferUtill.groupId));
                                    SafetyDataTransferUtill.groupId = "";
                                } else if (!TextUtils.isEmpty(SafetyDataTransferUtill.userId)) {
                                    intent.putExtra("FromUserId", Long.parseLong(SafetyDataTransferUtill.userId));
                                    SafetyDataTransferUtill.userId = "";
                                }
                                startActivity(intent);
                            } else {
                                // The paths go through ToolsUtils.deepCopyList before the shared
                                // list is cleared. If the list is empty, nothing is started.
                                if (!SafetyDataTransferUtill.paths.isEmpty()) {
                                    Intent intent = new Intent(SafetyCodeInputCheckActivity.this, SystemShareActivity.class);
                                    intent.putStringArrayListExtra("paths", ToolsUtils.deepCopyList(SafetyDataTransferUtill.paths));
                                    SafetyDataTransferUtill.paths.clear();
                                    startActivity(intent);
                                }
                            }
                        }
                    } else {
                        // Reached on a first start or when not in safe mode: the app is marked
                        // safe and MainActivity is opened.
                        SystemConfigure.isSafety = true;
                        Intent intent = new Intent(SafetyCodeInputCheckActivity.this, MainActivity.class);
                        startActivity(intent);
                    }
                    // The screen finishes after every main-code match, even when no pending target
                    // exists.
                    finish();
                } else if (SystemConfigure.getSpareSecurityCode().equals(content)) {
                    EventBus.getDefault().post(new EventBusPostBody.LoginChangeBody(false));
                    // Messages are wiped only when leaving safe mode with the clear-on-spare
                    // option on. The wipe deletes every message and conversation row and then
                    // posts a refresh.
                    if (SystemConfigure.isSafety && SystemConfigure.isClearBySpareUsed()) {
                        GreenDaoInstance.getInstance().msgBeanDao.deleteAll();
                        GreenDaoInstance.getInstance().conversationBeanDao.deleteAll();
                        EventBus.getDefault().post(new EventBusPostBody.ConversationRefreshBody());
                    }
                    // Otherwise the screen just finishes, revealing whatever activity lies beneath
                    // it.
                    if (SystemConfigure.isSafety || isFistStart) {
                        SystemConfigure.isSafety = false;
                        Intent intent = new Intent(SafetyCodeInputCheckActivity.this, NavMainActivity.class);
                        startActivity(intent);
                    }
                    finish();
                } else {
                    // Clearing editText fires onTextChanged, which hides tvHint, so the hint is
                    // made visible afterwards.
                    et_code.setText("");
                    editText.setText("");
                    tvHint.setVisibility(View.VISIBLE);
                    showToast("安全码不正确");
                }
            }
        });

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any edit hides the wrong-code hint.
                tvHint.setVisibility(View.GONE);
            }

            @Override
            public void afterTextChanged(Editable s) {
                // et_code receives each change from editText, so its finish listener is triggered
                // by typing here.
                et_code.setText(s.toString());
            }
        });

    }

    /**
     * The toast is centred and cancelled after 500 ms, which is shorter than LENGTH_SHORT.
     */
    private void showToast(String hintStr) {
        if (mToast == null) {
            mToast = Toast.makeText(this, hintStr, Toast.LENGTH_SHORT);
        }
        mToast.setGravity(Gravity.CENTER, 0, 0);
        mToast.setText(hintStr);
        mToast.setDuration(Toast.LENGTH_SHORT);
        mToast.show();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mToast.cancel();
            }
        }, 500);
    }

    @OnClick({com.belrofen.prod.R.id.tx_title_left})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // The title back arrow finishes this screen, while the system back key only moves the
            // task to the background.
            case com.belrofen.prod.R.id.tx_title_left:
                finish();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // inKeyguardRestrictedInputMode is true while the lock screen is up. The keyboard is only
        // requested when the screen is unlocked, 500 ms after resume.
        KeyguardManager km = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
        boolean flag = km.inKeyguardRestrictedInputMode();
        if (!flag) {
            editText.postDelayed(new Runnable() {
                @Override
                public void run() {

                    editText.requestFocus();
                    InputMethodManager inputManager = (InputMethodManager) editText.getContext()
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (inputManager != null) {
                        inputManager.showSoftInput(editText, 0);
                    }

                }
            }, 500);
        }
        // Runs on every resume, whatever the keyguard state.
        checkTel();
    }


    @Override
    public void onBackPressed() {
        // Back does not finish the screen. With false, the task moves only when this activity is
        // the root of its task; otherwise the call returns false and nothing happens.
        moveTaskToBack(false);
    }

    @Override
    protected void onDestroy() {
        SafetyCodeInputCheckActivityInstance = null;
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    /**
     * 处理通话悬浮窗的显示、隐藏和关闭事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTelFloatEvent(EventBusPostBody.TelFloatBody body) {
        // Does nothing while MainActivity.MainActivityInstance is set. Status 1 shows the window,
        // 2 hides it, 3 closes it, and any other status is ignored.
        Logger.d(TAG, "TelFloatBody status=" + body.status);
        if (MainActivity.MainActivityInstance != null) {
            return;
        }
        if (body.status == 1) {//显示
            // The text is replaced only when it is non-empty; otherwise the previous text stays.
            if (!TextUtils.isEmpty(body.text)) {
                FloatActionController.getInstance(this).changeText(body.text);
            }
            FloatActionController.getInstance(this).show();
        } else if (body.status == 2) {//隐藏
            FloatWindowManager.hide();
            FloatActionController.getInstance(this).hide();
        } else if (body.status == 3) {//关闭
            FloatActionController.getInstance(this).close();
        }
    }

    /**
     * The FloatCallBack methods are left empty on this screen.
     */
    @Override
    public void show() {

    }

    @Override
    public void hide() {

    }

    @Override
    public void changeText(String currentTime) {

    }
}
