/*
 * Checks in Robolectric, against the replacement server, that the app's local search and its
 * favourites work. Each test first builds accounts, friendships, a group and favourites over HTTP
 * through Jobs. It then logs one account into the app and taps through its screens, checking list
 * rows and the favourites the server holds. Checks poll with timeouts because the app's work runs
 * on the looper and over the network.
 */
package com.belrofen.jobs;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static com.belrofen.jobs.Jobs.befriend;
import static com.belrofen.jobs.Jobs.click;
import static com.belrofen.jobs.Jobs.favorites;
import static com.belrofen.jobs.Jobs.http;
import static com.belrofen.jobs.Jobs.logIn;
import static com.belrofen.jobs.Jobs.msgAction;
import static com.belrofen.jobs.Jobs.openChat;
import static com.belrofen.jobs.Jobs.register;
import static com.belrofen.jobs.Jobs.rowWithText;
import static com.belrofen.jobs.Jobs.sendText;
import static com.belrofen.jobs.Jobs.session;
import static com.belrofen.jobs.Jobs.tab;
import static com.belrofen.jobs.Jobs.type;
import static com.belrofen.jobs.Jobs.upload;
import static com.belrofen.jobs.Jobs.userId;
import static com.belrofen.jobs.Jobs.waitFor;
import static com.belrofen.jobs.Jobs.withText;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.belrofen.AppHost;
import com.belrofen.R;
import com.belrofen.activity.FavoriteDetailActivity;
import com.belrofen.activity.FavoriteListActivity;
import com.belrofen.activity.SearchActivity;
import com.belrofen.fragment.AddressBookFragment;
import com.belrofen.fragment.MineFragment;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** Jobs 17 and 36 (notes/jobs.md): local search, and favourites from the me tab. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1000dp")
public class FavoriteJobsTest {

    @BeforeClass
    public static void server() throws Exception {
        // The server starts once for the class; each test registers new accounts, so the tests do
        // not share users.
        Jobs.server();
    }

    @After
    public void close() throws Exception {
        // Every activity is destroyed so that screens left by this test do not answer the next
        // test's EventBus events.
        Jobs.destroyActivities(true);
    }

    @Test
    public void searchLocally() throws Exception {
        String bAcc = register("kiwi"), cAcc = register("cid"), aAcc = register("amy");
        // Each session is {login reply, cookie}; index 1 is the cookie that later calls send.
        String[] a = session(aAcc), b = session(bAcc), c = session(cAcc);
        befriend(a, b);
        befriend(a, c);
        // B creates the group with A and C, so A is a member, and its name holds the search word
        // for the group tab.
        http("/Group/CreateGroup", "{\"GroupName\":\"kiwi club\",\"GroupUsers\":\"" + userId(a) + "," + userId(c) + "\"}", b[1]);
        // A's own favourite, made with A's cookie, whose content holds "kiwi" for the collection
        // tab.
        http("/Favorite/CreateFavorite", "{\"ItemType\":1,\"Content\":\"kiwi pie recipe\",\"SourceInfo\":\"" + cAcc + "\",\"MsgId\":0}", a[1]);
        Activity main = logIn(aAcc);
        Activity chat = openChat(main, cAcc);
        // sendText returns only once the server took the message, so the chat-history hit is
        // stored before the search runs.
        sendText(chat, "I like kiwi juice");
        chat.finish();

        // Contacts tab → search "kiwi": each tab finds its hit.
        click(tab(main, 0, AddressBookFragment.class).findViewById(R.id.ll_search));
        Activity search = AppHost.runUntil(SearchActivity.class, 3000);
        type(search, R.id.et_search, "kiwi");
        RecyclerView hits = search.findViewById(R.id.recyleView);
        // Parallel to found: tab i must show found[i]. B is matched by account because register
        // sets each nickname to the account.
        int[] tabs = {R.id.ll_connect, R.id.ll_group, R.id.ll_chat_history, R.id.ll_collection};
        String[] found = {bAcc, "kiwi club", cAcc, "kiwi pie recipe"};
        for (int i = 0; i < tabs.length; i++) {
            click(search.findViewById(tabs[i]));
            String want = found[i];
            assertTrue(want + " in " + AppHost.describe(search), waitFor(() -> rowWithText(hits, want) != null, 3000));
        }
        // The favourite opens with its text.
        click(rowWithText(hits, "kiwi pie recipe"));
        Activity detail = AppHost.runUntil(FavoriteDetailActivity.class, 3000);
        assertNotNull(AppHost.describe(detail), withText(detail.getWindow().getDecorView(), "kiwi pie recipe"));
    }

    @Test
    public void favoritesFromMeTab() throws Exception {
        String bAcc = register("fb"), aAcc = register("fa");
        String[] a = session(aAcc);
        befriend(a, session(bAcc));
        // A kept a 3 s voice message of B's.
        http("/Favorite/CreateFavorite", "{\"ItemType\":4,\"Content\":\"{\\\"File\\\":\\\"" + upload(a, "v.amr", "#!AMR\n")
                + "\\\",\\\"Seconds\\\":3}\",\"SourceInfo\":\"" + bAcc + "\",\"MsgId\":0}", a[1]);
        Activity main = logIn(aAcc);
        Activity chat = openChat(main, bAcc);
        for (String text : new String[]{"keep this", "and this"}) {
            sendText(chat, text);
            // Each favourite is confirmed on the server, asked with the app's own cookie, before
            // the next text is sent.
            msgAction(chat, text, "收藏");
            assertTrue(waitFor(() -> favorites().contains(text), 5000));
        }
        chat.finish();

        // Me tab → 收藏: both are listed; one opens with its text and is deleted from its screen.
        View me = tab(main, 4, MineFragment.class);
        click(withText(me, "收藏"));
        Activity list = AppHost.runUntil(FavoriteListActivity.class, 3000);
        RecyclerView rows = list.findViewById(R.id.lv_favorite_list);
        assertTrue(waitFor(() -> rowWithText(rows, "keep this") != null && rowWithText(rows, "and this") != null, 3000));
        // The tap goes to the row's ll_container rather than to the row view itself.
        click(rowWithText(rows, "keep this").findViewById(R.id.ll_container));
        Activity detail = AppHost.runUntil(FavoriteDetailActivity.class, 3000);
        assertNotNull(AppHost.describe(detail), withText(detail.getWindow().getDecorView(), "keep this"));
        // btn_right opens a dialog where tv_dele asks to delete; tv_position in the next dialog
        // confirms.
        click(detail.findViewById(R.id.btn_right));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_dele));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_position));
        // The server check comes first, then the list must drop only the deleted row.
        assertTrue(waitFor(() -> !favorites().contains("keep this"), 5000));
        assertTrue(favorites().contains("and this"));
        assertTrue(waitFor(() -> rowWithText(rows, "keep this") == null && rowWithText(rows, "and this") != null, 3000));
        // The voice plays from its detail (its view animates while it plays).
        click(rowWithText(rows, "00:03").findViewById(R.id.ll_container));
        Activity voice = AppHost.runUntil(FavoriteDetailActivity.class, 3000);
        click(voice.findViewById(R.id.ll_voice));
        View play = voice.findViewById(R.id.iv_voice);
        // The instanceof check guards the cast, because the background need not be an
        // AnimationDrawable before playback starts.
        assertTrue(waitFor(() -> play.getBackground() instanceof AnimationDrawable
                && ((AnimationDrawable) play.getBackground()).isRunning(), 5000));
    }
}
