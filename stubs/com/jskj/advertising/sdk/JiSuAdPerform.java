/* Stand-in for the JiSu reading-ad SDK's reading page: opening it logs what it was asked to open. */
package com.jskj.advertising.sdk;

import android.app.Activity;
import android.util.Log;

public class JiSuAdPerform {
    public void openMotivationToReadAd(Activity activity, JiSuAdConfig config) {
        Log.i("JiSuAdPerform", "openMotivationToReadAd user " + config.userId + ", pid " + config.pid
                + ", title " + config.title + ", title colour " + config.titleBackgroundColor + "/" + config.titleTextColor);
    }
}
