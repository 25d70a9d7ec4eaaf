/*
 * Stand-in for the Sigmob ad SDK's shared reward video. Loads answer on the main looper to the
 * listener set at that time (none after it is cleared): a non-empty placement id becomes ready, an empty one fails with a
 * code and a message. show() runs play start, play end and closed (complete) in order.
 */
package com.sigmob.windad.rewardedVideo;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.sigmob.windad.WindAdError;

import java.util.HashSet;
import java.util.Set;

public class WindRewardedVideoAd {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final WindRewardedVideoAd sInstance = new WindRewardedVideoAd();
    private final Set<String> mReady = new HashSet<>();
    private WindRewardedVideoAdListener mListener;

    public static WindRewardedVideoAd sharedInstance() {
        return sInstance;
    }

    public void setWindRewardedVideoAdListener(WindRewardedVideoAdListener listener) {
        mListener = listener;
    }

    public void loadAd(WindRewardAdRequest request) {
        final String placementId = request.getPlacementId();
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (mListener == null) {
                    return;
                }
                if (TextUtils.isEmpty(placementId)) {
                    mListener.onVideoAdPreLoadFail(placementId);
                    mListener.onVideoAdLoadError(new WindAdError(500420, "no ad for empty placement id"), placementId);
                    return;
                }
                mReady.add(placementId);
                mListener.onVideoAdPreLoadSuccess(placementId);
                mListener.onVideoAdLoadSuccess(placementId);
            }
        });
    }

    public boolean isReady(String placementId) {
        return mReady.contains(placementId);
    }

    public void show(Activity activity, WindRewardAdRequest request) {
        final String placementId = request.getPlacementId();
        if (!mReady.remove(placementId)) {
            throw new IllegalArgumentException("placement " + placementId + " is not ready");
        }
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                mListener.onVideoAdPlayStart(placementId);
                mListener.onVideoAdPlayEnd(placementId);
                mListener.onVideoAdClosed(new WindRewardInfo(true), placementId);
            }
        });
    }
}
