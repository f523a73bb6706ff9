/*
 * Shows a screen with two rows, phone binding and password protection, and each row opens its own
 * setup screen until that step is done. A password received in the "mPwd" extra is handed on to
 * the protection screen. After a successful save, SetPwdProtectionActivity starts this activity
 * with the int extra "type", and onNewIntent then strips the row label's drawables and shows its
 * status text. Leaving through the title back button or the back key opens MainActivity and
 * finishes this screen.
 */
package com.belrofen.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belrofen.R;
import com.belrofen.mvp.BasePresenter;
import com.belrofen.mvp.IBaseActivity;
import com.belrofen.utils.SystemConfigure;

public class SetPhoneOrProtectActivity extends IBaseActivity {

    /**
     * Values of the "type" extra. SetPwdProtectionActivity sends HAVE_SET_PROTECT after a
     * successful save.
     */
    public static final int HAVE_SET_PROTECT = 2;
    public static final int HAVE_SET_PHONE = 1;

    @BindView(R.id.btn_left)
    ImageView btnLeft;
    @BindView(R.id.txt_title)
    TextView txt_title;

    @BindView(R.id.ll_bind_phone)
    LinearLayout ll_bind_phone;
    @BindView(R.id.tv_bind_phone)
    TextView tv_bind_phone;
    @BindView(R.id.tv_phone_status)
    TextView tv_phone_status;

    @BindView(R.id.ll_set_protect)
    LinearLayout ll_set_protect;
    @BindView(R.id.tv_set_protect)
    TextView tv_set_protect;
    @BindView(R.id.tv_protect_status)
    TextView tv_protect_status;

    /**
     * Becomes null when the starting intent has no "mPwd" extra, because getStringExtra returns
     * null and replaces the empty default.
     */
    private String mPwd = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_phone_or_protect_activity);
        setTitleBackGround();
        // Binding must come after setContentView, because the views are looked up in the window's
        // content.
        ButterKnife.bind(this);

        mPwd = getIntent().getStringExtra("mPwd");

        initView();
        // Called directly so the starting intent's "type" is applied to the freshly bound views.
        // The system itself calls onNewIntent only for later intents.
        onNewIntent(getIntent());
    }

    private void initView() {
        btnLeft.setVisibility(View.VISIBLE);
        btnLeft.setImageResource(R.mipmap.left_into);
        txt_title.setText("绑定设置");
    }

    /**
     * Marks a finished step from the starting intent (onCreate) or a new one. A missing "type" defaults to 0, which
     * matches neither constant, so nothing changes.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        if (intent == null)
            return;

        int type = intent.getIntExtra("type",0);
        if (type == HAVE_SET_PHONE){
            // Passing 0 for all four positions removes every compound drawable from the label.
            tv_bind_phone.setCompoundDrawablesRelativeWithIntrinsicBounds(0,0,0,0);
            tv_phone_status.setVisibility(View.VISIBLE);
        }else if (type == HAVE_SET_PROTECT){
            tv_set_protect.setCompoundDrawablesRelativeWithIntrinsicBounds(0,0,0,0);
            tv_protect_status.setVisibility(View.VISIBLE);
        }
    }

    @OnClick({R.id.btn_left,R.id.ll_bind_phone,R.id.ll_set_protect})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_left:
                startActivity(new Intent(this,MainActivity.class));
                finish();
                break;
            case R.id.ll_bind_phone:
                // BindPhoneActivity opens only while no phone number is stored, after
                // bindPhoneType is set to 2. Once a number exists, the tap does nothing.
                if(TextUtils.isEmpty(SystemConfigure.getCellPhone()))
                {
                    //绑定手机
                    SystemConfigure.bindPhoneType = 2;
                    Intent bindIntent = new Intent(this,BindPhoneActivity.class);
                    startActivity(bindIntent);
                }
                break;
            // The tap is skipped once SetPwdProtectionActivity.haveSetProtectID equals the current
            // user id. That value is a static, kept only in memory, so the check starts over when
            // the process restarts.
            case R.id.ll_set_protect:
                //密保设置
                if (!SetPwdProtectionActivity.haveSetProtectID.equals(SystemConfigure.getUserId())){
                    Intent protectionIntent = new Intent(this,SetPwdProtectionActivity.class);
                    protectionIntent.putExtra("mPwd",mPwd);
                    startActivity(protectionIntent);
                }
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // back key returns to the main screen
        if (keyCode == KeyEvent.KEYCODE_BACK){
            startActivity(new Intent(this,MainActivity.class));
            finish();
        }
        return false;
    }

    @Override
    protected BasePresenter getPresenter() {
        // No presenter is supplied. This screen only starts other activities and reads
        // SystemConfigure.
        return null;
    }
}
