/*
 * Tests that drive SdkWrapper the way the running app does and judge it only by its effects. The
 * stub SFOnlineHelper logs under "SFOnline" and the engine shadow logs each native call under
 * "Engine". The assertions compare those log lines, the latest toast and dialog, and activity
 * state. launch builds the loader, then GameClient from the intent it started, then calls initSdk,
 * so every test begins with GameClient.getContext set. Shared static state (system properties,
 * SFOnlineHelper.paid, the security manager) is reset in finally blocks.
 */
package com.alvotec.g201402;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.snowfish.cn.ganga.helper.SFOnlineHelper;

import java.security.Permission;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** Runs the app as Android and the engine join it: the loader, the GameClient it starts, then SdkWrapper. */
@RunWith(RobolectricTestRunner.class)
public class SdkWrapperTest {
    private g201402_loader loader;
    /**
     * The intent the loader passed to startActivity. GameClient is built from it, so the activity
     * sees what a real launch would hand it.
     */
    private Intent started;
    private ActivityController<GameClient> game;

    @Before
    public void launch() {
        loader = Robolectric.buildActivity(g201402_loader.class).setup().get();
        started = shadowOf(loader).getNextStartedActivity();
        game = Robolectric.buildActivity(GameClient.class, started).setup();
        SdkWrapper.initSdk("1001", "app01");
    }

    private static List<String> logs(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    /**
     * The newest native call as logged by the engine shadow, or null if no call was made.
     */
    private static String lastEngineCall() {
        List<String> calls = logs("Engine");
        return calls.isEmpty() ? null : calls.get(calls.size() - 1);
    }

    @Test
    public void loaderStartsGameClient() {
        assertEquals(GameClient.class.getName(), started.getComponent().getClassName());
        assertEquals(game.get(), GameClient.getContext());
    }

    @Test
    public void initHandsGameClientToSdk() {
        assertTrue(logs("SFOnline").contains("onCreate " + game.get()));
    }

    @Test
    public void loginSuccessReachesEngine() {
        // The space and ampersand make the expected user id come out encoded as "Li+Lei%26co". The
        // token is expected inside "lqy&1001&tk42", next to the "1001" given to initSdk.
        System.setProperty("sfonline.user", "Li Lei&co");
        System.setProperty("sfonline.token", "tk42");
        try {
            SdkWrapper.loginUseSdk();
        } finally {
            // Cleared even if login throws, so the later failure test really runs without an
            // account.
            System.clearProperty("sfonline.user");
            System.clearProperty("sfonline.token");
        }
        assertEquals("nativeOnLoginResult(0, Li+Lei%26co, lqy&1001&tk42)", lastEngineCall());
        // getLatestDialog is dereferenced, so login must have shown a dialog, and it must be
        // closed by the time loginUseSdk returns.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void loginFailureReturnsToLogin() {
        // With no sfonline.user, the stub calls onLoginFailed instead of onLoginSuccess.
        System.clearProperty("sfonline.user");
        SdkWrapper.loginUseSdk();
        assertEquals("登录失败，请重试！", ShadowToast.getTextOfLatestToast());
        assertEquals("nativeOnLoginResult(1, , )", lastEngineCall());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void paymentChargesOnlyWhenPaid() {
        // With paid false, the stub answers onFailed("unpaid"), and no native call may follow.
        SdkWrapper.showPayViewNew(6, "gold60", "cb-1", "gold", "1", "http://localhost/charge");
        assertEquals("支付失败:unpaid", ShadowToast.getTextOfLatestToast());
        assertNull(lastEngineCall());

        // paid is static, so it is reset in finally to keep every other test on the unpaid path.
        SFOnlineHelper.paid = true;
        try {
            SdkWrapper.showPayViewNew(6, "gold60", "cb-1", "gold", "1", "http://localhost/charge");
        } finally {
            SFOnlineHelper.paid = false;
        }
        // The price 6 is expected to reach pay as 60, with item name 金额 and count 1. The engine
        // result, by contrast, carries the original 6, appId app01 and platform 1001.
        assertTrue(logs("SFOnline").contains("pay 60 金额 x1 cb-1 http://localhost/charge"));
        assertEquals("nativeChargeResult(0, true, app01, 1001, gold60, cb-1, 6)", lastEngineCall());
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void roleReportsFollowType() throws Exception {
        // After both calls, the JSON must carry roleCTime "99", taken from the first string. The
        // later "a_5" call is therefore expected to leave it unchanged.
        SdkWrapper.setGameRoleData(3, "Zone 3", "Hero", "7", "none", "a_99_b");
        SdkWrapper.setGameRoleData(3, "Zone 3", "Hero", "7", "none", "a_5");
        // Types 0 to 3 are expected to give setRoleData, then setData with enterServer, levelup
        // and createrole, in that order. Any extra message starting with "set" breaks the count of
        // four.
        for (int type = 0; type < 4; type++) {
            SdkWrapper.submitGameInfo(type, 3, "Zone 3", 7L, "Hero", 12);
        }
        List<String> sent = new ArrayList<>();
        for (String message : logs("SFOnline")) {
            if (message.startsWith("set")) {
                sent.add(message);
            }
        }
        assertEquals(4, sent.size());
        assertEquals("setRoleData 7 Hero 12 3 Zone 3", sent.get(0));
        assertTrue(sent.get(1).startsWith("setData enterServer {"));
        assertTrue(sent.get(2).startsWith("setData levelup {"));
        assertTrue(sent.get(3).startsWith("setData createrole {"));

        // Only the enterServer JSON is parsed. Every field is expected as a string, even roleLevel
        // 12 and zoneId 3, which were passed as ints.
        JSONObject role = new JSONObject(sent.get(1).substring("setData enterServer ".length()));
        assertEquals("7", role.getString("roleId"));
        assertEquals("Hero", role.getString("roleName"));
        assertEquals("12", role.getString("roleLevel"));
        assertEquals("3", role.getString("zoneId"));
        assertEquals("Zone 3", role.getString("zoneName"));
        assertEquals("99", role.getString("roleCTime"));
    }

    @Test
    @SuppressWarnings("removal")
    public void sdkExitGoesHomeAndEndsProcess() {
        // checkPermission allows everything, so only checkExit interferes. System.exit then throws
        // SecurityException carrying its status, instead of ending the test JVM.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            assertTrue(SdkWrapper.SDKExit());
            // The stub's exit answers through a posted Runnable, so the exit path only runs once
            // the main looper is idled. "exit 0" shows that System.exit(0) was reached.
            shadowOf(Looper.getMainLooper()).idle();
            fail("the process was not ended");
        } catch (SecurityException e) {
            assertEquals("exit 0", e.getMessage());
        } finally {
            // Removed in finally, since a manager left in place would turn every later exit of the
            // JVM into an exception.
            System.setSecurityManager(null);
        }
        assertTrue(shadowOf(loader).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
        assertTrue(loader.isFinishing());
        assertTrue(game.get().isFinishing());
    }

    @Test
    public void exitViewTerminatesEngine() {
        SdkWrapper.showExitView();
        assertEquals("nativeTerminateProcess()", lastEngineCall());
    }

    @Test
    public void lifecycleReachesSdk() {
        // Cleared so that only the calls below are counted, not the onCreate and onResume from
        // setup.
        ShadowLog.clear();
        game.pause().stop().restart().resume().pause().stop().destroy();
        List<String> calls = new ArrayList<>();
        for (String message : logs("SFOnline")) {
            // The first word of each SFOnline message is the callback name. No onStart appears,
            // because this SFOnlineHelper has no onStart method.
            calls.add(message.split(" ")[0]);
        }
        assertEquals(List.of("onPause", "onStop", "onRestart", "onResume", "onPause", "onStop", "onDestroy"), calls);
    }
}
