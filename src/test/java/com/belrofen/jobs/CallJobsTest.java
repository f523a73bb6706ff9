/*
 * Plays the far end of voice calls while the app under test places and receives them. The peer's
 * side is made of raw calls to the server's SendMsg and heartbeat endpoints, plus a UDP socket
 * talking to the server's relay. The first test has A call B from B's contact card, reads the call
 * id from VoipMultiManager, answers as B, and exchanges media packets until both directions are
 * seen, then hangs up. The second test has C start and cancel a call through the gateway, then
 * checks the history tabs and that a missed-call row rings C back. calls() turns a peer's pending
 * call messages into type/action/did strings that the assertions search.
 */
package com.belrofen.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static com.belrofen.jobs.Jobs.befriend;
import static com.belrofen.jobs.Jobs.click;
import static com.belrofen.jobs.Jobs.http;
import static com.belrofen.jobs.Jobs.logIn;
import static com.belrofen.jobs.Jobs.register;
import static com.belrofen.jobs.Jobs.rowWithText;
import static com.belrofen.jobs.Jobs.session;
import static com.belrofen.jobs.Jobs.tab;
import static com.belrofen.jobs.Jobs.userId;
import static com.belrofen.jobs.Jobs.waitFor;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.belrofen.AppHost;
import com.belrofen.R;
import com.belrofen.activity.InforMainActivity;
import com.belrofen.activity.TelMultiActivity;
import com.belrofen.fragment.AddressBookFragment;
import com.belrofen.fragment.TelHistoryFragment;
import com.belrofen.utils.SystemConfigure;
import com.belrofen.voip.VoipMultiManager;
import com.belrofen.voip.VoipMultiManager.CallStatus;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.URL;
import java.net.URLConnection;
import java.nio.ByteBuffer;
import java.util.Scanner;

/** Jobs 32 and 33 (notes/jobs.md §6.32–6.33): a voice call from a friend's card, call history. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1000dp")
public class CallJobsTest {

    @BeforeClass
    public static void server() throws Exception {
        Jobs.server();
    }

    /** A calls B from B's card; the test is B's phone, over the server and the UDP relay. */
    @Test
    public void callFromCardCarriesMediaBothWays() throws Exception {
        String a = register("ca"), b = register("cb");
        String[] bob = session(b);
        befriend(session(a), bob);
        Activity main = logIn(a);
        View contacts = tab(main, 0, AddressBookFragment.class);
        click(rowWithText(contacts.findViewById(R.id.contact_list), b));
        click(AppHost.runUntil(InforMainActivity.class, 3000).findViewById(R.id.tv_call));
        Activity tel = AppHost.runUntil(TelMultiActivity.class, 3000);
        // voipId is filled once the call has been set up; its value serves as the did in the call
        // messages and media packets below.
        assertTrue(AppHost.describe(tel), waitFor(() -> !TextUtils.isEmpty(VoipMultiManager.voipId), 8000));
        String did = VoipMultiManager.voipId;
        assertTrue(waitFor(() -> Jobs.fetched(bob[1], 99, did), 8000));
        // For example, with did 42, B's pending messages must include the entry "99/1/42".
        assertTrue(calls(bob), calls(bob).contains("99/1/" + did));

        // B answers (joins, as its pick-up does) and speaks into the relay; A's voice reaches B.
        http("/Msg/SendMsg", callMsg(bob, SystemConfigure.getUserId(), 102, 8, did), bob[1]);
        VoipMultiManager call = VoipMultiManager.getInstance();
        int fromA = 0;
        try (DatagramSocket phone = new DatagramSocket()) {
            phone.setSoTimeout(100);
            // Each round sends one packet, lets the app run for 100 ms and drains the replies; the
            // loop stops after 50 rounds, or once A's media has arrived and A's status is
            // In_Calling.
            for (int serial = 0; serial < 50 && (fromA == 0 || call.getCallStatus() != CallStatus.In_Calling); serial++) {
                // The did is parsed into the int the packet header carries; the serial rises by
                // one each round.
                sendMedia(phone, Integer.parseInt(did), (int) userId(bob), serial);
                AppHost.runUntil(null, 100);
                fromA += received(phone);
            }
        }
        assertTrue("A's media reached B", fromA > 0);
        assertEquals("B's media reached A", CallStatus.In_Calling, call.getCallStatus());

        // A hangs up: B is told A left the call.
        Thread.sleep(1100); // AntiShake
        click(tel.findViewById(R.id.ll_hangup));
        AppHost.runUntil(null, 1500);
        // After the hang-up, B's pending messages must include type 102, action 9 for this call.
        assertTrue(calls(bob), calls(bob).contains("102/9/" + did));
        assertTrue(tel.isFinishing());
    }

    /** C calls A and cancels: tab 1 lists it under all calls and missed calls; its row calls C back. */
    @Test
    public void missedCallInHistoryCallsBack() throws Exception {
        String a = register("ha"), c = register("hc");
        String[] carol = session(c);
        befriend(session(a), carol);
        Activity main = logIn(a);
        String me = SystemConfigure.getUserId();
        // C asks the gateway to start a session with A as the callee; the did in the JSON reply
        // names the call.
        String did = JsonParser.parseString(gateway("/start_session?caller=" + userId(carol) + "&callee=" + me))
                .getAsJsonObject().get("did").getAsString();
        http("/Msg/SendMsg", callMsg(carol, me, 99, 1, did), carol[1]);
        // Waits for the incoming-call screen before cancelling, so the cancel reaches a ringing
        // call.
        AppHost.runUntil(TelMultiActivity.class, 6000);
        http("/Msg/SendMsg", callMsg(carol, me, 101, 2, did), carol[1]);
        // An empty voipId shows the app has ended the call.
        assertTrue(waitFor(() -> TextUtils.isEmpty(VoipMultiManager.voipId), 6000));

        View history = tab(main, 1, TelHistoryFragment.class);
        RecyclerView list = history.findViewById(R.id.rv_tel_history_list);
        // The missed-call filter is selected before C's row is looked up in the list.
        click(history.findViewById(R.id.tv_miss_tel));
        View row = rowWithText(list, c);
        assertNotNull(AppHost.describe(main), row);
        click(row);
        Activity tel = AppHost.runUntil(TelMultiActivity.class, 3000);
        assertTrue(AppHost.describe(tel), waitFor(() -> !TextUtils.isEmpty(VoipMultiManager.voipId), 8000));
        // Gives the outgoing invite time to reach the server before C's queue is read.
        AppHost.runUntil(null, 1000);
        assertTrue(calls(carol), calls(carol).contains("99/1/" + VoipMultiManager.voipId));
        Thread.sleep(1100); // AntiShake
        click(tel.findViewById(R.id.ll_hangup));
        AppHost.runUntil(null, 1500);

        // All calls: the missed one and the call back; missed calls: only the first.
        click(history.findViewById(R.id.tv_all_tel));
        assertEquals(AppHost.describe(main), 2, list.getChildCount());
        click(history.findViewById(R.id.tv_miss_tel));
        assertEquals(AppHost.describe(main), 1, list.getChildCount());
    }

    /** A GET to the call gateway, as the caller's phone asks it (its fixed HTTPS host). */
    private static String gateway(String pathAndQuery) throws Exception {
        URLConnection c = new URL("https://call-gateway.example" + pathAndQuery).openConnection();
        // The "\\A" delimiter makes next() return the whole response body as one token.
        return new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A").next();
    }

    /** A call message from the test's phone, as CallMsgService builds it (MsgType, ActionType, the call's did). */
    private static String callMsg(String[] from, String to, int type, int action, String did) {
        JsonObject user = new JsonObject();
        // UserId and InviterId go as strings, while ToUserId is a number; the inner body is added
        // to Content as a JSON string, so it is escaped once more.
        user.addProperty("UserId", String.valueOf(userId(from)));
        user.addProperty("UserName", "peer");
        JsonObject body = new JsonObject();
        body.addProperty("VoipId", did);
        body.addProperty("VoipCode", "1");
        body.addProperty("ActionTime", System.currentTimeMillis());
        body.addProperty("FromType", 2);
        body.addProperty("ActionType", action);
        body.addProperty("UserInfo", user.toString());
        body.addProperty("InviterId", String.valueOf(userId(from)));
        JsonObject msg = new JsonObject();
        msg.addProperty("ToUserId", Long.parseLong(to));
        msg.addProperty("ToGroupId", 0);
        msg.addProperty("MsgType", type);
        msg.addProperty("Content", body.toString());
        return msg.toString();
    }

    /** One media packet to the relay as UdpThread frames it: did, serial, user, length, payload (sender id first). */
    private static void sendMedia(DatagramSocket phone, int did, int user, int serial) throws Exception {
        // The payload is 8 bytes: the user id byte-reversed (so little-endian), then the serial as
        // a big-endian int.
        byte[] payload = ByteBuffer.allocate(8).putInt(Integer.reverseBytes(user)).putInt(serial).array();
        // The header is 14 bytes: did, serial and user as 4-byte ints and the length as a 2-byte
        // short, all big-endian; with the 8-byte payload, the packet is 22 bytes.
        byte[] packet = ByteBuffer.allocate(14 + payload.length).putInt(did).putInt(serial).putInt(user)
                .putShort((short) payload.length).put(payload).array();
        // Sent to the local server's UDP port, where the relay listens.
        phone.send(new DatagramPacket(packet, packet.length, InetAddress.getByName("127.0.0.1"), Jobs.server.getUdpPort()));
    }

    /** Media packets from the relay (acks, the serial alone, are not counted). */
    private static int received(DatagramSocket phone) {
        // Counts the media packets read until receive times out after the caller's 100 ms setting;
        // the catch ends the loop and returns the count.
        int media = 0;
        byte[] buf = new byte[8192];
        try {
            while (true) {
                DatagramPacket p = new DatagramPacket(buf, buf.length);
                phone.receive(p);
                // Only packets whose text starts with {"L" count as media; any other reply adds
                // nothing.
                media += new String(buf, 0, p.getLength()).startsWith("{\"L\"") ? 1 : 0;
            }
        } catch (Exception timeout) {
            return media;
        }
    }

    /** The call messages waiting for who (fetched as their heartbeat does): "type/action/did" each. */
    private static String calls(String[] who) throws Exception {
        StringBuilder out = new StringBuilder();
        // Fetches up to 100 waiting messages for the user, starting from ack id 0.
        for (JsonElement e : JsonParser.parseString(http("/HeartBeat.axd?ackid=0&count=100", null, who[1])[0])
                .getAsJsonObject().getAsJsonArray("Data")) {
            JsonObject m = e.getAsJsonObject();
            // Only message types 99 and above are read as call messages; their Content is a JSON
            // body with ActionType and VoipId.
            if (m.get("MsgType").getAsInt() >= 99) {
                JsonObject body = JsonParser.parseString(m.get("Content").getAsString()).getAsJsonObject();
                // Each entry ends with a space; for example, type 99, action 1 and did 42 give
                // "99/1/42 ".
                out.append(m.get("MsgType").getAsInt()).append('/').append(body.get("ActionType").getAsInt())
                        .append('/').append(body.get("VoipId").getAsString()).append(' ');
            }
        }
        return out.toString();
    }
}
