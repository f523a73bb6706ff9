/*
 * Robolectric tests that drive the chat app's screens as user A against the test server, then
 * check voice, picture, video, contact card, burn, preview and share messages from both ends. Each
 * test builds fresh accounts, acts through clicks and touches, and then checks the result in three
 * places. sentTo polls the local database for messages the server confirmed, held and contentFor
 * read what the server holds for B, and download fetches the uploaded bytes to compare with the
 * local files. gallery writes real files and registers MediaProvider, which serves them from the
 * static pictures and video fields. chatWithB sets a, b, bAccount and main, so bChat can only run
 * after it in the same test.
 */
package com.belrofen.jobs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static com.belrofen.jobs.Jobs.befriend;
import static com.belrofen.jobs.Jobs.click;
import static com.belrofen.jobs.Jobs.clickText;
import static com.belrofen.jobs.Jobs.deliver;
import static com.belrofen.jobs.Jobs.forResult;
import static com.belrofen.jobs.Jobs.held;
import static com.belrofen.jobs.Jobs.logIn;
import static com.belrofen.jobs.Jobs.openChat;
import static com.belrofen.jobs.Jobs.register;
import static com.belrofen.jobs.Jobs.rowWithText;
import static com.belrofen.jobs.Jobs.session;
import static com.belrofen.jobs.Jobs.userId;
import static com.belrofen.jobs.Jobs.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.belrofen.AppHost;
import com.belrofen.R;
import com.belrofen.activity.FilePdfPreviewActivity;
import com.belrofen.activity.InforMainActivity;
import com.belrofen.activity.LoginActivity;
import com.belrofen.activity.PrivateChatActivity;
import com.belrofen.activity.SystemShareActivity;
import com.belrofen.chatinput.ChatInputView;
import com.belrofen.chatinput.commons.models.IMessage;
import com.belrofen.chatinput.messages.MediaPlayerCotoller;
import com.belrofen.crypt.AESOperator;
import com.belrofen.db.GreenDaoInstance;
import com.belrofen.db.bean.FriendBean;
import com.belrofen.db.bean.MsgBean;
import com.belrofen.db.dao.ConversationBeanDao;
import com.belrofen.db.dao.MsgBeanDao;
import com.belrofen.fragment.MineFragment;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.luck.picture.lib.MyPictureVideoPlayActivity;
import com.luck.picture.lib.MyPreviewActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowVideoView;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

/** Jobs 19–22, 25 and 26 (notes/jobs.md §6.18–6.26): voice, pictures and video, cards, burn, preview, share. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1000dp")
public class MediaJobsTest {

    /** A's and B's accounts and B's log-in (B is played over HTTP). */
    private String a;
    /**
     * The session array for B. userId, held and session-based calls take it whole, while
     * Jobs.fetched takes its element at index 1, the same slot passed as the last argument of
     * Jobs.http.
     */
    private String bAccount;
    private String[] b;
    /**
     * The screen A logged in on, set by chatWithB, which bChat uses to reach the me tab and log
     * out.
     */
    private Activity main;

    /** The device's pictures and video, as MediaStore lists them. */
    private static final List<File> pictures = new ArrayList<>();
    /**
     * Replaced on each gallery call. The provider's video row and the path check in
     * previewPictureAndVideo both read it.
     */
    private static File video;

    /**
     * Runs once before all tests. Headless mode lets gallery draw and write PNGs with
     * BufferedImage and ImageIO without a display.
     */
    @BeforeClass
    public static void server() throws Exception {
        System.setProperty("java.awt.headless", "true");
        Jobs.server();
    }

    /** Job 19: A holds 按住 说话 for 1.5 s; the recording is uploaded, B gets it, and a tap plays it. */
    @Test
    public void sendVoice() throws Exception {
        Activity chat = chatWithB();
        // Granted before the voice button is pressed, so the recorder is allowed to start on
        // ACTION_DOWN.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        clickText(chat, "语音");
        View record = ((ChatInputView) chat.findViewById(R.id.chat_input)).getRecordVoiceButton();
        // Both events share t as their down time, so the UP event at t + 1500 closes the same
        // press that DOWN opened.
        long t = SystemClock.uptimeMillis();
        record.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        // Real time passes while the button is held, which gives the recording the length that the
        // size check below needs.
        Thread.sleep(1500);
        record.dispatchTouchEvent(MotionEvent.obtain(t, t + 1500, MotionEvent.ACTION_UP, 5, 5, 0));

        // Waits for exactly one server-confirmed message of type 4 to B. get(0) cannot fail
        // because sentTo has already asserted the count.
        MsgBean voice = sentTo(userId(b), 4, 1).get(0);
        byte[] recorded = Files.readAllBytes(new File(voice.getLocalFile()).toPath());
        // The local file must start with the six-byte "#!AMR\n" header and be longer than 13 * 50
        // = 650 bytes.
        assertTrue(new String(recorded, 0, 6, "US-ASCII").equals("#!AMR\n") && recorded.length > 13 * 50);
        // The bytes the server stored for B must equal the local recording byte for byte.
        assertArrayEquals(recorded, download(contentFor(held(b), voice).get("File").getAsString()));
        RecyclerView list = chat.findViewById(R.id.msg_list);
        click(rowOfType(list, IMessage.MessageType.SEND_VOICE).findViewById(R.id.aurora_tv_msgitem_message));
        // Polls the player's status for up to 3000 ms after the tap on the voice row's text view.
        assertTrue("playing", waitFor(() -> MediaPlayerCotoller.getInstance(chat).status(), 3000));
    }

    /**
     * Job 20: A picks two pictures in the gallery, then a video; they are uploaded, B gets them, A's rows
     * show the pictures; on B's phone the video's row shows its cover and the player plays the download.
     */
    @Test
    public void sendPicturesAndVideoFromGallery() throws Exception {
        // The gallery must exist before the picker opens, because the picker lists its tiles by
        // querying MediaProvider.
        gallery();
        Activity chat = chatWithB();
        clickText(chat, "+");
        clickText(chat, "相册");
        Activity picker = forResult(chat);
        GridView grid = Jobs.find(picker.getWindow().getDecorView(), GridView.class);
        // Selects the first two tiles, at positions 0 and 1, which the provider serves as the two
        // gallery pictures.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        clickText(picker, "完成");
        // Hands the picker's result back to the chat screen, which starts the two sends.
        deliver(chat, picker);

        List<MsgBean> sent = sentTo(userId(b), 2, 2);
        JsonArray toB = held(b);
        for (MsgBean m : sent) {
            JsonObject content = contentFor(toB, m);
            byte[] file = download(content.get("LargeImage").getAsString());
            // Each upload must equal one of the gallery files byte for byte. On failure, the
            // message names the local file.
            assertTrue(new File(m.getLocalFile()).getName(), pictures.stream().anyMatch(p -> same(p, file)));
        }
        RecyclerView list = chat.findViewById(R.id.msg_list);
        // The gallery pictures are 64x48, which is 4:3, so shownPictures counts only rows whose
        // bitmap keeps that ratio.
        assertTrue("both rows show a picture", waitFor(() -> shownPictures(list) == 2, 5000));

        // The video menu lists only the provider's single video row, so pick's first tile is the
        // video.
        pick(chat, "视频");
        MsgBean sentVideo = sentTo(userId(b), 3, 1).get(0);
        assertTrue("held for B", waitFor(() -> Jobs.fetched(b[1], 3, ""), 5000));
        byte[] uploaded = download(contentFor(held(b), sentVideo).get("File").getAsString());
        Activity bChat = bChat();
        RecyclerView bList = bChat.findViewById(R.id.msg_list);
        // The 20000 ms budget covers B's log-in, the chat loading and the cover download.
        assertTrue("B's row shows the cover", waitFor(() -> showsPicture(rowOfType(bList, IMessage.MessageType.RECEIVE_VIDEO)), 20000));
        click(rowOfType(bList, IMessage.MessageType.RECEIVE_VIDEO).findViewById(R.id.fl_msg_content));
        // The preview is a pager, so shownWithId picks the play button of the page on screen
        // rather than a hidden one.
        click(shownWithId(forResult(bChat).getWindow().getDecorView(), R.id.iv_play));
        VideoView player = AppHost.runUntil(MyPictureVideoPlayActivity.class, 3000).findViewById(R.id.video_view);
        // The poll passes only once the player has started and its path names a file whose bytes
        // equal those uploaded for B.
        assertTrue("B's player plays the download", waitFor(() -> shadowOf(player).getCurrentVideoState() == ShadowVideoView.START
                && shadowOf(player).getVideoPath() != null && same(new File(shadowOf(player).getVideoPath()), uploaded), 8000));
    }

    /** Job 21: A sends B the card of a third friend C; B gets it, A's row shows C, a tap opens C's profile. */
    @Test
    public void sendContactCard() throws Exception {
        String cAccount = register("media");
        String[] c = session(cAccount);
        Activity chat = chatWithB();
        // A's fresh session befriends C. The chat screen stays open on A's logged-in app.
        befriend(session(a), c);
        // the picker lists the one-to-one chats: the one with C begins when the friendship's notice arrives
        assertTrue(waitFor(() -> GreenDaoInstance.getInstance().conversationBeanDao.queryBuilder()
                .where(ConversationBeanDao.Properties.FromUserId.eq(userId(c))).count() == 1, 20000));
        clickText(chat, "+");
        clickText(chat, "名片");
        Activity cards = forResult(chat);
        RecyclerView friends = cards.findViewById(R.id.contact_list);
        // The card picker may fill after it opens, so this waits up to 3000 ms for C's row.
        assertTrue(waitFor(() -> rowWithText(friends, cAccount) != null, 3000));
        click(rowWithText(friends, cAccount));
        // Tapping C's row opens a confirmation dialog. Its send button is what sends the card.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_send));
        deliver(chat, cards);

        MsgBean card = sentTo(userId(b), 6, 1).get(0);
        // The decrypted card content must carry C's user id.
        assertEquals(userId(c), contentFor(held(b), card).get("UserId").getAsLong());
        View row = rowWithText(chat.findViewById(R.id.msg_list), cAccount);
        // AppHost.describe(chat) is the failure message, so a missing row shows what the screen
        // held.
        assertNotNull(AppHost.describe(chat), row);
        click(row.findViewById(R.id.fl_msg_content));
        Activity profile = AppHost.runUntil(InforMainActivity.class, 3000);
        // The profile screen receives C as a FriendBean extra, and its user id must be C's.
        assertEquals(userId(c), (long) ((FriendBean) profile.getIntent().getSerializableExtra(FriendBean.BEAN)).getUserId());
    }

    /** Job 22: A sends B a burn text; B opens and closes it; its burn notice comes back and the message is gone. */
    @Test
    public void readBurnMessageIsDestroyed() throws Exception {
        // These locals shadow the fields, because this test builds its own accounts and never
        // calls chatWithB.
        String a = register("media");
        String bAccount = register("media");
        String[] aSession = session(a);
        befriend(aSession, session(bAccount));
        // Encrypted with 0 and A's user id. contentFor decrypts type 2 content with the same 0 and
        // the sender's id.
        String text = AESOperator.getInstance().encrypt("{\"Text\":\"door code 4711\"}", 0, userId(aSession));
        // A's message is sent straight over HTTP, with AutoDel 1 and EncryptionType 2, so only B's
        // side runs in the app.
        String reply = Jobs.http("/Msg/SendMsg", "{\"ToUserId\":" + userId(session(bAccount)) + ",\"ToGroupId\":0,\"MsgType\":1,"
                + "\"AutoDel\":1,\"EncryptionType\":2,\"SendSerialNo\":\"1\",\"Sn\":1,\"Content\":\"" + text + "\"}", aSession[1])[0];
        // The server's id for the message. The local row with this id must disappear once the
        // message is burned.
        long burnId = JsonParser.parseString(reply).getAsJsonObject().getAsJsonObject("Data").get("MsgId").getAsLong();
        Activity chat = openChat(logIn(bAccount), a);
        RecyclerView list = chat.findViewById(R.id.msg_list);
        assertTrue(waitFor(() -> rowOfType(list, IMessage.MessageType.RECEIVE_TEXT) != null, 5000));

        // A tap on the received text opens the burn screen for a result instead of showing the
        // text in the row.
        click(rowOfType(list, IMessage.MessageType.RECEIVE_TEXT).findViewById(R.id.fl_msg_content));
        Activity burn = forResult(chat);
        assertTrue(AppHost.describe(burn), AppHost.describe(burn).contains("door code 4711"));
        click(burn.findViewById(R.id.btn_close));
        deliver(chat, burn);
        MsgBeanDao dao = GreenDaoInstance.getInstance().msgBeanDao;
        // detachAll empties greenDAO's identity cache on each poll, so load reads the table rather
        // than a cached bean.
        assertTrue("burned", waitFor(() -> {
            dao.detachAll();
            return dao.load(burnId) == null && rowOfType(list, IMessage.MessageType.RECEIVE_TEXT) == null;
        }, 150000)); // the app's send queue waits 60 s after each file send (earlier tests' pictures and videos)
    }

    /**
     * Job 25: a tap on a picture opens the preview; on a video, the preview whose play button plays
     * it; on B's phone, a picture in a chat that also holds a PDF file, then the file: its page shows.
     */
    @Test
    public void previewPictureAndVideo() throws Exception {
        gallery();
        Activity chat = chatWithB();
        // A one-page PDF for B first (uploaded and sent from A's other session).
        String pdf = "%PDF-1.4\n1 0 obj <</Type /Catalog /Pages 2 0 R>> endobj\n2 0 obj <</Type /Pages /Kids [3 0 R] /Count 1>> endobj\n"
                + "3 0 obj <</Type /Page /Parent 2 0 R /MediaBox [0 0 595 842]>> endobj\ntrailer <</Root 1 0 R>>\n%%EOF\n";
        String[] aSession = session(a);
        // Sent before the picture and video, so B's chat already holds a type 5 file message.
        // FileSize is pdf.length(), which equals the byte count because the text is ASCII.
        Jobs.http("/Msg/SendMsg", "{\"MsgType\":5,\"ToUserId\":" + userId(b) + ",\"ToGroupId\":0,\"Sn\":1,\"EncryptionType\":0,"
                + "\"Content\":\"{\\\"File\\\":\\\"" + Jobs.upload(aSession, "notes.pdf", pdf) + "\\\",\\\"FileName\\\":\\\"notes.pdf\\\","
                + "\\\"FileSize\\\":\\\"" + pdf.length() + "\\\",\\\"FileType\\\":\\\"pdf\\\"}\"}", aSession[1]);
        // pick takes the first tile of each menu: the first gallery picture here, then the video.
        pick(chat, "相册");
        pick(chat, "视频");
        RecyclerView list = chat.findViewById(R.id.msg_list);
        // The video row may be laid out after pick returns, so this waits for it before tapping
        // rows.
        assertTrue(waitFor(() -> rowOfType(list, IMessage.MessageType.SEND_VIDEO) != null, 5000));

        click(rowOfType(list, IMessage.MessageType.SEND_IMAGE).findViewById(R.id.fl_msg_content));
        Activity preview = forResult(chat);
        assertTrue(AppHost.describe(preview), preview instanceof MyPreviewActivity);
        // Closing the picture preview returns to the chat, whose rows are tapped next.
        preview.finish();
        click(rowOfType(list, IMessage.MessageType.SEND_VIDEO).findViewById(R.id.fl_msg_content));
        preview = forResult(chat);
        assertTrue(AppHost.describe(preview), preview instanceof MyPreviewActivity);
        click(shownWithId(preview.getWindow().getDecorView(), R.id.iv_play));
        Activity player = AppHost.runUntil(MyPictureVideoPlayActivity.class, 3000);
        assertTrue(AppHost.describe(player), player instanceof MyPictureVideoPlayActivity);
        // The player must receive the gallery video's own file path as its video_path extra.
        assertEquals(video.getPath(), player.getIntent().getStringExtra("video_path"));

        // B's phone (A logs out once the picture is sent, B logs in): in the chat, which also holds A's file, a tap on the picture.
        sentTo(userId(b), 2, 1);
        Activity bChat = bChat();
        RecyclerView bList = bChat.findViewById(R.id.msg_list);
        // B's chat must show both the file row and the picture row before either is tapped. The
        // 20000 ms covers B's log-in.
        assertTrue(waitFor(() -> rowOfType(bList, IMessage.MessageType.RECEIVE_FILE) != null
                && rowOfType(bList, IMessage.MessageType.RECEIVE_IMAGE) != null, 20000));
        click(rowOfType(bList, IMessage.MessageType.RECEIVE_IMAGE).findViewById(R.id.fl_msg_content));
        preview = forResult(bChat);
        assertTrue(AppHost.describe(preview), preview instanceof MyPreviewActivity);
        preview.finish();
        click(rowOfType(bList, IMessage.MessageType.RECEIVE_FILE).findViewById(R.id.aurora_rl_msgitem_file));
        // The pages sit in the ScrollView's first child, one view per page.
        ViewGroup pages = (ViewGroup) Jobs.find(AppHost.runUntil(FilePdfPreviewActivity.class, 3000).getWindow().getDecorView(),
                ScrollView.class).getChildAt(0);
        // The PDF has one page, so exactly one child is expected, and it must be an ImageView.
        assertTrue("its page is shown", waitFor(() -> pages.getChildCount() == 1 && pages.getChildAt(0) instanceof ImageView, 5000));
    }

    /** Job 26: another app shares two pictures (ACTION_SEND_MULTIPLE) into B's chat. */
    @Test
    public void shareTwoPicturesFromAnotherApp() throws Exception {
        // The share intent's URIs are resolved through MediaProvider, so the gallery must be
        // registered first.
        gallery();
        bAccount = register("media");
        b = session(bAccount);
        // A is registered inside the call, so a is set before session(a) runs. This test needs A's
        // main screen, not a chat, so it does not use chatWithB.
        befriend(session(a = register("media")), b);
        Activity main = logIn(a);
        ArrayList<Uri> uris = new ArrayList<>();
        // The provider maps id n to the nth picture: 1 to pictures.get(0) and 2 to
        // pictures.get(1).
        uris.add(Uri.parse("content://media/external/images/media/1"));
        uris.add(Uri.parse("content://media/external/images/media/2"));
        Intent share = new Intent(Intent.ACTION_SEND_MULTIPLE).setType("image/*")
                .putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        // Delivers the share to the running main screen as a new intent, which opens the share
        // screen.
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(main, share);
        Activity screen = AppHost.runUntil(SystemShareActivity.class, 3000);
        click(screen.findViewById(R.id.tv_more));
        Activity friends = forResult(screen);
        RecyclerView list = friends.findViewById(R.id.contact_list);
        assertTrue(waitFor(() -> rowWithText(list, bAccount) != null, 3000));
        click(rowWithText(list, bAccount));
        // Hands the chosen friend back to the share screen, which then opens the chat with B.
        deliver(screen, friends);
        Activity chat = AppHost.runUntil(PrivateChatActivity.class, 3000);

        // Both shared pictures must reach the server as two confirmed type 2 messages, each
        // matching a gallery file.
        for (MsgBean m : sentTo(userId(b), 2, 2)) {
            byte[] file = download(contentFor(held(b), m).get("LargeImage").getAsString());
            assertTrue(pictures.stream().anyMatch(p -> same(p, file)));
        }
        assertTrue(waitFor(() -> shownPictures(chat.findViewById(R.id.msg_list)) == 2, 5000));
    }

    // ------------------------------------------------------------------ helpers

    /** New accounts A and B, friends; A logged in, in the chat with B: the chat screen. */
    private Activity chatWithB() throws Exception {
        // B is registered and signed in over HTTP only. A is the account the app logs in as.
        bAccount = register("media");
        b = session(bAccount);
        a = register("media");
        befriend(session(a), b);
        // main is kept so that bChat can later log A out from it.
        return openChat(main = logIn(a), bAccount);
    }

    /** B's phone: A logs out (me tab) and B logs in at the app's next start; B's chat with A. */
    private Activity bChat() throws Exception {
        // Opens tab 4, the MineFragment, taps the 退出登录 item and waits for LoginActivity. Only
        // after this can B log in.
        Jobs.open(Jobs.withText(Jobs.tab(main, 4, MineFragment.class), "退出登录"), LoginActivity.class);
        return openChat(logIn(bAccount), a);
    }

    /** Opens the chat's menu item (相册, 视频), picks the gallery's first tile and sends it. */
    private static void pick(Activity chat, String item) {
        // "+" is clicked only when the item is not already on screen, so a menu left open by an
        // earlier pick is reused.
        if (Jobs.withText(chat.getWindow().getDecorView(), item) == null) {
            clickText(chat, "+");
        }
        clickText(chat, item);
        Activity picker = forResult(chat);
        GridView grid = Jobs.find(picker.getWindow().getDecorView(), GridView.class);
        // Always takes the first tile. Which file that is depends on the menu item and on
        // MediaProvider.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        clickText(picker, "完成");
        deliver(chat, picker);
    }

    /** The shown view with the id under root (a pager holds several pages). */
    private static View shownWithId(View root, int id) {
        // Views on hidden pager pages are not shown, so only a visible match is returned.
        if (root.getId() == id && root.isShown()) {
            return root;
        }
        // Searches depth first and returns the first shown match. It returns null when nothing
        // matches or root is not a ViewGroup.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = shownWithId(((ViewGroup) root).getChildAt(i), id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The list's row of a message of the type, or null. */
    private static View rowOfType(RecyclerView list, IMessage.MessageType type) {
        for (int i = 0; i < list.getChildCount(); i++) {
            // Item view types equal the MessageType ordinal. Only rows currently attached are
            // checked, and the first from the top wins.
            if (list.getChildViewHolder(list.getChildAt(i)).getItemViewType() == type.ordinal()) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** Two pictures and a video in the device's camera folder, listed by MediaStore. */
    private static void gallery() throws Exception {
        // The files live under external storage's DCIM/Camera. mkdirs creates the folder on the
        // first call.
        File dcim = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
        dcim.mkdirs();
        // Cleared so that a second call in the same run lists only its own two pictures.
        pictures.clear();
        int[] colours = {0x3366cc, 0xcc3333};
        for (int i = 0; i < colours.length; i++) {
            BufferedImage image = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
            for (int x = 0; x < 64; x++) {
                for (int y = 0; y < 48; y++) {
                    // Left half in the picture's colour, right half white. Each picture is 64x48,
                    // the size the provider reports and the ratio showsPicture checks.
                    image.setRGB(x, y, x < 32 ? colours[i] : 0xffffff);
                }
            }
            // nanoTime keeps file names unique across calls, so earlier tests' files are not
            // overwritten.
            File f = new File(dcim, "IMG_" + System.nanoTime() + ".png");
            ImageIO.write(image, "png", f);
            pictures.add(f);
        }
        video = new File(dcim, "VID_" + System.nanoTime() + ".mp4");
        // 4096 zero bytes. The tests compare the file only by path and content.
        Files.write(video.toPath(), new byte[4096]);
        Robolectric.buildContentProvider(MediaProvider.class).create("media");
    }

    /** The device's MediaStore: its image rows are the gallery's pictures, its video row the video. */
    public static class MediaProvider extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // With no projection, only the DATA column is returned.
            String[] columns = projection != null ? projection : new String[]{MediaStore.MediaColumns.DATA};
            MatrixCursor cursor = new MatrixCursor(columns);
            // For a list URI the last segment is not numeric, so every row is returned. For
            // .../media/2, only i = 1 passes, giving the second file.
            String id = uri.getLastPathSegment();
            // Any path containing /video/ selects the single video. All other paths select the
            // pictures.
            boolean videos = uri.getPath().contains("/video/");
            List<File> files = videos ? java.util.Collections.singletonList(video) : pictures;
            for (int i = 0; i < files.size(); i++) {
                if (id.matches("\\d+") && Integer.parseInt(id) != i + 1) {
                    continue;
                }
                Object[] row = new Object[columns.length];
                for (int c = 0; c < columns.length; c++) {
                    switch (columns[c]) {
                        case MediaStore.MediaColumns.DATA: row[c] = files.get(i).getPath(); break;
                        case MediaStore.MediaColumns.MIME_TYPE: row[c] = videos ? "video/mp4" : "image/png"; break;
                        case MediaStore.MediaColumns.WIDTH: row[c] = 64; break;
                        case MediaStore.MediaColumns.HEIGHT: row[c] = 48; break;
                        case MediaStore.Video.VideoColumns.DURATION: row[c] = 4000L; break;
                        // Columns not listed here are returned as null.
                        default: row[c] = null;
                    }
                }
                cursor.addRow(row);
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // Uses the same /video/ test as query, so both agree on which kind a URI names.
            return uri.getPath().contains("/video/") ? "video/mp4" : "image/png";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Writes are ignored: insert returns null, and delete and update report no rows.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** Waits until the app has sent count messages of the type to the user (the server confirmed them). */
    private static List<MsgBean> sentTo(long user, int type, int count) throws Exception {
        MsgBeanDao dao = GreenDaoInstance.getInstance().msgBeanDao;
        List<MsgBean> sent = new ArrayList<>();
        // Polls for up to 20000 ms and ignores waitFor's result. The assertEquals below then
        // reports the actual count on failure.
        waitFor(() -> {
            // Clears the identity cache so each poll sees the app's latest SendStatus values.
            dao.detachAll();
            sent.clear();
            sent.addAll(dao.queryBuilder().where(MsgBeanDao.Properties.ToUserId.eq(user),
                    MsgBeanDao.Properties.MsgType.eq(type), MsgBeanDao.Properties.SendStatus.eq(1)).list());
            // The count must be exact, so an extra confirmed message of the same type fails the
            // test.
            return sent.size() == count;
        }, 20000);
        assertEquals(count, sent.size());
        return sent;
    }

    /** The held message with the sent one's id, its content decrypted as B's phone does. */
    private static JsonObject contentFor(JsonArray held, MsgBean sent) {
        for (JsonElement e : held) {
            JsonObject m = e.getAsJsonObject();
            // Matches the server's message by the MsgId the app stored for the sent row.
            if (m.get("MsgId").getAsLong() == sent.getMsgId()) {
                String content = m.get("Content").getAsString();
                // Only type 2 content is encrypted. It is decrypted with 0 and the sender's id, as
                // the burn test encrypts it.
                if (m.get("EncryptionType").getAsInt() == 2) {
                    content = AESOperator.getInstance().decrypt(content, 0, m.get("FromUserId").getAsLong());
                }
                return JsonParser.parseString(content).getAsJsonObject();
            }
        }
        // The error names the missing id and the whole held list.
        throw new AssertionError("not held for B: " + sent.getMsgId() + " in " + held);
    }

    private static byte[] download(String path) throws Exception {
        // Only server file paths are accepted. The path is appended to the test server's base URL.
        assertTrue(path, path.startsWith("/file/get"));
        try (InputStream in = new URL(Jobs.server.getBaseUrl() + path).openStream()) {
            return in.readAllBytes();
        }
    }

    /**
     * Compares the whole file against the bytes. IOException is rethrown unchecked so the lambdas
     * in anyMatch and waitFor can call it.
     */
    private static boolean same(File f, byte[] bytes) {
        try {
            return java.util.Arrays.equals(Files.readAllBytes(f.toPath()), bytes);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** How many rows of the list show one of the gallery's 4:3 pictures. */
    private static int shownPictures(RecyclerView list) {
        // Counts only the rows currently attached to the list.
        int shown = 0;
        for (int i = 0; i < list.getChildCount(); i++) {
            if (showsPicture(list.getChildAt(i))) {
                shown++;
            }
        }
        return shown;
    }

    /** Whether the row shows a 4:3 picture: the gallery's or a video's cover (the placeholders are square). */
    private static boolean showsPicture(View row) {
        // A null row, a row without the photo view, or a drawable that is not a BitmapDrawable all
        // give false. For 64x48, 64 * 3 = 192 = 48 * 4, while a square fails.
        ImageView photo = row == null ? null : row.findViewById(R.id.aurora_iv_msgitem_photo);
        return photo != null && photo.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) photo.getDrawable()).getBitmap().getWidth() * 3
                == ((BitmapDrawable) photo.getDrawable()).getBitmap().getHeight() * 4;
    }
}
