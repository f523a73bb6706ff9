package com.belrofen.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.belrofen.jobs.Jobs.befriend;
import static com.belrofen.jobs.Jobs.click;
import static com.belrofen.jobs.Jobs.confirm;
import static com.belrofen.jobs.Jobs.http;
import static com.belrofen.jobs.Jobs.logIn;
import static com.belrofen.jobs.Jobs.register;
import static com.belrofen.jobs.Jobs.rowWithText;
import static com.belrofen.jobs.Jobs.session;
import static com.belrofen.jobs.Jobs.tab;
import static com.belrofen.jobs.Jobs.type;
import static com.belrofen.jobs.Jobs.userId;
import static com.belrofen.jobs.Jobs.waitFor;

import android.app.Activity;
import android.app.Dialog;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belrofen.AppHost;
import com.belrofen.R;
import com.belrofen.activity.ChatSearchActivity;
import com.belrofen.activity.CreatGroupActivity;
import com.belrofen.activity.GroupAddActivity;
import com.belrofen.activity.GroupCutActivity;
import com.belrofen.activity.GroupListActivity;
import com.belrofen.activity.GroupManageActivity;
import com.belrofen.activity.GroupSetActivity;
import com.belrofen.activity.PrivateChatActivity;
import com.belrofen.activity.RemarkActivity;
import com.belrofen.activity.ResetAdminActivity;
import com.belrofen.activity.ResetManngerActivity;
import com.belrofen.chatinput.ChatInputView;
import com.belrofen.crypt.AESOperator;
import com.belrofen.fragment.AddressBookFragment;
import com.belrofen.fragment.DialogueFragment;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.luck.picture.lib.PictureSelectorActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 28-31 (notes/jobs.md §6.28–6.31): create a group, chat in it, its settings, its management. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1000dp") // tall enough for every list row to be laid out
public class GroupJobsTest {

    @BeforeClass
    public static void server() throws Exception {
        Jobs.server();
    }

    /** Job 28: chats tab "+" → 发起群聊 → pick friends (one is refused) → name it → the group chat. */
    @Test
    public void createGroup() throws Exception {
        String[][] s = friendsOfA(2);
        Activity main = logIn(s[0][2]);
        click(tab(main, 2, DialogueFragment.class).findViewById(R.id.btn_right));
        click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_ppv_groupchat));
        Activity pick = AppHost.runUntil(CreatGroupActivity.class, 3000);
        RecyclerView friends = pick.findViewById(R.id.recyclerView);
        click(rowWithText(friends, s[1][2]));
        click(pick.findViewById(R.id.tv_send));
        assertEquals("群成员不能少于3人", ShadowToast.getTextOfLatestToast());
        click(rowWithText(friends, s[2][2]));
        Thread.sleep(1100); // AntiShake
        click(pick.findViewById(R.id.tv_send));
        Dialog name = ShadowDialog.getLatestDialog();
        ((TextView) name.findViewById(R.id.et_name)).setText("Rocket team");
        confirm();
        assertTrue(AppHost.runUntil(PrivateChatActivity.class, 6000) instanceof PrivateChatActivity);
        // Both friends are members of the named group on the server.
        for (int i = 1; i <= 2; i++) {
            String groups = http("/Group/GetAllGroup", null, s[i][1])[0];
            assertTrue(groups, groups.contains("\"GroupName\":\"Rocket team\""));
        }
    }

    /** Job 29: contacts → 群聊 → the group → a text, which the server holds for both other members. */
    @Test
    public void groupChatText() throws Exception {
        String[][] s = friendsOfA(2);
        long gid = Jobs.createGroup("Chatters", s);
        Activity chat = openGroup(logIn(s[0][2]), "Chatters");
        send(chat, "hello group");
        for (int i = 1; i <= 2; i++) {
            String[] got = {null};
            String[] member = s[i];
            assertTrue(waitFor(() -> (got[0] = groupText(member, gid)) != null, 8000));
            assertEquals("hello group", JsonParser.parseString(AESOperator.getInstance().decrypt(got[0], gid,
                    userId(s[0]))).getAsJsonObject().get("Text").getAsString());
        }
        // A's other device clears the group's history up to it: it goes from this phone too, and the open chat
        // still shows a later text.
        assertTrue(waitFor(() -> Jobs.message("hello group").getSendStatus() == 1, 8000));
        Jobs.sendText(chat, "later in the group");
        http("/Msg/DeleteChatRecord", "{\"FriendUserId\":0,\"GroupId\":" + gid + ",\"isDeleteFavorite\":0,\"maxMsgId\":"
                + Jobs.message("hello group").getMsgId() + "}", s[0][1]);
        assertTrue(waitFor(() -> Jobs.message("hello group") == null, 10000));
        assertTrue(waitFor(() -> Jobs.msgRow(chat, "hello group") == null && Jobs.msgRow(chat, "later in the group") != null, 5000));
    }

    /** Job 30: the group settings screen, each setting checked on the server. */
    @Test
    public void groupSettings() throws Exception {
        String[][] s = friendsOfA(3);
        long gid = Jobs.createGroup("Settlers", s[0], s[1], s[2]);
        long bees = Jobs.createGroup("Bees", s[1], s[0], s[2]); // B's, which A leaves
        Activity main = logIn(s[0][2]);
        Activity chat = openGroup(main, "Settlers");
        send(chat, "find me");
        GroupSetActivity set = openSettings(chat);
        RecyclerView grid = set.findViewById(R.id.recyleView);

        // Add D (the "+" tile), then remove B (the "-" tile).
        click(grid.getChildAt(grid.getChildCount() - 2));
        Activity add = AppHost.runUntil(GroupAddActivity.class, 3000);
        click(rowWithText(add.findViewById(R.id.recyclerView), s[3][2]));
        click(add.findViewById(R.id.tv_add));
        assertTrue(waitFor(() -> grid.getAdapter().getItemCount() == 6, 3000)); // 4 members, "+", "-"
        assertNotNull(member(s[0], gid, s[3]));
        Thread.sleep(1100); // AntiShake
        click(grid.getChildAt(grid.getChildCount() - 1));
        Activity cut = AppHost.runUntil(GroupCutActivity.class, 3000);
        click(rowWithText(cut.findViewById(R.id.recyclerView), s[1][2]));
        click(cut.findViewById(R.id.tv_sure));
        assertTrue(waitFor(() -> member(s[0], gid, s[1]) == null, 3000));

        // Group name and my nickname in it, both through RemarkActivity.
        rename(set, R.id.ll_group_name, "Settlers 2");
        assertEquals("Settlers 2", details(s[0], gid).get("GroupName").getAsString());
        rename(set, R.id.ll_my_name, "Captain A");
        assertEquals("Captain A", member(s[0], gid, s[0]).get("UserNickname").getAsString());

        // The photo from the gallery: one picture there, picked and sent.
        Jobs.gallery(Jobs.png(set, "group.png", 0xFF3366CC));
        click(set.findViewById(R.id.ll_gropu_head_img));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_image));
        Activity picker = AppHost.runUntil(PictureSelectorActivity.class, 3000);
        GridView pictures = (GridView) ((ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
        pictures.performItemClick(pictures.getAdapter().getView(0, null, pictures), 0, 0);
        Jobs.clickText(picker, "完成(1/1)");
        Jobs.returnResult(picker, set);
        assertTrue(waitFor(() -> details(s[0], gid).get("PhotoUrl").getAsString().contains("file/get?"), 5000));

        // Pin and mute, held by the server for A.
        click(set.findViewById(R.id.sv_top));
        click(set.findViewById(R.id.sv_disturb));
        assertTrue(waitFor(() -> details(s[0], gid).get("OnTopNum").getAsLong() > 0
                && details(s[0], gid).get("IsNoDisturb").getAsBoolean(), 3000));

        // Find the text sent above.
        click(set.findViewById(R.id.tv_find_msg));
        Activity find = AppHost.runUntil(ChatSearchActivity.class, 3000);
        type(find, R.id.et_search, "find");
        click(find.findViewById(R.id.tv_search));
        assertNotNull(AppHost.describe(find), rowWithText(find.findViewById(R.id.recyleView), "find me"));
        find.finish();

        // Dissolve it (A owns it), then leave B's group.
        Thread.sleep(1100); // AntiShake
        click(set.findViewById(R.id.tv_out_group));
        confirm();
        assertTrue(waitFor(() -> !details(s[3], gid).get("IsGroupUser").getAsBoolean(), 3000));
        set = openSettings(openGroup(main, "Bees"));
        Thread.sleep(1100); // AntiShake
        click(set.findViewById(R.id.tv_out_group));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure_out));
        assertTrue(waitFor(() -> member(s[0], bees, s[0]) == null, 3000));
    }

    /** Job 31: GroupManageActivity: the join-by-invite flag, an admin, a new owner. */
    @Test
    public void groupManagement() throws Exception {
        String[][] s = friendsOfA(2);
        long gid = Jobs.createGroup("Managers", s);
        GroupSetActivity set = openSettings(openGroup(logIn(s[0][2]), "Managers"));
        click(set.findViewById(R.id.tv_group_manger));
        Activity manage = AppHost.runUntil(GroupManageActivity.class, 3000);
        click(manage.findViewById(R.id.sv_invite_flag));
        assertTrue(waitFor(() -> details(s[0], gid).get("IsOpenJoin").getAsBoolean(), 3000));

        click(manage.findViewById(R.id.tv_group_manager_change));
        Activity admins = AppHost.runUntil(ResetManngerActivity.class, 3000);
        click(rowWithText(admins.findViewById(R.id.recyclerView), s[1][2]));
        click(admins.findViewById(R.id.tv_sure));
        assertTrue(waitFor(manage::isFinishing, 3000)); // the admins' change closes it
        assertTrue(member(s[0], gid, s[1]).get("IsAdmin").getAsBoolean());
        Thread.sleep(1100); // AntiShake
        click(set.findViewById(R.id.tv_group_manger));
        manage = AppHost.runUntil(GroupManageActivity.class, 3000);
        click(manage.findViewById(R.id.tv_group_owner_change));
        Activity owner = AppHost.runUntil(ResetAdminActivity.class, 3000);
        click(rowWithText(owner.findViewById(R.id.recyclerView), s[2][2]));
        click(owner.findViewById(R.id.tv_sure));
        assertTrue(waitFor(() -> details(s[2], gid).get("IsCreater").getAsBoolean(), 3000));
    }

    /** A and n friends of A: {reply, cookie, account} each, A first. */
    private static String[][] friendsOfA(int n) throws Exception {
        String[][] s = new String[n + 1][];
        for (int i = 0; i <= n; i++) {
            String account = register("grp");
            String[] one = session(account);
            s[i] = new String[]{one[0], one[1], account};
            if (i > 0) {
                befriend(s[0], s[i]);
            }
        }
        return s;
    }

    /** Contacts tab → 群聊 row → GroupListActivity → the group's row: the group chat. */
    private static Activity openGroup(Activity main, String name) throws Exception {
        Thread.sleep(1100); // AntiShake
        click(rowWithText(tab(main, 0, AddressBookFragment.class).findViewById(R.id.contact_list), "群聊"));
        Activity list = AppHost.runUntil(GroupListActivity.class, 3000);
        RecyclerView groups = list.findViewById(R.id.rv_group);
        assertTrue(AppHost.describe(list), waitFor(() -> rowWithText(groups, name) != null, 3000));
        click(rowWithText(groups, name));
        return AppHost.runUntil(PrivateChatActivity.class, 4000);
    }

    private static GroupSetActivity openSettings(Activity chat) throws Exception {
        Thread.sleep(1100); // AntiShake
        click(chat.findViewById(R.id.btn_right));
        Activity set = AppHost.runUntil(GroupSetActivity.class, 3000);
        AppHost.runUntil(null, 800); // its details come from the server
        return (GroupSetActivity) set;
    }

    private static void send(Activity chat, String text) {
        ChatInputView input = chat.findViewById(R.id.chat_input);
        input.getInputView().setText(text);
        click(input.getSendBtn());
    }

    /** Opens the settings row that leads to RemarkActivity, types the text and saves it. */
    private static void rename(Activity set, int row, String text) throws Exception {
        Thread.sleep(1100); // AntiShake
        click(set.findViewById(row));
        Activity remark = AppHost.runUntil(RemarkActivity.class, 3000);
        type(remark, R.id.et_remark, text);
        click(remark.findViewById(com.belrofen.prod.R.id.tx_title_right));
        AppHost.runUntil(null, 1500);
    }

    /** The group as the member sees it on the server (GetUserGroupDetailInfo's Data). */
    private static JsonObject details(String[] member, long gid) {
        try {
            String reply = http("/Group/GetUserGroupDetailInfo?groupId=" + gid, null, member[1])[0];
            return JsonParser.parseString(reply).getAsJsonObject().getAsJsonObject("Data");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The user's entry in the group as the server lists it to the viewer, or null once gone. */
    private static JsonObject member(String[] viewer, long gid, String[] user) {
        for (JsonElement e : details(viewer, gid).getAsJsonArray("GroupUsers")) {
            JsonObject m = e.getAsJsonObject();
            if (m.get("UserId").getAsLong() == userId(user) && m.get("quitGroup").getAsInt() == 0) {
                return m;
            }
        }
        return null;
    }

    /** The content of the first text sent to the group that the member's heartbeat holds, or null. */
    private static String groupText(String[] member, long gid) {
        try {
            JsonArray held = JsonParser.parseString(http("/HeartBeat.axd?ackid=0&count=50", null, member[1])[0])
                    .getAsJsonObject().getAsJsonArray("Data");
            for (JsonElement e : held) {
                JsonObject m = e.getAsJsonObject();
                if (m.get("ToGroupId").getAsLong() == gid && m.get("MsgType").getAsInt() == 1) {
                    return m.get("Content").getAsString();
                }
            }
            return null;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
