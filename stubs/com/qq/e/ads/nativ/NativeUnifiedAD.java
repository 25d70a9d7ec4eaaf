/*
 * Stand-in for the GDT ad SDK's NativeUnifiedAD. loadData answers on the main looper: a
 * non-empty placement id gives the requested number of ads, an empty one fails through onNoAD.
 */
package com.qq.e.ads.nativ;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

/**
 * loadData builds count ads on the main looper rather than fetching them from the network as the
 * real SDK does; the app id and every video setter are ignored.
 */
public class NativeUnifiedAD {
    static final Handler MAIN = new Handler(Looper.getMainLooper());
    static final int ERROR_NO_AD = 5004;
    private final String mPosId;
    private final NativeADUnifiedListener mListener;

    public NativeUnifiedAD(Context context, String appId, String posId, NativeADUnifiedListener listener) {
        mPosId = posId;
        mListener = listener;
    }

    public void setMinVideoDuration(int seconds) {
    }

    public void setMaxVideoDuration(int seconds) {
    }

    public void setVideoPlayPolicy(int policy) {
    }

    public void setVideoADContainerRender(int render) {
    }

    public void loadData(final int count) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(mPosId)) {
                    mListener.onNoAD(new AdError(ERROR_NO_AD, "no ad for empty placement id"));
                    return;
                }
                List<NativeUnifiedADData> list = new ArrayList<>();
                for (int i = 0; i < count; i++) {
                    list.add(new NativeUnifiedADData(mPosId));
                }
                mListener.onADLoaded(list);
            }
        });
    }
}
