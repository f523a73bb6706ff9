package com.belrofen;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.okhttp.HttpHandler;
import com.android.okhttp.HttpsHandler;
import com.android.okhttp.internal.tls.OkHostnameVerifier;
import com.belrofen.IncomingMsg.IncomingBroadcastReceiver;
import com.belrofen.Message.MsgTask;
import com.belrofen.activity.SplashActivity;
import com.belrofen.app.App;
import com.belrofen.db.GreenDaoInstance;
import com.belrofen.server.ReplacementServer;
import com.belrofen.utils.FileUtils;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HttpsURLConnection;

/**
 * The host's part of running the app under Robolectric, which has one process: it starts the
 * replacement server once per JVM and points the app's one server setting ("belrofen.server") at
 * it, does Android's part of starting the ":message" process (a second App, created under that
 * process name), launches the launcher activity, lets the app's clocks and threads run, and reports
 * the screen reached.
 */
public final class AppHost {

    private AppHost() {
    }

    /**
     * Call from @BeforeClass, before the app reads its setting. Returns the server. Also gives the
     * JVM the default handler for uncaught exceptions that Android's runtime gives every process:
     * without one the crash reporter the app installs ends the whole JVM; here a crash on a
     * background thread is printed, as logcat shows it.
     */
    public static synchronized ReplacementServer startServer() throws Exception {
        if (Thread.getDefaultUncaughtExceptionHandler() == null) {
            Thread.setDefaultUncaughtExceptionHandler((thread, e) -> {
                System.err.println("FATAL EXCEPTION: " + thread.getName());
                e.printStackTrace();
            });
        }
        Object running = System.getProperties().get("belrofen.server.instance");
        if (running != null) {
            return (ReplacementServer) running;
        }
        ReplacementServer.ensureTrustStore();
        useAndroidUrlConnections();
        int port = freePorts();
        ReplacementServer server = new ReplacementServer(port, port + 1, port + 2, 443);
        server.start();
        System.getProperties().put("belrofen.server.instance", server);
        System.setProperty("belrofen.server", "http://127.0.0.1:" + port);
        return server;
    }

    /**
     * Android's part of URL.openConnection(): its own OkHttp connections for http and https (which,
     * unlike the JVM's, ignore a streaming mode on a request without a body), with Android's
     * default hostname check; TLS trusts what the JVM trusts (surefire's trust store). A JVM takes
     * one factory, and the test classes' sandboxes share it: set it once.
     */
    private static void useAndroidUrlConnections() {
        if (System.getProperties().put("belrofen.urlHandlers", "android") != null) {
            return;
        }
        HttpsURLConnection.setDefaultHostnameVerifier(OkHostnameVerifier.INSTANCE);
        URL.setURLStreamHandlerFactory(protocol -> "http".equals(protocol) ? new HttpHandler()
                : "https".equals(protocol) ? new HttpsHandler() : null);
    }

    /** Three consecutive free loopback ports: the API, the IM websocket, the UDP relay. */
    private static int freePorts() throws Exception {
        InetAddress loopback = InetAddress.getByName("127.0.0.1");
        for (int tries = 0; tries < 50; tries++) {
            int port;
            try (ServerSocket probe = new ServerSocket(0, 1, loopback)) {
                port = probe.getLocalPort();
            }
            if (port > 65000) {
                continue;
            }
            try (ServerSocket a = new ServerSocket(port, 1, loopback);
                 ServerSocket b = new ServerSocket(port + 1, 1, loopback);
                 DatagramSocket c = new DatagramSocket(port + 2, loopback)) {
                return port;
            } catch (Exception busy) {
                // try another
            }
        }
        throw new IllegalStateException("no free ports");
    }

    /**
     * Android's part of starting the ":message" process: that process gets its own App, whose
     * onCreate sees the process name and sets up the message side. Robolectric runs both sides in
     * one process, so from here on the process is named ":message" too.
     */
    public static void startMessageProcess() throws Exception {
        Application main = RuntimeEnvironment.getApplication();
        ActivityManager am = (ActivityManager) main.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo(
                main.getPackageName() + ":message", android.os.Process.myPid(), null);
        shadowOf(am).setProcesses(Collections.singletonList(info));
        App messageSide = new App();
        Method attach = ContextWrapper.class.getDeclaredMethod("attachBaseContext", Context.class);
        attach.setAccessible(true);
        attach.invoke(messageSide, main.getBaseContext());
        messageSide.onCreate();
        // The UI side keeps its own App as the one instance it hands out.
        java.lang.reflect.Field instance = App.class.getDeclaredField("INSTANCE");
        instance.setAccessible(true);
        instance.set(null, main);
        separateDatabases(main);
    }

    /**
     * On a device each process has its own database connection, and the ":message" side's
     * GreenDaoInstance.cleanInstance() (on log-in) closes only its own. Here both sides share one,
     * so the message side's receiver runs with the shared connection forgotten instead of closed:
     * its next use opens another, and UI-side work still running on the old one goes on.
     */
    private static void separateDatabases(Application main) throws Exception {
        Field registered = IncomingBroadcastReceiver.class.getDeclaredField("incomingBroadcastReceiver");
        registered.setAccessible(true);
        final Field helper = GreenDaoInstance.class.getDeclaredField("helper");
        helper.setAccessible(true);
        for (ShadowApplication.Wrapper receiver : shadowOf(main).getRegisteredReceivers()) {
            if (receiver.broadcastReceiver == registered.get(null)) {
                IncomingBroadcastReceiver messageSide = new IncomingBroadcastReceiver() {
                    @Override
                    public void onReceive(Context context, Intent intent) {
                        try {
                            helper.set(null, null);
                        } catch (IllegalAccessException e) {
                            throw new IllegalStateException(e);
                        }
                        super.onReceive(context, intent);
                    }
                };
                main.unregisterReceiver(receiver.broadcastReceiver);
                main.registerReceiver(messageSide, receiver.intentFilter, receiver.flags);
                registered.set(null, messageSide);
                return;
            }
        }
    }

    /**
     * Launches the manifest's launcher activity as the home screen would. The device's speaker
     * stand-in: every sound the app plays lasts a second.
     */
    public static Activity launch() {
        useMicrophone();
        keepExternalStorage();
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        Application app = RuntimeEnvironment.getApplication();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        task.clear(); // a new process has no activities open
        resumeEventBus();
        renewDeadHeartbeat();
        return start(Robolectric.buildActivity(SplashActivity.class, launcher));
    }

    /**
     * Robolectric empties the main looper after each test; Android drops no posted message. EventBus's
     * main-thread poster, left waiting on a message a test before lost, would hold every event later
     * posted from another thread for the main thread: it gets its message again.
     */
    private static void resumeEventBus() {
        try {
            Field field = EventBus.class.getDeclaredField("mainThreadPoster");
            field.setAccessible(true);
            Handler poster = (Handler) field.get(EventBus.getDefault());
            poster.sendMessage(poster.obtainMessage());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Robolectric takes its ActivityThread away between tests, and the app's heartbeat thread that pinged
     * (sendBroadcast) just then died of it; a device's lives with the process. A new process gets a new MsgTask.
     */
    private static void renewDeadHeartbeat() {
        try {
            Field instance = MsgTask.class.getDeclaredField("msgTask");
            Field heart = MsgTask.class.getDeclaredField("heartHandlerThread");
            instance.setAccessible(true);
            heart.setAccessible(true);
            if (instance.get(null) != null && !((Thread) heart.get(instance.get(null))).isAlive()) {
                instance.set(null, null);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The activities started here, oldest first, as far as the host knows them open: the task. */
    private static final List<ActivityController<? extends Activity>> task = new ArrayList<>();

    private static Activity start(ActivityController<? extends Activity> controller) {
        task.add(controller);
        return controller.setup().get();
    }

    /**
     * Android's external storage keeps its path while the device lives, and the app keeps it in
     * statics from its first start (FileUtils); Robolectric gives each test another: keep the app's.
     */
    private static void keepExternalStorage() {
        ShadowEnvironment.setExternalStorageDirectory(new File(FileUtils.getFileBaseFolder()).getParentFile().toPath());
    }

    /**
     * Android's microphone: a read waits until the recording's rate has given the samples (here a
     * steady tone, as if someone spoke). Robolectric's returns silence at once, so a call's sender
     * would spin. Robolectric clears it after each test.
     */
    private static void useMicrophone() {
        ShadowAudioRecord.setSourceProvider(record -> new ShadowAudioRecord.AudioRecordSource() {
            long sample;

            @Override
            public int readInShortArray(short[] data, int offset, int size, boolean isBlocking) {
                for (int i = 0; i < size; i++, sample++) {
                    data[offset + i] = (short) (8000 * Math.sin(2 * Math.PI * 440 * sample / record.getSampleRate()));
                }
                try {
                    Thread.sleep(size * 1000L / record.getSampleRate() / record.getChannelCount());
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                return size;
            }
        });
    }

    /**
     * Runs the main looper and lets background threads work for up to the given time, until the
     * started activity is one of the given class (or the time is up). Returns the top activity.
     */
    public static Activity runUntil(Class<? extends Activity> wanted, long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        Activity top = null;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            top = startNext(top);
            if (wanted != null && wanted.isInstance(top)) {
                return top;
            }
            Thread.sleep(20);
        }
        return top;
    }

    /** Starts the activity the current one asked for, as Android would. */
    private static Activity startNext(Activity current) {
        Application app = RuntimeEnvironment.getApplication();
        Intent next = shadowOf(app).getNextStartedActivity();
        if (next == null || next.getComponent() == null) {
            return current;
        }
        ActivityController<? extends Activity> open = openFor(next, app);
        if (open != null) {
            open.newIntent(next);
            return open.get();
        }
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
            return start(Robolectric.buildActivity(cls, next));
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * What Android does with a started intent before creating an activity: FLAG_ACTIVITY_CLEAR_TASK
     * closes the task; a singleTask activity already open gets the intent (those above it close), so
     * does a singleTop one on top. Returns the open one that gets it through onNewIntent, or null.
     * Closed ones are only forgotten here (Robolectric keeps them, as before).
     */
    private static ActivityController<? extends Activity> openFor(Intent next, Application app) {
        task.removeIf(c -> c.get().isFinishing() || c.get().isDestroyed() || c.get().getApplication() != app);
        if ((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
            task.clear();
        }
        ActivityInfo info = next.resolveActivityInfo(app.getPackageManager(), 0);
        for (int i = task.size() - 1; info != null && i >= 0; i--) {
            boolean top = i == task.size() - 1;
            if (task.get(i).get().getClass().getName().equals(info.name)
                    && (info.launchMode == ActivityInfo.LAUNCH_SINGLE_TASK || top && info.launchMode == ActivityInfo.LAUNCH_SINGLE_TOP)) {
                task.subList(i + 1, task.size()).clear();
                return task.get(i);
            }
        }
        return null;
    }

    /** The activity's class and the texts a user sees on it. */
    public static String describe(Activity activity) {
        List<String> texts = new ArrayList<>();
        collectTexts(activity.getWindow().getDecorView(), texts);
        return activity.getClass().getName() + " " + texts;
    }

    private static void collectTexts(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            CharSequence hint = ((TextView) view).getHint();
            if (text != null && text.length() > 0) {
                texts.add(text.toString());
            } else if (hint != null && hint.length() > 0) {
                texts.add("(" + hint + ")");
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), texts);
            }
        }
    }

    /** Draws the activity's window into a PNG (needs Robolectric's native graphics). */
    public static File savePng(Activity activity, File file) throws Exception {
        View root = activity.getWindow().getDecorView();
        int w = 720, h = 1280;
        root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, w, h);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
