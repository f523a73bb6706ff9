/*
 * Runs the account sign-up screen, then logs the new account in and stores its profile. Text
 * watchers copy the four inputs into fields, and the confirm button is enabled only when all four
 * are non-empty. A confirm click validates them and passes a RegisterReqBody to the presenter,
 * which also loads the captcha image on start. The presenter's callbacks then chain in order:
 * register success shows a dialog, either dialog choice requests the sibid, sibid success sends a
 * login, login success requests user info, and user info success saves everything to
 * SystemConfigure and SPUtils and opens the next screen. The account and password fields serve
 * both registration and the automatic login that follows.
 */
package com.belrofen.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belrofen.R;
import com.belrofen.app.App;
import com.belrofen.bean.EventBusPostBody;
import com.belrofen.bean.LoginReqBody;
import com.belrofen.bean.LoginResBody;
import com.belrofen.bean.RegisterReqBody;
import com.belrofen.bean.SibidResBody;
import com.belrofen.bean.UserInfoResBody;
import com.belrofen.crypt.CryptService;
import com.belrofen.db.GreenDaoInstance;
import com.belrofen.dialog.SecretProtectionDialog;
import com.belrofen.listener.AntiShake;
import com.belrofen.mvp.IBaseActivity;
import com.belrofen.mvp.contract.RegisterContract;
import com.belrofen.mvp.presenter.RegisterPresenter;
import com.belrofen.network.quic.QuicMannger;
import com.belrofen.service.ILibraryManager;
import com.belrofen.service.LibraryManagerService;
import com.belrofen.service.UIService;
import com.belrofen.utils.SPKey;
import com.belrofen.utils.SPUtils;
import com.belrofen.utils.SystemConfigure;
import com.belrofen.utils.ToastUtils;
import com.belrofen.utils.ToolsUtils;
import com.belrofen.utils.Util;
import com.belrofen.voip.HeartWebSocketMannger;

import java.util.UUID;

import org.greenrobot.eventbus.EventBus;

/**
 * 注册Activity
 */

public class RegisterActivity extends IBaseActivity<RegisterContract.Presenter> implements RegisterContract.View {

    @BindView(R.id.btn_left)
    ImageView btnLeft;
    @BindView(R.id.txt_title)
    TextView txtTitle;
    @BindView(R.id.btn_right)
    TextView btnRight;
    @BindView(R.id.et_register_account)
    EditText etRegisterAccount;
    @BindView(R.id.rl_register_account)
    RelativeLayout rlRegisterAccount;
    @BindView(R.id.et_register_nickname)
    EditText etRegisterNickname;
    @BindView(R.id.rl_register_nickname)
    RelativeLayout rlRegisterNickname;
    @BindView(R.id.et_register_pwd)
    EditText etRegisterPwd;
    @BindView(R.id.rl_register_pwd)
    RelativeLayout rlRegisterPwd;
    @BindView(R.id.et_register_confirm_pwd)
    EditText etRegisterConfirmPwd;
    @BindView(R.id.rl_register_confirm_pwd)
    RelativeLayout rlRegisterConfirmPwd;
    @BindView(R.id.tv_register_confirm)
    TextView tvRegisterConfirm;
    @BindView(R.id.codeImage)
    ImageView codeImage;
    @BindView(R.id.et_code)
    EditText et_code;


    /**
     * Trimmed text of each input, updated by the text watchers; all are null until the first edit,
     * which is why checkInput treats null and empty alike.
     */
    private String mAccount;
    private String mNickname;
    private String mPwd;
    private String mConfirmPwd;
    /**
     * Set only by the dialog's toHome choice; decides at the end of onUserInfoSuccess whether
     * MainActivity or SetPhoneOrProtectActivity opens.
     */
    private boolean isClickToHome=false;

    /**
     * Remote service handle, set when bindUpdateLoginResBody connects and cleared by the death
     * recipient.
     */
    private ILibraryManager mLibraryManager;
    /**
     * String form of the login response, kept so the death recipient can resend it after the
     * service dies.
     */
    private String loginResBody;

    @Override
    protected RegisterPresenter getPresenter() {
        return new RegisterPresenter(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleBackGround();
        // The content view must be set before ButterKnife.bind, which looks the annotated views up
        // in it.
        setContentView(R.layout.activity_register);
        ButterKnife.bind(this);
        initView();
        initEven();

        // Requests the first captcha; its bytes arrive later in codeImageSuccess.
        mPresenter.codeImage();



    }

    private void initView() {
        btnLeft.setImageResource(R.mipmap.left_into);
        txtTitle.setText(R.string.register_account);
        ToolsUtils.setToastInCenter(etRegisterPwd);
        ToolsUtils.setToastInCenter(etRegisterConfirmPwd);
        // Runs once while all fields are still null, so the confirm button starts disabled.
        checkInput();
    }

    /**
     * Only afterTextChanged does work in each watcher, since checkInput needs just the final text.
     */
    private void initEven() {
        etRegisterAccount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each watcher stores the trimmed text and then rechecks, so typing "  bob "
                // stores "bob", and a field of only spaces stays empty and keeps the button off.
                mAccount = s.toString().trim();
                checkInput();
            }
        });
        etRegisterNickname.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                mNickname = s.toString().trim();
                checkInput();
            }
        });
        etRegisterPwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                mPwd = s.toString().trim();
                checkInput();
            }
        });
        etRegisterConfirmPwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                mConfirmPwd = s.toString().trim();
                checkInput();
            }
        });
    }

    @OnClick({R.id.btn_left, R.id.tv_register_confirm,R.id.codeImage})
    public void onViewClicked(View view) {
        // A tap that AntiShake.check reports as a repeat of the same view is dropped here, before
        // any case runs.
        if (AntiShake.check(view.getId()))//判断是否多次点击
        {
            return;
        }
        switch (view.getId()) {
            case R.id.btn_left:
                finish();
                break;
            case R.id.codeImage:
                // Clears the old code entry because the new captcha image replaces the one it was
                // typed for.
                et_code.setText("");
                mPresenter.codeImage();
                break;
            case R.id.tv_register_confirm:
                // The button is only enabled when both passwords are non-empty, so mPwd is
                // non-null here; "abc123" against "abc124" stops with a mismatch toast.
                if (!(mPwd.equals(mConfirmPwd))) {
                    ToastUtils.toastShowInCenter(App.getInstance(), "输入密码不一致");
                    return;
                }
                // Rejected when Util.isLetterDigit returns false, with a toast asking for both
                // letters and digits.
                if (!Util.isLetterDigit(mPwd)) {
                    ToastUtils.toastShowInCenter(App.getInstance(), "密码需包含字母和数字");
                    return;
                }

                // The captcha is not part of checkInput, so an empty code is caught only here on
                // click.
                String code=et_code.getText().toString();
                if(TextUtils.isEmpty(code)){
                    ToastUtils.toastShowInCenter(this, "请输入验证码");
                    return;
                }

                RegisterReqBody body = new RegisterReqBody();
                body.setLoginAccount(mAccount);
                body.setNickname(mNickname);
                body.setLoginPassword(mPwd);
                // Both password fields are sent as mPwd, which equals mConfirmPwd once the check
                // above has passed.
                body.setConfirmPassword(mPwd);
                body.setSex(1);
                body.setDeviceType(SystemConfigure.DeviceType);
                body.setVerifyCode(code);
                mPresenter.register(body);
                break;
        }
    }

    /**
     * Enabled state and background change together, so the button looks disabled whenever any of
     * the four trimmed values is null or empty.
     */
    private void checkInput() {
        if (!TextUtils.isEmpty(mAccount) && !TextUtils.isEmpty(mNickname)
                && !TextUtils.isEmpty(mPwd)
                && !TextUtils.isEmpty(mConfirmPwd)) {
            tvRegisterConfirm.setEnabled(true);
            tvRegisterConfirm.setBackgroundResource(R.drawable.btn_red_check_bg);
        } else {
            tvRegisterConfirm.setEnabled(false);
            tvRegisterConfirm.setBackgroundResource(R.drawable.btn_red_nor_bg);

        }
    }

    @Override
    public void codeImageSuccess(byte[] data) {
        try {
            // Null or empty data leaves the current image in place; undecodable bytes make
            // decodeByteArray return null, which clears the view.
            if (data != null && data.length != 0) {
                Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                codeImage.setImageBitmap(bitmap);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onSibidSuccess(SibidResBody body) {
        // The sibid is set in SystemConfigure and persisted before the login request is built.
        SystemConfigure.setSibid(body.getSlbId());
        SPUtils.putString(SPKey.KEY_SIBID, body.getSlbId());
        // 自动登录
        LoginReqBody loginBody = new LoginReqBody();
        // Logs in with the account and password held from the form, a fixed verify code and device
        // type 2, not the SystemConfigure.DeviceType sent at registration.
        loginBody.setLoginAccount(mAccount);
        loginBody.setLoginPassword(mPwd);
        loginBody.setVerifyCode("1234");
        loginBody.setDeviceType(2);
        // A fresh random token for each login, saved under the web socket key and also sent in the
        // request.
        String wstoken=UUID.randomUUID().toString();
        SPUtils.putString(HeartWebSocketMannger.WsToken_key, wstoken);
        loginBody.setWsToken(wstoken);
        mPresenter.login(loginBody);
    }

    @Override
    public void onSibidError(String errMsg) {
        ToastUtils.toast(this, errMsg);
    }

    @Override
    public void onLoginSuccess(LoginResBody body) {
        // Token and user id are set before getUserInfo is called.
        SystemConfigure.token = body.getToken();
        SPUtils.putString(SPKey.KEY_TOKEN, SystemConfigure.token);
        SystemConfigure.setUserId(body.getUserId());
        //获取用户信息
        mPresenter.getUserInfo();
        // The kept copy is taken before setCookieString, while UIService is given the string taken
        // after the cookies are attached.
        loginResBody=body.toString();
        body.setCookieString(QuicMannger.getCookies());
        UIService.notifyLoginBody(body.toString());

    }

    @Override
    public void onLoginError(String errMsg) {
        ToastUtils.toast(this, errMsg);
    }

    @Override
    public void onUserInfoSuccess(UserInfoResBody body) {
        SystemConfigure.LargePhotoUrl = body.getLargePhotoUrl();
        SystemConfigure.Nickname = body.getNickname();
        SystemConfigure.Sex = body.getSex();
        SystemConfigure.LoginAccount = body.getLoginAccount();
        SystemConfigure.SmallPhotoUrl = body.getSmallPhotoUrl();
        SystemConfigure.IsShowOnline = body.isShowOnline();
        SPUtils.putBoolean(SPKey.KEY_ISHOWONLINE, SystemConfigure.IsShowOnline);
        SystemConfigure.isLogin = true;
        SystemConfigure.CellPhone = body.getCellPhone();
        // Compares against the stored account before KEY_LOGINACCOUNT is overwritten below; saving
        // the account above this check would make the flag always true.
        if (SystemConfigure.LoginAccount.equals(SPUtils.getString(SPKey.KEY_LOGINACCOUNT, ""))) {
            SystemConfigure.isLastLoginCoun = true;
        } else {
            SystemConfigure.isLastLoginCoun = false;
        }
        SystemConfigure.SecurityCode = body.getSecurityCode();
        SystemConfigure.SpareSecurityCode = body.getSpareSecurityCode();
        SystemConfigure.IsCheckEveryTime = body.isCheckEveryTime();
        SystemConfigure.IsClearBySpareUsed = body.isClearBySpareUsed();
        SystemConfigure.IsEnableAnalogAddressBook = body.isEnableAnalogAddressBook();

        SPUtils.putString(SPKey.KEY_SecurityCode, SystemConfigure.SecurityCode);
        SPUtils.putString(SPKey.KEY_SpareSecurityCode, SystemConfigure.SpareSecurityCode);
        SPUtils.putBoolean(SPKey.KEY_IsCheckEveryTime, SystemConfigure.IsCheckEveryTime);
        SPUtils.putBoolean(SPKey.KEY_IsClearBySpareUsed, SystemConfigure.IsClearBySpareUsed);
        SPUtils.putBoolean(SPKey.KEY_IsEnableAnalogAddressBook, SystemConfigure.IsEnableAnalogAddressBook);



        SPUtils.putString(SPKey.KEY_LARGRPHOTOURL, SystemConfigure.LargePhotoUrl);
        SPUtils.putString(SPKey.KEY_NICKNAME, SystemConfigure.Nickname);
        SPUtils.putInt(SPKey.KEY_SEX, SystemConfigure.Sex);
        SPUtils.putString(SPKey.KEY_LOGINACCOUNT, SystemConfigure.LoginAccount);
        SPUtils.putString(SPKey.KEY_SMALLPHOTOURL, SystemConfigure.SmallPhotoUrl);
        SPUtils.putBoolean(SPKey.KEY_LAST_LOGIN_COUNT, SystemConfigure.isLastLoginCoun);
        SPUtils.putBoolean(SPKey.KEY_MSGCALLBACK, body.isViewedAck());
        SPUtils.putString(SPKey.KEY_CELL_PHONE, body.getCellPhone());
        // Drops the cached database instance and creates a new one after the user id and login
        // state have been updated.
        GreenDaoInstance.cleanInstance();
        GreenDaoInstance.getInstance();
        CryptService.checkPreKeyCountSync(true);

        // Listeners are told of the login before this screen starts the next one and finishes.
        EventBus.getDefault().post(new EventBusPostBody.LoginChangeBody(true));


        // toHome leads to MainActivity; otherwise, after toSet, SetPhoneOrProtectActivity opens
        // with the password passed as the "mPwd" extra.
        if(isClickToHome) {
            startActivity(new Intent(this, MainActivity.class));
            finish();
        }else
        {
            Intent intent=new Intent(this, SetPhoneOrProtectActivity.class);
            intent.putExtra("mPwd",mPwd);
            startActivity(intent);
            finish();
        }

    }

    @Override
    public void onUserInfoError(String errMsg) {
        ToastUtils.toast(this, errMsg);
    }


    @Override
    public void OnSuccess(Object body) {
        // Registration succeeded; the login chain waits until the user picks an option in this
        // dialog.
        dialog=new SecretProtectionDialog(this);
        dialog.setCallBack(clickCallBack);
        dialog.show();
    }

    @Override
    public void OnFailed(String msg) {
        ToastUtils.toast(this, msg);
    }

    /**
     * Created anew on each register success; the callback dismisses whichever instance is current.
     */
    SecretProtectionDialog dialog;
    /**
     * Both choices dismiss the dialog and start the same sibid, login and user info chain; they
     * differ only in isClickToHome.
     */
    SecretProtectionDialog.ClickCallBack clickCallBack=new SecretProtectionDialog.ClickCallBack() {
        @Override
        public void toSet() {
            dialog.dismiss();
            mPresenter.getSibid(mAccount);
        }

        @Override
        public void toHome() {
            isClickToHome=true;
            dialog.dismiss();
            mPresenter.getSibid(mAccount);
        }
    };


    /**
     * When the service dies, unlinks from the dead binder, clears the handle and binds again,
     * resending the saved login body; the null check stops a second notice from rebinding twice.
     */
    private IBinder.DeathRecipient mLoginDeathRecipient = new IBinder.DeathRecipient() {

        @Override
        public void binderDied() {
            if (mLibraryManager != null) {
                mLibraryManager.asBinder().unlinkToDeath(mLoginDeathRecipient, 0);
                mLibraryManager = null;
                bindUpdateLoginResBody(loginResBody);
            }
        }
    };

    /**
     * Binds LibraryManagerService, creating it if needed, and on connection links the death
     * recipient and then pushes the login body; each step catches its own RemoteException, so a
     * failed link still tries the update.
     */
    private void bindUpdateLoginResBody(String loginResBody) {
        ServiceConnection conn = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                ILibraryManager manager = ILibraryManager.Stub.asInterface(service);
                mLibraryManager = manager;
                try {
                    mLibraryManager.asBinder().linkToDeath(mLoginDeathRecipient, 0);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
                try {
                    manager.updateLoginResBody(loginResBody);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }


            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        };
        Intent intent = new Intent(this, LibraryManagerService.class);
        // The connection callbacks arrive later on the main thread; nothing here waits for them.
        bindService(intent, conn, Context.BIND_AUTO_CREATE);
    }


}
