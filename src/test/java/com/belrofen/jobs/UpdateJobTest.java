/*
 * Checks the forced-update gate end to end: the test server is told to announce version 3.0.3, the
 * app is launched, and an update dialog must show and refuse to be cancelled. Tapping its confirm
 * button after granting permissions must start a package-install view intent, found by polling the
 * started-activity queue. The file the intent names must match, byte for byte, the update file the
 * server serves.
 */
package com.belrofen.jobs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import com.belrofen.AppHost;
import com.belrofen.R;
import com.belrofen.dialog.UpdateVersionDialog;
import com.belrofen.utils.FileUtils;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;

/** Job 1 (notes/jobs.md §4, §6.1): the forced-update gate when the server announces another version. */
@RunWith(RobolectricTestRunner.class)
public class UpdateJobTest {

    @BeforeClass
    public static void server() throws Exception {
        Jobs.server();
    }

    @Test
    public void otherVersionDownloadsUpdateAndAsksToInstall() throws Exception {
        // The system property is global to the JVM, so the previous value is kept here for the
        // finally block to restore.
        String before = System.setProperty("belrofen.server.versionCode", "3.0.3");
        try {
            AppHost.startMessageProcess();
            AppHost.launch();
            AppHost.runUntil(null, 3000);
            Dialog gate = ShadowDialog.getLatestDialog();
            assertTrue(String.valueOf(gate), gate instanceof UpdateVersionDialog && gate.isShowing());
            // Not cancellable: back or an outside tap cannot dismiss the gate.
            assertFalse(shadowOf(gate).isCancelable());

            // The user allows what the dialog asks for, then taps 现在升级.
            Application app = RuntimeEnvironment.getApplication();
            shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.INTERNET,
                    Manifest.permission.REQUEST_INSTALL_PACKAGES);
            Jobs.click(gate.findViewById(R.id.tv_dialog_confirm));
            Intent install = null;
            // Not AppHost.runUntil: it would take the started intent as the next activity.
            for (int i = 0; i < 50 && (install = shadowOf(app).getNextStartedActivity()) == null; i++) {
                // Each pass advances the main looper by 100 ms and sleeps 50 ms of real time for
                // off-main work; 50 passes allow about 2.5 s real, 5 s of looper time.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(50);
            }
            assertNotNull(install);
            assertEquals(Intent.ACTION_VIEW, install.getAction());
            assertEquals("application/vnd.android.package-archive", install.getType());
            // The data URI comes from the app's file provider rather than a raw file path.
            assertEquals("com.belrofen.prod.fileprovider", install.getData().getAuthority());

            // The file it names is the server's update file.
            File apk = new File(FileUtils.getOtherFolder(), install.getData().getLastPathSegment());
            try (InputStream served = new URL(Jobs.server.getBaseUrl() + "/version/amichat.apk").openStream()) {
                // The whole downloaded file is compared with the served bytes, so a truncated
                // download also fails.
                assertArrayEquals(served.readAllBytes(), Files.readAllBytes(apk.toPath()));
            }
        } finally {
            // setProperty rejects a null value, so a property that was unset before is cleared
            // instead.
            if (before == null) {
                System.clearProperty("belrofen.server.versionCode");
            } else {
                System.setProperty("belrofen.server.versionCode", before);
            }
        }
    }
}
