/* Stand-in for the ZhiZhen ad SDK's reward video listener. */
package com.zhizhen.sdk;

public interface ZZRewardVideoListener {
    void onAdLoaded();

    void onAdFailed(int code, String message);

    void onAdShow();

    void onReward();

    void onAdClick();

    void onAdClose();
}
