/*
 * Game activity that stores itself in a static field on create and forwards every lifecycle
 * callback, activity result and new intent to SdkWrapper, always after the superclass call. The
 * native library "game" is loaded when the class is initialized, and the static native methods are
 * the entry points into it. getContext returns null until the first onCreate has run.
 */
package com.alvotec.g201402;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

/**
 * The game activity: it holds the native engine, which calls SdkWrapper and hears back through the
 * native methods below, and hands its lifecycle to SdkWrapper.
 */
public class GameClient extends Activity {
    private final static String TAG = "GameClient";

    /**
     * Set in onCreate and never cleared by this class, so it keeps the last created instance.
     */
    private static GameClient mContext;

    static {
        // Runs once when the class is initialized, before any native method can be reached. If the
        // library cannot be found, the load throws UnsatisfiedLinkError and GameClient cannot be
        // initialized.
        System.loadLibrary("game");
    }

    public static GameClient getContext() {
        return mContext;
    }

    public static void loginSucc() {
        Log.i(TAG, "loginSucc");
    }

    /** Tells the engine that the player is back at the login step. */
    public static void returnToLogin() {
        // Code 1 with an empty id and token is the non-success result. The login-failure test
        // expects exactly "nativeOnLoginResult(1, , )" after a failed sign-in.
        nativeOnLoginResult(1, "", "");
    }

    public static native void nativeOnLoginResult(int code, String userId, String token);

    public static native void nativeChargeResult(int code, boolean success, String appId, String platformId,
                                                 String gcode, String callbackinfo, int amount);

    public static native void nativeTerminateProcess();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
    }

    @Override
    protected void onStart() {
        super.onStart();
        SdkWrapper.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        SdkWrapper.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        SdkWrapper.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        SdkWrapper.onStop();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        SdkWrapper.onRestart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SdkWrapper.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        SdkWrapper.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        SdkWrapper.onNewIntent(intent);
    }
}
