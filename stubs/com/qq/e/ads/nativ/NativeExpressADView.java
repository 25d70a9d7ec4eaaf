/*
 * Stand-in for the GDT ad SDK's NativeExpressADView: a plain view holding the placement id;
 * render() answers render success.
 */
package com.qq.e.ads.nativ;

import android.content.Context;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

public class NativeExpressADView extends TextView {
    public final Map<String, Object> ext = new HashMap<>();
    private NativeExpressAD.NativeExpressADListener mListener;

    NativeExpressADView(Context context, String posId, NativeExpressAD.NativeExpressADListener listener) {
        super(context);
        setText(posId);
        mListener = listener;
    }

    public void render() {
        NativeUnifiedAD.MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null)
                    mListener.onRenderSuccess(NativeExpressADView.this);
            }
        });
    }

    public void destroy() {
        mListener = null;
    }
}
