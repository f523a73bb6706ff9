/*
 * Tests the discover tab's QR scanner and game entry against the test server. scan writes a bitmap
 * to a PNG file in the cache, opens the scanner, answers its image-pick request with that file and
 * returns whatever activity follows. code builds the invite text as a QR bitmap with the app's own
 * CodeCreator, so the scanner decodes what the app itself produces. scanQrCode checks three
 * outcomes in turn: no code, a stranger's card and a friend's profile.
 */
package com.belrofen.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.belrofen.jobs.Jobs.befriend;
import static com.belrofen.jobs.Jobs.click;
import static com.belrofen.jobs.Jobs.find;
import static com.belrofen.jobs.Jobs.http;
import static com.belrofen.jobs.Jobs.logIn;
import static com.belrofen.jobs.Jobs.register;
import static com.belrofen.jobs.Jobs.returnResult;
import static com.belrofen.jobs.Jobs.session;
import static com.belrofen.jobs.Jobs.tab;
import static com.belrofen.jobs.Jobs.userId;
import static com.belrofen.jobs.Jobs.waitFor;
import static com.belrofen.jobs.Jobs.withText;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;

import com.belrofen.AppHost;
import com.belrofen.R;
import com.belrofen.activity.CardNoFriendActivity;
import com.belrofen.activity.InforMainActivity;
import com.belrofen.activity.WebviewGameActivity;
import com.belrofen.components.zxing.CaptureActivity;
import com.belrofen.fragment.FindFragment;
import com.belrofen.utils.CodeCreator;
import com.belrofen.utils.SystemConfigure;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/** Jobs 34 and 35 (notes/jobs.md §6.34–6.35): scan a user's QR code; the game page. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1000dp")
public class DiscoverJobsTest {

    @BeforeClass
    public static void server() throws Exception {
        Jobs.server();
    }

    /** A blank image holds no code; B's code (no friend) opens B's card, friend C's opens C's profile. */
    @Test
    public void scanQrCode() throws Exception {
        String a = register("scan"), b = register("scan"), c = register("scan");
        String[] cSession = session(c);
        // Only A and C become friends; B stays a stranger, and that decides which screen each scan
        // opens.
        befriend(session(a), cSession);
        Activity main = logIn(a);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA); // the user allowed it
        View find = tab(main, 3, FindFragment.class);

        // An all-white 300x300 bitmap holds no code, so the scan opens no screen and a toast
        // reports it.
        Bitmap blank = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        blank.eraseColor(Color.WHITE);
        assertNull(scan(main, find, blank));
        assertEquals("未发现二维码", ShadowToast.getTextOfLatestToast());

        Activity card = scan(main, find, code(b, userId(session(b))));
        assertTrue(String.valueOf(card), card instanceof CardNoFriendActivity);
        // The card fills in after loading, so the account line is waited for.
        assertTrue(AppHost.describe(card), waitFor(() -> withText(card.getWindow().getDecorView(), "帐号：" + b) != null, 3000));
        Activity profile = scan(main, find, code(c, userId(cSession)));
        assertTrue(String.valueOf(profile), profile instanceof InforMainActivity);
        assertTrue(AppHost.describe(profile), withText(profile.getWindow().getDecorView(), c) != null);
    }

    /** The game entry opens the server's game page, which a WebView (no app cookie) is served. */
    @Test
    public void gamePage() throws Exception {
        click(tab(logIn(register("game")), 3, FindFragment.class).findViewById(R.id.rl_find_game));
        Activity game = AppHost.runUntil(WebviewGameActivity.class, 3000);
        // The WebView's last loaded URL shows where the game entry pointed it.
        String url = shadowOf(find(game.getWindow().getDecorView(), WebView.class)).getLastLoadedUrl();
        assertTrue(url, url.startsWith(Jobs.server.getBaseUrl() + "/game/index.html"));
        // http takes a path, so the base URL is cut off; no cookie is sent, and the page must
        // still come back as HTML.
        String page = http(url.substring(Jobs.server.getBaseUrl().length()), null, null)[0];
        assertTrue(page, page.startsWith("<!DOCTYPE html>"));
    }

    /** ShareFrendActivity's invite text for the user, as a QR code made by the app's CodeCreator. */
    private static Bitmap code(String account, long userId) {
        // The text joins the configured download URL, a fixed marker, the account and the user id,
        // drawn at 300 by 300 pixels.
        return CodeCreator.createQRCode(SystemConfigure.addressResBody.getAndroid().getDownloadUrl()
                + "/#*#v~3.0.2|u~" + account + "|i~" + userId, 300, 300, null);
    }

    /** Scan, picking the image (a PNG file) for the scanner: the screen its result opens, or null. */
    private static Activity scan(Activity main, View find, Bitmap image) throws Exception {
        // A nanoTime file name gives each scan its own file.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), System.nanoTime() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            image.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Each call pauses first, so back-to-back scans in one test are spaced apart.
        Thread.sleep(1100); // AntiShake: the last scan tap
        click(find.findViewById(R.id.rl_find_scan));
        Activity scanner = AppHost.runUntil(CaptureActivity.class, 3000);
        // The scanner's pick-image request is answered as if a gallery had returned the PNG file's
        // URI.
        shadowOf(scanner).receiveResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(file)));
        returnResult(scanner, main);
        // Null when no new screen appears within 5 seconds, which is what the blank-image case
        // expects.
        return AppHost.runUntil(Activity.class, 5000);
    }
}
