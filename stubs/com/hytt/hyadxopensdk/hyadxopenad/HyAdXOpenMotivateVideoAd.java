/*
 * Stand-in for the Hongyi ad SDK's reward video. load() answers on the main looper: a non-empty
 * position id fills (show() works from then on), an empty one fails through onAdFailed. show()
 * runs shown, play start/end and closed in order.
 */
package com.hytt.hyadxopensdk.hyadxopenad;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.TextView;

import com.hytt.hyadxopensdk.interfoot.HyAdXOpenListener;
import com.hytt.hyadxopensdk.interfoot.HyAdXOpenThirdSdkCallback;

public class HyAdXOpenMotivateVideoAd {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static int sRequests;
    private final Context mContext;
    private final String mPosId;
    private final HyAdXOpenListener mListener;
    private String mSearchId;
    private boolean mFilled;

    public HyAdXOpenMotivateVideoAd(Context context, String posId, HyAdXOpenListener listener) {
        mContext = context;
        mPosId = posId;
        mListener = listener;
    }

    public void setHyAdXOpenThirdSdkCallback(HyAdXOpenThirdSdkCallback callback) {
    }

    public void load() {
        mSearchId = mPosId + "-" + (++sRequests);
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                mFilled = !TextUtils.isEmpty(mPosId);
                if (!mFilled) {
                    mListener.onAdFailed(-1, "no ad for empty position id");
                    return;
                }
                TextView view = new TextView(mContext);
                view.setText(mPosId);
                mListener.onAdFill(0, mSearchId, view);
                mListener.onVideoDownloadSuccess(0, mSearchId);
            }
        });
    }

    public boolean checkFill() {
        return mFilled;
    }

    public boolean show() {
        if (!mFilled) {
            return false;
        }
        mFilled = false;
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                mListener.onAdShow(0, mSearchId);
                mListener.onVideoPlayStart(0, mSearchId);
                mListener.onVideoPlayEnd(0, mSearchId);
                mListener.onAdClose(0, mSearchId);
            }
        });
        return true;
    }
}
