/*
 * Robolectric tests that drive the me tab's screens against the server set up by Jobs.server(),
 * through the shared helpers in Jobs. Each test registers fresh accounts with register, logs in,
 * and reaches a screen through me(), which taps a labelled row on the me tab and waits for the
 * activity it opens. Results are checked in three places: the views, the app's static and saved
 * state (SystemConfigure, SPUtils, the GreenDao tables, files on disk), and replies that http gets
 * from the server using the credential from session. Waits go through AppHost.runUntil or waitFor
 * with a timeout in milliseconds, because taps start work that finishes later.
 */
package com.belrofen.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.belrofen.jobs.Jobs.befriend;
import static com.belrofen.jobs.Jobs.click;
import static com.belrofen.jobs.Jobs.clickText;
import static com.belrofen.jobs.Jobs.find;
import static com.belrofen.jobs.Jobs.http;
import static com.belrofen.jobs.Jobs.logIn;
import static com.belrofen.jobs.Jobs.register;
import static com.belrofen.jobs.Jobs.returnResult;
import static com.belrofen.jobs.Jobs.rowWithText;
import static com.belrofen.jobs.Jobs.session;
import static com.belrofen.jobs.Jobs.tab;
import static com.belrofen.jobs.Jobs.type;
import static com.belrofen.jobs.Jobs.userId;
import static com.belrofen.jobs.Jobs.waitFor;
import static com.belrofen.jobs.Jobs.withText;

import android.app.Activity;
import android.content.ClipboardManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belrofen.AppHost;
import com.belrofen.R;
import com.belrofen.activity.AboutActivity;
import com.belrofen.activity.ChangeNicknameActivity;
import com.belrofen.activity.LogFilesActivity;
import com.belrofen.activity.LoginActivity;
import com.belrofen.activity.MainActivity;
import com.belrofen.activity.MsgSettingActivity;
import com.belrofen.activity.MsgUISettingActivity;
import com.belrofen.activity.NotfitySwitchActivity;
import com.belrofen.activity.PermissionSettingActivity;
import com.belrofen.activity.PersonalInfoActivity;
import com.belrofen.activity.RouteSwitchActivity;
import com.belrofen.activity.SettingActivity;
import com.belrofen.activity.ShareFrendActivity;
import com.belrofen.activity.WebviewActivity;
import com.belrofen.db.GreenDaoInstance;
import com.belrofen.db.dao.IncomingMsgBeanDao;
import com.belrofen.fragment.MineFragment;
import com.belrofen.network.ApiConstants;
import com.belrofen.utils.LogUtils;
import com.belrofen.utils.SPUtils;
import com.belrofen.utils.SystemConfigure;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.luck.picture.lib.PictureSelectorActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Comparator;

/** Jobs 37, 39–42 and 47 (notes/jobs.md §6.36–6.42, 6.47): the me tab's screens. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1000dp")
public class MeJobsTest {

    /**
     * Runs once before any test in this class, so every test here uses the server that
     * Jobs.server() prepares.
     */
    @BeforeClass
    public static void server() throws Exception {
        Jobs.server();
    }

    /** Job 37: a new nickname and an avatar from the gallery reach the server and stay after a new start. */
    @Test
    public void editProfile() throws Exception {
        // Puts a red PNG in the gallery before the picker opens, so the picker's grid has an image
        // at position 0 to choose.
        Jobs.gallery(Jobs.png(RuntimeEnvironment.getApplication(), "photo.png", Color.RED));
        String account = register("prof");
        Activity info = me(logIn(account), "个人信息", PersonalInfoActivity.class);
        click(info.findViewById(R.id.ll_personal_nickname));
        Activity nickname = AppHost.runUntil(ChangeNicknameActivity.class, 3000);
        type(nickname, R.id.cet_nickname, "New Nick");
        click(nickname.findViewById(R.id.btn_right));
        // The nickname is saved only after ChangeNicknameActivity's request is answered, so this
        // polls the info screen for up to 3 s instead of checking it at once.
        assertTrue(waitFor(() -> withText(info.getWindow().getDecorView(), "New Nick") != null, 3000));

        click(info.findViewById(R.id.ll_personal_head));
        // Tapping the avatar row opens a dialog, and tv_image in the latest dialog picks the
        // gallery as the source.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_image));
        Activity picker = AppHost.runUntil(PictureSelectorActivity.class, 3000);
        GridView grid = find(picker.getWindow().getDecorView(), GridView.class);
        // The item view comes from the adapter with no convertView, and position 0 is passed to
        // performItemClick.
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        clickText(picker, "完成");
        // Hands the picker's result to the info screen, which then uploads the chosen picture.
        returnResult(picker, info);
        // SmallPhotoUrl stays empty until the upload is answered, so a non-empty value marks the
        // new avatar.
        assertTrue(waitFor(() -> !TextUtils.isEmpty(SystemConfigure.SmallPhotoUrl), 5000));
        String avatar = SystemConfigure.SmallPhotoUrl;
        // Element 0 of http's reply is the body; the server must hold both the new nickname and
        // the same avatar address the app stored.
        String onServer = http("/UserInfo/GetUserInfo", null, session(account)[1])[0];
        assertTrue(onServer, onServer.contains("\"Nickname\":\"New Nick\"") && onServer.contains(avatar));

        // Jobs.start opens MainActivity again, and the nickname and avatar must come back the same
        // from what was saved.
        Activity again = me(Jobs.start(MainActivity.class), "个人信息", PersonalInfoActivity.class);
        assertEquals("New Nick", ((TextView) again.findViewById(R.id.tv_personal_nickname)).getText().toString());
        assertEquals(avatar, SystemConfigure.SmallPhotoUrl);
    }

    /**
     * Job 39: in-app alert switches are saved; the me tab's notification screen opens its two screens;
     * with 新消息通知 off, a text from B in the background posts no notification.
     */
    @Test
    public void messageAlertsAndNotificationSwitches() throws Exception {
        // Two accounts are needed so the friend can send a message to the logged-in account.
        String account = register("set"), friend = register("pal");
        String[] b = session(friend);
        befriend(session(account), b);
        Activity main = logIn(account);
        Activity settings = me(main, "设置", SettingActivity.class);
        // With debug mode off, the 线路切换 row must not be on the settings screen.
        assertNull("debug rows hidden", withText(settings.getWindow().getDecorView(), "线路切换"));
        click(settings.findViewById(R.id.rl_mine_message));
        click(AppHost.runUntil(MsgSettingActivity.class, 3000).findViewById(R.id.rl_message_ui_alert));
        Activity alerts = AppHost.runUntil(MsgUISettingActivity.class, 3000);
        // Each of these three taps flips a switch that is on by default. The checks below read the
        // saved keys with a default of true, so any switch left on, or any key never written,
        // fails them.
        click(alerts.findViewById(R.id.sv_msgsetting_voice));
        click(alerts.findViewById(R.id.sv_msgsetting_shake));
        click(alerts.findViewById(R.id.sv_msgsetting_msg));
        assertFalse(SPUtils.getBoolean("NOTICE_VOICE", true) || SPUtils.getBoolean("NOTICE_VIBRATION", true));
        assertFalse(SystemConfigure.isNoticeVoice() || SystemConfigure.isNoticeVibration());
        assertFalse(SPUtils.getBoolean("NOTICE_NEW_MESSAGE", true) || SystemConfigure.isNoticeNewMsg());

        // Opens the notification screen again from the same main activity; each of its two rows
        // must open its own screen.
        Activity switches = me(main, "通知", NotfitySwitchActivity.class);
        click(switches.findViewById(R.id.tv_permission_setting));
        assertTrue(AppHost.runUntil(PermissionSettingActivity.class, 3000) instanceof PermissionSettingActivity);
        click(switches.findViewById(R.id.tv_mine_message));
        assertTrue(AppHost.runUntil(MsgSettingActivity.class, 3000) instanceof MsgSettingActivity);

        // Puts the app in the background before B sends, so the notification path is the one
        // exercised.
        Jobs.background();
        // A type 1 text message sent with B's credential to A's user id; Content is a JSON string
        // nested in the JSON body, hence the escaped quotes.
        String reply = http("/Msg/SendMsg", "{\"MsgType\":1,\"ToUserId\":" + SystemConfigure.getUserId()
                + ",\"ToGroupId\":0,\"Sn\":1,\"EncryptionType\":0,\"Content\":\"{\\\"Text\\\":\\\"hi\\\"}\"}", b[1])[0];
        assertTrue(reply, reply.contains("\"Status\":1"));
        // Waits up to 10 s for exactly one stored type 1 message from B, which shows the message
        // arrived even though alerts are off.
        assertTrue(waitFor(() -> GreenDaoInstance.getInstance().incomingMsgBeanDao.queryBuilder()
                .where(IncomingMsgBeanDao.Properties.FromUserId.eq(userId(b)), IncomingMsgBeanDao.Properties.MsgType.eq(1)).count() == 1, 10000));
        // waitFor returns false when its time runs out, so no notification for B may appear within
        // 5 s.
        assertFalse(waitFor(() -> Jobs.notification(friend) != null, 5000));
    }

    /** Job 40: on the login screen, time the lines, choose one; log-in then goes on over it. */
    @Test
    public void chooseLineThenLogIn() throws Exception {
        String account = register("line");
        Activity login = Jobs.start(LoginActivity.class);
        click(login.findViewById(R.id.tv_select_line));
        Activity lines = AppHost.runUntil(RouteSwitchActivity.class, 3000);
        // The title's right view comes from the com.belrofen.prod R class, not the app's R.
        TextView speedTest = lines.findViewById(com.belrofen.prod.R.id.tx_title_right);
        click(speedTest);
        // The test waits for the title's right text to read 测速 before it reads the timings.
        assertTrue(waitFor(() -> "测速".contentEquals(speedTest.getText()), 5000));
        View line = ((RecyclerView) lines.findViewById(R.id.recyleView)).getChildAt(0);
        String speed = ((TextView) line.findViewById(R.id.tv_speed)).getText().toString();
        // Each timed row shows its time as digits followed by ms, for example 120ms.
        assertTrue(speed, speed.matches("\\d+ms"));
        click(line);
        // tv_position in the dialog confirms the chosen line. The line screen then finishes, and
        // ApiConstants.baseUrl must equal the row's address.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_position));
        assertTrue(lines.isFinishing());
        assertEquals(((TextView) line.findViewById(R.id.tv_address)).getText().toString(), ApiConstants.baseUrl);
        // This logIn overload types into the login screen that is already open instead of starting
        // the app again.
        assertTrue(logIn(login, account) instanceof MainActivity);
    }

    /** Job 41: about → check for update says this is the latest; 声明 opens the statement's address. */
    @Test
    public void aboutChecksVersionAndOpensStatement() throws Exception {
        Activity about = me(logIn(register("about")), "关于", AboutActivity.class);
        click(about.findViewById(R.id.tv_check_version));
        // The update check is answered after a request, so the test polls for the toast for up to
        // 3 s.
        assertTrue(waitFor(() -> "当前已是最新版本".equals(ShadowToast.getTextOfLatestToast()), 3000));
        click(about.findViewById(R.id.rl_about_statement));
        Activity web = AppHost.runUntil(WebviewActivity.class, 3000);
        assertEquals("http://www.messenger.example/privacy-chn.html?t=3.0.2",
                shadowOf(find(web.getWindow().getDecorView(), WebView.class)).getLastLoadedUrl());
    }

    /** Job 42: the invite link and its QR code hold the account; copy puts the link on the clipboard, save a picture. */
    @Test
    public void tellFriends() throws Exception {
        String account = register("share");
        Activity share = me(logIn(account), "告诉朋友", ShareFrendActivity.class);
        String link = ((TextView) share.findViewById(R.id.tv_link)).getText().toString();
        // The link ends with the account after |u~ and the user id after |i~.
        assertTrue(link, link.endsWith("|u~" + account + "|i~" + SystemConfigure.getUserId()));
        Bitmap code = ((BitmapDrawable) ((ImageView) share.findViewById(R.id.iv_code)).getDrawable()).getBitmap();
        // The code is decoded back into text, which must be the link itself.
        assertEquals(link, qr(code));
        click(share.findViewById(R.id.tv_copy));
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
        assertEquals(link, share.getSystemService(ClipboardManager.class).getPrimaryClip().getItemAt(0).getText().toString());
        click(share.findViewById(R.id.tv_save));
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        // The newest picture in the folder is the code (a JPEG: its lossy copy is compared by size, not decoded).
        File saved = Arrays.stream(new File(Environment.getExternalStorageDirectory(), "dearxy").listFiles())
                .max(Comparator.comparingLong(File::lastModified)).get();
        // The saved picture is a JPEG, so only its size is checked against the code's bitmap.
        Bitmap picture = BitmapFactory.decodeFile(saved.getPath());
        // Both sizes are joined as width x height, so a failure shows both values.
        assertEquals(code.getWidth() + "x" + code.getHeight(), picture.getWidth() + "x" + picture.getHeight());
    }

    /** Job 47: five taps on about turn debug mode on; the log list shows the log files and clears them. */
    @Test
    public void debugModeLogList() throws Exception {
        // Debug mode is saved state, so it is turned off first and the five taps start from off.
        SystemConfigure.setDebugMode(false);
        Activity about = me(logIn(register("logs")), "关于", AboutActivity.class);
        assertNull(withText(about.getWindow().getDecorView(), "日志列表"));
        // Five taps on the about area switch debug mode on, and the 日志列表 row then appears.
        for (int i = 0; i < 5; i++) {
            click(about.findViewById(R.id.ll_about));
        }
        assertTrue(SystemConfigure.isDebugMode());
        clickText(about, "日志列表");
        Activity logs = AppHost.runUntil(LogFilesActivity.class, 3000);
        // No log file exists yet, so the list shows no rows.
        assertEquals(0, ((RecyclerView) logs.findViewById(R.id.recyclerView)).getChildCount());
        // The title's left view closes the list, back to the about screen.
        click(logs.findViewById(com.belrofen.prod.R.id.tx_title_left));

        // What logcat would have copied (this host has no logcat).
        File dir = new File(LogUtils.saveRootPath);
        // The log folder may not exist on this host, so it is created before the file is written.
        dir.mkdirs();
        // Writes one log file holding one line, named so the list can be checked for that name.
        Files.write(new File(dir, "2026-12-16.log").toPath(), "12-16 08:00:00.000 D/App: started\n".getBytes());
        Thread.sleep(1100); // AntiShake: the last tap on the entry
        clickText(about, "日志列表");
        logs = AppHost.runUntil(LogFilesActivity.class, 3000);
        RecyclerView list = logs.findViewById(R.id.recyclerView);
        // rowWithText must find a row naming the file that was just written.
        assertNotNull(AppHost.describe(logs), rowWithText(list, "2026-12-16.log"));
        // The title's right view clears the logs, which removes the files and empties the list.
        click(logs.findViewById(com.belrofen.prod.R.id.tx_title_right));
        // Lets the main looper run for 500 ms with no screen to wait for, so the clearing can
        // finish.
        AppHost.runUntil(null, 500);
        assertEquals(0, dir.list().length);
        assertEquals(AppHost.describe(logs), 0, list.getChildCount());
    }

    /** Me tab → the entry with the label: the screen it opens. */
    private static Activity me(Activity main, String label, Class<? extends Activity> screen) throws Exception {
        // The me tab is tab index 4, held by MineFragment; the row with the given label is tapped.
        click(withText(tab(main, 4, MineFragment.class), label));
        return AppHost.runUntil(screen, 3000);
    }

    /**
     * Reads every pixel as an ARGB int (stride w), turns them into luminance, and lets
     * QRCodeReader decode them. It throws when no QR code is found, which fails the calling test.
     */
    private static String qr(Bitmap bitmap) throws Exception {
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels)))).getText();
    }
}
