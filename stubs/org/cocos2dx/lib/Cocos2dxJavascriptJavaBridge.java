/*
 * Stand-in for the Cocos2d-x JS bridge: instead of running the script in the JS engine,
 * it logs each script it is given, so runs and tests can read what the game was told.
 */
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxJavascriptJavaBridge {
    public static final String TAG = "Cocos2dxJavascriptJavaBridge";

    public static void evalString(String script) {
        Log.i(TAG, script);
    }
}
