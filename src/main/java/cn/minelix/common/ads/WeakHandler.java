/*
 * Handler tied to the main looper, so its messages run on the UI thread whichever thread builds
 * it; the Activity is held only weakly, so pending messages don't keep it alive.
 */
package cn.minelix.common.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.lang.ref.WeakReference;

/**
 * 主线程Handler，弱引用持有Activity
 */
public class WeakHandler extends Handler {
    private final WeakReference<Activity> mActivity;

    public WeakHandler(Activity activity) {
        super(Looper.getMainLooper());
        mActivity = new WeakReference<>(activity);
    }
}
