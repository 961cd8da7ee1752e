/*
 * Smoke run that walks the app through one session under Robolectric and prints what happens. It
 * builds the loader, then builds GameClient from the intent the loader started. It then calls
 * SdkWrapper in the engine's order: init, login, role report, payment and exit. Nothing is
 * asserted: ShadowLog sends all log output to standard out, and printToast echoes the latest
 * toast, if any.
 */
package com.alvotec.g201402;

import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/**
 * The start: Android launches the app under Robolectric, and this plays the engine's part.
 * mvn -q test -Dtest=GameStart -Dsfonline.user=NAME -Dsfonline.token=TOKEN
 */
@RunWith(RobolectricTestRunner.class)
public class GameStart {
    @Test
    public void start() {
        ShadowLog.stream = System.out;
        g201402_loader loader = Robolectric.buildActivity(g201402_loader.class).setup().get();
        Robolectric.buildActivity(GameClient.class, shadowOf(loader).getNextStartedActivity()).setup();

        SdkWrapper.initSdk("1001", "app01");
        SdkWrapper.loginUseSdk();
        printToast();
        SdkWrapper.submitGameInfo(0, 1, "Server 1", 10001L, "Hero", 12);
        SdkWrapper.showPayViewNew(6, "gold60", "order-1", "gold", "1", "http://localhost/charge");
        printToast();
        SdkWrapper.showExitView();
    }

    private static void printToast() {
        if (ShadowToast.getLatestToast() != null) {
            System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());
        }
    }
}
