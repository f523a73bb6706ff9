package com.belrofen.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.belrofen.jobs.Jobs.befriend;
import static com.belrofen.jobs.Jobs.click;
import static com.belrofen.jobs.Jobs.clickText;
import static com.belrofen.jobs.Jobs.http;
import static com.belrofen.jobs.Jobs.logIn;
import static com.belrofen.jobs.Jobs.newStart;
import static com.belrofen.jobs.Jobs.register;
import static com.belrofen.jobs.Jobs.rowWithText;
import static com.belrofen.jobs.Jobs.session;
import static com.belrofen.jobs.Jobs.tab;
import static com.belrofen.jobs.Jobs.type;
import static com.belrofen.jobs.Jobs.userInfo;
import static com.belrofen.jobs.Jobs.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.belrofen.AppHost;
import com.belrofen.R;
import com.belrofen.NavPackage.EditSafetyCodeActivity;
import com.belrofen.NavPackage.FistSafetyCodeSetActivity;
import com.belrofen.NavPackage.NavChatActivity;
import com.belrofen.NavPackage.NavMainActivity;
import com.belrofen.NavPackage.SafetyCodeSetActivity;
import com.belrofen.NavPackage.SafetyCodeSpareSetActivity;
import com.belrofen.NavPackage.SafetyTimeSetActivity;
import com.belrofen.activity.InforMainActivity;
import com.belrofen.chatinput.ChatInputView;
import com.belrofen.components.widget.SafetyCodeView;
import com.belrofen.db.GreenDaoInstance;
import com.belrofen.fragment.AddressBookFragment;
import com.belrofen.fragment.MineFragment;
import com.belrofen.utils.SystemConfigure;
import com.google.gson.JsonObject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Jobs 43-46 (notes/jobs.md §6.43–6.46): the safety code, its settings, the pad at start, decoy mode. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1000dp") // tall enough for every list row to be laid out
public class SafetyJobsTest {

    @BeforeClass
    public static void server() throws Exception {
        Jobs.server();
    }

    /** Job 43: me tab → 安全码 sets the code and the spare; the same entry then opens the settings. */
    @Test
    public void firstSafetyCodeAndSpare() throws Exception {
        Activity main = logIn(register("safe"));
        tab(main, 4, MineFragment.class);
        clickText(main, "安全码");
        Activity screen = AppHost.runUntil(FistSafetyCodeSetActivity.class, 3000);
        type(screen, R.id.et_safety_code, "1234");
        type(screen, R.id.et_safety_code_spare, "5678");
        assertEquals("设置成功", toastAfter(screen.findViewById(R.id.tv_submit)));
        JsonObject info = userInfo();
        assertEquals("1234", info.get("SecurityCode").getAsString());
        assertEquals("5678", info.get("SpareSecurityCode").getAsString());
        assertEquals("5678", SystemConfigure.getSpareSecurityCode());

        clickText(main, "安全码");
        screen = AppHost.runUntil(SafetyCodeSetActivity.class, 3000);
        assertTrue(AppHost.describe(screen), screen instanceof SafetyCodeSetActivity);
    }

    /** Job 44: ask every time, change the code and the spare, wipe-on-spare, decoy address book, lock timeout. */
    @Test
    public void changeSafetyCodeSettings() throws Exception {
        String account = register("safe");
        setCodes(account, true);
        Activity main = logIn(account);
        enterCode(main, "1234");
        tab(main, 4, MineFragment.class);
        clickText(main, "安全码");
        Activity set = AppHost.runUntil(SafetyCodeSetActivity.class, 3000);
        click(set.findViewById(R.id.switchView));
        AppHost.runUntil(null, 1000);
        assertFalse(userInfo().get("IsCheckEveryTime").getAsBoolean());

        click(set.findViewById(R.id.tv_set_code));
        editCode("1234", "4321");
        click(set.findViewById(R.id.tv_set_spare));
        Activity spare = AppHost.runUntil(SafetyCodeSpareSetActivity.class, 3000);
        click(spare.findViewById(R.id.sw_clean));
        click(spare.findViewById(R.id.sw_use_system));
        click(spare.findViewById(R.id.tv_edit_spare_code));
        editCode("5678", "8765");
        JsonObject info = userInfo();
        assertEquals("4321", info.get("SecurityCode").getAsString());
        assertEquals("8765", info.get("SpareSecurityCode").getAsString());
        assertTrue(info.get("IsClearBySpareUsed").getAsBoolean());
        assertTrue(info.get("IsEnableAnalogAddressBook").getAsBoolean());

        click(set.findViewById(R.id.tv_code_time));
        Activity time = AppHost.runUntil(SafetyTimeSetActivity.class, 3000);
        AppHost.runUntil(null, 300);
        click(rowWithText(time.findViewById(R.id.recyclerView), "10秒内"));
        click(time.findViewById(com.belrofen.prod.R.id.tx_title_right));
        assertEquals(10, SystemConfigure.getShowCodeTime());
        // Home and back within the 10 s: no pad; back after them: the pad.
        Jobs.background();
        foreground(set);
        assertNull(pad(set));
        Jobs.background();
        AppHost.runUntil(null, 10000);
        foreground(set);
        assertNotNull(pad(set));
    }

    /** Job 45: a new start shows the pad; a wrong code is refused, the real code opens the real data. */
    @Test
    public void newStartAsksForTheCode() throws Exception {
        String friend = safeUserWithFriend()[0];

        Activity main = newStart();
        enterCode(main, "0000");
        assertEquals("安全码不正确", ShadowToast.getTextOfLatestToast());
        assertNotNull(pad(main));
        enterCode(main, "1234");
        assertNull(pad(main));
        View contacts = tab(main, 0, AddressBookFragment.class);
        assertTrue(waitFor(() -> rowWithText(contacts.findViewById(R.id.contact_list), friend) != null, 5000));
    }

    /** Job 46: the spare code opens the decoy: its own contacts, a local chat, nothing of the real account. */
    @Test
    public void spareCodeOpensDecoy() throws Exception {
        String[] users = safeUserWithFriend();
        String friend = users[0], account = users[1];

        Activity start = newStart();
        enterCode(start, "5678");
        Activity nav = AppHost.runUntil(NavMainActivity.class, 4000);
        assertTrue(AppHost.describe(nav), nav instanceof NavMainActivity);
        RecyclerView contacts = tab(nav, 1, AddressBookFragment.class).findViewById(R.id.contact_list);
        assertTrue(AppHost.describe(nav), waitFor(() -> rowWithText(contacts, "陈小红") != null, 3000));
        click(rowWithText(contacts, "陈小红"));
        Activity card = AppHost.runUntil(InforMainActivity.class, 3000);
        click(card.findViewById(R.id.tv_send));
        Activity chat = AppHost.runUntil(NavChatActivity.class, 3000);
        long real = GreenDaoInstance.getInstance().msgBeanDao.count();
        ChatInputView input = chat.findViewById(R.id.chat_input);
        input.getInputView().setText("decoy hello");
        click(input.getSendBtn());
        AppHost.runUntil(null, 500);
        assertEquals(real, GreenDaoInstance.getInstance().msgBeanDao.count());
        // Its card picker searches the decoy friends, not the real ones.
        clickText(chat, "+");
        clickText(chat, "名片");
        Activity cards = Jobs.forResult(chat);
        RecyclerView picker = cards.findViewById(R.id.contact_list);
        type(cards, R.id.et_search, friend);
        assertEquals(0, picker.getAdapter().getItemCount());
        type(cards, R.id.et_search, "小明");
        assertTrue(Jobs.rows(picker).contains("王小明"));
        cards.finish();
        chat.finish();
        card.finish();

        tab(nav, 3, MineFragment.class);
        for (String entry : new String[]{"个人信息", "账号与安全", "安全码", "告诉朋友", "退出登录"}) {
            clickText(nav, entry);
        }
        // Log-out would open the log-in screen. (SystemConfigure.isLogin is no witness here: the
        // ":message" side's stop clears it, and the host runs both sides on the same statics.)
        assertNull("opens nothing", AppHost.runUntil(null, 3000));
        String seen = AppHost.describe(nav);
        assertTrue(seen, seen.contains("decoy hello"));
        assertFalse(seen, seen.contains(friend) || seen.contains(account));
    }

    /** A user with a friend, both codes set (asked every time), logged in past the pad: {friend, user}. */
    private static String[] safeUserWithFriend() throws Exception {
        String friend = register("pal");
        String account = register("safe");
        befriend(session(account), session(friend));
        setCodes(account, true);
        enterCode(logIn(account), "1234");
        return new String[]{friend, account};
    }

    /** Sets the codes 1234 and spare 5678 on the server as FistSafetyCodeSetActivity does, before the app logs in. */
    private static void setCodes(String account, boolean everyTime) throws Exception {
        String reply = http("/UserSetting/SetSecurityCode", "{\"SecurityCode\":\"1234\",\"SpareSecurityCode\":\"5678\","
                + "\"IsCheckEveryTime\":" + (everyTime ? 1 : 0) + "}", session(account)[1])[0];
        assertTrue(reply, reply.contains("\"Status\":1"));
    }

    /** Back from the home screen: the screen restarts and resumes. */
    private static void foreground(Activity screen) {
        Instrumentation host = InstrumentationRegistry.getInstrumentation();
        host.callActivityOnRestart(screen);
        host.callActivityOnStart(screen);
        host.callActivityOnResume(screen);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The code pad over the screen (SafetyCodeView in android.R.id.content), or null. */
    private static SafetyCodeView pad(Activity screen) {
        FrameLayout content = screen.findViewById(android.R.id.content);
        for (int i = 0; i < content.getChildCount(); i++) {
            if (content.getChildAt(i) instanceof SafetyCodeView) {
                return (SafetyCodeView) content.getChildAt(i);
            }
        }
        return null;
    }

    /** Types the code on the screen's pad, digit by digit, into its hidden field. */
    private static void enterCode(Activity screen, String code) throws Exception {
        assertTrue(AppHost.describe(screen), waitFor(() -> pad(screen) != null, 5000));
        TextView field = pad(screen).findViewById(R.id.editText);
        for (char c : code.toCharArray()) {
            field.append(String.valueOf(c));
        }
        // main-thread work only: a screen the code opens stays for the caller's runUntil
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /** On EditSafetyCodeActivity: the old code, the new one twice, 完成; waits for the server's answer. */
    private static void editCode(String old, String code) throws Exception {
        Activity edit = AppHost.runUntil(EditSafetyCodeActivity.class, 3000);
        type(edit, R.id.et_source_code, old);
        type(edit, R.id.et_new_code, code);
        type(edit, R.id.et_again_code, code);
        assertEquals("修改成功", toastAfter(edit.findViewById(com.belrofen.prod.R.id.tx_title_right)));
    }

    /** Taps the button and waits for the server's answer: the next toast. */
    private static String toastAfter(View button) throws Exception {
        int toasts = ShadowToast.shownToastCount();
        click(button);
        waitFor(() -> ShadowToast.shownToastCount() > toasts, 5000);
        return ShadowToast.getTextOfLatestToast();
    }
}
