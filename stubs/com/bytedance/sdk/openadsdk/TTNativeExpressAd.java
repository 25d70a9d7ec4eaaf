/*
 * Stand-in for the CSJ ad SDK's TTNativeExpressAd: a plain view holding the code id;
 * render() answers render success with it at the size the slot asked for.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

public class TTNativeExpressAd {
    private final AdSlot mSlot;
    private final TextView mView;
    private ExpressAdInteractionListener mListener;

    TTNativeExpressAd(Context context, AdSlot slot) {
        mSlot = slot;
        mView = new TextView(context);
        mView.setText(slot.codeId);
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        mListener = listener;
    }

    public void setDownloadListener(TTAppDownloadListener listener) {
    }

    /**
     * Always 0 in this stub, whatever the ad; the SDK reports the ad's actual interaction type.
     */
    public int getInteractionType() {
        return 0;
    }

    public void render() {
        TTAdNative.MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null)
                    mListener.onRenderSuccess(mView, mSlot.expressWidth, mSlot.expressHeight);
            }
        });
    }

    public void destroy() {
        mListener = null;
    }

    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);
    }
}
