/*
 * Drives the account screens against a ReplacementServer started once for the class. The flows are
 * registering with the image captcha the server last issued, entering a wrong captcha, and full
 * password recovery through security answers. Each test goes through register(), which opens a
 * fresh login screen, moves to the register screen, waits for the captcha image, fills the form
 * and submits. AppHost.runUntil then lets the app run until a screen of the given class comes up
 * or the timeout passes. Recovery sets three answers, recovers with the same answers, resets the
 * password and logs in with the new one.
 */
package com.belrofen.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.belrofen.AppHost;
import com.belrofen.R;
import com.belrofen.activity.FindPassWayActivity;
import com.belrofen.activity.ForgetPwdActivity;
import com.belrofen.activity.LoginActivity;
import com.belrofen.activity.MainActivity;
import com.belrofen.activity.RegisterActivity;
import com.belrofen.activity.ResetPwdActivity;
import com.belrofen.activity.SetPhoneOrProtectActivity;
import com.belrofen.activity.SetPwdProtectionActivity;
import com.belrofen.activity.VerifyAccountActivity;
import com.belrofen.server.ReplacementServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

/** Jobs 2, 4 and 5 (notes/jobs.md §5): register with the image captcha, then recover the password. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    /**
     * Shared by every test; register() reads the captcha it last generated to fill the code field.
     */
    private static ReplacementServer server;

    @BeforeClass
    public static void server() throws Exception {
        server = AppHost.startServer();
    }

    @Test
    public void registerWithCaptchaOpensSetupScreen() throws Exception {
        // The suffix keeps account names apart on one server; for example, nanoTime 123456789
        // gives "reg56789".
        Activity screen = register("reg" + System.nanoTime() % 100000, "abc123", null);
        // A null wrong code means registration went through, leaving a dialog whose button leads
        // to the setup screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_go_set).performClick();
        screen = AppHost.runUntil(SetPhoneOrProtectActivity.class, 8000);
        assertTrue(AppHost.describe(screen), screen instanceof SetPhoneOrProtectActivity);
    }

    @Test
    public void wrongCaptchaShowsServerMessage() throws Exception {
        Activity screen = register("bad" + System.nanoTime() % 100000, "abc123", "x");
        // With null as the class, runUntil is expected to return null when no new screen comes up
        // within a second.
        assertNull("no other screen opens", AppHost.runUntil(null, 1000));
        assertFalse(screen.isFinishing());
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void recoverPasswordBySecurityQuestions() throws Exception {
        String account = "fp" + System.nanoTime() % 100000;
        register(account, "abc123", null);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_go_set).performClick();
        Activity screen = AppHost.runUntil(SetPhoneOrProtectActivity.class, 8000);
        // From the setup screen, the protection entry opens the screen where the three answers are
        // set.
        screen.findViewById(R.id.ll_set_protect).performClick();
        screen = AppHost.runUntil(SetPwdProtectionActivity.class, 3000);
        answer(screen, "red", "cat", "paris");
        Jobs.withText(screen.getWindow().getDecorView(), "确定").performClick(); // the button's label
        screen = AppHost.runUntil(SetPhoneOrProtectActivity.class, 5000);
        assertEquals("密保设置成功", ShadowToast.getTextOfLatestToast());

        // A fresh login screen is built rather than navigating back from the setup screen.
        screen = open(LoginActivity.class);
        screen.findViewById(R.id.tv_login_forget_pwd).performClick();
        screen = AppHost.runUntil(VerifyAccountActivity.class, 3000);
        type(screen, R.id.et_account, account);
        screen.findViewById(R.id.btn_right).performClick();
        screen = AppHost.runUntil(FindPassWayActivity.class, 5000);
        ArrayList<View> entry = new ArrayList<>();
        screen.getWindow().getDecorView().findViewsWithText(entry, "通过密保问题找回", View.FIND_VIEWS_WITH_TEXT);
        entry.get(0).performClick();
        screen = AppHost.runUntil(ForgetPwdActivity.class, 3000);
        // The account is typed again on the recovery screen, together with the same three answers
        // set earlier.
        type(screen, R.id.et_account, account);
        answer(screen, "red", "cat", "paris");
        Thread.sleep(1000); // the same button id was pressed on the protection screen (AntiShake)
        screen.findViewById(R.id.tv_protection_confirm).performClick();
        screen = AppHost.runUntil(ResetPwdActivity.class, 5000);
        type(screen, R.id.et_reset_pwd, "new456");
        type(screen, R.id.et_reset_confirm_pwd, "new456");
        screen.findViewById(R.id.tv_reset_confirm).performClick();
        // After the reset, the app is expected to come back to the login screen with a toast.
        screen = AppHost.runUntil(LoginActivity.class, 5000);
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());

        type(screen, R.id.et_login_account, account);
        type(screen, R.id.et_login_pwd, "new456");
        screen.findViewById(R.id.tv_login_confirm).performClick();
        // Logging in with the new password shows the reset took effect; the main screen is given
        // up to ten seconds.
        screen = AppHost.runUntil(MainActivity.class, 10000);
        assertTrue(AppHost.describe(screen), screen instanceof MainActivity);
    }

    /**
     * From the login screen to the register screen, waits for the captcha image and submits the
     * form with the captcha drawn (or the given wrong one). Returns the register screen.
     */
    private Activity register(String account, String pwd, String wrongCode) throws Exception {
        AppHost.startMessageProcess();
        // The timed-out attempt below reports the last toast text as its assertion message.
        Activity screen = open(LoginActivity.class); // a test before may have left a session behind
        screen.findViewById(R.id.tv_login_register).performClick();
        screen = AppHost.runUntil(RegisterActivity.class, 3000);
        ImageView image = screen.findViewById(R.id.codeImage);
        // Polls in 100 ms steps, at most 50 times (about five seconds), until the captcha image
        // has been drawn.
        for (int i = 0; i < 50 && image.getDrawable() == null; i++) {
            AppHost.runUntil(null, 100);
        }
        assertNotNull("captcha image", image.getDrawable());
        type(screen, R.id.et_register_account, account);
        type(screen, R.id.et_register_nickname, "Nick");
        type(screen, R.id.et_register_pwd, pwd);
        type(screen, R.id.et_register_confirm_pwd, pwd);
        // Without a wrong code, the captcha the server last generated is typed, which is the one
        // this screen asked for.
        type(screen, R.id.et_code, wrongCode != null ? wrongCode : server.lastCaptcha());
        screen.findViewById(R.id.tv_register_confirm).performClick();
        AppHost.runUntil(null, 1500);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A wrong code passes this check on its own; otherwise the post-registration dialog must
        // be showing, and the last toast is reported if not.
        assertTrue(ShadowToast.getTextOfLatestToast(), wrongCode != null || (dialog != null && dialog.isShowing()));
        return screen;
    }

    private static Activity open(Class<? extends Activity> cls) {
        // Robolectric's setup() takes the activity through create, start and resume before it is
        // returned.
        return org.robolectric.Robolectric.buildActivity(cls).setup().get();
    }

    private static void answer(Activity screen, String a1, String a2, String a3) {
        type(screen, R.id.et_protection_answer1, a1);
        type(screen, R.id.et_protection_answer2, a2);
        type(screen, R.id.et_protection_answer3, a3);
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }
}
