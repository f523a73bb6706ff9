package com.belrofen.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.belrofen.jobs.Jobs.befriend;
import static com.belrofen.jobs.Jobs.click;
import static com.belrofen.jobs.Jobs.fetched;
import static com.belrofen.jobs.Jobs.http;
import static com.belrofen.jobs.Jobs.logIn;
import static com.belrofen.jobs.Jobs.message;
import static com.belrofen.jobs.Jobs.msgAction;
import static com.belrofen.jobs.Jobs.msgRow;
import static com.belrofen.jobs.Jobs.openChat;
import static com.belrofen.jobs.Jobs.register;
import static com.belrofen.jobs.Jobs.rowWithText;
import static com.belrofen.jobs.Jobs.sendText;
import static com.belrofen.jobs.Jobs.session;
import static com.belrofen.jobs.Jobs.type;
import static com.belrofen.jobs.Jobs.userId;
import static com.belrofen.jobs.Jobs.waitFor;
import static com.belrofen.jobs.Jobs.withText;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belrofen.AppHost;
import com.belrofen.R;
import com.belrofen.activity.ChatSearchActivity;
import com.belrofen.activity.ChatSetActivity;
import com.belrofen.activity.FriendForwardListActivity;
import com.belrofen.activity.LoginActivity;
import com.belrofen.activity.MsgReceiptActivity;
import com.belrofen.activity.RecentForwardListActivity;
import com.belrofen.activity.RemarkActivity;
import com.belrofen.db.FriendBeanDaoUtils;
import com.belrofen.db.GreenDaoInstance;
import com.belrofen.db.bean.MsgBean;
import com.belrofen.db.dao.FavoriteBeanDao;
import com.belrofen.db.dao.IncomingMsgBeanDao;
import com.belrofen.db.dao.MsgReceiptBeanDao;
import com.belrofen.fragment.DialogueFragment;
import com.belrofen.utils.SystemConfigure;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowDialog;

/** Jobs 23, 24 and 27 (notes/jobs.md): A acts on messages in the chat with B; B and C are played over HTTP. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1000dp")
public class ChatActionJobsTest {

    private String aAcc, bAcc, cAcc;
    private String[] a, b, c;
    private Activity main;

    @BeforeClass
    public static void server() throws Exception {
        Jobs.server();
    }

    /** A with friends B and C, logged in. */
    @Before
    public void friends() throws Exception {
        Jobs.destroyActivities(true);
        b = session(bAcc = register("b"));
        c = session(cAcc = register("c"));
        aAcc = register("a");
        a = session(aAcc); // also A's other device
        befriend(a, b);
        befriend(a, c);
        main = logIn(aAcc);
        // A is online: its IM socket, which read receipts travel, is logged in as A (the host's
        // socket of an earlier test re-logs in on its own check).
        assertTrue("A online", waitFor(() -> Jobs.server.online(userId(a)), 30000));
    }

    @After
    public void close() throws Exception {
        Jobs.destroyActivities(true);
    }

    @Test
    public void actOnOneMessage() throws Exception {
        // C writes to B until its message id is a multiple of 16: read through a double (ids above
        // 10^17), B's next id would name C's message.
        long toB;
        do {
            toB = msgId(http("/Msg/SendMsg", text(userId(b), "hi B"), c[1])[0]);
        } while (toB % 16 != 0);
        // B writes; A opens the chat, and A's phone tells B that it was read.
        String hi = "" + msgId(http("/Msg/SendMsg", text(SystemConfigure.getUserId(), "hi A"), b[1])[0]);
        assertTrue("hi A stored", waitFor(() -> message("hi A") != null, 30000));
        Activity chat = openChat(main, bAcc);
        assertTrue(hi, waitFor(() -> fetched(b[1], 30, hi), 30000));
        // B recalls its own message: A's chat shows the hint in its place.
        http("/Msg/RecallMsg", "{\"MsgId\":\"" + hi + "\",\"ToUserId\":" + SystemConfigure.getUserId() + ",\"ToGroupId\":0}", b[1]);
        assertTrue(waitFor(() -> withText(chat.findViewById(R.id.msg_list), "对方撤回了一条消息") != null, 30000));

        // A's message: copy.
        MsgBean note = sendText(chat, "note for B");
        msgAction(chat, "note for B", "复制");
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("note for B", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // Favourite: the server keeps it.
        msgAction(chat, "note for B", "收藏");
        assertTrue(waitFor(() -> Jobs.favorites().contains("note for B"), 5000));
        // B reads it (B's phone sends the read receipt); the receipt details show when.
        http("/Msg/SendMsg", "{\"MsgType\":30,\"ToUserId\":0,\"ToGroupId\":0,\"Sn\":2,\"EncryptionType\":0,\"Content\":\"{\\\"Msgs\\\":[{\\\"MsgId\\\":\\\""
                + note.getMsgId() + "\\\",\\\"FromUserId\\\":" + SystemConfigure.getUserId() + ",\\\"MsgType\\\":1}]}\"}", b[1]);
        assertTrue(waitFor(() -> GreenDaoInstance.getInstance().msgReceiptBeanDao.queryBuilder()
                .where(MsgReceiptBeanDao.Properties.MsgId.eq("" + note.getMsgId())).list().stream().anyMatch(r -> r.getReadTicks() > 0), 30000));
        assertTrue("read mark", waitFor(() -> readMark(chat, "note for B"), 5000));
        msgAction(chat, "note for B", "详情");
        Activity details = AppHost.runUntil(MsgReceiptActivity.class, 3000);
        assertTrue(AppHost.describe(details), ((TextView) details.findViewById(R.id.tv_read_time)).length() > 0);
        details.finish();
        // Forward it to B again.
        msgAction(chat, "note for B", "转发");
        click(chat.findViewById(R.id.tv_have_select_count));
        Activity forward = AppHost.runUntil(RecentForwardListActivity.class, 3000);
        click(rowWithText(forward.findViewById(R.id.contact_list), bAcc));
        click(forward.findViewById(R.id.tv_send));
        assertTrue(waitFor(() -> message("note for B") != null && message("note for B").getMsgId() != note.getMsgId()
                && message("note for B").getSendStatus() == 1, 30000));
        // Recall: the message becomes the hint (the row shows it once the event row is drawn), and B is told.
        MsgBean recalled = sendText(chat, "oops");
        msgAction(chat, "oops", "撤回");
        assertTrue(waitFor(() -> "您撤回了一条消息".equals(message("oops").getHintText()), 30000));
        assertTrue(waitFor(() -> fetched(b[1], 10, "" + recalled.getMsgId()), 30000));
    }

    /** A text message's body for /Msg/SendMsg. */
    private static String text(Object to, String text) {
        return "{\"MsgType\":1,\"ToUserId\":" + to + ",\"ToGroupId\":0,\"Sn\":1,\"EncryptionType\":0,\"Content\":\"{\\\"Text\\\":\\\""
                + text + "\\\"}\"}";
    }

    /** The message id in a /Msg/SendMsg reply. */
    private static long msgId(String reply) {
        return JsonParser.parseString(reply).getAsJsonObject().getAsJsonObject("Data").get("MsgId").getAsLong();
    }

    /** Whether the row of A's message shows the read mark (the filled circle). */
    private static boolean readMark(Activity chat, String text) {
        Drawable mark = ((ImageView) msgRow(chat, text).findViewById(R.id.iv_send_status)).getDrawable();
        return mark instanceof GradientDrawable && ((GradientDrawable) mark).getColor() != null;
    }

    @Test
    public void forwardAndDeleteSeveral() throws Exception {
        Activity chat = openChat(main, bAcc);
        sendText(chat, "first of two");
        sendText(chat, "second of two");
        // The first is a favourite; the phone's list of them comes back from the server.
        msgAction(chat, "first of two", "收藏");
        assertTrue(waitFor(() -> GreenDaoInstance.getInstance().favoriteBeanDao.queryBuilder()
                .where(FavoriteBeanDao.Properties.Content.like("%first of two%")).count() > 0, 8000));
        // Forward both to C: 转发 on one, tap the other, send to a new chat with C.
        msgAction(chat, "first of two", "转发");
        click(msgRow(chat, "second of two").findViewById(R.id.fl_msg_content));
        TextView count = chat.findViewById(R.id.tv_have_select_count);
        assertEquals("已选择：2条消息", count.getText().toString());
        click(count);
        click(AppHost.runUntil(RecentForwardListActivity.class, 3000).findViewById(R.id.tv_new));
        Activity friends = AppHost.runUntil(FriendForwardListActivity.class, 3000);
        click(rowWithText(friends.findViewById(R.id.contact_list), cAcc));
        long cId = userId(c);
        assertTrue(waitFor(() -> Jobs.messagesWith(cId).stream().filter(m -> m.getSendStatus() == 1).count() == 2, 8000));
        Jobs.destroyActivities(false);

        // Delete both from the chat with B, and the favourite with them: the server drops it once the queue has sent.
        msgAction(chat, "first of two", "删除");
        click(msgRow(chat, "second of two").findViewById(R.id.fl_msg_content));
        assertEquals("已选择：2条消息", count.getText().toString());
        click(count);
        View deleteAll = ShadowDialog.getLatestDialog().findViewById(R.id.tv_delete_all);
        assertTrue(deleteAll.isShown());
        click(deleteAll);
        AppHost.runUntil(null, 1000);
        assertNull(msgRow(chat, "first of two"));
        assertNull(msgRow(chat, "second of two"));
        assertTrue(Jobs.messagesWith(userId(b)).stream().noneMatch(m -> m.getText() != null && m.getText().endsWith("of two")));
        assertTrue(waitFor(() -> !Jobs.favorites().contains("first of two"), 40000));

        // A's other device deletes the copy sent to C (type 31 to A itself): it leaves this phone too, and the
        // chat with C, open in delete mode, then shows the copy that stays.
        long copy = message("first of two").getMsgId();
        Activity withC = openChat(main, cAcc);
        msgAction(withC, "second of two", "删除");
        http("/Msg/SendMsg", "{\"MsgType\":31,\"ToUserId\":" + SystemConfigure.getUserId() + ",\"ToGroupId\":0,\"Sn\":3,"
                + "\"EncryptionType\":0,\"Content\":\"{\\\"Msgs\\\":[\\\"" + copy + "\\\"],\\\"FriendUserId\\\":" + cId
                + ",\\\"GroupId\\\":0,\\\"isDeleteFavorite\\\":0}\"}", a[1]);
        assertTrue(waitFor(() -> message("first of two") == null, 10000));
        assertEquals(1, Jobs.messagesWith(cId).size());
        assertTrue(waitFor(() -> msgRow(withC, "first of two") == null && msgRow(withC, "second of two") != null, 5000));
    }

    /** A deletes a message offline, logs out and in again before the network is back: the queued delete still goes out. */
    @Test
    public void offlineDeleteOutlivesALogIn() throws Exception {
        Activity chat = openChat(main, bAcc);
        String gone = "" + sendText(chat, "delete me offline").getMsgId();
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        ShadowConnectivityManager net = shadowOf(cm);
        net.setActiveNetworkInfo(null);
        try {
            msgAction(chat, "delete me offline", "删除");
            click(chat.findViewById(R.id.tv_have_select_count));
            click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_delete_specified));
            AppHost.runUntil(null, 1000);
            assertNull(message("delete me offline"));
            logIn(Jobs.meEntry(main, "退出登录", LoginActivity.class), aAcc);
        } finally {
            net.setActiveNetworkInfo(online);
        }
        assertTrue(waitFor(() -> fetched(a[1], 31, gone), 40000));
    }

    @Test
    public void friendChatSettings() throws Exception {
        long bId = userId(b);
        Activity chat = openChat(main, bAcc);
        sendText(chat, "find me please");
        click(chat.findViewById(R.id.btn_right));
        Activity set = AppHost.runUntil(ChatSetActivity.class, 3000);
        // Pin and do-not-disturb: A keeps what the server confirmed.
        click(set.findViewById(R.id.sv_top));
        click(set.findViewById(R.id.sv_disturb));
        assertTrue(waitFor(() -> FriendBeanDaoUtils.findByUserId(bId, false).getOnTopNum() > 0
                && FriendBeanDaoUtils.findByUserId(bId, false).getIsNoDisturb(), 5000));
        // Remark.
        click(set.findViewById(R.id.ll_remark));
        Activity remark = AppHost.runUntil(RemarkActivity.class, 3000);
        type(remark, R.id.et_remark, "Bobby");
        click(remark.findViewById(com.belrofen.prod.R.id.tx_title_right));
        assertTrue(waitFor(() -> "Bobby".equals(FriendBeanDaoUtils.findByUserId(bId, false).getFriendRemark()), 5000));
        assertEquals("Bobby", ((TextView) set.findViewById(R.id.tv_remark)).getText().toString());
        // Find in chat.
        click(set.findViewById(R.id.tv_find_msg));
        Activity search = AppHost.runUntil(ChatSearchActivity.class, 3000);
        type(search, R.id.et_search, "find me");
        click(search.findViewById(R.id.tv_search));
        RecyclerView hits = search.findViewById(R.id.recyleView);
        assertTrue(AppHost.describe(search), waitFor(() -> rowWithText(hits, "find me please") != null, 3000));
        search.finish();
        // A's other device clears the chat up to A's text: it goes here too; B's later text stays.
        long upTo = message("find me please").getMsgId();
        http("/Msg/SendMsg", "{\"MsgType\":1,\"ToUserId\":" + SystemConfigure.getUserId()
                + ",\"ToGroupId\":0,\"Sn\":1,\"EncryptionType\":0,\"Content\":\"{\\\"Text\\\":\\\"still here\\\"}\"}", b[1]);
        assertTrue("still here stored", waitFor(() -> message("still here") != null, 30000));
        String reply = http("/Msg/DeleteChatRecord", "{\"FriendUserId\":" + bId + ",\"GroupId\":0,\"isDeleteFavorite\":0,\"maxMsgId\":"
                + upTo + "}", a[1])[0];
        assertTrue(reply, reply.contains("\"Status\":1"));
        assertTrue(waitFor(() -> message("find me please") == null, 10000));
        assertTrue(message("still here") != null);
        // Recommend B to C: C gets B's card.
        click(set.findViewById(R.id.tv_recommend));
        Activity recommend = AppHost.runUntil(RecentForwardListActivity.class, 3000);
        click(rowWithText(recommend.findViewById(R.id.contact_list), cAcc));
        click(recommend.findViewById(R.id.tv_send));
        long cId = userId(c);
        assertTrue(waitFor(() -> Jobs.messagesWith(cId).stream().anyMatch(m -> m.getMsgType() == 6 && m.getSendStatus() == 1), 8000));
        long card = Jobs.messagesWith(cId).stream().filter(m -> m.getMsgType() == 6).findFirst().get().getMsgId();
        // Clear the history: the messages and the open chat's rows go.
        click(set.findViewById(R.id.tv_celan_msg));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_dele));
        AppHost.runUntil(null, 1000);
        assertTrue(set.isFinishing());
        assertTrue(Jobs.messagesWith(bId).isEmpty());
        assertTrue(waitFor(() -> msgRow(chat, "find me please") == null, 3000));
        // B writes before the clear, sent on from the queue, comes back from the server up to the newest message
        // this phone holds (the card, in another chat). Once the phone has dealt with it, B's text is still the row's.
        http("/Msg/SendMsg", text(SystemConfigure.getUserId(), "after the clear"), b[1]);
        assertTrue(waitFor(() -> GreenDaoInstance.getInstance().incomingMsgBeanDao.queryBuilder().where(IncomingMsgBeanDao.Properties.MsgType.eq(33),
                IncomingMsgBeanDao.Properties.Content.like("%\"MaxMsgId\":" + card + "%"), IncomingMsgBeanDao.Properties.DealStatus.eq(2)).count() > 0, 40000));
        assertTrue(message("after the clear") != null);
        assertTrue(rowWithText(Jobs.tab(main, 2, DialogueFragment.class).findViewById(R.id.rv_dialogue_list), "after the clear") != null);
    }
}
