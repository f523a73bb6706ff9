package com.belrofen.jobs;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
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
import com.belrofen.activity.LoginActivity;
import com.belrofen.activity.MainActivity;
import com.belrofen.server.ReplacementServer;
import com.belrofen.utils.SystemConfigure;
import com.google.gson.JsonParser;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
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

    /** Makes two accounts friends as FriendMsgService does: a applies, b accepts. */
    static void befriend(String[] a, String[] b) throws Exception {
        String reply = http("/FriendApply/CreateApply", "{\"friendUserId\":" + userId(b) + ",\"applyRemark\":\"hi\",\"addFriendType\":1}", a[1])[0];
        assertTrue(reply, reply.contains("\"Status\":1"));
        reply = http("/FriendApply/AcceptApply", "{\"applyUserId\":" + userId(a) + ",\"addFriendType\":1}", b[1])[0];
        assertTrue(reply, reply.contains("\"Status\":1"));
    }

    /** A fresh app start from the launcher, logged in through the login screen: the main screen. */
    static Activity logIn(String account) throws Exception {
        SystemConfigure.loginOutByMsg(); // a test before may have left a session behind
        AppHost.startMessageProcess();
        AppHost.launch();
        Activity login = AppHost.runUntil(LoginActivity.class, 8000);
        type(login, R.id.et_login_account, account);
        type(login, R.id.et_login_pwd, PASSWORD);
        Thread.sleep(1000); // AntiShake: a test before may have pressed the same button
        login.findViewById(R.id.tv_login_confirm).performClick();
        Activity main = AppHost.runUntil(MainActivity.class, 8000);
        assertTrue(AppHost.describe(main), main instanceof MainActivity);
        return main;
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

    /** Hands the finished screen's result to the one that started it for a result, as Android does. */
    static void result(Activity parent, Activity child) throws Exception {
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        AppHost.runUntil(null, 300);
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

    /** Opens the main screen's tab (ll_main_tab0..4) and returns its fragment's view. */
    static View tab(Activity main, int index, Class<? extends Fragment> fragment) throws Exception {
        int[] tabs = {R.id.ll_main_tab0, R.id.ll_main_tab1, R.id.ll_main_tab2, R.id.ll_main_tab3, R.id.ll_main_tab4};
        main.findViewById(tabs[index]).performClick();
        AppHost.runUntil(null, 300);
        return ((FragmentActivity) main).getSupportFragmentManager().getFragments().stream()
                .filter(fragment::isInstance).findFirst().map(Fragment::getView).get();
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
