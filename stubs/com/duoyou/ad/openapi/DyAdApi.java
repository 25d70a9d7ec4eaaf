/* Stand-in for the DuoYou ad SDK's DyAdApi: opening the ad list logs what it was asked to open. */
package com.duoyou.ad.openapi;

import android.app.Activity;
import android.util.Log;

public class DyAdApi {
    private static final DyAdApi sApi = new DyAdApi();
    private String mTitle;
    private int mTitleBarColor;

    public static DyAdApi getDyAdApi() {
        return sApi;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public void setTitleBarColor(int color) {
        mTitleBarColor = color;
    }

    public void jumpAdList(Activity activity, String userId, int type) {
        Log.i("DyAdApi", "jumpAdList user " + userId + ", title " + mTitle + ", title bar colour " + mTitleBarColor + ", type " + type);
    }
}
