/*
 * Stand-in for the GDT ad SDK's RewardVideoAD. loadAD answers on the main looper (a non-empty
 * placement id fills, an empty one fails through onError); showAD runs shown, complete, reward
 * and closed in order.
 */
package com.qq.e.ads.rewardvideo;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.qq.e.comm.util.AdError;

public class RewardVideoAD {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private final String mPosId;
    private final RewardVideoADListener mListener;

    public RewardVideoAD(Context context, String appId, String posId, RewardVideoADListener listener) {
        mPosId = posId;
        mListener = listener;
    }

    public void loadAD() {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(mPosId)) {
                    mListener.onError(new AdError(5004, "no ad for empty placement id"));
                } else {
                    mListener.onADLoad();
                    mListener.onVideoCached();
                }
            }
        });
    }

    public void showAD() {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                mListener.onADShow();
                mListener.onADExpose();
                mListener.onVideoComplete();
                mListener.onReward();
                mListener.onADClose();
            }
        });
    }
}
