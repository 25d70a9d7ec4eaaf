/* Stand-in for the ZhiZhen ad SDK's entry point: starting it is logged. */
package com.zhizhen.sdk;

import android.content.Context;
import android.util.Log;

public class ZZAdSdk {
    public static void init(Context context, String appId) {
        Log.i("ZZAdSdk", "init appId " + appId);
    }
}
