package com.belrofen.activity;

import android.Manifest;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.belrofen.Message.FriendMsgEvent;
import com.belrofen.Message.MsgEventBusBody;
import com.belrofen.R;
import com.belrofen.adapter.VpAdapter;
import com.belrofen.app.App;
import com.belrofen.bean.EventBusPostBody;
import com.belrofen.components.widget.floatWindow.FloatActionController;
import com.belrofen.components.widget.floatWindow.FloatCallBack;
import com.belrofen.components.widget.floatWindow.FloatWindowManager;
import com.belrofen.components.widget.floatWindow.receiver.HomeWatcherReceiver;
import com.belrofen.db.FriendBeanDaoUtils;
import com.belrofen.db.MsgDBUtile;
import com.belrofen.db.bean.FriendBean;
import com.belrofen.db.bean.GroupDetailsBean;
import com.belrofen.db.bean.GroupUserBean;
import com.belrofen.dialog.BindPhoneDialog;
import com.belrofen.fragment.AddressBookFragment;
import com.belrofen.fragment.BaseFragment;
import com.belrofen.fragment.DialogueFragment;
import com.belrofen.fragment.FindFragment;
import com.belrofen.fragment.MineFragment;
import com.belrofen.fragment.TelHistoryFragment;
import com.belrofen.listener.AntiShake;
import com.belrofen.mvp.IBaseActivity;
import com.belrofen.mvp.contract.MainContract;
import com.belrofen.mvp.presenter.MainPresenter;
import com.belrofen.network.NetworkChang;
import com.belrofen.network.quic.QuicMannger;
import com.belrofen.permissions.RxPermissions;
import com.belrofen.service.ILibraryManager;
import com.belrofen.service.VoiceService;
import com.belrofen.utils.BadgeUtils;
import com.belrofen.utils.ConstantUtils;
import com.belrofen.utils.IpInfoUtils;
import com.belrofen.utils.Logger;
import com.belrofen.utils.SPKey;
import com.belrofen.utils.SPUtils;
import com.belrofen.utils.SystemConfigure;
import com.belrofen.utils.TextSecurePreferences;
import com.belrofen.utils.ToastUtils;
import com.belrofen.utils.Util;
import com.belrofen.voip.QuicUtil;
import com.belrofen.voip.VoipAccessEndpoint;
import com.belrofen.voip.VoipMultiManager;
import com.xiaomi.mipush.sdk.MiPushMessage;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends IBaseActivity<MainContract.Presenter> implements MainContract.View, FloatCallBack {

    private final String TAG = "MainActivity";

    public static MainActivity MainActivityInstance;
    public static int Dialogue_Unread_Num;
    public static int Tel_Unread_Num;
    private List<BaseFragment> mFragments;
    private VpAdapter mVpAdapter;
    @BindView(R.id.vp_main_content)
    ViewPager vpMainContent;
    @BindView(R.id.iv_main_tab0)
    ImageView ivMainTab0;
    @BindView(R.id.tv_main_tab0)
    TextView tvMainTab0;
    @BindView(R.id.iv_main_tab1)
    ImageView ivMainTab1;
    @BindView(R.id.tv_main_tab1)
    TextView tvMainTab1;
    @BindView(R.id.iv_main_tab2)
    ImageView ivMainTab2;
    @BindView(R.id.tv_main_tab2)
    TextView tvMainTab2;
    @BindView(R.id.iv_main_tab3)
    ImageView ivMainTab3;
    @BindView(R.id.tv_main_tab3)
    TextView tvMainTab3;
    @BindView(R.id.iv_main_tab4)
    ImageView ivMainTab4;
    @BindView(R.id.tv_main_tab4)
    TextView tvMainTab4;
    @BindView(R.id.tv_main_point0)
    TextView tvMainPoint0;
    @BindView(R.id.tv_main_point1)
    TextView tvMainPoint1;
    @BindView(R.id.iv_main_point3)
    ImageView ivMainPoint3;
    @BindView(R.id.iv_main_point4)
    ImageView ivMainPoint4;
    @BindView(R.id.tv_main_point2)
    TextView tvMainPoint2;

    private CompositeDisposable mDisposable;
    private long[] mHits = new long[2];
    @BindView(R.id.ll_main_tabs)
    LinearLayout llMainTabs;
    private DialogueFragment dialogueFragment;
    private int lastPosition = 0;
    private boolean isSwitchIdentity = false;//是否是切换身份跳转过来的

    public static Map<Integer, FriendBean> friendBeanMap = new HashMap<Integer, FriendBean>();
    public static Map<Integer, GroupDetailsBean> groupBeanMap = new HashMap<Integer, GroupDetailsBean>();
    public static Map<String, GroupUserBean> groupUserMap = new HashMap<>();

    private ScheduledExecutorService checkVersionExecutor = Executors.newSingleThreadScheduledExecutor();
    private HomeWatcherReceiver mHomeKeyReceiver;
    private BindPhoneDialog dialog;
    private ILibraryManager mReloadSendQueueLibraryManager;
    private NetworkChang networkChang;

    @Override
    protected MainContract.Presenter getPresenter() {
        return new MainPresenter(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(R.style.TransparentTheme);
        super.onCreate(savedInstanceState);
        setTitleBackGround();
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        mDisposable = new CompositeDisposable();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {//6.0以上 android权限机制
            getPermission();
        }
        isSwitchIdentity = getIntent().getBooleanExtra("isSwitchIdentity", isSwitchIdentity);
        MainActivityInstance = this;
        SystemConfigure.isSafety = true;
        //监听Home按键
        mHomeKeyReceiver = new HomeWatcherReceiver();
        final IntentFilter homeFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        registerReceiver(mHomeKeyReceiver, homeFilter);

        getSwipeBackLayout().setEnableGesture(false);
        if (TextUtils.isEmpty(SystemConfigure.getToken())) {
            //重新登录
            Intent intent = new Intent(this, LoginActivity.class);
            intent.putExtra("from", "MainActivity onCreate no Token");
            startActivity(intent);
            this.finish();
            return;
        }
        SystemConfigure.checkIsServiceAcout();
        initView();
        initData();
        showApplyNum();
        checkVersionTimer();//设置检测版本更新信息定时器
        registerHeadsetPlugReceiver();
        if (SystemConfigure.isLogin) {
            ifLoginToDo(1);
        }
        checkTel();
    }


    @Override
    protected void onNewIntent(Intent intent) {
        if (SystemConfigure.isLogin) {
            dealIntentOrJump(intent);
        }
    }

    private Intent intent;

    /**
     * 处理跳转数据
     */
    private void dealIntentOrJump(Intent intent) {
        if (isCheckSafetyCode()) {
            this.intent = intent;
        } else {
            dealIntentData(intent);
            getSystemShare(intent);
        }
    }

    /**
     * 处理跳转数据
     */

    private void dealIntentData(Intent intent) {
        if (null == intent)
            return;
        String userid = "";
        String groupid = "";
        String msgtype = "";
        MiPushMessage message = (MiPushMessage) intent.getSerializableExtra("key_message");
        if (message != null) {
            return;
        }
        Uri uri = intent.getData();
        Bundle bundle = intent.getExtras();
        if (uri != null) {
            userid = uri.getQueryParameter("userid");
            groupid = uri.getQueryParameter("groupid");
            msgtype = uri.getQueryParameter("msgtype");
        } else if (bundle != null) {
            userid = bundle.getString("userid");
            groupid = bundle.getString("groupid");
            msgtype = bundle.getString("msgtype");
        }
        if (!TextUtils.isEmpty(groupid)) {
            return;
        }
        if (!TextUtils.isEmpty(userid)) {
            return;
        }
        String action = intent.getAction();
        if (TextUtils.isEmpty(action)) return;
        int type = -1;
        switch (action) {//点击通知的广播
            case "com.belrofen.prod.new.friend.apply":
                type = 0;
                break;
            case "Today_Incoming_Notify":
                type = 1;
                break;
            case "com.belrofen.prod.call.Cancel.notifycation":
                type = 2;
                break;
            case "com.belrofen.prod.float.notifycation":
                type = 3;
                break;
        }
        switch (type) {
            case 0:
                Bundle bundleApply = intent.getExtras();
                if (bundleApply == null) {
                    return;
                }
                long fromUserId = bundleApply.getLong("userId");
                startActivity(new Intent(getBaseContext(), AcceptListActivity.class));
                break;
            case 1:
                Bundle bundleMsg = intent.getExtras();
                if (null == bundleMsg) {
                    return;
                } else {
                    long Notify_UserId = bundleMsg.getLong("userId");
                    long Notify_GroupId = bundleMsg.getLong("groupId");
                    if (Notify_GroupId > 0) {
                        pushToPrivateChat(2, Notify_GroupId);
                    } else if (Notify_UserId > 0) {
                        pushToPrivateChat(1, Notify_UserId);
                    }
                }
                break;
            case 2:
                changeTab(0);
                // fall through
            case 3:
                openFloat = intent.getBooleanExtra("openFloat", false);
                break;
        }
    }

    private void pushToPrivateChat(int type, long id) {
        Intent intent = new Intent(this, CPrivateChatActivity.class);
        if (1 == type) {
            intent.putExtra("FromUserId", id);
        } else if (2 == type) {
            intent.putExtra("FromGroupId", id);
        }
        this.intent = null;
        startActivity(intent);
    }


    @Override
    public void checkCodeResult(int result) {
        super.checkCodeResult(result);
        if (result == 0 && intent != null) {
            dealIntentData(intent);
            getSystemShare(intent);
        }
    }

    /**
     * 获取从其他应用分享的文件
     *
     * @param intent
     */
    private void getSystemShare(Intent intent) {
        if (null == intent) {
            return;
        }

        List<String> paths = new ArrayList<>();
        String action = intent.getAction();
        if (Intent.ACTION_SEND.equals(action)) {
            Uri uri = intent.getParcelableExtra(Intent.EXTRA_STREAM);

            if (null == uri) {
                return;
            }

            String filePath = Util.getRealPathFromURI(this, uri);
            if (TextUtils.isEmpty(filePath)) {
                filePath = uri.getPath();//Android高版本只能拿到uri需要自行转变为文件路径
                if (TextUtils.isEmpty(filePath) || !new File(filePath).exists()) {
                    return;
                }
            }
            if (isInAppDataDir(filePath)) {
                return;
            }
            paths.add(filePath);
        } else if (Intent.ACTION_SEND_MULTIPLE.equals(action)) {
            List<Uri> uris = intent.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
            if (null != uris && !uris.isEmpty()) {
                for (int i = 0; i < uris.size(); i++) {
                    String filePath = Util.getRealPathFromURI(this, uris.get(i));
                    if (TextUtils.isEmpty(filePath)) {
                        filePath = uris.get(i).getPath();//Android高版本只能拿到uri需要自行转变为文件路径
                        if (TextUtils.isEmpty(filePath) || !new File(filePath).exists()) {
                            break;
                        }
                    }
                    if (isInAppDataDir(filePath)) {
                        continue;
                    }
                    paths.add(filePath);
                }
            }
        }

        if (!paths.isEmpty()) {

            this.intent = null;
            Intent intent2 = new Intent(this, SystemShareActivity.class);
            intent2.putStringArrayListExtra("paths", (ArrayList<String>) paths);
            startActivity(intent2);
        }
    }

    private boolean isInAppDataDir(String filePath) {
        try {
            String dataDir = new File(getApplicationInfo().dataDir).getCanonicalPath();
            String path = new File(filePath).getCanonicalPath();
            return path.equals(dataDir) || path.startsWith(dataDir + File.separator);
        } catch (IOException e) {
            return true;
        }
    }

    private void initView() {
        mFragments = new ArrayList<>();
        mVpAdapter = new VpAdapter(getSupportFragmentManager(), mFragments);
        vpMainContent.setAdapter(mVpAdapter);
        vpMainContent.setOffscreenPageLimit(5);
        vpMainContent.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                changeTab(position);
                if ((position == 1 || lastPosition == 1) && SystemConfigure.isLogin) {
                    int unread = TextSecurePreferences.getMissCallNumber(MainActivity.this, Long.parseLong(SystemConfigure.getUserId()), 0);
                    TextSecurePreferences.setMissCallNumber(MainActivity.this, Long.parseLong(SystemConfigure.getUserId()), 0);
                    MsgEventBusBody.AllUnreadEvent event = new MsgEventBusBody.AllUnreadEvent(-unread, MsgEventBusBody.AllUnreadEvent.TYPE_INIT, MsgEventBusBody.AllUnreadEvent.Source_Tel);
                    EventBus.getDefault().post(event);
                    Logger.d(TAG, "onPageSelected unread=" + unread);
                }
                lastPosition = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelId = getString(R.string.default_notification_channel_id);
            String channelName = getString(R.string.default_notification_channel_name);
            NotificationManager notificationManager =
                    getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(new NotificationChannel(channelId,
                    channelName, NotificationManager.IMPORTANCE_LOW));
        }
    }

    private void initData() {

        Gson gson = new Gson();
        SystemConfigure.setIPInfo(SPUtils.getString("IPInfo"));
        String accessPointString = SPUtils.getString("AccessPointString");
        if (!TextUtils.isEmpty(accessPointString)) {
            HashMap<String, VoipAccessEndpoint> voipAccessEndpointMap = gson.fromJson(accessPointString, new TypeToken<HashMap<String, VoipAccessEndpoint>>() {
            }.getType());
            SystemConfigure.setVoipAccessEndpointMap(voipAccessEndpointMap);
        } else {
            SystemConfigure.setVoipAccessEndpointMap(new HashMap<String, VoipAccessEndpoint>());
        }
        dialogueFragment = DialogueFragment.newInstance();//消息列表页
        AddressBookFragment addressBookFragment = AddressBookFragment.newInstance();//通讯录列表页
        FindFragment findFragment = FindFragment.newInstance();
        MineFragment mineFragment = MineFragment.newInstance();
        TelHistoryFragment telHistoryFragment = TelHistoryFragment.newInstance();
        mFragments.add(addressBookFragment);
        mFragments.add(telHistoryFragment);
        mFragments.add(dialogueFragment);
        mFragments.add(findFragment);
        mFragments.add(mineFragment);
        mVpAdapter.notifyDataSetChanged();
        changeTab(2);
        tvMainPoint0.setVisibility(View.GONE);
        tvMainPoint0.setVisibility(View.GONE);
        tvMainPoint1.setVisibility(View.GONE);
        tvMainPoint2.setVisibility(View.GONE);
        ivMainPoint3.setVisibility(View.GONE);
        ivMainPoint4.setVisibility(View.GONE);
        refreshFriendData();
    }

    private void changeTab(int position) {
        vpMainContent.setCurrentItem(position);
        switch (position) {
            case 0:
                tvMainTab0.setTextColor(getResources().getColor(R.color.blue_dark));
                tvMainTab1.setTextColor(getResources().getColor(R.color.color_AEAEAE));
                tvMainTab2.setTextColor(getResources().getColor(R.color.color_AEAEAE));
                tvMainTab3.setTextColor(getResources().getColor(R.color.color_AEAEAE));
                tvMainTab4.setTextColor(getResources().getColor(R.color.color_AEAEAE));
                ivMainTab0.setImageResource(R.mipmap.ic_main_tab1_check);
                ivMainTab1.setImageResource(R.mipmap.icon_tel_history_tab);
                ivMainTab2.setImageResource(R.mipmap.ic_main_tab0_nor);
                ivMainTab3.setImageResource(R.mipmap.ic_main_tab2_nor);
                ivMainTab4.setImageResource(R.mipmap.ic_main_tab3_nor);
                break;
            case 1:
                tvMainTab0.setTextColor(getResources().getColor(R.color.color_AEAEAE));
                tvMainTab1.setTextColor(getResources().getColor(R.color.blue_dark));
                tvMainTab2.setTextColor(getResources().getColor(R.color.color_AEAEAE));
                tvMainTab3.setTextColor(getResources().getColor(R.color.color_AEAEAE));
                tvMainTab4.setTextColor(getResources().getColor(R.color.color_AEAEAE));
                ivMainTab0.setImageResource(R.mipmap.ic_main_tab1_nor);
                ivMainTab1.setImageResource(R.mipmap.icon_tel_history_tab_check);
                ivMainTab2.setImageResource(R.mipmap.ic_main_tab0_nor);
                ivMainTab3.setImageResource(R.mipmap.ic_main_tab2_nor);
                ivMainTab4.setImageResource(R.mipmap.ic_main_tab3_nor);
                break;
            case 2:
                tvMainTab0.setTextColor(getResources().getColor(R.color.color_AEAEAE));
                tvMainTab1.setTextColor(getResources().getColor(R.color.color_AEAEAE));
                tvMainTab2.setTextColor(getResources().getColor(R.color.blue_dark));
                tvMainTab3.setTextColor(getResources().getColor(R.color.color_AEAEAE));
                tvMainTab4.setTextColor(getResources().getColor(R.color.color_AEAEAE));
                ivMainTab0.setImageResource(R.mipmap.ic_main_tab1_nor);
                ivMainTab1.setImageResource(R.mipmap.icon_tel_history_tab);
                ivMainTab2.setImageResource(R.mipmap.ic_main_tab0_check);
                ivMainTab3.setImageResource(R.mipmap.ic_main_tab2_nor);
                ivMainTab4.setImageResource(R.mipmap.ic_main_tab3_nor);
                break;
            case 3:
                tvMainTab0.setTextColor(getResources().getColor(R.color.color_AEAEAE));
                tvMainTab1.setTextColor(getResources().getColor(R.color.color_AEAEAE));
                tvMainTab2.setTextColor(getResources().getColor(R.color.color_AEAEAE));
                tvMainTab3.setTextColor(getResources().getColor(R.color.blue_dark));
                tvMainTab4.setTextColor(getResources().getColor(R.color.color_AEAEAE));
                ivMainTab0.setImageResource(R.mipmap.ic_main_tab1_nor);
                ivMainTab1.setImageResource(R.mipmap.icon_tel_history_tab);
                ivMainTab2.setImageResource(R.mipmap.ic_main_tab0_nor);
                ivMainTab3.setImageResource(R.mipmap.ic_main_tab2_check);
                ivMainTab4.setImageResource(R.mipmap.ic_main_tab3_nor);
                break;
            case 4:
                tvMainTab0.setTextColor(getResources().getColor(R.color.color_AEAEAE));
                tvMainTab1.setTextColor(getResources().getColor(R.color.color_AEAEAE));
                tvMainTab2.setTextColor(getResources().getColor(R.color.color_AEAEAE));
                tvMainTab3.setTextColor(getResources().getColor(R.color.color_AEAEAE));
                tvMainTab4.setTextColor(getResources().getColor(R.color.blue_dark));
                ivMainTab0.setImageResource(R.mipmap.ic_main_tab1_nor);
                ivMainTab1.setImageResource(R.mipmap.icon_tel_history_tab);
                ivMainTab2.setImageResource(R.mipmap.ic_main_tab0_nor);
                ivMainTab3.setImageResource(R.mipmap.ic_main_tab2_nor);
                ivMainTab4.setImageResource(R.mipmap.ic_main_tab3_check);
                break;
        }

    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void finish() {
        super.finish();
        checkVersionExecutor.shutdownNow();
        Logger.d(TAG, "finish");
        MainActivityInstance = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        App.getInstance().sendIsAlive(true);
        App.MainActivityOpen = true;
        if (SystemConfigure.isLogin) {
            int unread = TextSecurePreferences.getMissCallNumber(this, Long.parseLong(SystemConfigure.getUserId()), 0);
            MsgEventBusBody.AllUnreadEvent event = new MsgEventBusBody.AllUnreadEvent(unread, MsgEventBusBody.AllUnreadEvent.TYPE_INIT, MsgEventBusBody.AllUnreadEvent.Source_Tel);
            EventBus.getDefault().post(event);
        }
        checkTel();
    }

    @OnClick({R.id.ll_main_tab0, R.id.ll_main_tab1, R.id.ll_main_tab2, R.id.ll_main_tab3, R.id.ll_main_tab4})
    public void onViewClicked(View view) {
        if (AntiShake.check(view.getId())) {
            return;
        }
        switch (view.getId()) {
            case R.id.ll_main_tab0:
                changeTab(0);
                break;
            case R.id.ll_main_tab1:
                changeTab(1);
                break;
            case R.id.ll_main_tab2:
                changeTab(2);
                break;
            case R.id.ll_main_tab3:
                changeTab(3);
                break;
            case R.id.ll_main_tab4:
                changeTab(4);
                break;
        }
    }


    public void switchRoute() {
        Intent intent = new Intent(this, RouteSwitchActivity.class);
        intent.putExtra(ConstantUtils.autoFinish, true);
        startActivityForResult(intent, 1);
    }

    private void showApplyNum() {
        if (MsgDBUtile.getFriendApplyNoDealNum() == 0) {
            tvMainPoint0.setVisibility(View.GONE);
        } else {
            tvMainPoint0.setVisibility(View.VISIBLE);
            tvMainPoint0.setText("" + MsgDBUtile.getFriendApplyNoDealNum());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFriendMsgEvent(FriendMsgEvent event) {
        if (event.type == FriendMsgEvent.TYPE_FRIEND_APPLY) {
            showApplyNum();
        } else if (event.type == FriendMsgEvent.TYPE_IGNORE_APPLY) {
            showApplyNum();
        } else if (event.type == FriendMsgEvent.TYPE_ACCEPT_APPLY) {
            showApplyNum();
            refreshFriendData();
        } else if (event.type == FriendMsgEvent.TYPE_ACCEPT_BY_UESR) {
            refreshFriendData();
        }
    }

    public void checkVersion() {
        baseCheckVersion();
    }

    private void checkVersionTimer() {
        checkVersionExecutor.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                baseCheckVersion();
            }
        }, 0, 10, TimeUnit.MINUTES);
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onGroupChangedEvent(EventBusPostBody.GroupChangedBody body) {
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onFriendChangedEvent(EventBusPostBody.FriendChangedBody body) {
        refreshFriendData();
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onGroupUserChangedEvent(EventBusPostBody.GroupUserChangedBody body) {
    }


    public void refreshFriendData() {
        List<FriendBean> friendList = FriendBeanDaoUtils.queryAll();
        friendBeanMap.clear();
        for (int i = 0; i < friendList.size(); i++) {
            friendBeanMap.put(Integer.parseInt("" + friendList.get(i).getUserId()), friendList.get(i));
        }
        EventBus.getDefault().post(new EventBusPostBody.ConversationRefreshBody());
    }

    @Override
    public void show() {

    }

    @Override
    public void hide() {

    }

    @Override
    public void changeText(String text) {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTelFloatEvent(EventBusPostBody.TelFloatBody body) {
        Logger.d(TAG, "TelFloatBody status=" + body.status);
        if (body.status == 1 && !TextUtils.isEmpty(VoipMultiManager.voipId)) {
            if (!TextUtils.isEmpty(body.text)) {
                FloatActionController.getInstance(MainActivityInstance).changeText(body.text);
            }
            FloatActionController.getInstance(App.getInstance()).show();
        } else if (body.status == 2) {
            //关闭【请勿挂断】悬浮框、语音悬浮窗
            FloatWindowManager.hide();
            FloatActionController.getInstance(App.getInstance()).hide();
        } else if (body.status == 3) {
            FloatActionController.getInstance(App.getInstance()).close();//完全关闭语音
        }
    }


    @Subscribe(priority = 1, sticky = false, threadMode = ThreadMode.MAIN)
    public void onAliveEvent(MsgEventBusBody.AliveEvent aliveEvent) {
        if (aliveEvent.isAlive()) {//是否收到活动心跳包
        } else {
        }

    }

    @Subscribe(priority = 1, sticky = false, threadMode = ThreadMode.MAIN)
    public void onActivityBackChangeEvent(MsgEventBusBody.TelActivityEvent telActivityEvent) {
        if (!telActivityEvent.isMoveBack()) {
            VoipMultiManager.openTel(this, 0, 99, "MainActivity TelActivityEvent");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUnreadEvent(MsgEventBusBody.AllUnreadEvent unreadEvent) {
        int unread = unreadEvent.getUnread();
        if (unreadEvent.getSource() == MsgEventBusBody.AllUnreadEvent.Source_Dialogue) {
            if (unreadEvent.getType() == MsgEventBusBody.AllUnreadEvent.TYPE_INIT) {
                if (unreadEvent.getSource() == MsgEventBusBody.AllUnreadEvent.Source_Dialogue) {
                    Dialogue_Unread_Num = unread;
                }
            } else {
                if (unreadEvent.getSource() == MsgEventBusBody.AllUnreadEvent.Source_Dialogue)
                    Dialogue_Unread_Num += unread;
            }

        } else if (unreadEvent.getSource() == MsgEventBusBody.AllUnreadEvent.Source_Tel) {
            Tel_Unread_Num = TextSecurePreferences.getMissCallNumber(this, Long.parseLong(SystemConfigure.getUserId()), 0);
        }
        Logger.d(TAG, "Dialogue_Unread_Num=" + Dialogue_Unread_Num + "、AllUnreadEvent—Type=" + unreadEvent.getType() + "、unread=" + unread);

        if (Dialogue_Unread_Num <= 0) {
            Dialogue_Unread_Num = 0;
            tvMainPoint2.setVisibility(View.GONE);
        } else {
            tvMainPoint2.setVisibility(View.VISIBLE);
            tvMainPoint2.setText("" + Dialogue_Unread_Num);
        }
        if (Tel_Unread_Num <= 0) {
            tvMainPoint1.setVisibility(View.GONE);
        } else {
            tvMainPoint1.setVisibility(View.VISIBLE);
            tvMainPoint1.setText("" + Tel_Unread_Num);
        }
        BadgeUtils.updateBadge(Dialogue_Unread_Num + Tel_Unread_Num);
    }

    @Override
    protected void onDestroy() {
        MainActivityInstance = null;
        App.MainActivityOpen = false;
        EventBus.getDefault().post(new EventBusPostBody.TelFloatBody(2));
        EventBus.getDefault().post(new MsgEventBusBody.TelActivityStopEvent());
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (networkChang != null) {
            unregisterReceiver(networkChang);
        }
        if (mHomeKeyReceiver != null) {
            unregisterReceiver(mHomeKeyReceiver);
        }
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
        }
        if (headsetPlugReceiver != null) {
            unregisterReceiver(headsetPlugReceiver);
        }
        Logger.d(TAG, "onDestroy");
        super.onDestroy();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        Logger.d(TAG, "onWindowFocusChanged hasFocus=" + hasFocus);
    }

    @Override
    public void onBackPressed() {
        moveTaskToBack(false);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            moveTaskToBack(true);
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
            moveTaskToBack(false);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 动态获取权限，Android 6.0 新特性，一些保护权限，除了要在AndroidMainfest中声明权限，还要使用如下代码动态获取
     */
    public void getPermission() {
        Disposable disposable = new RxPermissions(this)
                .request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA, Manifest.permission.INTERNET, Manifest.permission.RECORD_AUDIO,
                        Manifest.permission.REQUEST_INSTALL_PACKAGES)
                .subscribe(new PermissionSubscriber(this), new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                    }
                });
        mDisposable.add(disposable);
    }

    private static class PermissionSubscriber implements Consumer<Boolean> {

        private WeakReference<MainActivity> mReference;

        PermissionSubscriber(MainActivity activity) {
        }

        @Override
        public void accept(Boolean ok) {

        }
    }


    @Override
    public void checkVersionResult(String forcedUpdate) {
        if (forcedUpdate.equals("2")) {
            dialogueFragment.showOrGoneCheckLineView(0);
        } else if (forcedUpdate.equals("1")) {
            if (SystemConfigure.isLogin) {
                return;
            }
            if (TextUtils.isEmpty(SystemConfigure.getLoginAccount()) ||
                    TextUtils.isEmpty(SystemConfigure.getSibid()) || TextUtils.isEmpty(SystemConfigure.getToken())) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(MainActivity.this, LoginActivity.class);
                        intent.putExtra("from", "MainActivity OnFailed");
                        startActivity(intent);
                        MainActivity.this.finish();
                    }//延迟2秒
                }, 2000);
                return;
            }
            Intent intent = new Intent();
            Logger.d(TAG, "checkToken cookieChecking=" + QuicMannger.cookieChecking.get());
            intent.setAction("com.belrofen.prod.startCheckToken");
            App.getInstance().sendBroadcast(intent, "com.belrofen.prod.permission.BROADCAST");
        }
    }

    @Subscribe(priority = 1, sticky = false, threadMode = ThreadMode.MAIN)
    public void onCheckTokenEvent(EventBusPostBody.CheckTokenBody checkTokenBody) {
        //检测成功
        ifLoginToDo(3);
    }

    @Override
    public void OnSuccess(Object o) {
        SystemConfigure.noPasslogin();
        EventBus.getDefault().post(new EventBusPostBody.LoginChangeBody(true));
        ifLoginToDo(2);
    }


    private void ifLoginToDo(int from) {
        isShowBindPhoneDialog();
        getPresenter().getFriendList();
        getPresenter().getGroupList();
        IpInfoUtils.getInstance().uploadIPInfo();
        QuicUtil.getVoipConfig(null);
        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        if (networkChang != null) {
            unregisterReceiver(networkChang);
        }
        networkChang = new NetworkChang();
        registerReceiver(networkChang, mFilter);
        if (!isSwitchIdentity) {
            int time = SystemConfigure.getShowCodeTime();
            if (-2 == time) {
                boolean isCheckEveryTime = SPUtils.getBoolean(SPKey.KEY_IsCheckEveryTime, false);
                if (isCheckEveryTime) {
                    intent = getIntent();
                    addCodeView();
                } else {
                    dealIntentOrJump(getIntent());
                }
            } else if (-1 != time) {
                intent = getIntent();
                addCodeView();
            } else {
                dealIntentOrJump(getIntent());
            }
        }

    }

    @Override
    public void OnFailed(String errer) {
        ToastUtils.toast(this, errer);
    }

    private void isShowBindPhoneDialog() {
        if (!SystemConfigure.getCellPhone().isEmpty()) {
            return;
        }
        boolean isChecked = SPUtils.getBoolean(SPKey.KEY_NOT_TIP_BIND + SystemConfigure.getLoginAccount());
        if (isChecked) {
            return;
        }
        if (dialog != null) {
            return;
        }
        dialog = new BindPhoneDialog(this);
        dialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:
                if (resultCode == 1) {
                    if (!SystemConfigure.isLogin) {
                        dialogueFragment.showOrGoneCheckLineView(8);
                        baseCheckVersion();
                    }
                }
                break;
        }
    }

    private BroadcastReceiver headsetPlugReceiver;

    private void registerHeadsetPlugReceiver() {
        headsetPlugReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if (Intent.ACTION_HEADSET_PLUG.equals(action) || AudioManager.ACTION_AUDIO_BECOMING_NOISY.equals(action)) {
                    if (intent.hasExtra("state")) {
                        int state = intent.getIntExtra("state", 0);
                        VoiceService.getInstance().adjustModeByHeadset();
                        Logger.d(TAG, "headsetPlugReceiver state=" + state);
                        VoipMultiManager.getInstance().changeHeadphonesEvent(state);
                    }
                }
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_HEADSET_PLUG);
        registerReceiver(headsetPlugReceiver, filter);
        IntentFilter headsetFilter = new IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY);
        registerReceiver(headsetPlugReceiver, headsetFilter);
    }
}
