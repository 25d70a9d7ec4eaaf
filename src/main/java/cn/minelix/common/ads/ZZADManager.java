/*
 * Loads and shows ZZ reward videos in two modes. In preload mode a loaded ad is stored in
 * zzVideoMap by slot id and the game is told through VideoModel.onVideoLoaded. In direct mode the
 * ad is shown as soon as it loads. Each load gets its own listener from newListener; the
 * listener's direct flag picks the path, and it reports events through AdHelper.sendData.
 * showZZRewardAd takes a cached ad out of the map, checkTimeoutAd drops stale ones, and closing a
 * video hands the game's data string back to AdUtil.onVideoAdBack.
 */
package cn.minelix.common.ads;

import android.util.Log;
import android.widget.Toast;

import com.zhizhen.sdk.ZZAdSdk;
import com.zhizhen.sdk.ZZRewardVideoAd;
import com.zhizhen.sdk.ZZRewardVideoListener;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONObject;

/**
 * 指针广告 激励视频
 */
public class ZZADManager {

    private static final String TAG = ZZADManager.class.getSimpleName();

    /**
     * At most one ad per slot id: put replaces any earlier entry for the same slot.
     */
    private static Map<String, AdObject> zzVideoMap = new HashMap<>();

    /**
     * AppActivity.app must already be set, since it is passed as the context.
     */
    public static void init() {
        ZZAdSdk.init(AppActivity.app, "YOUR_ZZ_APP_ID");
    }

    /** 预加载，加载成功后放入缓存 */
    public static void loadRewardAd(String data, String slotId) {
        // Only a finished load fills the cache, so a second call made while the first load is
        // still pending passes this check and starts another load.
        if (hasAdCatch(slotId)) {
            Log.d(TAG, "已经存在缓存post=" + slotId);
            return;
        }
        ZZRewardVideoAd ad = new ZZRewardVideoAd(AppActivity.app, slotId);
        ad.load(newListener(data, slotId, ad, false));
        // Reported as soon as the load is requested, before any result.
        AdHelper.sendData("video_load_ZZ");
    }

    /** 播放缓存的广告，取出后即从缓存移除 */
    public static boolean showZZRewardAd(String slotId) {
        // remove both reads and clears the entry, so each cached ad is shown at most once; false
        // tells the caller nothing usable was cached for this slot.
        AdObject adObject = zzVideoMap.remove(slotId);
        if (adObject == null || adObject.getAd() == null) {
            return false;
        }
        ((ZZRewardVideoAd) adObject.getAd()).show(AppActivity.app);
        return true;
    }

    /** 直接加载并播放，不经过缓存 */
    public static void showZZVideoAdDirect(String data, String slotId) {
        // Bypasses the cache: the direct flag makes onAdLoaded show the ad at once and store
        // nothing.
        ZZRewardVideoAd ad = new ZZRewardVideoAd(AppActivity.app, slotId);
        ad.load(newListener(data, slotId, ad, true));
        AdHelper.sendData("video_load_ZZ");
    }

    /**
     * data is the game's request text, handed back unchanged when the video closes; direct chooses
     * show-on-load over cache-and-notify.
     */
    private static ZZRewardVideoListener newListener(final String data, final String slotId, final ZZRewardVideoAd ad, final boolean direct) {
        return new ZZRewardVideoListener() {
            @Override
            public void onAdLoaded() {
                AdHelper.sendData("video_load_success_ZZ");
                if (direct) {
                    ad.show(AppActivity.app);
                    return;
                }
                Log.d(TAG, "指针添加预加载视频");
                // Wrapping stamps the current time, which checkTimeoutAd compares later.
                zzVideoMap.put(slotId, new AdObject(ad));
                callVideoModel("onVideoLoaded", slotId);
            }

            @Override
            public void onAdFailed(int code, String message) {
                Log.d(TAG, "onAdFailed, error code: " + code + ", error msg: " + message);
                // A failed preload is reported to the game; a failed direct show only shows a
                // toast, and only when AdHelper.showErrorTip is set.
                if (!direct) {
                    callVideoModel("onVideoLoadFail", slotId);
                } else if (AdHelper.showErrorTip) {
                    Toast.makeText(AppActivity.app, "视频正在赶来的路上，请重试", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onAdShow() {
                AdHelper.sendData("video_play_ZZ");
            }

            @Override
            public void onReward() {
                Log.i(TAG, "onReward");
            }

            @Override
            public void onAdClick() {
                AdHelper.sendData("video_click_ZZ");
            }

            @Override
            public void onAdClose() {
                AdHelper.sendData("video_complete_ZZ");
                // Posted to the GL thread because evalString has to run there.
                AppActivity.app.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        Log.d("qire", "msg:" + data);
                        // The game gets back the exact data string it passed to the load call.
                        Cocos2dxJavascriptJavaBridge.evalString("AdUtil.onVideoAdBack('" + data + "')");
                    }
                });
            }
        };
    }

    /**
     * Sends the result to the game as one quoted JSON argument, e.g.
     * VideoModel.onVideoLoaded('{"adType":"zhizhen","slotId":"s1"}').
     */
    private static void callVideoModel(final String method, final String slotId) {
        AppActivity.app.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                JSONObject jo = new JSONObject();
                try {
                    jo.put("adType", "zhizhen");
                    jo.put("slotId", slotId);
                } catch (Exception ignored) {
                }
                Cocos2dxJavascriptJavaBridge.evalString("VideoModel." + method + "('" + jo.toString() + "')");
            }
        });
    }

    /**
     * True only after a preload has succeeded and before the ad is shown or expires.
     */
    public static boolean hasAdCatch(String slotId) {
        return zzVideoMap.containsKey(slotId);
    }

    /** 清除超过 timeout 毫秒的缓存 */
    public static void checkTimeoutAd(int timeout) {
        long curTime = System.currentTimeMillis();
        Iterator<Map.Entry<String, AdObject>> item = zzVideoMap.entrySet().iterator();
        while (item.hasNext()) {
            // Example: an entry cached at t=1000 with timeout 60000 is removed only once the
            // current time passes 61000. Removing through the iterator keeps the loop valid.
            if (item.next().getValue().getTime() + timeout < curTime) {
                item.remove();
            }
        }
    }
}
