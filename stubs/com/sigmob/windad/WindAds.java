/* Stand-in for the Sigmob ad SDK's WindAds: starting the SDK is logged. */
package com.sigmob.windad;

import android.app.Activity;
import android.util.Log;

/**
 * Starting only logs and returns true; the real SDK initializes itself.
 */
public class WindAds {
    private static final String TAG = "WindAds";
    private static final WindAds sAds = new WindAds();

    public static WindAds sharedAds() {
        return sAds;
    }

    public static void requestPermission(Activity activity) {
        Log.i(TAG, "requestPermission: " + activity);
    }

    public boolean startWithOptions(Activity activity, WindAdOptions options) {
        Log.i(TAG, "started, appId " + options.appId + ", appKey " + options.appKey);
        return true;
    }
}
