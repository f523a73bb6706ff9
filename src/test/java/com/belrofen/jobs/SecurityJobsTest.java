package com.belrofen.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static com.belrofen.jobs.Jobs.PASSWORD;
import static com.belrofen.jobs.Jobs.click;
import static com.belrofen.jobs.Jobs.http;
import static com.belrofen.jobs.Jobs.logIn;
import static com.belrofen.jobs.Jobs.meEntry;
import static com.belrofen.jobs.Jobs.open;
import static com.belrofen.jobs.Jobs.profile;
import static com.belrofen.jobs.Jobs.register;
import static com.belrofen.jobs.Jobs.newStart;
import static com.belrofen.jobs.Jobs.server;
import static com.belrofen.jobs.Jobs.type;
import static com.belrofen.jobs.Jobs.waitFor;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belrofen.AppHost;
import com.belrofen.R;
import com.belrofen.activity.AccountSafeActivity;
import com.belrofen.activity.BindPhoneActivity;
import com.belrofen.activity.ChangePwdActivity;
import com.belrofen.activity.LoginActivity;
import com.belrofen.activity.MainActivity;
import com.belrofen.activity.MyCellPhoneActivity;
import com.belrofen.activity.PhoneCodeActivity;
import com.belrofen.activity.PrivacyActivity;
import com.belrofen.activity.RegisterActivity;
import com.belrofen.activity.SafeActivity;
import com.belrofen.activity.SetPhoneOrProtectActivity;
import com.belrofen.activity.SetPwdProtectionActivity;
import com.belrofen.activity.VerifyPhoneActivity;
import com.belrofen.components.widget.SwitchView;
import com.belrofen.dialog.BindPhoneDialog;
import com.belrofen.dialog.SecretProtectionDialog;
import com.belrofen.utils.SPKey;
import com.belrofen.utils.SPUtils;
import com.belrofen.utils.SystemConfigure;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Objects;

/** Jobs 5-10 and 38 (notes/jobs.md §6.5-6.10): phone, security questions, password, privacy, the account hub. */
@RunWith(RobolectricTestRunner.class)
public class SecurityJobsTest {

    @BeforeClass
    public static void server() throws Exception {
        Jobs.server();
    }

    /** Job 5: after registering, bind a phone from the hub (shown done there), then set the questions. */
    @Test
    public void setupStepsFromTheHub() throws Exception {
        String account = "su" + System.nanoTime() % 1000000;
        Activity hub = registerInApp(account);
        String phone = newPhone();
        assertSame(hub, bindPhone(open(hub.findViewById(R.id.ll_bind_phone), BindPhoneActivity.class), phone, false,
                SetPhoneOrProtectActivity.class));
        assertEquals("已绑定", shownText(hub, R.id.tv_phone_status));
        assertFalse(hub.findViewById(R.id.tv_protect_status).isShown());

        Activity protect = open(hub.findViewById(R.id.ll_set_protect), SetPwdProtectionActivity.class);
        answer(protect, "red", "cat", "rome");
        open(protect.findViewById(R.id.tv_protection_confirm), MainActivity.class); // both done: the main screen
        assertEquals("密保设置成功", ShadowToast.getTextOfLatestToast());
        assertEquals("86-" + phone, profile(account).get("CellPhone").getAsString());
        assertTrue(answers(account, "red", "cat", "rome").contains("\"Status\":1"));
    }

    /** Job 6: the main screen's prompt binds a phone with the SMS code; the account screen shows it. */
    @Test
    public void bindPhoneFromMainScreenPrompt() throws Exception {
        String account = register("bp");
        Dialog prompt = Jobs.dialog(logIn(account), BindPhoneDialog.class);
        String phone = newPhone();
        Activity hub = bindPhone(open(prompt.findViewById(R.id.tv_bind), BindPhoneActivity.class), phone, false,
                AccountSafeActivity.class);
        assertEquals("86-" + phone, profile(account).get("CellPhone").getAsString());
        assertTrue(shownText(hub, R.id.tv_set_phone), shownText(hub, R.id.tv_set_phone).endsWith(phone.substring(7)));
    }

    /** Job 7: change the bound phone (SMS to the old one, then the new one, a wrong captcha once). */
    @Test
    public void changeBoundPhone() throws Exception {
        String account = register("cp");
        bindOverHttp(account, "86-" + newPhone());
        Activity hub = meEntry(logIn(account), "账号与安全", AccountSafeActivity.class);
        Activity cell = open(hub.findViewById(R.id.tv_set_phone), MyCellPhoneActivity.class);
        Activity verify = open(cell.findViewById(R.id.tv_bind_change), VerifyPhoneActivity.class);
        type(verify, R.id.et_code, sms(verify));
        String phone = newPhone();
        hub = bindPhone(open(verify.findViewById(R.id.tv_next), BindPhoneActivity.class), phone, true, AccountSafeActivity.class);
        assertEquals("86-" + phone, profile(account).get("CellPhone").getAsString());
        assertTrue(shownText(hub, R.id.tv_set_phone).endsWith(phone.substring(7)));
    }

    /** Job 8: set the security questions from the safety screen, then change them; the old answers stop working. */
    @Test
    public void setThenChangeSecurityQuestions() throws Exception {
        String account = register("qa");
        Activity main = logIn(account);
        Activity hub = setAnswers(main, "red", "cat", "rome");
        assertEquals("密保设置成功", ShadowToast.getTextOfLatestToast());
        assertSame(main, open(hub.findViewById(R.id.btn_left), MainActivity.class));
        Thread.sleep(1000); // AntiShake: the same rows and button again
        setAnswers(main, "blue", "dog", "oslo");
        assertTrue(answers(account, "blue", "dog", "oslo").contains("\"Status\":1"));
        assertTrue(answers(account, "red", "cat", "rome").contains("密保答案错误"));
    }

    /** Job 9: change the password; at the next log-in the old one is refused and the new one works. */
    @Test
    public void changePassword() throws Exception {
        String account = register("pw");
        Activity main = logIn(account);
        Activity change = open(safeScreen(main).findViewById(R.id.tv_edit_pass), ChangePwdActivity.class);
        type(change, R.id.et_changepwd_oldpwd, PASSWORD);
        type(change, R.id.et_changepwd_newpwd, "fresh77");
        type(change, R.id.et_changepwd_confirmpwd, "fresh77");
        click(change.findViewById(R.id.btn_right));
        assertTrue(waitFor(change::isFinishing, 5000));
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());

        Activity login = meEntry(main, "退出登录", LoginActivity.class);
        type(login, R.id.et_login_account, account);
        type(login, R.id.et_login_pwd, PASSWORD);
        Thread.sleep(1000); // AntiShake: the button was pressed at the first log-in
        click(login.findViewById(R.id.tv_login_confirm));
        assertFalse(AppHost.runUntil(MainActivity.class, 3000) instanceof MainActivity);
        assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
        type(login, R.id.et_login_pwd, "fresh77");
        Thread.sleep(1000); // AntiShake: the same button
        open(login.findViewById(R.id.tv_login_confirm), MainActivity.class);
    }

    /** Job 10: the switches show what is saved, reach the server (or the local store), and a new start shows them. */
    @Test
    public void privacySwitches() throws Exception {
        String account = register("pv");
        logIn(account);
        Activity privacy = privacy(newStart());
        assertSwitches(privacy, true, true, false); // a new account: shown online, read receipts, no earpiece
        click(privacy.findViewById(R.id.sv_lastOnLine));
        click(privacy.findViewById(R.id.switchView));
        click(privacy.findViewById(R.id.sv_earphone));
        assertTrue(waitFor(() -> !on(privacy, R.id.sv_lastOnLine) && !on(privacy, R.id.switchView), 5000));
        JsonObject saved = profile(account);
        assertFalse(saved.get("IsShowOnline").getAsBoolean());
        assertFalse(saved.get("IsViewedAck").getAsBoolean());
        assertTrue(SPUtils.getBoolean(SPKey.KEY_EARPHONE));
        Thread.sleep(1000); // AntiShake: the same row again
        assertSwitches(privacy(newStart()), false, false, true);
    }

    /** Job 38: the account & security screen's rows open the safety, privacy and phone screens. */
    @Test
    public void accountHubRowsOpenTheirScreens() throws Exception {
        Activity hub = meEntry(logIn(register("hub")), "账号与安全", AccountSafeActivity.class);
        assertEquals("去设置", shownText(hub, R.id.tv_set_phone));
        open(hub.findViewById(R.id.tv_safe), SafeActivity.class).onBackPressed();
        open(hub.findViewById(R.id.tv_privacy), PrivacyActivity.class).onBackPressed();
        Activity cell = open(hub.findViewById(R.id.tv_set_phone), MyCellPhoneActivity.class);
        open(cell.findViewById(R.id.tv_bind_change), BindPhoneActivity.class);
    }

    /** From the launcher: log-in screen → register (with the drawn captcha) → 去设置: the setup hub. */
    private static Activity registerInApp(String account) throws Exception {
        SystemConfigure.loginOutByMsg(); // a test before may have left a session behind
        AppHost.startMessageProcess();
        AppHost.launch();
        Activity login = AppHost.runUntil(LoginActivity.class, 8000);
        Activity screen = open(login.findViewById(R.id.tv_login_register), RegisterActivity.class);
        ImageView image = screen.findViewById(R.id.codeImage);
        assertTrue("captcha image", waitFor(() -> image.getDrawable() != null, 5000));
        type(screen, R.id.et_register_account, account);
        type(screen, R.id.et_register_nickname, "Nick");
        type(screen, R.id.et_register_pwd, PASSWORD);
        type(screen, R.id.et_register_confirm_pwd, PASSWORD);
        type(screen, R.id.et_code, server.lastCaptcha());
        click(screen.findViewById(R.id.tv_register_confirm));
        return open(Jobs.dialog(screen, SecretProtectionDialog.class).findViewById(R.id.tv_go_set), SetPhoneOrProtectActivity.class);
    }

    /**
     * On the number screen: the number and the image captcha (a wrong one first if asked), then the
     * SMS code on the code screen. Returns the screen that follows, of the given class.
     */
    private static Activity bindPhone(Activity bind, String phone, boolean wrongCaptchaFirst,
                                      Class<? extends Activity> next) throws Exception {
        ImageView image = bind.findViewById(R.id.iv_code);
        assertTrue("captcha image", waitFor(() -> image.getDrawable() != null, 5000));
        type(bind, R.id.et_phone, phone);
        if (wrongCaptchaFirst) {
            type(bind, R.id.et_code, "x" + server.lastCaptcha());
            click(bind.findViewById(R.id.btn_right));
            assertTrue(waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()), 5000));
        }
        type(bind, R.id.et_code, server.lastCaptcha());
        Activity code = open(bind.findViewById(R.id.btn_right), PhoneCodeActivity.class);
        type(code, R.id.et_code, sms(code));
        return open(code.findViewById(R.id.tv_next), next);
    }

    /** Taps the screen's "get code" and waits for the SMS the server sends; returns its code. */
    private static String sms(Activity screen) throws Exception {
        String before = server.lastSmsCode();
        click(screen.findViewById(R.id.tv_get_code));
        assertTrue("SMS sent", waitFor(() -> !Objects.equals(before, server.lastSmsCode()), 5000));
        AppHost.runUntil(null, 500); // the reply's step token reaches the screen
        return server.lastSmsCode();
    }

    /** Binds the phone over HTTP, as the user did earlier (the set-up for changing it). */
    private static void bindOverHttp(String account, String phone) throws Exception {
        String cookie = Jobs.session(account)[1];
        http("/Auth/GetRobotCaptcha", null, cookie);
        String token = stepToken(http("/UserPhone/FirstBindCellPhoneStep1", "{\"PhoneNo\":\"" + phone + "\",\"Robotcode\":\""
                + server.lastCaptcha() + "\"}", cookie)[0]);
        token = stepToken(http("/UserPhone/FirstBindCellPhoneStep2", "{\"StepToken\":\"" + token + "\"}", cookie)[0]);
        String reply = http("/UserPhone/FirstBindCellPhoneStep3", "{\"StepToken\":\"" + token + "\",\"smscode\":\""
                + server.lastSmsCode() + "\"}", cookie)[0];
        assertTrue(reply, reply.contains("\"Status\":1"));
    }

    private static String stepToken(String reply) {
        return JsonParser.parseString(reply).getAsJsonObject().getAsJsonObject("Data").get("StepToken").getAsString();
    }

    /** Me tab → 账号与安全 → 安全: the safety screen. */
    private static Activity safeScreen(Activity main) throws Exception {
        return open(meEntry(main, "账号与安全", AccountSafeActivity.class).findViewById(R.id.tv_safe), SafeActivity.class);
    }

    /** From the safety screen, answers the three questions with the password; returns the setup hub it opens. */
    private static Activity setAnswers(Activity main, String a1, String a2, String a3) throws Exception {
        Activity safe = safeScreen(main);
        Activity protect = open(Jobs.withText(safe.getWindow().getDecorView(), "修改密保问题"), SetPwdProtectionActivity.class);
        answer(protect, a1, a2, a3);
        type(protect, R.id.et_pwd, PASSWORD);
        return open(protect.findViewById(R.id.tv_protection_confirm), SetPhoneOrProtectActivity.class);
    }

    private static void answer(Activity screen, String a1, String a2, String a3) {
        type(screen, R.id.et_protection_answer1, a1);
        type(screen, R.id.et_protection_answer2, a2);
        type(screen, R.id.et_protection_answer3, a3);
    }

    /** The server's answer to the forgotten-password check of the answers. */
    private static String answers(String account, String a1, String a2, String a3) throws Exception {
        return http("/Auth/ValidationAnswers", "{\"LoginAccount\":\"" + account + "\",\"Q1Answer\":\"" + a1
                + "\",\"Q2Answer\":\"" + a2 + "\",\"Q3Answer\":\"" + a3 + "\"}", null)[0];
    }

    private static Activity privacy(Activity main) throws Exception {
        return open(meEntry(main, "账号与安全", AccountSafeActivity.class).findViewById(R.id.tv_privacy), PrivacyActivity.class);
    }

    private static void assertSwitches(Activity privacy, boolean online, boolean receipts, boolean earpiece) throws Exception {
        assertEquals("online, receipts, earpiece", online + " " + receipts + " " + earpiece, on(privacy, R.id.sv_lastOnLine)
                + " " + on(privacy, R.id.switchView) + " " + on(privacy, R.id.sv_earphone));
    }

    /** Whether the switch shows on (the state it draws). */
    private static boolean on(Activity screen, int id) {
        try {
            Field opened = SwitchView.class.getDeclaredField("isOpened");
            opened.setAccessible(true);
            return opened.getBoolean(screen.findViewById(id));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String shownText(Activity screen, int id) {
        View view = screen.findViewById(id);
        assertTrue(AppHost.describe(screen), view.isShown());
        return ((TextView) view).getText().toString();
    }

    private static String newPhone() {
        return "139" + (10000000 + Math.floorMod(System.nanoTime(), 89999999L));
    }
}
