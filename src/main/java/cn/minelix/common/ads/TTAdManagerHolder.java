/*
 * Lazily creates a single TTAdManager on the first get() and returns that same instance on every
 * later call.
 */
package cn.minelix.common.ads;

import com.bytedance.sdk.openadsdk.TTAdManager;

/**
 * 持有穿山甲SDK的TTAdManager
 */
public class TTAdManagerHolder {
    private static TTAdManager sManager;

    public static TTAdManager get() {
        if (sManager == null) {
            sManager = new TTAdManager();
        }
        return sManager;
    }
}
