package com.belrofen.jobs;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.content.Intent;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;
import androidx.test.runner.lifecycle.ActivityLifecycleMonitor;
import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import com.belrofen.AppHost;
import com.belrofen.R;
import com.belrofen.activity.InforMainActivity;
import com.belrofen.activity.LoginActivity;
import com.belrofen.activity.MainActivity;
import com.belrofen.app.App;
import com.belrofen.listener.NormalBroadcastReceiver;
import com.belrofen.network.quic.QuicMannger;
import com.belrofen.fragment.MineFragment;
import com.belrofen.server.ReplacementServer;
import com.belrofen.utils.SystemConfigure;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import com.belrofen.activity.PrivateChatActivity;
import com.belrofen.chatinput.ChatInputView;
import com.belrofen.db.GreenDaoInstance;
import com.belrofen.db.bean.MsgBean;
import com.belrofen.db.dao.MsgBeanDao;
import com.belrofen.fragment.AddressBookFragment;
import com.google.gson.JsonElement;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.greendao.query.QueryBuilder;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import com.google.gson.JsonArray;


import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.function.BooleanSupplier;

/**
 * What the job tests share: accounts on the replacement server, a fresh start and log-in, taps, rows,
 * and a stand-in for the device's media store (Gallery).
 */
final class Jobs {

    static final String PASSWORD = "secret1";
    static ReplacementServer server;

    private Jobs() {
    }

    /** Call from @BeforeClass. */
    static ReplacementServer server() throws Exception {
        return server = AppHost.startServer();
    }

    /** Registers a new account as RegisterPresenter does (captcha, then Regist); returns the account. */
    static String register(String prefix) throws Exception {
        String account = prefix + System.nanoTime() % 10000000;
        String cookie = http("/auth/registcaptcha", null, null)[1];
        String reply = http("/Auth/Regist", "{\"LoginAccount\":\"" + account + "\",\"LoginPassword\":\"" + PASSWORD
                + "\",\"ConfirmPassword\":\"" + PASSWORD + "\",\"Nickname\":\"" + account + "\",\"DeviceType\":2,\"VerifyCode\":\""
                + server.lastCaptcha() + "\"}", cookie)[0];
        assertTrue(reply, reply.contains("\"Status\":1"));
        return account;
    }

    /** Logs the account in over HTTP as another phone would: {reply, session cookie}. */
    static String[] session(String account) throws Exception {
        return http("/Auth/Login", "{\"LoginAccount\":\"" + account + "\",\"LoginPassword\":\"" + PASSWORD
                + "\",\"DeviceType\":2}", null);
    }

    /** The user id in a session's log-in reply. */
    static long userId(String[] session) {
        return JsonParser.parseString(session[0]).getAsJsonObject().getAsJsonObject("Data").get("UserId").getAsLong();
    }

    /** The account's profile as the server holds it (GetUserInfo in a session of its own). */
    static JsonObject profile(String account) throws Exception {
        return JsonParser.parseString(http("/UserInfo/GetUserInfo", null, session(account)[1])[0]).getAsJsonObject()
                .getAsJsonObject("Data");
    }

    /** The first user makes a group of them all over HTTP, as CreatGroupActivity does: its id. */
    static long createGroup(String name, String[]... users) throws Exception {
        StringBuilder ids = new StringBuilder();
        for (String[] one : users) {
            ids.append(ids.length() == 0 ? "" : ",").append(userId(one));
        }
        String reply = http("/Group/CreateGroup", "{\"GroupName\":\"" + name + "\",\"GroupUsers\":\"" + ids + "\"}", users[0][1])[0];
        return JsonParser.parseString(reply).getAsJsonObject().getAsJsonObject("Data").get("GroupId").getAsLong();
    }

    /** Makes two accounts friends as FriendMsgService does: a applies, b accepts. */
    static void befriend(String[] a, String[] b) throws Exception {
        String reply = http("/FriendApply/CreateApply", "{\"friendUserId\":" + userId(b) + ",\"applyRemark\":\"hi\",\"addFriendType\":1}", a[1])[0];
        assertTrue(reply, reply.contains("\"Status\":1"));
        reply = http("/FriendApply/AcceptApply", "{\"applyUserId\":" + userId(a) + ",\"addFriendType\":1}", b[1])[0];
        assertTrue(reply, reply.contains("\"Status\":1"));
    }

    /** A fresh app start from the launcher (what the app saved stays): the screen it reaches. */
    static Activity start(Class<? extends Activity> screen) throws Exception {
        destroyActivities(true); // screens a test before left stay on EventBus and answer this run's events
        SystemConfigure.loginOutByMsg(); // a test before may have left a session behind
        AppHost.startMessageProcess();
        AppHost.launch();
        Activity reached = AppHost.runUntil(screen, 8000);
        assertTrue(String.valueOf(reached), screen.isInstance(reached));
        return reached;
    }

    /** A fresh app start from the launcher, logged in through the login screen: the main screen. */
    static Activity logIn(String account) throws Exception {
        return logIn(start(LoginActivity.class), account);
    }

    /** Logs in on the login screen: the main screen. */
    static Activity logIn(Activity login, String account) throws Exception {
        type(login, R.id.et_login_account, account);
        type(login, R.id.et_login_pwd, PASSWORD);
        Thread.sleep(1000); // AntiShake: a test before may have pressed the same button
        login.findViewById(R.id.tv_login_confirm).performClick();
        Activity main = AppHost.runUntil(MainActivity.class, 8000);
        assertTrue(AppHost.describe(main), main instanceof MainActivity);
        return main;
    }

    /**
     * The app process ends and the launcher starts it again: its screens go (destroyed, off
     * EventBus), its memory goes, what it saved stays. Returns the screen reached.
     */
    static Activity newStart() throws Exception {
        Instrumentation in = InstrumentationRegistry.getInstrumentation();
        for (Activity a : new ArrayList<>(App.getInstance().mActivityList)) {
            in.callActivityOnPause(a);
            in.callActivityOnStop(a);
            in.callActivityOnDestroy(a);
        }
        shadowOf(Looper.getMainLooper()).idle();
        SystemConfigure.loginOutByMsg();
        NormalBroadcastReceiver.hasCheckTokenOk = false;
        AppHost.launch();
        Activity main = AppHost.runUntil(MainActivity.class, 8000);
        assertTrue(AppHost.describe(main), main instanceof MainActivity);
        return main;
    }

    /** The account's settings as the server holds them (GetUserInfo in the app's session). */
    static JsonObject userInfo() throws Exception {
        return JsonParser.parseString(http("/UserInfo/GetUserInfo", null, QuicMannger.getCookies())[0])
                .getAsJsonObject().getAsJsonObject("Data");
    }

    /** The home button: every resumed screen pauses, every started one stops; the app is in the background. */
    static void background() throws Exception {
        ActivityLifecycleMonitor screens = ActivityLifecycleMonitorRegistry.getInstance();
        for (Activity screen : screens.getActivitiesInStage(Stage.RESUMED)) {
            InstrumentationRegistry.getInstrumentation().callActivityOnPause(screen);
        }
        for (Activity screen : screens.getActivitiesInStage(Stage.PAUSED)) {
            InstrumentationRegistry.getInstrumentation().callActivityOnStop(screen);
        }
        AppHost.runUntil(null, 1000);
    }

    /** The activity the screen started for a result, created as Android would. */
    static Activity forResult(Activity from) {
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(from).getNextStartedActivityForResult().intent;
        shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity(); // the same start
        try {
            return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
                    .setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The finished activity's result goes back to the screen that asked for it. */
    static void deliver(Activity to, Activity done) {
        shadowOf(to).receiveResult(done.getIntent(), shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The messages the server holds for the session's account (what its heartbeat fetches). */
    static JsonArray held(String[] session) throws Exception {
        return JsonParser.parseString(http("/HeartBeat.axd?ackid=0&count=100", null, session[1])[0])
                .getAsJsonObject().getAsJsonArray("Data");
    }

    /** POSTs the JSON (GET without) with the cookie; returns the reply and the session cookie (a new one if set). */
    static String[] http(String path, String json, String cookie) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.getBaseUrl() + path).openConnection();
        c.setRequestProperty("Cookie", cookie == null ? "" : cookie);
        if (json != null) {
            c.setRequestProperty("Content-Type", "application/json");
            c.setDoOutput(true);
            try (OutputStream out = c.getOutputStream()) {
                out.write(json.getBytes(StandardCharsets.UTF_8));
            }
        }
        String reply = new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A").next();
        String set = c.getHeaderField("Set-Cookie");
        return new String[]{reply, set != null ? set.split(";")[0] : cookie};
    }

    /** The notification shown with the title, or null. */
    static Notification notification(String title) {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(manager).getAllNotifications().stream()
                .filter(n -> title.equals(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TITLE)))).findFirst().orElse(null);
    }

    /** Uploads a file as the app does (/file/upload, multipart) in the session; returns its server path. */
    static String upload(String[] session, String name, String data) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.getBaseUrl() + "/file/upload").openConnection();
        c.setRequestProperty("Cookie", session[1]);
        c.setRequestProperty("Content-Type", "multipart/form-data; boundary=b0");
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(("--b0\r\nContent-Disposition: form-data; name=\"file\"; filename=\"" + name + "\"\r\n\r\n" + data
                    + "\r\n--b0--\r\n").getBytes(StandardCharsets.UTF_8));
        }
        String reply = new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A").next();
        return JsonParser.parseString(reply).getAsJsonObject().getAsJsonObject("Data").get("Path").getAsString();
    }

    /** Taps the view and lets the main looper run (ButterKnife re-arms its clicks in a posted runnable). */
    static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Presses the latest dialog's confirm button (tv_position). */
    static void confirm() {
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_position));
    }

    /** Taps the first visible view on the screen that shows the text. */
    static void clickText(Activity screen, String text) {
        View view = withText(screen.getWindow().getDecorView(), text);
        assertTrue(text + " on " + AppHost.describe(screen), view != null);
        click(view);
    }

    /** Taps the view and waits for the screen it opens, which must be of the class; returns it. */
    static Activity open(View view, Class<? extends Activity> screen) throws Exception {
        click(view);
        Activity next = AppHost.runUntil(screen, 8000);
        assertTrue(next == null ? "no screen; toast " + ShadowToast.getTextOfLatestToast() : AppHost.describe(next), screen.isInstance(next));
        return next;
    }

    /** The first view under root that shows the text (a row, a label), or null. */
    static View withText(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        for (View v : found) {
            if (v.isShown()) {
                return v;
            }
        }
        return null;
    }

    /** The first view of the type under root (a WebView, a grid), or null. */
    static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            T found = find(((ViewGroup) root).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The list row showing the text (a nickname, the last message), or null. */
    static View rowWithText(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (withText(list.getChildAt(i), text) != null) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** Each row's first text, the list scrolled through as a user would, then back to the top. */
    static List<String> rows(RecyclerView list) throws Exception {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            AppHost.runUntil(null, 100);
            rows.add(firstText(list.findViewHolderForAdapterPosition(i).itemView));
        }
        list.scrollToPosition(0);
        AppHost.runUntil(null, 100);
        return rows;
    }

    private static String firstText(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && ((TextView) view).length() > 0) {
            return ((TextView) view).getText().toString();
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            String text = firstText(((ViewGroup) view).getChildAt(i));
            if (text != null) {
                return text;
            }
        }
        return null;
    }

    /** Waits for a dialog of the class shown over the screen (not over a screen left from before); returns it. */
    static Dialog dialog(Activity screen, Class<? extends Dialog> cls) throws Exception {
        Dialog[] shown = new Dialog[1];
        assertTrue(cls.getSimpleName(), waitFor(() -> (shown[0] = ShadowDialog.getShownDialogs().stream()
                .filter(d -> cls.isInstance(d) && d.isShowing() && over(d.getContext(), screen))
                .findFirst().orElse(null)) != null, 8000));
        return shown[0];
    }

    /** Whether the dialog's context is (wraps) the screen. */
    private static boolean over(Context context, Activity screen) {
        while (context != screen && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context == screen;
    }

    /** Lets the app run until the condition holds or the time is up; returns the condition. */
    static boolean waitFor(BooleanSupplier condition, long millis) throws Exception {
        for (long end = System.currentTimeMillis() + millis; !condition.getAsBoolean(); ) {
            if (System.currentTimeMillis() > end) {
                return false;
            }
            AppHost.runUntil(null, 100);
        }
        return true;
    }

    /** Android's part when a screen started for a result has finished: the result reaches its caller. */
    static void returnResult(Activity finished, Activity caller) {
        assertTrue(AppHost.describe(finished), finished.isFinishing());
        shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the main screen's tab (ll_main_tab0..4) and returns its fragment's view. */
    static View tab(Activity main, int index, Class<? extends Fragment> fragment) throws Exception {
        int[] tabs = {R.id.ll_main_tab0, R.id.ll_main_tab1, R.id.ll_main_tab2, R.id.ll_main_tab3, R.id.ll_main_tab4};
        main.findViewById(tabs[index]).performClick();
        AppHost.runUntil(null, 300);
        return ((FragmentActivity) main).getSupportFragmentManager().getFragments().stream()
                .filter(fragment::isInstance).findFirst().map(Fragment::getView).get();
    }

    /** Taps the me tab's entry with the label; returns the screen of the class it opens. */
    static Activity meEntry(Activity main, String label, Class<? extends Activity> screen) throws Exception {
        return open(withText(tab(main, 4, MineFragment.class), label), screen);
    }

    /** Contacts tab → the friend's row → 发消息: the chat with the friend. */
    static Activity openChat(Activity main, String account) throws Exception {
        RecyclerView contacts = tab(main, 0, AddressBookFragment.class).findViewById(R.id.contact_list);
        assertTrue(account, waitFor(() -> rowWithText(contacts, account) != null, 5000));
        click(rowWithText(contacts, account));
        Activity info = AppHost.runUntil(InforMainActivity.class, 3000);
        click(info.findViewById(R.id.tv_send));
        Activity chat = AppHost.runUntil(PrivateChatActivity.class, 3000);
        assertTrue(AppHost.describe(chat), chat instanceof PrivateChatActivity);
        info.finish();
        return chat;
    }

    /** Sends the text from the chat's input; returns the stored message once the server took it. */
    static MsgBean sendText(Activity chat, String text) throws Exception {
        ChatInputView input = chat.findViewById(R.id.chat_input);
        input.getInputView().setText(text);
        click(input.getSendBtn());
        assertTrue(text, waitFor(() -> message(text) != null && message(text).getSendStatus() == 1, 30000));
        return message(text);
    }

    /** The stored message with the text (the newest if several), or null. */
    static MsgBean message(String text) {
        GreenDaoInstance.getInstance().msgBeanDao.detachAll();
        List<MsgBean> found = GreenDaoInstance.getInstance().msgBeanDao.queryBuilder()
                .where(MsgBeanDao.Properties.Text.eq(text)).orderDesc(MsgBeanDao.Properties.SendTicks).list();
        return found.isEmpty() ? null : found.get(0);
    }

    /** The stored messages of the one-to-one chat with the user. */
    static List<MsgBean> messagesWith(long userId) {
        MsgBeanDao dao = GreenDaoInstance.getInstance().msgBeanDao;
        dao.detachAll();
        QueryBuilder<MsgBean> query = dao.queryBuilder().where(MsgBeanDao.Properties.ToGroupId.eq(0));
        return query.where(query.or(MsgBeanDao.Properties.FromUserId.eq(userId), MsgBeanDao.Properties.ToUserId.eq(userId))).list();
    }

    /** The chat's row whose own text is the text (not a quote of it), or null. */
    static View msgRow(Activity chat, String text) {
        RecyclerView list = chat.findViewById(R.id.msg_list);
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView t = list.getChildAt(i).findViewById(R.id.aurora_tv_msgitem_message);
            if (t != null && text.contentEquals(t.getText())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** Long-presses the message with the text and taps the entry of its menu. */
    static void msgAction(Activity chat, String text, String entry) {
        View row = msgRow(chat, text);
        assertTrue(text + " in " + AppHost.describe(chat), row != null);
        row.findViewById(R.id.fl_msg_content).performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        RecyclerView entries = menu.getContentView().findViewById(R.id.rv_ppv_dialogue_selectlist);
        entries.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        entries.layout(0, 0, entries.getMeasuredWidth(), entries.getMeasuredHeight());
        View item = rowWithText(entries, entry);
        assertTrue(entry, item != null);
        click(item);
    }

    /** Whether the server holds for the session's phone (its heartbeat fetch) a message of the type whose content has the part. */
    static boolean fetched(String cookie, int type, String part) {
        try {
            for (JsonElement e : JsonParser.parseString(http("/HeartBeat.axd?ackid=0&count=100", null, cookie)[0])
                    .getAsJsonObject().getAsJsonArray("Data")) {
                JsonObject m = e.getAsJsonObject();
                if (m.get("MsgType").getAsInt() == type && m.get("Content").getAsString().contains(part)) {
                    return true;
                }
            }
            return false;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The app's favourites as the server holds them (asked with the app's own session). */
    static String favorites() {
        try {
            return http("/Favorite/GetAllFavorite", null, QuicMannger.getCookies())[0];
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Android destroys finished activities; Robolectric leaves them alive and on EventBus, where
     * they answer events again. Destroys the finished ones, or with all every one still there (one
     * left by an earlier test is only taken off EventBus).
     */
    static void destroyActivities(boolean all) throws Exception {
        Field subscribers = EventBus.class.getDeclaredField("typesBySubscriber");
        subscribers.setAccessible(true);
        for (Object o : new ArrayList<>(((Map<?, ?>) subscribers.get(EventBus.getDefault())).keySet())) {
            if (o instanceof Activity && (all || ((Activity) o).isFinishing()) && !((Activity) o).isDestroyed()) {
                ((Activity) o).finish();
                try {
                    InstrumentationRegistry.getInstrumentation().callActivityOnDestroy((Activity) o);
                } catch (RuntimeException leftOfEarlierTest) { // its receivers were on an earlier test's app
                    EventBus.getDefault().unregister(o);
                }
            }
        }
    }

    static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    /** A plain one-colour 64x64 PNG in the app's cache folder. */
    static File png(Context context, String name, int color) throws Exception {
        File file = new File(context.getCacheDir(), name);
        Bitmap bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** Puts the image files in the device's MediaStore (what the gallery lists). */
    static void gallery(File... images) {
        Gallery.images = images;
        Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
    }

    /** Stands in for the device's media store: the images given to gallery(), as PNGs, in that order. */
    public static class Gallery extends ContentProvider {
        static File[] images = {};

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(projection);
            for (File image : images) {
                Object[] row = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) {
                    row[i] = MediaStore.MediaColumns.DATA.equals(projection[i]) ? image.getPath()
                            : MediaStore.MediaColumns.MIME_TYPE.equals(projection[i]) ? "image/png" : 64;
                }
                cursor.addRow(row);
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return "image/png";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
