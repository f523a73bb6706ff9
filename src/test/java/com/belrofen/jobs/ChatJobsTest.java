package com.belrofen.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.belrofen.jobs.Jobs.click;
import static com.belrofen.jobs.Jobs.http;
import static com.belrofen.jobs.Jobs.logIn;
import static com.belrofen.jobs.Jobs.register;
import static com.belrofen.jobs.Jobs.rowWithText;
import static com.belrofen.jobs.Jobs.session;
import static com.belrofen.jobs.Jobs.type;
import static com.belrofen.jobs.Jobs.userId;
import static com.belrofen.jobs.Jobs.waitFor;
import static com.belrofen.jobs.Jobs.withText;

import android.app.Activity;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.belrofen.AppHost;
import com.belrofen.R;
import com.belrofen.activity.AddFriendCheckActivity;
import com.belrofen.activity.InforMainActivity;
import com.belrofen.activity.PrivateChatActivity;
import com.belrofen.activity.SearchNewFriendActivity;
import com.belrofen.chatinput.ChatInputView;
import com.belrofen.db.FriendBeanDaoUtils;
import com.belrofen.db.GreenDaoInstance;
import com.belrofen.db.bean.MsgBean;
import com.belrofen.db.dao.MsgBeanDao;
import com.belrofen.fragment.AddressBookFragment;
import com.belrofen.utils.SystemConfigure;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;


/** Jobs 12, 13 and 18 (notes/jobs.md §6.11–6.26): add a friend by account, then send a text. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1000dp") // tall enough for every list row to be laid out
public class ChatJobsTest {

    @BeforeClass
    public static void server() throws Exception {
        Jobs.server();
    }

    @Test
    public void addFriendThenSendText() throws Exception {
        String b = register("chat");
        Activity main = logIn(register("chat"));
        // A: contacts tab → add friend → search B's account → the result → send the request.
        View contacts = openAddFriend(main);
        Activity screen = search(b);
        ((RecyclerView) screen.findViewById(R.id.recyleView)).getChildAt(0).performClick();
        screen = AppHost.runUntil(AddFriendCheckActivity.class, 3000);
        type(screen, R.id.et_postMsg, "hi, A here");
        screen.findViewById(com.belrofen.prod.R.id.tx_title_right).performClick();
        AppHost.runUntil(null, 1500);
        assertEquals("发送成功", ShadowToast.getTextOfLatestToast());

        // B accepts as AcceptListActivity does (FriendMsgService.acceptFriend); the server tells A.
        String[] bLogin = session(b);
        long bId = userId(bLogin);
        String accepted = http("/FriendApply/AcceptApply", "{\"applyUserId\":" + SystemConfigure.getUserId()
                + ",\"addFriendType\":1}", bLogin[1])[0];
        assertTrue(accepted, accepted.contains("\"Status\":1"));
        waitFor(() -> FriendBeanDaoUtils.findByUserId(bId, false) != null, 30000);
        AppHost.runUntil(null, 300);
        View row = rowWithText(contacts.findViewById(R.id.contact_list), b);
        assertNotNull("B in A's contacts: " + AppHost.describe(main), row);

        // A opens B's card → 发消息 → the chat, types and sends.
        row.performClick();
        screen = AppHost.runUntil(InforMainActivity.class, 3000);
        screen.findViewById(R.id.tv_send).performClick();
        screen = AppHost.runUntil(PrivateChatActivity.class, 3000);
        assertTrue(AppHost.describe(screen), screen instanceof PrivateChatActivity);
        ChatInputView input = screen.findViewById(R.id.chat_input);
        input.getInputView().setText("hello B");
        input.getSendBtn().performClick();

        // The server confirms it (A keeps the server's id, status 1) and holds it, encrypted, for B
        // (fetched here as B's heartbeat does).
        MsgBean sent = null;
        for (int i = 0; i < 80 && (sent == null || sent.getSendStatus() != 1); i++) {
            AppHost.runUntil(null, 100);
            sent = GreenDaoInstance.getInstance().msgBeanDao.queryBuilder().where(MsgBeanDao.Properties.ToUserId.eq(bId)).unique();
        }
        assertEquals(1, sent.getSendStatus());
        JsonArray toB = JsonParser.parseString(http("/HeartBeat.axd?ackid=0&count=10", null, bLogin[1])[0])
                .getAsJsonObject().getAsJsonArray("Data");
        JsonObject text = toB.get(toB.size() - 1).getAsJsonObject();
        assertEquals(toB.toString(), (long) sent.getMsgId(), text.get("MsgId").getAsLong());
        assertEquals(SystemConfigure.getUserId(), text.get("FromUserId").getAsString());
        assertEquals(1, text.get("MsgType").getAsInt());

        // A's chats tab lists the conversation with the text.
        screen.finish();
        main.findViewById(R.id.ll_main_tab2).performClick();
        AppHost.runUntil(null, 1000);
        RecyclerView chats = main.findViewById(R.id.rv_dialogue_list);
        assertNotNull(AppHost.describe(main), rowWithText(chats, "hello B"));

        // B answers: the row counts it unread. A opens the chat and goes back: the count is gone.
        http("/Msg/SendMsg", "{\"MsgType\":1,\"ToUserId\":" + SystemConfigure.getUserId()
                + ",\"ToGroupId\":0,\"Sn\":1,\"EncryptionType\":0,\"Content\":\"{\\\"Text\\\":\\\"hi A\\\"}\"}", bLogin[1]);
        assertTrue(AppHost.describe(main), waitFor(() -> rowWithText(chats, "hi A") != null && withText(chats, b + " (1)") != null, 30000));
        click(rowWithText(chats, "hi A"));
        AppHost.runUntil(PrivateChatActivity.class, 3000).finish();
        Jobs.destroyActivities(false);
        AppHost.runUntil(null, 300);
        assertNull(AppHost.describe(main), withText(chats, b + " (1)"));
    }

    /** An account nobody registered: the server's answer is shown and no result row appears. */
    @Test
    public void searchUnknownAccountShowsMessage() throws Exception {
        openAddFriend(logIn(register("chat")));
        Activity screen = search("nobody" + System.nanoTime());
        assertEquals("该用户不存在", ShadowToast.getTextOfLatestToast());
        assertEquals(0, ((RecyclerView) screen.findViewById(R.id.recyleView)).getChildCount());
    }

    /** Contacts tab → add friend (btn_right): returns the contacts tab's view. */
    private static View openAddFriend(Activity main) throws Exception {
        main.findViewById(R.id.ll_main_tab0).performClick();
        AppHost.runUntil(null, 300);
        View contacts = ((FragmentActivity) main).getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof AddressBookFragment).findFirst().map(Fragment::getView).get();
        contacts.findViewById(R.id.btn_right).performClick();
        return contacts;
    }

    /** Types the account on the search screen, presses search and waits for the answer. */
    private static Activity search(String account) throws Exception {
        Activity screen = AppHost.runUntil(SearchNewFriendActivity.class, 3000);
        type(screen, R.id.et_search, account);
        RecyclerView results = screen.findViewById(R.id.recyleView);
        int toasts = ShadowToast.shownToastCount();
        screen.findViewById(R.id.tv_search).performClick();
        for (int i = 0; i < 50 && results.getChildCount() == 0 && ShadowToast.shownToastCount() == toasts; i++) {
            AppHost.runUntil(null, 100);
        }
        return screen;
    }

}
