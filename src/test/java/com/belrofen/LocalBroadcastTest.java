/*
 * Drives LocalBroadcastUtils inside Robolectric's application context: one anonymous receiver
 * records each action it gets into a list, sends go out by action string and by Intent, and the
 * main looper is idled before unregistering and again afterwards, so the final list shows exactly
 * what was delivered.
 */
package com.belrofen;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.belrofen.utils.LocalBroadcastUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.List;

/** In-process broadcasts reach the receivers registered for their action, and stop after unregistering. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LocalBroadcastTest {

    @Test
    public void registeredReceiverGetsOnlyItsActionsUntilUnregistered() {
        Context context = RuntimeEnvironment.getApplication();
        List<String> got = new ArrayList<>();
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                got.add(intent.getAction());
            }
        };
        LocalBroadcastUtils.registerReceiver(context, receiver, "a", "b");
        LocalBroadcastUtils.sendBroadcast(context, "a");
        // No receiver is registered for "c", so it must not appear in the list.
        LocalBroadcastUtils.sendBroadcast(context, "c");
        LocalBroadcastUtils.sendBroadcast(context, new Intent("b"));
        // Runs anything the sends left on the main looper, so those deliveries land before the
        // receiver is unregistered.
        shadowOf(Looper.getMainLooper()).idle();
        LocalBroadcastUtils.unRegisterReceiver(context, receiver);
        LocalBroadcastUtils.sendBroadcast(context, "a");
        shadowOf(Looper.getMainLooper()).idle();
        // The order follows the sends: "a", then "b", which was sent as an Intent; "c" and the
        // last "a" are both missing.
        assertEquals(List.of("a", "b"), got);
    }
}
