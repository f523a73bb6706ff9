package com.belrofen.jobs;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.belrofen.AppHost;
import com.belrofen.R;
import com.belrofen.activity.InforMainActivity;
import com.belrofen.activity.LoginActivity;
import com.belrofen.activity.MainActivity;
import com.belrofen.activity.PrivateChatActivity;
import com.belrofen.fragment.AddressBookFragment;
import com.belrofen.server.ReplacementServer;
import com.belrofen.utils.SystemConfigure;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Scanner;
import java.util.function.BooleanSupplier;

/** What the job tests share: accounts on the replacement server, a fresh start and log-in, taps, rows. */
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

    /** From the main screen: contacts tab → the friend's row → 发消息: the chat screen. */
    static Activity openChat(Activity main, String friend) throws Exception {
        View contacts = tab(main, 0, AddressBookFragment.class);
        assertTrue(friend + " in contacts", waitFor(() -> rowWithText(contacts.findViewById(R.id.contact_list), friend) != null, 5000));
        click(rowWithText(contacts.findViewById(R.id.contact_list), friend));
        Activity card = AppHost.runUntil(InforMainActivity.class, 3000);
        click(card.findViewById(R.id.tv_send));
        Activity chat = AppHost.runUntil(PrivateChatActivity.class, 3000);
        assertTrue(AppHost.describe(chat), chat instanceof PrivateChatActivity);
        return chat;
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

    /** Taps the view and lets the main looper run (ButterKnife re-arms its clicks in a posted runnable). */
    static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the first visible view on the screen that shows the text. */
    static void clickText(Activity screen, String text) {
        View view = withText(screen.getWindow().getDecorView(), text);
        assertTrue(text + " on " + AppHost.describe(screen), view != null);
        click(view);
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

    /** The first view of the type under root, or null. */
    static View withType(View root, Class<? extends View> type) {
        if (type.isInstance(root)) {
            return root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = withType(((ViewGroup) root).getChildAt(i), type);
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
}
