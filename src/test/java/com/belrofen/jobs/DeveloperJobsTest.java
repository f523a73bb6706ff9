/*
 * Checks two developer screens. The chats tab's popup leads to a screen that echoes typed text.
 * The QUIC demo's welcome screen is built directly and must show its title.
 */
package com.belrofen.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;
import static com.belrofen.jobs.Jobs.click;
import static com.belrofen.jobs.Jobs.logIn;
import static com.belrofen.jobs.Jobs.register;
import static com.belrofen.jobs.Jobs.tab;
import static com.belrofen.jobs.Jobs.type;
import static com.belrofen.jobs.Jobs.withText;

import android.app.Activity;
import android.widget.TextView;

import com.belrofen.AppHost;
import com.belrofen.R;
import com.belrofen.activity.MsgTestActivity;
import com.belrofen.fragment.DialogueFragment;
import com.belrofen.network.quicDemo.WelcomeActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 49 (notes/jobs.md §6.47–6.49): the developer test screens. */
@RunWith(RobolectricTestRunner.class)
public class DeveloperJobsTest {

    @BeforeClass
    public static void server() throws Exception {
        Jobs.server();
    }

    /** Chats tab → "+" → 测试 echoes a typed text; the QUIC demo's WelcomeActivity (no starter) opens. */
    @Test
    public void testScreens() throws Exception {
        click(tab(logIn(register("dev")), 2, DialogueFragment.class).findViewById(R.id.btn_right));
        // The "+" button shows a PopupWindow rather than an activity, so its 测试 item is found
        // through the latest popup Robolectric recorded.
        click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_test));
        Activity test = AppHost.runUntil(MsgTestActivity.class, 3000);
        type(test, R.id.et_msgtest_sent, "echo me");
        click(test.findViewById(R.id.bt_msgtest_sent));
        // The echo is the typed text prefixed with 发送: and a line break.
        assertEquals("发送:\necho me", ((TextView) test.findViewById(R.id.tv_msgtest_sent)).getText().toString());

        // setup() takes the activity through create, start and resume, so its layout exists before
        // its views are searched.
        Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        assertNotNull(AppHost.describe(welcome), withText(welcome.getWindow().getDecorView(), "Quic Demo Sample"));
    }
}
