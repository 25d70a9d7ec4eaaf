/*
 * Loads and shows rewarded video ads through the WindAds SDK and reports each stage to the Cocos
 * JavaScript layer. initSigmobSdk has to run first to start the SDK. loadSigmobVideoAd stores the
 * caller's data per placement and requests a preload. Once the preload succeeds, it caches an
 * AdObject under that placement so showSigmobVideoAD can later find and play it.
 * showSigmobVideoADDirect instead loads and plays as soon as the load succeeds. Both paths install
 * a listener on the one shared SDK instance, so the latest call's listener receives every event,
 * and on a completed close the data stored for that placement goes to AdUtil.onVideoAdBack.
 */
package cn.minelix.common.ads;

import android.util.Log;

import com.sigmob.windad.WindAdError;
import com.sigmob.windad.WindAdOptions;
import com.sigmob.windad.WindAds;
import com.sigmob.windad.rewardedVideo.WindRewardAdRequest;
import com.sigmob.windad.rewardedVideo.WindRewardInfo;
import com.sigmob.windad.rewardedVideo.WindRewardedVideoAd;
import com.sigmob.windad.rewardedVideo.WindRewardedVideoAdListener;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONObject;

public class SigmobADManager {

    private static final String TAG = CSJADManager.class.getSimpleName();

    /**
     * Reassigned to the SDK's shared instance by every load and show call, so it is null until one
     * of them runs.
     */
    public static WindRewardedVideoAd windRewardedVideoAd;

    /**
     * Placements whose preload succeeded. A key's presence is what hasAdCatch tests, so a
     * placement cannot be reloaded until it is shown or pruned by checkTimeoutAd.
     */
    private static Map<String, AdObject> sigmobVideoMap = new HashMap<>();
    /**
     * The data of each placement's last load, handed back on close. The SDK has one listener, so a
     * later load or direct show replaces the listener that captured it.
     */
    private static Map<String, String> sigmobDataMap = new HashMap<>();
    /**
     * Request of the last cached-path load; only used to start that load.
     */
    private static WindRewardAdRequest rewardAdRequest;
    /**
     * Request of the last direct load, read again in onVideoAdLoadSuccess to show it, so an
     * overlapping direct call replaces which request gets shown.
     */
    private static WindRewardAdRequest rewardAdRequestDirect;

    /**
     * Asks the SDK to request its permissions on the activity, then starts it with the app id and
     * key; the load and show methods rely on this having run.
     */
    public static void initSigmobSdk() {
        final String appId = "YOUR_SIGMOB_APP_ID";
        final String appKey = "YOUR_SIGMOB_APP_KEY";

        WindAds ads = WindAds.sharedAds();
        WindAds.requestPermission(AppActivity.app);
        ads.startWithOptions(AppActivity.app, new WindAdOptions(appId, appKey));
    }

    /**
     * Returns early while the placement is cached, which also leaves its earlier data in
     * sigmobDataMap untouched.
     */
    public static void loadSigmobVideoAd(String data, String posId) {
        if (hasAdCatch(posId)) {
            Log.d(TAG, "已经存在缓存post=" + posId);
            return;
        }
        windRewardedVideoAd = WindRewardedVideoAd.sharedInstance();
        rewardAdRequest = new WindRewardAdRequest(posId, null, null);
        // Stored before loadAd so the close callback can find it by placement id, even when
        // another load has replaced this listener.
        sigmobDataMap.put(posId, data);
        windRewardedVideoAd.loadAd(rewardAdRequest);
        AdHelper.sendData("video_load_Sigmob");
        // Set after loadAd on the shared instance, replacing any listener from an earlier load or
        // direct show.
        windRewardedVideoAd.setWindRewardedVideoAdListener(new WindRewardedVideoAdListener() {
            @Override
            public void onVideoAdPreLoadSuccess(String placementId) {
                AdHelper.sendData("video_load_success_Sigmob");
                Log.d(TAG, "Sigmob添加预加载视频");
                // Keyed by the placement that answered: the one shared listener also hears earlier loads.
                AdObject adObject = new AdObject(new WindRewardAdRequest(placementId, null, null));
                // checkTimeoutAd later drops this entry by comparing the AdObject's getTime()
                // against the current time.
                sigmobVideoMap.put(placementId, adObject);
                // callback
                AppActivity.app.runOnGLThread(new Runnable() {
                    public void run() {
                        Log.d("qire", "msg:" + data);
                        JSONObject jo = new JSONObject();
                        try {
                            jo.put("adType", "sigmob");
                            jo.put("slotId", placementId);
                        } catch (Exception ignored) {
                        }
                        // The JSON is placed inside a single-quoted JS string, for example
                        // VideoModel.onVideoLoaded('{"adType":"sigmob","slotId":"p1"}').
                        Cocos2dxJavascriptJavaBridge.evalString("VideoModel.onVideoLoaded('" + jo.toString() + "')");
                    }
                });
            }

            @Override
            public void onVideoAdPreLoadFail(String placementId) {
                // On a failed preload nothing is cached, so hasAdCatch stays false and the
                // placement can be loaded again.
                AppActivity.app.runOnGLThread(new Runnable() {
                    public void run() {
                        Log.d("qire", "msg:" + data);
                        JSONObject jo = new JSONObject();
                        try {
                            jo.put("adType", "sigmob");
                            jo.put("slotId", placementId);
                        } catch (Exception ignored) {
                        }
                        Cocos2dxJavascriptJavaBridge.evalString("VideoModel.onVideoLoadFail('" + jo.toString() + "')");
                    }
                });
            }

            @Override
            public void onVideoAdLoadSuccess(String placementId) {

            }

            @Override
            public void onVideoAdPlayStart(String placementId) {
                AdHelper.sendData("video_play_Sigmob");
            }

            @Override
            public void onVideoAdPlayEnd(String placementId) {

            }

            @Override
            public void onVideoAdPlayError(WindAdError windAdError, String placementId) {

            }

            @Override
            public void onVideoAdClicked(String placementId) {
                AdHelper.sendData("video_click_Sigmob");
            }

            @Override
            public void onVideoAdClosed(WindRewardInfo windRewardInfo, String placementId) {
                // Only closes that the reward info marks complete notify JS; a skipped close sends
                // no event and no callback.
                if (windRewardInfo.isComplete()) {
                    AdHelper.sendData("video_complete_Sigmob");
                    Log.d("qire", "rewardVideoAd close");
                    AppActivity.app.runOnGLThread(new Runnable() {
                        public void run() {
                            Log.d("qire", "msg:" + data);
                            // Looks the data up by placement instead of using the captured data,
                            // so it reflects that placement's latest load; if none was stored, the
                            // JS receives the text 'null'.
                            Cocos2dxJavascriptJavaBridge.evalString("AdUtil.onVideoAdBack('" + sigmobDataMap.get(placementId) + "')");
                        }
                    });
                }
            }

            @Override
            public void onVideoAdLoadError(WindAdError windAdError, String placementId) {

            }
        });
    }

    /**
     * Plays the cached ad for posId and returns true only if show was called. The entry is removed
     * before the readiness check, so an ad that is not ready or throws is still dropped and has to
     * be loaded again.
     */
    public static boolean showSigmobVideoAD(String posId) {
        boolean hasAd = false;
        windRewardedVideoAd = WindRewardedVideoAd.sharedInstance();
        Iterator<Map.Entry<String, AdObject>> item = sigmobVideoMap.entrySet().iterator();
        while (item.hasNext()) {
            Map.Entry<String, AdObject> entry = item.next();
            String key = entry.getKey();
            Log.d(TAG, "Sigmob的 缓存 视频广告 ID : " + key);
            if (key.equals(posId)) {
                AdObject adObject = entry.getValue();
                WindRewardAdRequest ad = (WindRewardAdRequest) adObject.getAd();
                //取出后即从缓存移除
                item.remove();
                //检查资源
                if (ad != null) {
                    try {
                        // A thrown exception is printed and the loop goes on, leaving hasAd false.
                        if (windRewardedVideoAd.isReady(ad.getPlacementId())) {
                            windRewardedVideoAd.show(AppActivity.app, ad);
                            hasAd = true;
                            //播放过后移除map缓存
                            sigmobVideoMap.remove(posId);
                            continue;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        continue;
                    }
                }
            }
        }

        return hasAd;
    }


    /**
     * Skips the cache entirely: nothing is stored in sigmobVideoMap, and playback starts from
     * onVideoAdLoadSuccess instead of the preload callbacks.
     */
    public static void showSigmobVideoADDirect(String data, String posId) {
        windRewardedVideoAd = WindRewardedVideoAd.sharedInstance();
        rewardAdRequestDirect = new WindRewardAdRequest(posId, null, null);
        sigmobDataMap.put(posId, data);
        windRewardedVideoAd.loadAd(rewardAdRequestDirect);
        AdHelper.sendData("video_load_Sigmob");
        windRewardedVideoAd.setWindRewardedVideoAdListener(new WindRewardedVideoAdListener() {
            @Override
            public void onVideoAdPreLoadSuccess(String placementId) {
                AdHelper.sendData("video_load_success_Sigmob");
            }

            @Override
            public void onVideoAdPreLoadFail(String placementId) {

            }

            @Override
            public void onVideoAdLoadSuccess(String placementId) {
                try {
                    if (windRewardedVideoAd.isReady(rewardAdRequestDirect.getPlacementId())) {
                        windRewardedVideoAd.show(AppActivity.app, rewardAdRequestDirect);
                    }
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onVideoAdPlayStart(String placementId) {
                AdHelper.sendData("video_play_Sigmob");
            }

            @Override
            public void onVideoAdPlayEnd(String placementId) {

            }

            @Override
            public void onVideoAdPlayError(WindAdError windAdError, String placementId) {

            }

            @Override
            public void onVideoAdClicked(String placementId) {
                AdHelper.sendData("video_click_Sigmob");
            }

            @Override
            public void onVideoAdClosed(WindRewardInfo windRewardInfo, String placementId) {
                // Same completion rule as the cached path: only a complete close reports the
                // stored data back to JS.
                if (windRewardInfo.isComplete()) {
                    AdHelper.sendData("video_complete_Sigmob");
                    Log.d("qire", "rewardVideoAd close");
                    AppActivity.app.runOnGLThread(new Runnable() {
                        public void run() {
                            Log.d("qire", "msg:" + data);
                            Cocos2dxJavascriptJavaBridge.evalString("AdUtil.onVideoAdBack('" + sigmobDataMap.get(placementId) + "')");
                        }
                    });
                }
            }

            @Override
            public void onVideoAdLoadError(WindAdError windAdError, String placementId) {

            }
        });
    }

    /**
     * True from a successful preload until the entry is shown or pruned.
     */
    public static boolean hasAdCatch(String posId) {
        return sigmobVideoMap.containsKey(posId);
    }

    /**
     * Drops entries whose getTime() plus timeout is earlier than now, in the same units as
     * currentTimeMillis. For example, time 1000 with timeout 5000 at now 7000 gives 6000 < 7000,
     * so the entry is removed.
     */
    public static void checkTimeoutAd(int timeout) {
        Long curTime = System.currentTimeMillis();

        Iterator<Map.Entry<String, AdObject>> item = sigmobVideoMap.entrySet().iterator();
        while (item.hasNext()) {
            Map.Entry<String, AdObject> entry = item.next();
            AdObject adObject = entry.getValue();
            if (adObject.getTime() + timeout < curTime) {
                item.remove();
            }
        }
    }

    /**
     * Clears the listener on the shared instance so later SDK events no longer reach the callbacks
     * above.
     */
    public static void onDestroy() {
        WindRewardedVideoAd.sharedInstance().setWindRewardedVideoAdListener(null);
    }
}
