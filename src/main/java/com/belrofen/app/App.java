/*
 * Sets up the app differently in each process. The main process registers with EventBus, crash
 * reporting, activity lifecycle tracking, the file downloader, keep-alive and foreground services,
 * notification channels and a normal broadcast receiver; the ":message" process registers only the
 * incoming broadcast receiver. Login-change events start or stop MsgTask and record loginStatus,
 * which the library service connection later sends to the remote service. Foreground and
 * background changes from AppLifecycleHandler update IsAlive, report the active state to the
 * server and broadcast it after 200 ms. Received call messages are routed to VoipMultiManager, and
 * a list of open activities lets exitApplication finish them all.
 */
package com.belrofen.app;

import android.app.Activity;
import android.app.Application;
import android.app.KeyguardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;

import androidx.core.content.ContextCompat;

import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.connection.FileDownloadUrlConnection;
import com.squareup.leakcanary.LeakCanary;
import com.tencent.bugly.crashreport.CrashReport;
import com.belrofen.IncomingMsg.IncomingBroadcastReceiver;
import com.belrofen.IncomingMsg.IncomingNotify;
import com.belrofen.Message.CallMsgEvent;
import com.belrofen.Message.MsgEventBusBody;
import com.belrofen.Message.MsgNotifier;
import com.belrofen.Message.MsgTask;
import com.belrofen.activity.MainActivity;
import com.belrofen.bean.CallMsgBody;
import com.belrofen.bean.EventBusPostBody;
import com.belrofen.db.bean.MsgBean;
import com.belrofen.job.jobManager.KeepAliveService;
import com.belrofen.listener.NormalBroadcastReceiver;
import com.belrofen.mvp.AppBaseActivity;
import com.belrofen.network.ApiConstants;
import com.belrofen.network.ApiFactory;
import com.belrofen.network.ApiService;
import com.belrofen.network.Session;
import com.belrofen.network.bean.ApiResponse;
import com.belrofen.notifications.IncomingMessageObserver;
import com.belrofen.notifications.NotificationChannels;
import com.belrofen.push.PushService;
import com.belrofen.service.AutoDelMsgService;
import com.belrofen.service.ILibraryManager;
import com.belrofen.service.LibraryManagerService;
import com.belrofen.service.UIService;
import com.belrofen.utils.AlarmSleepTimer;
import com.belrofen.utils.AppLifecycleHandler;
import com.belrofen.utils.ApplicationBase;
import com.belrofen.utils.BadgeUtils;
import com.belrofen.utils.IpInfoUtils;
import com.belrofen.utils.LogcatHelper;
import com.belrofen.utils.Logger;
import com.belrofen.utils.PackageUtil;
import com.belrofen.utils.SpeedUtils;
import com.belrofen.utils.SystemConfigure;
import com.belrofen.voip.Voip;
import com.belrofen.voip.VoipMultiManager;

import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class App extends ApplicationBase {

    /**
     * Filled by addActivity and emptied by removeActivity; exitApplication finishes every entry
     * but does not clear the list itself.
     */
    public List<Activity> mActivityList = new LinkedList<>();

    private Session mSession;

    private static final String TAG = "App";

    /**
     * Null until isDebug first runs; after that it caches whether the debuggable flag was clear.
     */
    private static Boolean isProduction;

    /**
     * Set at the start of onCreate. getInstance returns null before that, and
     * registerActivityLifecycleCallbacks relies on it being set.
     */
    private static App INSTANCE;
    /**
     * Set to true by main-process init and afterwards follows the foreground state reported by
     * AppLifecycleHandler.
     */
    public static boolean IsAlive = false;
    public static boolean MainActivityOpen;

    private MsgTask.KeepAliveSender keepAliveSender;
    private ILibraryManager mLibraryManager;
    /**
     * Set to "main" or "msg" by the init methods; it stays empty in any other process.
     */
    private String processName = "";
    private long startTime;
    private long endTime ;
    /**
     * 1 after a successful login and 0 after logout; the service connection sends whichever value
     * it holds when it connects.
     */
    private int loginStatus;

    /**
     * Runs when a host speed test reports back. Only a reported speed of 0 acts: for example, with
     * startTime 1000 and the callback at 3500, rxTime is 2500, which is at most 3000, so baseUrl
     * switches to hostUrl. setQuicMode runs for any zero report, fast or slow.
     */
    SpeedUtils.SpeedCallBack speedCallBack = new SpeedUtils.SpeedCallBack() {
        @Override
        public void callBack(int speed) {
            if (speed == 0) {
                endTime = System.currentTimeMillis();
                long rxTime = endTime - startTime;
                if (rxTime <= 3 * 1000) {
                    ApiConstants.baseUrl = ApiConstants.hostUrl;
                }
                SystemConfigure.setQuicMode();
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        INSTANCE = this;
        if (SystemConfigure.isDebugMode()) {
            LogcatHelper.getInstance(this).start();
        }
        // This local hides the field. If the name can't be resolved, neither init path runs.
        String processName = PackageUtil.getProcessName(this, android.os.Process.myPid());
        if (processName != null) {
            // The main process is named after the package. A process whose name contains
            // ":message" gets the message setup, and any other process only gets super.onCreate
            // and INSTANCE.
            boolean defaultProcess = processName.equals(getPackageName());
            Logger.d(TAG, "processName=" + processName + "、getPackageName()=" + getPackageName());
            if (defaultProcess) {
                initMainProcess();
            } else if (processName.contains(":message")) {
                initMessageProcess();
            }
        }
    }

    @Override
    public void onTerminate() {
        // Only the main process registers, so the check keeps other processes from unregistering
        // something they never registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        MsgNotifier.getInstance().unregisterVolumeChangeReceiver();
        // Nulling the field after shutdown makes getKeepAliveSender return null from then on.
        if (keepAliveSender != null) {
            keepAliveSender.shutdown();
            keepAliveSender = null;
        }

        Logger.d(TAG, "程序已终止运行");

        NormalBroadcastReceiver.unregisterBroadcast();
        IncomingBroadcastReceiver.unregisterBroadcast();

        super.onTerminate();
    }

    public static App getInstance() {
        return INSTANCE;
    }

    @Override
    protected void setAppSign() {
        this.APP_SIGN = "Today IM";
    }

    private void initMainProcess() {
        processName = "main";

        // EventBus throws if the same subscriber registers twice, hence the guard.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        AutoDelMsgService.register();
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
        // Goes through App.getInstance, so INSTANCE must already be set.
        registerActivityLifecycleCallbacks();
        MsgNotifier.getInstance().registerVolumeChangeReceiver();

        Voip.initVoipIP();

        // Connect timeout is 15 * 1000 = 15000 ms; read timeout is 15 * 10000 = 150000 ms.
        FileDownloadUrlConnection.Configuration configuration = new FileDownloadUrlConnection.Configuration();
        configuration.connectTimeout(15 * 1000);
        configuration.readTimeout(15 * 10000);
        FileDownloader.setupOnApplicationOnCreate(this)
                .connectionCreator(new FileDownloadUrlConnection.Creator(configuration))
                .commit();

        IsAlive = true;

        // Below API 26 a plain KeepAliveService is also started. ContextCompat uses
        // startForegroundService on API 26 and later, and startService below that.
        if (Build.VERSION.SDK_INT < 26) {
            startService(new Intent(this, KeepAliveService.class));
        }
        ContextCompat.startForegroundService(this, new Intent(this, IncomingMessageObserver.ForegroundService.class));

        NotificationChannels.create(this);

        AlarmSleepTimer mAlarmSleepTimer = new AlarmSleepTimer(getApplicationContext());
        // Kept in a field so onTerminate can shut it down and getKeepAliveSender can return it.
        keepAliveSender = new MsgTask.KeepAliveSender(mAlarmSleepTimer);
        keepAliveSender.start();

        NormalBroadcastReceiver.registerBroadcast();

        Logger.d(TAG, "main thread id = " + Thread.currentThread().getId());
    }

    private void initMessageProcess() {
        processName = "msg";
        IncomingBroadcastReceiver.registerBroadcast();
    }

    /**
     * Despite its name, this runs with ThreadMode.BACKGROUND, so it is delivered off the main
     * thread.
     */
    @Subscribe(priority = 1, sticky = false, threadMode = ThreadMode.BACKGROUND)
    public void onEventMainThread(EventBusPostBody.LoginChangeBody body) {
        Logger.d(TAG, "接收到登录状态变化的请求，body" + " loginOk=" + body.loginOk + "、from=" + body.from);

        if (SystemConfigure.isDebugMode()) {
            LogcatHelper.getInstance(this).restart();
        }

        if (body.loginOk) {
            loginStatus = 1;
            PushService.getInstance().init();

            boolean isRunning = MsgTask.getInstance().isRunning();
            // Checking isRunning first keeps a second login event from starting MsgTask again.
            if (!isRunning) {
                MsgTask.getInstance().start();
            }
        } else {
            // A logout clears the token-check flag and stops MsgTask whether or not it was
            // running.
            NormalBroadcastReceiver.hasCheckTokenOk = false;
            loginStatus = 0;
            MsgTask.getInstance().stop();
        }

        // Only events with from == 0 reach UIService; events from other sources update local state
        // only.
        if (body.from == 0) {
            UIService.notifyLoginStatus(loginStatus);
        }
    }

    /**
     * Delivered on the main thread, so the startActivity call below runs there.
     */
    @Subscribe(priority = 1, sticky = false, threadMode = ThreadMode.MAIN)
    public void onCallMsgEvent(final CallMsgEvent event) {
        MsgBean inputMsgBean = event.getMsgBean();
        Logger.d(TAG, "App CallMsgEvent inputMsgBean=" + inputMsgBean.toString());
        // Messages this device sent, and messages without a call body, are ignored.
        if (!inputMsgBean.getIsReceive()) {
            return;
        }
        CallMsgBody callMsgBody = inputMsgBean.getCallMsgBody();
        if (callMsgBody == null) {
            return;
        }

        // Action types 1 and 7 set this device up as the callee; any other type, for example 3,
        // goes to onCallEvent.
        if (callMsgBody.getActionType() == 1 || callMsgBody.getActionType() == 7) {
            // When MainActivity is open, initVoipCallee gets FLAG_ACTIVITY_NEW_TASK. Otherwise it
            // gets 0, and MainActivity is launched with extra type 2; NEW_TASK is required because
            // this starts an activity from the Application context.
            if (MainActivityOpen) {
                VoipMultiManager.getInstance().initVoipCallee("App onCallMsgEvent 0", inputMsgBean, callMsgBody,
                        "" + inputMsgBean.getFromUserId(), "" + inputMsgBean.getFromUserId(), inputMsgBean.getMsgId(),
                        Intent.FLAG_ACTIVITY_NEW_TASK);
            } else {
                VoipMultiManager.getInstance().initVoipCallee("App onCallMsgEvent 2", inputMsgBean, callMsgBody,
                        "" + inputMsgBean.getFromUserId(), "" + inputMsgBean.getFromUserId(), inputMsgBean.getMsgId(), 0);
                Intent mainIntent = new Intent(this, MainActivity.class);
                mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mainIntent.putExtra("type", 2);
                startActivity(mainIntent);
            }
        } else {
            VoipMultiManager.getInstance().onCallEvent(event);
        }
    }

    /**
     * If getApplicationInfo is null, isProduction caches false and this returns true. With the
     * debuggable flag set, the mask is non-zero, so isProduction is false and this returns true.
     */
    public boolean isDebug() {
        if (isProduction == null) {
            isProduction = getApplicationInfo() != null
                    && ((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) == 0);
        }
        return !isProduction;
    }

    public static void addActivity(Activity activity) {
        if (activity != null && activity.getApplication() instanceof App) {
            List<Activity> mActivityList = ((App) activity.getApplication()).mActivityList;
            // The contains check keeps an activity from being listed twice.
            if (!mActivityList.contains(activity)) {
                mActivityList.add(activity);
            }
        }
    }

    public static void removeActivity(Activity activity) {
        if (activity != null && activity.getApplication() instanceof App) {
            ((App) activity.getApplication()).mActivityList.remove(activity);
        }
    }

    public Session getSession() {
        return mSession;
    }

    public static void exitApplication(Activity activity) {
        if (activity != null) {
            exitApplication(activity.getApplication());
        }
    }

    public static void exitApplication(Application application) {
        if (application instanceof App) {
            List<Activity> mActivityList = ((App) application).mActivityList;
            for (Activity activity : mActivityList) {
                activity.finish();
            }
        }
    }

    /**
     * AppLifecycleHandler calls onChange with the new foreground state and an activity.
     */
    private void registerActivityLifecycleCallbacks() {
        App.getInstance().registerActivityLifecycleCallbacks(new AppLifecycleHandler(new AppLifecycleHandler.RunningListner() {
            @Override
            public void onChange(final boolean isAliveInt, Activity activity) {
                IsAlive = isAliveInt;
                // Starts a timed speed test of hostUrl only on entering the foreground, and only
                // while baseUrl differs from it; speedCallBack reads startTime.
                if (isAliveInt && !ApiConstants.baseUrl.equals(ApiConstants.hostUrl)) {
                    startTime = System.currentTimeMillis();
                    SpeedUtils.speed(speedCallBack, ApiConstants.hostUrl);
                }

                // When logged out, only IsAlive and the speed test take effect. The server report,
                // badge, push init, sendIsAlive and the tel event are all skipped.
                if (!SystemConfigure.isLogin) {
                    return;
                }

                // Reports 1 for foreground and 0 for background, together with the dialogue unread
                // count. On success a NetChangeBody is posted 500 ms later; failures are ignored.
                ApiFactory.requestPost(ApiFactory.createApi(ApiService.class).changeAppActive(isAliveInt ? 1 : 0,
                        MainActivity.Dialogue_Unread_Num), new ApiFactory.IResponseListener<ApiResponse<Object>>() {
                    @Override
                    public void onSuccess(ApiResponse<Object> response) {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                EventBus.getDefault().post(new EventBusPostBody.NetChangeBody(true, "changeAppActive"));
                            }
                        }, 500);
                        Logger.d(TAG, "App 更改在线状态成功，状态 isAlive=" + isAliveInt);
                    }

                    @Override
                    public void onFail(String msg) {
                    }
                });
                // Background branch. The badge is the sum of both unread counts, for example 3
                // dialogues + 2 tel = 5.
                if (!isAliveInt) {
                    SystemConfigure.saveBackTime(System.currentTimeMillis());
                    BadgeUtils.updateBadge(MainActivity.Dialogue_Unread_Num + MainActivity.Tel_Unread_Num);

                    // Only open the float window when the screen is not locked
                    KeyguardManager km = (KeyguardManager) App.this.getSystemService(Context.KEYGUARD_SERVICE);
                    // The float window opens only when the screen is not locked and a MainActivity
                    // instance exists.
                    if (!km.inKeyguardRestrictedInputMode()) {
                        if (MainActivity.MainActivityInstance != null) {
                            VoipMultiManager.getInstance().openFloatWindow(true, MainActivity.MainActivityInstance);
                        }
                    }
                } else {
                    // Foreground branch: re-initialises push, uploads IP info and restarts the
                    // logcat capture.
                    PushService.getInstance().init();
                    IpInfoUtils ipInfoUtils = IpInfoUtils.getInstance();
                    ipInfoUtils.uploadIPInfo();

                    LogcatHelper.getInstance(App.getInstance()).restart();

                    // The instanceof check also rejects a null activity.
                    if (activity != null && activity instanceof AppBaseActivity) {
                        ((AppBaseActivity) activity).isCheckSafetyCode();
                    }
                }

                // Runs right after the server request is issued, without waiting for its response.
                sendIsAlive(isAliveInt);

                // On entering the foreground, posts TelActivityEvent(false) 500 ms later if a tel
                // user id is set, the tel style is 1 and no float window is open.
                if (isAliveInt && SystemConfigure.getCurrentTelUserId() > 0
                        && SystemConfigure.getCurrentTelStyle() == 1 && !VoipMultiManager.getInstance().floatWindowOpen()) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            EventBus.getDefault().post(new MsgEventBusBody.TelActivityEvent(false));
                        }
                    }, 500);
                }
            }
        }));
    }

    /**
     * The Handler uses the calling thread's Looper, so this must be called on a thread that has
     * one. The broadcast, the notification cancel and the AliveEvent all run 200 ms later.
     */
    public void sendIsAlive(final boolean isAlive) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intentBroadcast = new Intent("com.belrofen.prod.alive.change");
                intentBroadcast.putExtra("com.belrofen.prod.alive.change.key", isAlive);
                sendBroadcast(intentBroadcast);

                if (isAlive) {
                    // Pending incoming-message notifications are cleared only when the app comes
                    // to the foreground.
                    IncomingNotify.getInstance().cancelAll();
                }
                EventBus.getDefault().post(new MsgEventBusBody.AliveEvent(isAlive));
            }
        }, 200);
    }

    /**
     * Returns true inside LeakCanary's analyzer process without installing; anywhere else it
     * installs LeakCanary and returns false.
     */
    private boolean memoryCheck() {
        if (LeakCanary.isInAnalyzerProcess(this)) {
            return true;
        }
        LeakCanary.install(this);
        return false;
    }

    /**
     * fetchStatus is only logged. The value sent to the service is loginStatus as read when the
     * connection completes.
     */
    private void bindChangeFetchStatus(int fetchStatus) {
        Logger.d(TAG, "bindChangeFetchStatus fetchStatus=" + fetchStatus);
        Intent intent = new Intent(this, LibraryManagerService.class);
        // BIND_AUTO_CREATE creates LibraryManagerService if it is not already running.
        bindService(intent, changeFetchStatus, Context.BIND_AUTO_CREATE);
    }

    /**
     * When the remote service dies, unlinks this recipient, drops the dead proxy and binds again,
     * so the current loginStatus is sent once more on reconnect.
     */
    private IBinder.DeathRecipient mFetchStatusDeathRecipient = new IBinder.DeathRecipient() {
        @Override
        public void binderDied() {
            // After a death, mLibraryManager is null, so a repeated notification does nothing.
            if (mLibraryManager == null) return;
            mLibraryManager.asBinder().unlinkToDeath(mFetchStatusDeathRecipient, 0);
            mLibraryManager = null;
            // 重新绑定远程Service
            bindChangeFetchStatus(loginStatus);
        }
    };

    ServiceConnection changeFetchStatus = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            // Wraps the binder as ILibraryManager and keeps it so the death recipient can unlink
            // from it.
            ILibraryManager iLibraryManager = ILibraryManager.Stub.asInterface(iBinder);
            mLibraryManager = iLibraryManager;
            // Separate try blocks mean a failed linkToDeath still lets changeFetchStatus be
            // attempted.
            try {
                mLibraryManager.asBinder().linkToDeath(mFetchStatusDeathRecipient, 0);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            try {
                Logger.d(TAG, "bindChangeFetchStatus changeFetchStatus fetchStatus=" + loginStatus);
                iLibraryManager.changeFetchStatus(loginStatus);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            Logger.d(TAG, "bindChangeFetchStatus onServiceDisconnected");
        }
    };

    public MsgTask.KeepAliveSender getKeepAliveSender() {
        return keepAliveSender;
    }

    /**
     * Replaces the reference without shutting down the previous sender; onTerminate shuts down
     * only the one held at that time.
     */
    public void setKeepAliveSender1(MsgTask.KeepAliveSender keepAliveSender) {
        this.keepAliveSender = keepAliveSender;
    }
}
