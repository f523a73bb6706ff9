package com.belrofen.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.belrofen.AppHost;
import com.belrofen.R;
import com.belrofen.activity.LoginActivity;
import com.belrofen.activity.MainActivity;
import com.belrofen.server.ReplacementServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

/** Issue 13, jobs 1-3 and 50: start, log in, log out. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LoginJobsTest {

    private static ReplacementServer server;

    @BeforeClass
    public static void server() throws Exception {
        server = AppHost.startServer();
    }

    /** Log in: the login screen with a registered account reaches the main screen and its tabs. */
    @Test
    public void logIn() throws Exception {
        String account = register();
        Activity main = logIn(account, "secret1");
        ViewPager pages = main.findViewById(R.id.vp_main_content);
        assertEquals(5, pages.getAdapter().getCount());
        assertEquals("我的", ((TextView) main.findViewById(R.id.tv_main_tab4)).getText().toString());
    }

    /** From the launcher to the login screen; types the account and password and presses log in. */
    private static Activity logIn(String account, String password) throws Exception {
        AppHost.startMessageProcess();
        AppHost.launch();
        Activity login = AppHost.runUntil(LoginActivity.class, 8000);
        assertTrue(AppHost.describe(login), login instanceof LoginActivity);
        ((TextView) login.findViewById(R.id.et_login_account)).setText(account);
        ((TextView) login.findViewById(R.id.et_login_pwd)).setText(password);
        login.findViewById(R.id.tv_login_confirm).performClick();
        return AppHost.runUntil(MainActivity.class, 15000);
    }

    private static int accounts;

    /** Registers a new account on the server as RegisterPresenter does: captcha, then Regist. */
    private static String register() throws Exception {
        String account = "jobs" + System.nanoTime() % 1000000 + (++accounts);
        HttpURLConnection captcha = (HttpURLConnection) new URL(server.getBaseUrl() + "/auth/registcaptcha").openConnection();
        String cookie = captcha.getHeaderField("Set-Cookie").split(";")[0];
        captcha.getInputStream().close();
        String body = "{\"LoginAccount\":\"" + account + "\",\"LoginPassword\":\"secret1\",\"ConfirmPassword\":\"secret1\","
                + "\"Nickname\":\"" + account + "\",\"DeviceType\":2,\"VerifyCode\":\"" + server.lastCaptcha() + "\"}";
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
