/*
 * Stand-in for the channel SDK (a sign-in and billing service that no registry serves), with only
 * the members that SdkWrapper calls. It logs what it gets under the tag "SFOnline". Sign-in takes
 * the account that the system properties sfonline.user and sfonline.token name, payment answers
 * unpaid, and exit answers as a player who confirms.
 */
package com.snowfish.cn.ganga.helper;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class SFOnlineHelper {
    private final static String TAG = "SFOnline";

    /** Set by tests alone: then pay() hands out an order number and succeeds. */
    public static boolean paid = false;

    private static SFOnlineLoginListener loginListener;
    private static int orders = 0;

    public static void onCreate(Activity activity) {
        Log.i(TAG, "onCreate " + activity);
    }

    public static void onResume(Activity activity) {
        Log.i(TAG, "onResume " + activity);
    }

    public static void onPause(Activity activity) {
        Log.i(TAG, "onPause " + activity);
    }

    public static void onStop(Activity activity) {
        Log.i(TAG, "onStop " + activity);
    }

    public static void onRestart(Activity activity) {
        Log.i(TAG, "onRestart " + activity);
    }

    public static void onDestroy(Activity activity) {
        Log.i(TAG, "onDestroy " + activity);
    }

    public static void setLoginListener(Activity activity, SFOnlineLoginListener listener) {
        loginListener = listener;
    }

    public static void login(Activity activity, Object customParams) {
        String user = System.getProperty("sfonline.user");
        if (user == null) {
            Log.i(TAG, "login failed: no account");
            loginListener.onLoginFailed("no account", customParams);
            return;
        }
        Log.i(TAG, "login " + user);
        loginListener.onLoginSuccess(new SFOnlineUser(user, System.getProperty("sfonline.token", "")), customParams);
    }

    public static void pay(Activity activity, int amount, String itemName, int count, String callbackInfo,
                           String callbackUrl, SFOnlinePayResultListener listener) {
        Log.i(TAG, "pay " + amount + " " + itemName + " x" + count + " " + callbackInfo + " " + callbackUrl);
        if (!paid) {
            listener.onFailed("unpaid");
            return;
        }
        String orderNo = "SF" + System.currentTimeMillis() + "-" + (++orders);
        listener.onOderNo(orderNo);
        listener.onSuccess(orderNo);
    }

    public static void setRoleData(Activity activity, String roleId, String roleName, String roleLevel,
                                   String zoneId, String zoneName) {
        Log.i(TAG, "setRoleData " + roleId + " " + roleName + " " + roleLevel + " " + zoneId + " " + zoneName);
    }

    public static void setData(Activity activity, String key, String value) {
        Log.i(TAG, "setData " + key + " " + value);
    }

    /** Answers after the call returns, as a confirmed exit prompt would. */
    public static void exit(Activity activity, final SFOnlineExitListener listener) {
        Log.i(TAG, "exit");
        new Handler(Looper.getMainLooper()).post(() -> listener.onSDKExit(true));
    }
}
