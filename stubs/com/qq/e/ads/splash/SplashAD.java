/*
 * Stand-in for the GDT ad SDK's SplashAD: a plain view holding the placement id, placed in the
 * given container on the main looper and dismissed 3 seconds later; an empty id fails through
 * onNoAD.
 */
package com.qq.e.ads.splash;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qq.e.comm.util.AdError;

public class SplashAD {
    static final long SHOW_MILLIS = 3000;
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private final Context mContext;
    private final String mPosId;
    private final SplashADListener mListener;

    public SplashAD(Context context, String appId, String posId, SplashADListener listener) {
        mContext = context;
        mPosId = posId;
        mListener = listener;
    }

    public void fetchAndShowIn(final ViewGroup container) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(mPosId)) {
                    mListener.onNoAD(new AdError(5004, "no ad for empty placement id"));
                    return;
                }
                TextView view = new TextView(mContext);
                view.setText(mPosId);
                container.addView(view);
                mListener.onADPresent();
                mListener.onADExposure();
                MAIN.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mListener.onADDismissed();
                    }
                }, SHOW_MILLIS);
            }
        });
    }
}
