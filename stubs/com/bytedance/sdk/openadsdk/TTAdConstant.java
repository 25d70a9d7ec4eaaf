/* Stand-in for the CSJ ad SDK's TTAdConstant: the constants the project reads. */
package com.bytedance.sdk.openadsdk;

public class TTAdConstant {
    public static final int VERTICAL = 1;
    public static final int INTERACTION_TYPE_DOWNLOAD = 4;
}
