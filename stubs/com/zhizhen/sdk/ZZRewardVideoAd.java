/*
 * Stand-in for the ZhiZhen ad SDK's reward video. load() answers on the main looper: a
 * non-empty slot id fills, an empty one fails with a code and a message. show() runs shown,
 * reward and closed in order.
 */
package com.zhizhen.sdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public class ZZRewardVideoAd {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private final String mSlotId;
    private ZZRewardVideoListener mListener;

    public ZZRewardVideoAd(Context context, String slotId) {
        mSlotId = slotId;
    }

    public void load(final ZZRewardVideoListener listener) {
        mListener = listener;
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(mSlotId)) {
                    listener.onAdFailed(40001, "no ad for empty slot id");
                } else {
                    listener.onAdLoaded();
                }
            }
        });
    }

    public void show(Activity activity) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                mListener.onAdShow();
                mListener.onReward();
                mListener.onAdClose();
            }
        });
    }
}
