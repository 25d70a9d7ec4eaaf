/*
 * Hosts the Cocos2d-x game and lays ad views over it in mFrameLayout. Each added view is kept in
 * addList so it can later be found or removed by its tag. onCreate publishes the instance in the
 * static app field before starting the ad code, and other classes reach the activity through that
 * field.
 */
package org.cocos2dx.javascript;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import cn.minelix.common.ads.ADManager;
import cn.minelix.common.ads.GDTADManager;
import cn.minelix.common.ads.RecordSplashUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxActivity;

public class AppActivity extends Cocos2dxActivity {
    /**
     * Static handle used across the ad code; it is null until onCreate runs.
     */
    public static AppActivity app;
    /** 覆盖在游戏上的广告view */
    public List<View> addList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assigned before ADManager.init and the splash record run, so anything they reach through
        // app sees this activity.
        app = this;
        ADManager.init();
        RecordSplashUtil.recordOepnSplashAd();
    }

    @Override
    protected void onResume() {
        super.onResume();
        GDTADManager.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ADManager.onDestory();
    }

    /** 把广告view盖在游戏上，params为空时铺满 */
    public void addAd(View view, FrameLayout.LayoutParams params) {
        // Example: addAd(view, null) covers the whole game; otherwise the caller's margins and
        // size place the view.
        if (params == null) {
            params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        }
        mFrameLayout.addView(view, params);
        // Tracked here so the remove and find methods below can reach views added by any caller.
        addList.add(view);
    }

    public void removeTagView(String tag) {
        Iterator<View> it = addList.iterator();
        while (it.hasNext()) {
            View view = it.next();
            // Calling equals on tag means a view without a tag simply does not match, but tag
            // itself must not be null; it.remove keeps the loop valid while deleting.
            if (tag.equals(view.getTag())) {
                mFrameLayout.removeView(view);
                it.remove();
            }
        }
    }

    public void removeAllAdView() {
        for (View view : addList) {
            mFrameLayout.removeView(view);
        }
        // The list is cleared once after the loop rather than inside it.
        addList.clear();
    }

    /** view是否已经盖在游戏上 */
    public boolean hasAdView(View view) {
        return addList.contains(view);
    }

    /** 取得带有该tag的广告view */
    public View findAdViewByTag(String tag) {
        // Returns the first match in insertion order, or null when no view carries the tag.
        for (View view : addList) {
            if (tag.equals(view.getTag())) {
                return view;
            }
        }
        return null;
    }
}
