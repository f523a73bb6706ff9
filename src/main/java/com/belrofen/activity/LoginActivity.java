/*
 * Login screen that collects an account and password and then runs a chained sign-in through the
 * presenter. Confirm first requests a sibid for the account. getSibidSuccess stores it and calls
 * login, which sends the credentials with a fresh random WsToken. OnSuccess stores the token and
 * user id and requests user info, and getUserInfoSuccess copies the profile into SystemConfigure
 * and SPUtils and opens MainActivity. login2Success instead takes the token, route data and user
 * info from a single response. Every error callback shows a toast and dismisses the loading dialog
 * that confirm opened.
 */
package com.belrofen.activity;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belrofen.Message.SendQueueService;
import com.belrofen.R;
import com.belrofen.bean.EventBusPostBody;
import com.belrofen.bean.LoginReqBody;
import com.belrofen.bean.LoginRes2Body;
import com.belrofen.bean.LoginResBody;
import com.belrofen.bean.SibidResBody;
import com.belrofen.bean.UserInfoResBody;
import com.belrofen.crypt.CryptService;
import com.belrofen.db.GreenDaoInstance;
import com.belrofen.listener.AntiShake;
import com.belrofen.mvp.IBaseActivity;
import com.belrofen.mvp.contract.LoginContract;
import com.belrofen.mvp.presenter.LoginPresenter;
import com.belrofen.network.ApiConstants;
import com.belrofen.network.quic.QuicMannger;
import com.belrofen.service.ILibraryManager;
import com.belrofen.service.LibraryManagerService;
import com.belrofen.service.UIService;
import com.belrofen.utils.ConstantUtils;
import com.belrofen.utils.GlideUtils;
import com.belrofen.utils.Logger;
import com.belrofen.utils.SPKey;
import com.belrofen.utils.SPUtils;
import com.belrofen.utils.SystemConfigure;
import com.belrofen.utils.ToastUtils;
import com.belrofen.utils.ToolsUtils;
import com.belrofen.voip.HeartWebSocketMannger;

import java.util.UUID;

import org.greenrobot.eventbus.EventBus;

public class LoginActivity extends IBaseActivity<LoginContract.Presenter> implements LoginContract.View {

    private static final String TAG = "LoginActivity";
    /**
     * Filled from storage by checkAccountCach and by the account watcher, and cleared by switch
     * account. Confirm falls back to the raw edit box text when it is empty.
     */
    private String mAccount;
    private String mPassword;
    private long[] mHits = new long[2];
    @BindView(R.id.iv_login_head)
    ImageView ivLoginHead;
    @BindView(R.id.tv_login_account)
    TextView tvLoginAccount;
    @BindView(R.id.et_login_account)
    EditText etLoginAccount;
    @BindView(R.id.rl_login_account)
    RelativeLayout rlLoginAccount;
    @BindView(R.id.et_login_pwd)
    EditText etLoginPwd;
    @BindView(R.id.tv_login_switch_account)
    TextView tvLoginSwitchAccount;
    @BindView(R.id.tv_login_forget_pwd)
    TextView tvLoginForgetPwd;
    @BindView(R.id.tv_login_register)
    TextView tvLoginRegister;
    @BindView(R.id.tv_login_confirm)
    TextView tvLoginConfirm;
    @BindView(R.id.tv_select_line)
    TextView tvSelectLine;

    @Override
    protected LoginContract.Presenter getPresenter() {
        // The presenter gets this view, so its results come back through the callbacks below.
        return new LoginPresenter(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        setTitleBackGround();
        // Binding must follow setContentView so the annotated views exist. initView and initEven
        // below read them.
        ButterKnife.bind(this);
        SystemConfigure.loginOut();
        getSwipeBackLayout().setEnableGesture(false);
        initView();
        initEven();
        baseCheckVersion();
        // Posts the logged-out state to EventBus subscribers. getUserInfoSuccess posts true once a
        // login completes.
        EventBus.getDefault().post(new EventBusPostBody.LoginChangeBody(false));
    }

    private void initView() {
        // Must run before the 401 check so the account display is set even when the notice dialog
        // appears.
        checkAccountCach();
        ToolsUtils.setToastInCenter(etLoginPwd);
        Intent intent = getIntent();
        String from = intent.getStringExtra("from");
        Logger.d(TAG, "initView from=" + from);
        int status = intent.getIntExtra("status", 0);
        // A status of 401 in the launching intent shows a notice that the session ended because
        // the account signed in on another device. Its only button just closes the dialog.
        if (status == 401) {
            intent.getStringExtra("msg");
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage("你的帐号已在其他设备登录，当前会话失效");
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            });
            builder.create().show();
        }
    }


    private void initEven() {
        // Both watchers keep a trimmed copy of their field and re-check whether confirm should be
        // enabled. They also fire on programmatic setText calls.
        etLoginAccount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                mAccount = s.toString().trim();
                checkInputAccount();
            }
        });
        etLoginPwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                mPassword = s.toString().trim();
                checkInputAccount();
            }
        });
       // Measures the soft keyboard height from the gap between the root view's height and the
       // bottom of the visible frame. The smallest gap seen becomes the baseline, and the first
       // larger gap minus that baseline is cached as the keyboard height.
       etLoginAccount.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener(){
           private int mBaseGap = -1;

           @Override
           public void onGlobalLayout() {
               // 用来获取屏幕的可见区域。
               Rect rect = new Rect();
               getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
               int ScreenHeight = getWindow().getDecorView().getRootView().getHeight();
               // 获取键盘的高度
               int KeyBoardHeight = ScreenHeight - rect.bottom;
               // Example: gaps of 120 px and then 920 px give mBaseGap 120 and a cached height of
               // 800. A later gap below 120 lowers the baseline.
               if (mBaseGap < 0 || KeyBoardHeight < mBaseGap) {
                   mBaseGap = KeyBoardHeight;
               } else if (KeyBoardHeight > mBaseGap && SPUtils.getCachedKeyboardHeight() == 0) {
                   SPUtils.setCachedKeyboardHeight(KeyBoardHeight - mBaseGap);
               }
           }
       });
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Refreshes the account and avatar from storage. getIntent() in onResume still returns the
        // first intent, because setIntent is not called here.
        checkAccountCach();
        String from = intent.getStringExtra("from");
        Logger.d(TAG, "onNewIntent from=" + from);
    }

    @Override
    protected void onResume() {
        super.onResume();
        String from = getIntent().getStringExtra("from");
        Logger.d(TAG, "onResume from=" + from);
    }

    @OnClick({R.id.tv_login_switch_account, R.id.tv_login_forget_pwd, R.id.tv_login_register, R.id.tv_login_confirm, R.id.tv_select_line})
    public void onViewClicked(View view) {
        if (AntiShake.check(view.getId()))    //判断是否多次点击
            return;
        switch (view.getId()) {
            case R.id.tv_login_switch_account:
                // Shows the editable account row and clears both values and the avatar. The
                // watchers then fire on setText and disable confirm again.
                tvLoginAccount.setVisibility(View.GONE);
                rlLoginAccount.setVisibility(View.VISIBLE);
                tvLoginSwitchAccount.setVisibility(View.GONE);
                mAccount = "";
                etLoginAccount.setText("");
                mPassword = "";
                etLoginPwd.setText("");
                ivLoginHead.setImageResource(R.mipmap.ic_head);
                break;
            case R.id.tv_login_forget_pwd:
                startActivity(new Intent(this, VerifyAccountActivity.class));
                break;
            case R.id.tv_login_register:
                startActivity(new Intent(this, RegisterActivity.class));
                break;
            case R.id.tv_select_line:
                Intent lines = new Intent(this, RouteSwitchActivity.class);
                lines.putExtra(ConstantUtils.autoFinish, true);
                // Request code 1. onActivityResult only forwards to super, so the result is not
                // read in this class.
                startActivityForResult(lines, 1);
                break;
            case R.id.tv_login_confirm:
                // The box is read as well because, in label mode, mAccount comes from storage
                // while the edit box is hidden and empty.
                String etAccount = etLoginAccount.getText().toString();

                if (TextUtils.isEmpty(mAccount) && TextUtils.isEmpty(etAccount)) {
                    ToastUtils.toast(this, "请输入帐号");
                    return;
                }
                // A non-empty mAccount, whether stored or typed and trimmed, takes priority, and
                // the untrimmed box text is the fallback.
                mAccount = !TextUtils.isEmpty(mAccount) ? mAccount : etAccount;
                // The password is re-read from the box without trimming, so spaces are sent as
                // typed, unlike the watcher's trimmed copy.
                mPassword = etLoginPwd.getText().toString();
                if (TextUtils.isEmpty(mPassword)) {
                    ToastUtils.toast(this, "请输入密码");
                    return;
                }
                // The dialog stays up across getSibid, login and getUserInfo. Each error callback
                // or the final success dismisses it.
                showDialog("加载中...");
                mPresenter.getSibid(mAccount);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void checkAccountCach() {
        // An empty or missing stored account shows the edit row. Otherwise the account is shown as
        // fixed text with a switch link, and mAccount is preset so only a password is needed.
        mAccount = SPUtils.getString(SPKey.KEY_LOGINACCOUNT);
        if (TextUtils.isEmpty(mAccount)) {
            tvLoginAccount.setVisibility(View.GONE);
            rlLoginAccount.setVisibility(View.VISIBLE);
            tvLoginSwitchAccount.setVisibility(View.GONE);
        } else {
            tvLoginAccount.setVisibility(View.VISIBLE);
            rlLoginAccount.setVisibility(View.GONE);
            tvLoginAccount.setText(mAccount);
            tvLoginSwitchAccount.setVisibility(View.VISIBLE);
        }
        String mSmallPhotoUrl = SPUtils.getString(SPKey.KEY_SMALLPHOTOURL);
        if (TextUtils.isEmpty(mSmallPhotoUrl)) {
            ivLoginHead.setImageResource(R.mipmap.ic_head);
        } else {
            GlideUtils.setImage(mSmallPhotoUrl, ivLoginHead, R.mipmap.ic_head, 8);
        }
    }

    /**
     * Confirm is enabled only when both trimmed values are non-empty, and its background follows
     * that state.
     */
    private void checkInputAccount() {
        if (!TextUtils.isEmpty(mAccount) && !TextUtils.isEmpty(mPassword)) {
            tvLoginConfirm.setEnabled(true);
            tvLoginConfirm.setBackgroundResource(R.drawable.btn_red_check_bg);
        } else {
            tvLoginConfirm.setEnabled(false);
            tvLoginConfirm.setBackgroundResource(R.drawable.btn_red_nor_bg);
        }
    }

    @Override
    public void onBackPressed() {
        // Back does not finish this activity. With nonRoot false, the task moves behind others
        // only when this activity is the task root. Otherwise nothing happens.
        moveTaskToBack(false);
    }

    @Override
    public void getSibidSuccess(SibidResBody res) {
        // The sibid is saved in memory and in storage, and then the second step, login, starts.
        SystemConfigure.setSibid(res.getSlbId());
        SPUtils.putString(SPKey.KEY_SIBID,res.getSlbId());
        Logger.d(TAG, "getSibidSuccess sibid=" + res.getSlbId());
        login();

    }

    @Override
    public void getSibidError(String msg) {
        ToastUtils.toast(this, msg);
        dismissDialog();
    }

    private void login() {
        LoginReqBody reqBody = new LoginReqBody();
        reqBody.setLoginAccount(mAccount);
        reqBody.setLoginPassword(mPassword);
        //生成UUID作为WsToken
        String s = UUID.randomUUID().toString();
        // Saved under the heartbeat socket manager's key before the request, so the same token
        // sent to the server can be read there later.
        SPUtils.putString(HeartWebSocketMannger.WsToken_key, s);
        reqBody.setWsToken(s);
        reqBody.setVerifyCode("1234");
        reqBody.setDeviceType(2);
        mPresenter.login(reqBody);
    }

    @Override
    public void OnSuccess(Object obj) {
        // Assumes the presenter passes a LoginResBody. Any other type throws ClassCastException
        // here.
        LoginResBody res = (LoginResBody) obj;
        SystemConfigure.token = res.getToken();
        SPUtils.putString(SPKey.KEY_TOKEN, SystemConfigure.token);
        SystemConfigure.setUserId(res.getUserId());
        SystemConfigure.checkIsServiceAcout();
        res.setCookieString(QuicMannger.getCookies());
        // The assignment also keeps the serialized body in loginResBody, which
        // updateLoginResConnection sends to the library service.
        UIService.notifyLoginBody(loginResBody = res.toString());

        // Login finishes only when user info arrives. getUserInfoSuccess then completes the flow,
        // and getUserInfoError ends it.
        mPresenter.getUserInfo();
    }

    @Override
    public void OnFailed(String errorMsg) {
        ToastUtils.toast(this, errorMsg);
        dismissDialog();
    }

    @Override
    public void getUserInfoSuccess(UserInfoResBody bean) {
        SystemConfigure.LargePhotoUrl = bean.getLargePhotoUrl();
        SystemConfigure.Nickname = bean.getNickname();
        SystemConfigure.IsShowOnline = bean.isShowOnline();
        SPUtils.putBoolean(SPKey.KEY_ISHOWONLINE, SystemConfigure.IsShowOnline);
        SystemConfigure.Sex = bean.getSex();
        SystemConfigure.LoginAccount = bean.getLoginAccount();
        SystemConfigure.SmallPhotoUrl = bean.getSmallPhotoUrl();
        SystemConfigure.isLogin = true;
        SystemConfigure.CellPhone = bean.getCellPhone();

        // True when the account matches the one stored by the previous successful login. It must
        // be computed before KEY_LOGINACCOUNT is overwritten below.
        if (SystemConfigure.LoginAccount.equals(SPUtils.getString(SPKey.KEY_LOGINACCOUNT, ""))) {
            SystemConfigure.isLastLoginCoun = true;
        } else {
            SystemConfigure.isLastLoginCoun = false;
        }

        SystemConfigure.SecurityCode = bean.getSecurityCode();
        SystemConfigure.SpareSecurityCode = bean.getSpareSecurityCode();
        SystemConfigure.IsCheckEveryTime = bean.isCheckEveryTime();
        SystemConfigure.IsClearBySpareUsed = bean.isClearBySpareUsed();
        SystemConfigure.IsEnableAnalogAddressBook = bean.isEnableAnalogAddressBook();
        SystemConfigure.saveSecurityCode(1);
        SystemConfigure.saveSecurityCode(2);

        // Flags and profile fields are persisted so checkAccountCach can show the account and
        // avatar on the next visit.
        SPUtils.putBoolean(SPKey.KEY_IsCheckEveryTime, SystemConfigure.IsCheckEveryTime);
        SPUtils.putBoolean(SPKey.KEY_IsClearBySpareUsed, SystemConfigure.IsClearBySpareUsed);
        SPUtils.putBoolean(SPKey.KEY_IsEnableAnalogAddressBook, SystemConfigure.IsEnableAnalogAddressBook);

        SPUtils.putString(SPKey.KEY_CELL_PHONE, bean.getCellPhone());
        SPUtils.putBoolean(SPKey.KEY_MSGCALLBACK, bean.isViewedAck());
        SPUtils.putString(SPKey.KEY_LARGRPHOTOURL, SystemConfigure.LargePhotoUrl);
        SPUtils.putString(SPKey.KEY_NICKNAME, SystemConfigure.Nickname);
        SPUtils.putInt(SPKey.KEY_SEX, SystemConfigure.Sex);
        SPUtils.putString(SPKey.KEY_LOGINACCOUNT, SystemConfigure.LoginAccount);
        SPUtils.putString(SPKey.KEY_SMALLPHOTOURL, SystemConfigure.SmallPhotoUrl);
        SPUtils.putBoolean(SPKey.KEY_LAST_LOGIN_COUNT, SystemConfigure.isLastLoginCoun);
        // With the profile stored, the database instance is obtained, the prekey check and
        // send-queue reload run, and then the dialog closes and the logged-in state is posted.
        GreenDaoInstance.getInstance();
        CryptService.checkPreKeyCountSync(true);
        SendQueueService.getInstance().reload();
        dismissDialog();
        EventBus.getDefault().post(new EventBusPostBody.LoginChangeBody(true));
        startActivity(new Intent(this, MainActivity.class));
        // Finishing here keeps the login screen out of the back stack behind MainActivity.
        finish();
    }

    @Override
    public void getUserInfoError(String error) {
        ToastUtils.toast(this, error);
        dismissDialog();
    }

    /**
     * Last login response as text. It is null until a login succeeds, and it is the value pushed
     * to the library service on connect and after a rebind.
     */
    private String loginResBody;
    @Override
    public void login2Success(LoginRes2Body res) {
        LoginResBody authToken = res.getAuthToken();
        SystemConfigure.token = authToken.getToken();
        SPUtils.putString(SPKey.KEY_TOKEN, SystemConfigure.token);
        SystemConfigure.setUserId(authToken.getUserId());
        SystemConfigure.addressResBody = res.getAppVersion();
        ApiConstants.saveRouteData();
        // This runs the whole completion, including starting MainActivity and finishing, before
        // the token body below is serialized and published.
        getUserInfoSuccess(res.getUserInfo());
        authToken.setCookieString(QuicMannger.getCookies());
        UIService.notifyLoginBody(loginResBody = authToken.toString());
    }

    @Override
    public void login2Erroe(String error) {
        ToastUtils.toast(this, error);
        dismissDialog();
    }


    private ILibraryManager mLibraryManager;

    private void bindUpdateLoginResBody(String obj) {
        Intent intent = new Intent(this, LibraryManagerService.class);
        // BIND_AUTO_CREATE creates the service if it is not running. onServiceConnected then
        // delivers loginResBody.
        bindService(intent, updateLoginResConnection, BIND_AUTO_CREATE);
    }

    ServiceConnection updateLoginResConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            // Death is linked before the login body is pushed. Each RemoteException is only
            // logged, so a failure in one call does not skip the other.
            mLibraryManager = ILibraryManager.Stub.asInterface(iBinder);
            try {
                mLibraryManager.asBinder().linkToDeath(mLoginDeathRecipient, 0);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            try {
                mLibraryManager.updateLoginResBody(loginResBody);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {

        }
    };

    private IBinder.DeathRecipient mLoginDeathRecipient = new IBinder.DeathRecipient() {
        @Override
        public void binderDied() {
            //判断连接不为空，如果不为空重新绑定服务，连接后再次调用updateLoginResBody并重新注册死亡代理
            if (mLibraryManager == null) return;
            // Unlinking and nulling before the rebind lets onServiceConnected link the new binder
            // fresh. A repeated death notice then returns at the null check.
            mLibraryManager.asBinder().unlinkToDeath(mLoginDeathRecipient, 0);
            mLibraryManager = null;
            bindUpdateLoginResBody(loginResBody);
        }
    };


}
