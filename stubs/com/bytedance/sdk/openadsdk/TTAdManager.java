/* Stand-in for the CSJ ad SDK's TTAdManager: hands out the loader. */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.util.Log;

public class TTAdManager {
    public TTAdNative createAdNative(Context context) {
        return new TTAdNative(context);
    }

    public void requestPermissionIfNecessary(Context context) {
        Log.i("TTAdManager", "requestPermissionIfNecessary: " + context);
    }
}
