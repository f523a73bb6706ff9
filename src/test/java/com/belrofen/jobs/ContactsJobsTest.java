/*
 * Drives the contacts features end to end against the test server. Each test registers fresh
 * accounts and builds friendships or requests through server calls, then logs in as me and works
 * the real screens with clicks. It asserts both on the visible list and on the server's or the
 * local database's state. The fields me, main and contacts are per-test state: me must be set
 * before openContacts or openFriend, which log in and fill the other two, and later steps reuse
 * contacts after child screens finish.
 */
package com.belrofen.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.belrofen.jobs.Jobs.befriend;
import static com.belrofen.jobs.Jobs.click;
import static com.belrofen.jobs.Jobs.confirm;
import static com.belrofen.jobs.Jobs.http;
import static com.belrofen.jobs.Jobs.logIn;
import static com.belrofen.jobs.Jobs.register;
import static com.belrofen.jobs.Jobs.rowWithText;
import static com.belrofen.jobs.Jobs.rows;
import static com.belrofen.jobs.Jobs.session;
import static com.belrofen.jobs.Jobs.tab;
import static com.belrofen.jobs.Jobs.type;
import static com.belrofen.jobs.Jobs.userId;
import static com.belrofen.jobs.Jobs.waitFor;
import static com.belrofen.jobs.Jobs.withText;

import android.app.Activity;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belrofen.AppHost;
import com.belrofen.R;
import com.belrofen.activity.AcceptListActivity;
import com.belrofen.activity.CardNoFriendActivity;
import com.belrofen.activity.HeadPreviewActivity;
import com.belrofen.activity.InforMainActivity;
import com.belrofen.activity.RemarkActivity;
import com.belrofen.db.GreenDaoInstance;
import com.belrofen.db.bean.MsgBean;
import com.belrofen.db.dao.MsgBeanDao;
import com.belrofen.fragment.AddressBookFragment;

import org.greenrobot.greendao.query.QueryBuilder;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Scanner;

/** Jobs 11, 13, 14, 15 and 16 (notes/jobs.md §6.11–6.17): contacts, friend requests, profiles, remark, delete. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1000dp") // tall enough for every list row to be laid out
public class ContactsJobsTest {

    /**
     * Account of the user under test; each test sets it first because apply and openContacts read
     * it.
     */
    private String me;
    private Activity main;
    /**
     * Contacts RecyclerView of the logged-in main screen; it stays in use after child screens
     * finish, so tests re-read its rows to see changes.
     */
    private RecyclerView contacts;

    @BeforeClass
    public static void server() throws Exception {
        Jobs.server();
    }

    @Test
    @Config(qualifiers = "w360dp-h480dp") // the list runs past the screen
    public void browseContactsByLetter() throws Exception {
        me = register("me");
        String[] friends = {register("zed"), register("bob"), register("mia"), register("kim")};
        // Each friendship is made on the server before logging in, so the list is complete when it
        // first loads.
        for (String friend : friends) {
            befriend(session(friend), session(me));
        }
        openContacts();
        // The list opens with three fixed entries, then a letter header before each account;
        // accounts come out grouped B, K, M, Z whatever order they were befriended in.
        assertEquals("[新的朋友, 群聊, 客服, B, " + friends[1] + ", K, " + friends[3] + ", M, " + friends[2] + ", Z, "
                + friends[0] + "]", rows(contacts).toString());
        // On the short 480dp screen the Z account lies past the bottom, so it has no laid-out row
        // yet.
        assertNull(rowWithText(contacts, friends[0]));
        // Tapping Z on the side index scrolls the list down to that section, which pushes the top
        // entries out of view.
        click(withText(main.findViewById(R.id.letter_view), "Z"));
        assertNotNull(rowWithText(contacts, friends[0]));
        assertNull("scrolled away from the top", rowWithText(contacts, "新的朋友"));
    }

    @Test
    public void answerFriendRequests() throws Exception {
        me = register("me");
        String[] names = {register("bob"), register("cat"), register("dan"), register("eve")};
        String[][] from = new String[names.length][];
        openContacts();
        for (int i = 0; i < names.length; i++) {
            // The assignment keeps each requester's session for the server checks at the end; each
            // call sends one request to me.
            apply(from[i] = session(names[i]));
        }
        // The first row is the 新的朋友 entry; its badge must reach 4, one per request, before the
        // request list is opened.
        assertTrue(waitFor(() -> "4".contentEquals(((TextView) contacts.getChildAt(0).findViewById(R.id.tv_accept)).getText()), 8000));
        click(contacts.getChildAt(0));
        Activity list = AppHost.runUntil(AcceptListActivity.class, 3000);
        RecyclerView requests = list.findViewById(R.id.recyleView);

        click(rowWithText(requests, names[0]).findViewById(R.id.tv_accept)); // Bob: accepted in the list
        // Accepting goes through the server, so the row shows 已新增 only after the reply arrives.
        assertTrue(waitFor(() -> withText(rowWithText(requests, names[0]), "已新增") != null, 5000));
        click(rowWithText(requests, names[1]).findViewById(R.id.tv_ignore)); // Cat: ignored
        // An ignored row no longer offers 接受.
        assertNull(withText(rowWithText(requests, names[1]), "接受"));
        rowWithText(requests, names[2]).performLongClick(); // Dan: deleted
        // confirm answers the delete dialog that the long press opened.
        confirm();
        assertNull(rowWithText(requests, names[2]));
        click(rowWithText(requests, names[3])); // Eve: accepted on her card
        Activity card = AppHost.runUntil(CardNoFriendActivity.class, 3000);
        click(card.findViewById(R.id.tv_accept));
        // Accepting on the card opens the new friend's profile; finishing it returns to the
        // request list.
        AppHost.runUntil(InforMainActivity.class, 5000).finish();
        assertTrue(waitFor(() -> withText(rowWithText(requests, names[3]), "已新增") != null, 3000));

        click(list.findViewById(com.belrofen.prod.R.id.tx_title_right)); // 清空
        confirm();
        assertEquals(0, requests.getChildCount());
        // Clearing also removes the stored request messages: requestsHeld(0) counts all of them,
        // with no sender filter.
        assertEquals(0, requestsHeld(0));
        list.finish();
        AppHost.runUntil(null, 500);
        // Only Bob and Eve were accepted, so only they join the list; ignored Cat and deleted Dan
        // do not.
        assertEquals("[新的朋友, 群聊, 客服, B, " + names[0] + ", E, " + names[3] + "]", rows(contacts).toString());
        // The server must list me among each accepted requester's friends, checked with that
        // requester's own session.
        assertTrue(http("/Contacts/GetAllFriend", null, from[0][1])[0].contains("\"" + me + "\""));
        assertTrue(http("/Contacts/GetAllFriend", null, from[3][1])[0].contains("\"" + me + "\""));
    }

    @Test
    public void friendAndStrangerProfiles() throws Exception {
        me = register("me");
        String bob = register("bob");
        String cat = register("cat");
        // The photo is uploaded before the friendship so the profile loads with it; the returned
        // URL is what the preview must receive.
        String photo = photo(session(bob));
        befriend(session(bob), session(me));
        Activity info = openFriend(bob);
        assertTrue(AppHost.describe(info), AppHost.describe(info).contains("帐号：" + bob));
        click(info.findViewById(R.id.iv_header));
        Activity preview = AppHost.runUntil(HeadPreviewActivity.class, 3000);
        assertEquals(photo, preview.getIntent().getStringExtra("largePhotoUrl"));
        click(preview.findViewById(R.id.rl_head_preview));
        assertTrue("a tap closes the preview", preview.isFinishing());
        info.finish();

        // Cat is never befriended; the wait below needs the app to store exactly one request
        // message from Cat's user id.
        String[] stranger = session(cat); // a stranger's request: its row opens the card for non-friends
        apply(stranger);
        assertTrue(waitFor(() -> requestsHeld(userId(stranger)) == 1, 5000));
        // contacts was filled by openFriend above; its first row opens the request list.
        click(contacts.getChildAt(0));
        Activity list = AppHost.runUntil(AcceptListActivity.class, 3000);
        click(rowWithText(list.findViewById(R.id.recyleView), cat));
        Activity card = AppHost.runUntil(CardNoFriendActivity.class, 3000);
        String seen = AppHost.describe(card);
        // The non-friend card shows the account, the request's hello text and an accept button.
        assertTrue(seen, seen.contains("帐号：" + cat) && seen.contains("hello") && seen.contains("接受"));
    }

    @Test
    public void remarkAFriend() throws Exception {
        me = register("me");
        String bob = register("bob");
        befriend(session(bob), session(me));
        Activity info = openFriend(bob);
        click(info.findViewById(R.id.ll_remark));
        Activity remark = AppHost.runUntil(RemarkActivity.class, 3000);
        type(remark, R.id.et_remark, "Boss Bob");
        click(remark.findViewById(com.belrofen.prod.R.id.tx_title_right));
        // The screen closes only after the remark is saved, so the wait covers the server round
        // trip.
        assertTrue(waitFor(remark::isFinishing, 3000));
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        info.finish();
        AppHost.runUntil(null, 500);
        // The remark replaces Bob's account as his row text in the list.
        assertEquals("[新的朋友, 群聊, 客服, B, Boss Bob]", rows(contacts).toString());
        assertTrue(http("/Contacts/GetAllFriend", null, session(me)[1])[0].contains("\"FriendRemark\":\"Boss Bob\""));
        // 完成 with the remark left as it is keeps it
        click(rowWithText(contacts, "Boss Bob"));
        info = AppHost.runUntil(InforMainActivity.class, 3000);
        click(info.findViewById(R.id.ll_remark));
        remark = AppHost.runUntil(RemarkActivity.class, 3000);
        click(remark.findViewById(com.belrofen.prod.R.id.tx_title_right));
        assertTrue(waitFor(remark::isFinishing, 3000));
        assertTrue(http("/Contacts/GetAllFriend", null, session(me)[1])[0].contains("\"FriendRemark\":\"Boss Bob\""));
    }

    @Test
    public void deleteAFriend() throws Exception {
        me = register("me");
        String bob = register("bob");
        String kim = register("kim");
        befriend(session(bob), session(me));
        befriend(session(kim), session(me));
        Activity info = openFriend(bob);
        // The title's right button opens the profile's options dialog.
        click(info.findViewById(com.belrofen.prod.R.id.tx_title_right));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_dele)); // InforDetailDialog
        confirm(); // DeleFriendDialog
        // The profile closes only after the deletion succeeds.
        assertTrue(waitFor(info::isFinishing, 3000));
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        AppHost.runUntil(null, 500);
        // Bob is gone while Kim, befriended the same way, stays.
        assertEquals("[新的朋友, 群聊, 客服, K, " + kim + "]", rows(contacts).toString());
        assertFalse(http("/Contacts/GetAllFriend", null, session(me)[1])[0].contains("\"" + bob + "\""));
        // Deletion is checked from both sides, each with that account's own session.
        assertFalse(http("/Contacts/GetAllFriend", null, session(bob)[1])[0].contains("\"" + me + "\""));
    }

    /** Logs me in and opens the contacts tab. */
    private void openContacts() throws Exception {
        main = logIn(me);
        // The list is looked up in the view tab returns for index 0 and AddressBookFragment.
        contacts = tab(main, 0, AddressBookFragment.class).findViewById(R.id.contact_list);
        // A short run lets the list load before tests read its rows.
        AppHost.runUntil(null, 500);
    }

    /** Logs me in and opens the friend's profile from the contacts list. */
    private Activity openFriend(String friend) throws Exception {
        openContacts();
        click(rowWithText(contacts, friend));
        return AppHost.runUntil(InforMainActivity.class, 3000);
    }

    /** The other phone asks me to be friends (AddFriendCheckActivity's request). */
    private void apply(String[] from) throws Exception {
        // The request names me by account and is sent with the requester's cookie, from[1].
        String reply = http("/FriendApply/CreateApply", "{\"friendAccount\":\"" + me
                + "\",\"applyRemark\":\"hello\",\"addFriendType\":1}", from[1])[0];
        // A reply without Status 1 fails the test, with the reply as the failure message.
        assertTrue(reply, reply.contains("\"Status\":1"));
    }

    /** How many friend requests (type-21 messages) the app holds, from the user or (0) from anyone. */
    private static long requestsHeld(long from) {
        // Every query is limited to messages of type 21.
        QueryBuilder<MsgBean> query = GreenDaoInstance.getInstance().msgBeanDao.queryBuilder().where(MsgBeanDao.Properties.MsgType.eq(21));
        // A from of 0 adds no sender condition: requestsHeld(0) counts all requests, while
        // requestsHeld(userId(stranger)) counts only that user's.
        return (from == 0 ? query : query.where(MsgBeanDao.Properties.FromUserId.eq(from))).count();
    }

    /** Uploads a small PNG as the account's photo (the profile screen's upload); returns its large photo URL. */
    private static String photo(String[] session) throws Exception {
        // The image bytes come from a fixed Base64 literal, so no file on disk is needed.
        byte[] png = Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==");
        HttpURLConnection c = (HttpURLConnection) new URL(Jobs.server.getBaseUrl() + "/UserInfo/ChangePhoto").openConnection();
        c.setRequestProperty("Cookie", session[1]);
        // The body holds a single multipart part named LargePhoto carrying the PNG between b0
        // boundary lines.
        c.setRequestProperty("Content-Type", "multipart/form-data; boundary=b0");
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(("--b0\r\nContent-Disposition: form-data; name=\"LargePhoto\"; filename=\"p.png\"\r\n"
                    + "Content-Type: image/png\r\n\r\n").getBytes(StandardCharsets.UTF_8));
            out.write(png);
            // The closing boundary ends with two dashes, which closes the body.
            out.write("\r\n--b0--\r\n".getBytes(StandardCharsets.UTF_8));
        }
        // The \A delimiter makes Scanner return the whole response body as one token.
        String reply = new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A").next();
        // The URL is the text after "LargePhotoUrl":" up to the next quote; if that field is
        // absent, indexing [1] throws and the test fails.
        return reply.split("\"LargePhotoUrl\":\"")[1].split("\"")[0];
    }
}
