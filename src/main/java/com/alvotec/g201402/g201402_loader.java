/*
 * Records itself in a static field on create, where getActivity reads it, and at once starts
 * GameClient with an explicit intent. It does not finish itself.
 */
package com.alvotec.g201402;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * The launcher activity: it starts GameClient and stays beneath it until SdkWrapper.SDKExit()
 * finishes both.
 */
public class g201402_loader extends Activity {
    private static g201402_loader mActivity;

    public static g201402_loader getActivity() {
        return mActivity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
        startActivity(new Intent(this, GameClient.class));
    }
}
