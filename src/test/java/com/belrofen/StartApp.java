package com.belrofen;

import android.app.Activity;

import com.belrofen.activity.LoginActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;

/**
 * Starts the app from its launcher with the replacement server running, and prints the screen it
 * reaches (README: "Start the app"). With -Drobolectric.graphicsMode=NATIVE (x86) it also saves a
 * PNG of that screen to target/screenshots/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @BeforeClass
    public static void server() throws Exception {
        AppHost.startServer();
    }

    @Test
    public void start() throws Exception {
        AppHost.startMessageProcess();
        Activity screen = AppHost.runUntil(LoginActivity.class, 1);
        screen = AppHost.launch();
        screen = AppHost.runUntil(LoginActivity.class, 8000);
        System.out.println("SCREEN: " + AppHost.describe(screen));
        if ("NATIVE".equals(System.getProperty("robolectric.graphicsMode"))) {
            System.out.println("PNG: " + AppHost.savePng(screen, new File("target/screenshots/start.png")));
        }
    }
}
