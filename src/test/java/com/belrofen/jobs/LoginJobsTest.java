package com.belrofen.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.belrofen.AppHost;
import com.belrofen.R;
import com.belrofen.activity.LoginActivity;
import com.belrofen.activity.MainActivity;
import com.belrofen.activity.SearchNewFriendActivity;
import com.belrofen.fragment.AddressBookFragment;
import com.belrofen.network.quic.QuicMannger;
import com.belrofen.server.ReplacementServer;
import com.belrofen.utils.SystemConfigure;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Scanner;

/** Jobs 1, 3 and 50: start the app, log in, log out (through the replacement server). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LoginJobsTest {

    private static final String PASSWORD = "secret1";
    private static ReplacementServer server;

    @BeforeClass
    public static void server() throws Exception {
        server = AppHost.startServer();
    }

    /**
     * Each test is a new app process: only what the app saved stays (Robolectric keeps static
     * fields between tests).
     */
    @Before
    public void newProcess() throws Exception {
        endProcess();
        AppHost.startMessageProcess();
    }

    /** The app process ends: its memory goes, what it saved stays. */
    private static void endProcess() {
        SystemConfigure.loginOutByMsg();
    }

    /** Log in: the launcher opens the login screen; a registered account reaches the main tabs. */
    @Test
    public void logIn() throws Exception {
        Activity main = logIn(register(), PASSWORD);
        assertTrue(AppHost.describe(main), main instanceof MainActivity);
        ViewPager pages = main.findViewById(R.id.vp_main_content);
        assertEquals(5, pages.getAdapter().getCount());
        assertEquals(2, pages.getCurrentItem());
        assertEquals("我的", ((TextView) main.findViewById(R.id.tv_main_tab4)).getText().toString());
    }

    /** A wrong password keeps the login screen and shows the server's message. */
    @Test
    public void wrongPasswordShowsServerMessage() throws Exception {
        pressLogIn(register(), "wrong-" + PASSWORD);
        assertNull(AppHost.runUntil(MainActivity.class, 3000));
        assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
    }

    /** Start: with the token saved by a log-in, the next start opens the main screen and checks it. */
    @Test
    public void startWithSavedSessionOpensMain() throws Exception {
        logIn(register(), PASSWORD);
        endProcess();
        AppHost.launch();
        Activity screen = AppHost.runUntil(LoginActivity.class, 6000);
        assertTrue(AppHost.describe(screen), screen instanceof MainActivity);
        assertTrue("token checked", SystemConfigure.isLogin);
    }

    /** Log out from the me tab: back to the login screen, and the next start asks to log in again. */
    @Test
    public void logOutFromMeTab() throws Exception {
        Activity main = logIn(register(), PASSWORD);
        main.findViewById(R.id.ll_main_tab4).performClick();
        ArrayList<View> entries = new ArrayList<>();
        main.getWindow().getDecorView().findViewsWithText(entries, "退出登录", View.FIND_VIEWS_WITH_TEXT);
        entries.get(0).performClick();
        Activity screen = AppHost.runUntil(LoginActivity.class, 8000);
        assertTrue(AppHost.describe(screen), screen instanceof LoginActivity);

        endProcess();
        AppHost.launch();
        screen = AppHost.runUntil(MainActivity.class, 5000);
        assertTrue(AppHost.describe(screen), screen instanceof LoginActivity);
    }

    /**
     * The session ends on the server: the next request's token check is refused, so the log-in
     * screen opens and says why.
     */
    @Test
    public void endedSessionSendsBackToLogIn() throws Exception {
        Activity main = logIn(register(), PASSWORD);
        HttpURLConnection logout = (HttpURLConnection) new URL(server.getBaseUrl() + "/Auth/Logout").openConnection();
        logout.setRequestProperty("Cookie", QuicMannger.getCookies());
        String reply = new Scanner(logout.getInputStream(), "UTF-8").useDelimiter("\\A").next();
        assertTrue(reply, reply.contains("\"Status\":1"));

        // Contacts tab → add friend → search an account.
        main.findViewById(R.id.ll_main_tab0).performClick();
        AppHost.runUntil(null, 300);
        for (Fragment f : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) {
            if (f instanceof AddressBookFragment) {
                f.getView().findViewById(R.id.btn_right).performClick();
            }
        }
        Activity screen = AppHost.runUntil(SearchNewFriendActivity.class, 3000);
        ((TextView) screen.findViewById(R.id.et_search)).setText("kefu01");
        screen.findViewById(R.id.tv_search).performClick();

        screen = AppHost.runUntil(LoginActivity.class, 8000);
        assertTrue(AppHost.describe(screen), screen instanceof LoginActivity);
        assertEquals("你的帐号已在其他设备登录，当前会话失效",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    private static Activity logIn(String account, String password) throws Exception {
        pressLogIn(account, password);
        return AppHost.runUntil(MainActivity.class, 8000);
    }

    /** From the launcher to the login screen; types the account and password and presses log in. */
    private static void pressLogIn(String account, String password) throws Exception {
        AppHost.launch();
        Activity login = AppHost.runUntil(LoginActivity.class, 8000);
        assertTrue(AppHost.describe(login), login instanceof LoginActivity);
        ((TextView) login.findViewById(R.id.et_login_account)).setText(account);
        ((TextView) login.findViewById(R.id.et_login_pwd)).setText(password);
        // The button ignores a tap within 1 s (wall clock) of the last one, which may be the last test's.
        Thread.sleep(1000);
        login.findViewById(R.id.tv_login_confirm).performClick();
    }

    /** Registers a new account on the server as RegisterPresenter does: captcha, then Regist. */
    private static String register() throws Exception {
        String account = "jobs" + System.nanoTime() % 10000000;
        HttpURLConnection captcha = (HttpURLConnection) new URL(server.getBaseUrl() + "/auth/registcaptcha").openConnection();
        String cookie = captcha.getHeaderField("Set-Cookie").split(";")[0];
        captcha.getInputStream().close();
        String body = "{\"LoginAccount\":\"" + account + "\",\"LoginPassword\":\"" + PASSWORD + "\",\"ConfirmPassword\":\""
                + PASSWORD + "\",\"Nickname\":\"" + account + "\",\"DeviceType\":2,\"VerifyCode\":\"" + server.lastCaptcha() + "\"}";
        HttpURLConnection regist = (HttpURLConnection) new URL(server.getBaseUrl() + "/Auth/Regist").openConnection();
        regist.setRequestMethod("POST");
        regist.setDoOutput(true);
        regist.setRequestProperty("Cookie", cookie);
        regist.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = regist.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        String reply = new Scanner(regist.getInputStream(), "UTF-8").useDelimiter("\\A").next();
        assertTrue(reply, reply.contains("\"Status\":1"));
        return account;
    }
}
