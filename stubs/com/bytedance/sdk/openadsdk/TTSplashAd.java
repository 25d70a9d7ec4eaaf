/*
 * Stand-in for the CSJ ad SDK's TTSplashAd: a plain view holding the code id. Once its
 * interaction listener is set it shows, and its time runs over 3 seconds later.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

public class TTSplashAd {
    static final long SHOW_MILLIS = 3000;
    private final TextView mView;

    TTSplashAd(Context context, String codeId) {
        mView = new TextView(context);
        mView.setText(codeId);
    }

    public View getSplashView() {
        return mView;
    }

    public void setSplashInteractionListener(final AdInteractionListener listener) {
        TTAdNative.MAIN.post(new Runnable() {
            @Override
            public void run() {
                listener.onAdShow(mView, 0);
            }
        });
        TTAdNative.MAIN.postDelayed(new Runnable() {
            @Override
            public void run() {
                listener.onAdTimeOver();
            }
        }, SHOW_MILLIS);
    }

    public void setDownloadListener(TTAppDownloadListener listener) {
    }

    public interface AdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onAdSkip();

        void onAdTimeOver();
    }
}
