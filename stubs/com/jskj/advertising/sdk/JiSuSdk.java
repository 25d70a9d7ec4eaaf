/*
 * Stand-in for the JiSu reading-ad SDK's entry point. init() starts a tab load posted to the
 * main looper; isLoadTabsFinish is true once that load has run.
 */
package com.jskj.advertising.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class JiSuSdk {
    private static final JiSuAdManager sAdManager = new JiSuAdManager();
    private static boolean sTabsLoaded;

    public static void init(Context context) {
        Log.i("JiSuSdk", "init " + context.getPackageName());
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                sTabsLoaded = true;
            }
        });
    }

    public static boolean isLoadTabsFinish(Context context) {
        return sTabsLoaded;
    }

    public static JiSuAdManager getAdManager() {
        return sAdManager;
    }
}
