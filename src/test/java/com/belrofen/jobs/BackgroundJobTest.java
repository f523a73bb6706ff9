/*
 * Checks that messages arriving while the app is in the background are stored and announced in a
 * notification. Accounts are registered and made friends through the Jobs helpers, and A logs in
 * on this app before being sent to the background. The other accounts then send encrypted texts by
 * calling the server's SendMsg endpoint directly. The tests wait for the notification and check
 * its count text. The first test also checks the stored incoming row, then replays the tap on the
 * notification through MainActivity's lifecycle calls until the private chat shows the text.
 */
package com.belrofen.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.belrofen.jobs.Jobs.befriend;
import static com.belrofen.jobs.Jobs.http;
import static com.belrofen.jobs.Jobs.logIn;
import static com.belrofen.jobs.Jobs.register;
import static com.belrofen.jobs.Jobs.session;
import static com.belrofen.jobs.Jobs.userId;
import static com.belrofen.jobs.Jobs.waitFor;
import static com.belrofen.jobs.Jobs.withText;

import android.app.Activity;
import android.app.Instrumentation;
import android.app.Notification;
import android.content.Intent;

import androidx.test.platform.app.InstrumentationRegistry;

import com.belrofen.AppHost;
import com.belrofen.activity.PrivateChatActivity;
import com.belrofen.crypt.AESOperator;
import com.belrofen.db.GreenDaoInstance;
import com.belrofen.db.dao.IncomingMsgBeanDao;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Job 48 (notes/jobs.md §3): a text reaches A's app in the background; its notification opens the chat. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1000dp")
public class BackgroundJobTest {

    @BeforeClass
    public static void server() throws Exception {
        Jobs.server();
    }

    @Test
    public void textInBackgroundNotifiesAndOpensChat() throws Exception {
        String a = register("bga");
        String b = register("bgb");
        // userId reads the account's id from its login data, and element 1 is the credential http
        // sends the request with.
        String[] aLogin = session(a), bLogin = session(b);
        long aId = userId(aLogin), bId = userId(bLogin);
        befriend(aLogin, bLogin);
        Activity main = logIn(a);
        Jobs.background();

        // B sends A a text over the server, encrypted as B's app does.
        String content = AESOperator.getInstance().encrypt("{\"Text\":\"hello A from B\",\"Transport\":0}", 0, bId);
        // The content is encrypted with 0 as the group and B's id, as for a private text; the
        // group test passes the group id and the sender's id instead.
        String reply = http("/Msg/SendMsg", "{\"ToUserId\":" + aId + ",\"ToGroupId\":0,\"MsgType\":1,\"Content\":\""
                + content + "\",\"EncryptionType\":2,\"Sn\":1}", bLogin[1])[0];
        assertTrue(reply, reply.contains("\"Status\":1"));

        // A's ":message" side stores it and posts a notification for the conversation.
        Notification[] note = {null};
        // The one-element array lets the lambda hand back the notification it finds, since a
        // lambda can only capture effectively final locals.
        assertTrue(waitFor(() -> (note[0] = Jobs.notification(b)) != null, 10000));
        assertEquals("收到 1 条新消息", note[0].extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // Exactly one incoming row from B with message type 1 must be stored while the app is in
        // the background.
        assertEquals(1, GreenDaoInstance.getInstance().incomingMsgBeanDao.queryBuilder()
                .where(IncomingMsgBeanDao.Properties.FromUserId.eq(bId), IncomingMsgBeanDao.Properties.MsgType.eq(1)).count());

        // Tapping it brings the app back: singleTask MainActivity gets the intent and opens the chat.
        note[0].contentIntent.send();
        // Under Robolectric, sending the PendingIntent only records the activity start; the
        // recorded intent is taken here and delivered by hand.
        Intent tapped = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Instrumentation host = InstrumentationRegistry.getInstrumentation();
        // The calls follow the order a singleTask activity receives when it is brought forward:
        // restart, start, new intent, then resume.
        host.callActivityOnRestart(main);
        host.callActivityOnStart(main);
        host.callActivityOnNewIntent(main, tapped);
        host.callActivityOnResume(main);
        Activity chat = AppHost.runUntil(PrivateChatActivity.class, 4000);
        assertTrue(AppHost.describe(chat), chat instanceof PrivateChatActivity);
        assertTrue(AppHost.describe(chat), waitFor(() -> withText(chat.getWindow().getDecorView(), "hello A from B") != null, 3000));
    }

    @Test
    public void groupTextsInBackgroundCountTogether() throws Exception {
        String a = register("bga");
        String[] aLogin = session(a), bLogin = session(register("bgb")), cLogin = session(register("bgc"));
        befriend(aLogin, bLogin);
        befriend(aLogin, cLogin);
        long gid = Jobs.createGroup("night owls", aLogin, bLogin, cLogin);
        logIn(a);
        Jobs.background();

        // B and C each write once: the group's one notification counts both.
        for (String[] from : new String[][]{bLogin, cLogin}) {
            // Each sender encrypts with the group id and its own user id.
            String content = AESOperator.getInstance().encrypt("{\"Text\":\"hi owls\",\"Transport\":0}", gid, userId(from));
            http("/Msg/SendMsg", "{\"ToUserId\":0,\"ToGroupId\":" + gid + ",\"MsgType\":1,\"Content\":\""
                    + content + "\",\"EncryptionType\":2,\"Sn\":1}", from[1]);
        }
        // Looks the notification up by group name and waits until its text shows a count of two.
        assertTrue(waitFor(() -> Jobs.notification("night owls") != null && "收到 2 条新消息".equals(String.valueOf(
                Jobs.notification("night owls").extras.getCharSequence(Notification.EXTRA_TEXT))), 10000));
    }
}
