/*
 * Stand-in for the game engine, GameClient's native library (a host, not rebuilt): a Robolectric
 * shadow of GameClient, named in robolectric.properties, that skips the library load and logs each
 * native call with its arguments under the tag "Engine".
 */
package com.alvotec.g201402;

import android.util.Log;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

@Implements(GameClient.class)
public class EngineShadow extends ShadowActivity {
    private final static String TAG = "Engine";

    /**
     * The empty body replaces GameClient's static block, so System.loadLibrary("game") never runs
     * under this shadow.
     */
    @Implementation
    protected static void __staticInitializer__() {
    }

    @Implementation
    protected static void nativeOnLoginResult(int code, String userId, String token) {
        Log.i(TAG, "nativeOnLoginResult(" + code + ", " + userId + ", " + token + ")");
    }

    @Implementation
    protected static void nativeChargeResult(int code, boolean success, String appId, String platformId,
                                             String gcode, String callbackinfo, int amount) {
        Log.i(TAG, "nativeChargeResult(" + code + ", " + success + ", " + appId + ", " + platformId + ", "
                + gcode + ", " + callbackinfo + ", " + amount + ")");
    }

    @Implementation
    protected static void nativeTerminateProcess() {
        Log.i(TAG, "nativeTerminateProcess()");
    }
}
