/*
 * Wraps the openadsdk ad library for a Cocos2d-x game: it shows a full-screen splash ad, preloads
 * and plays rewarded videos, and loads express (banner or feed) ads either into a cache for later
 * display or straight into a placed container. Every loader calls mTTAdNative, which init creates,
 * so init has to run before any load or show call. Loaded rewarded videos and rendered express
 * views are held in two static maps keyed by slot or code id; hasAdCatch, removeAdCatch and
 * checkTimeoutAd scan these maps, and each show call takes its entry out so a cached ad is shown
 * once. Results go back to the game's JavaScript through Cocos2dxJavascriptJavaBridge on the GL
 * thread, and ad events are reported through AdHelper.sendData.
 */
package cn.minelix.common.ads;

import android.app.Activity;
import android.app.Application;
import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.MainThread;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import cn.minelix.common.customview.ExamineView;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.qire.tanggxiaoxiaokan.R;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.GApplication;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONObject;

/**
 * Holds only static members, so every caller shares the same caches, the same last-loaded express
 * ad and the same two page-ad slots.
 */
public class CSJADManager {
    /**
     * When true, each rewarded video started by loadCSJVideoAd lays an ExamineView over every
     * activity other than AppActivity.app as soon as the ad is shown.
     */
    public static boolean isShowExamine = false;
    private static final String TAG = "CSJADManager";
    /**
     * Created in init from AppActivity.app; the splash load callback clears all of its pending
     * callbacks and messages.
     */
    public static WeakHandler mHandler;



    /**
     * Last express ad handed back by either express loader; each new load overwrites it, so
     * onDestroy only reaches the most recent one.
     */
    private static TTNativeExpressAd mTTAd;



    /**
     * Set to true by each splash outcome (error, timeout or successful load).
     */
    private static Boolean mHasLoaded;



    //穿山甲
    public static TTAdNative mTTAdNative;
    /**
     * Loaded rewarded videos keyed by slot id, filled by loadCSJVideoAd and emptied by
     * showCSJVideoAd, removeAdCatch and checkTimeoutAd.
     */
    private static Map<String, AdObject> csjVideoMap = new HashMap<>();
    /**
     * Rendered express ad views keyed by code id; an entry appears only after onRenderSuccess in
     * bindAdListener, not when the ad first loads.
     */
    private static Map<String, AdObject> mCSJNativeExpressMap = new HashMap<>();

    /**
     * Must run before any load call: it builds the handler and the TTAdNative that every request
     * goes through, both bound to AppActivity.app.
     */
    public static void init() {
        mHandler = new WeakHandler(AppActivity.app);
        mTTAdNative = TTAdManagerHolder.get().createAdNative(AppActivity.app);

    }
    /**
     * Separate from init and only forwards to TTAdManagerHolder's requestPermissionIfNecessary
     * with AppActivity.app.
     */
    public static void init2() {
        TTAdManagerHolder.get().requestPermissionIfNecessary(AppActivity.app);
    }




    //显示开屏广告
    public static void showCSJSplashAd(final int time) {
        Log.d("qire", "showCSJSplashAd");

        // The layout is inflated with no parent; addAd then places it over the game, and it stays
        // there until some splash callback removes it by its tag.
        View rootView = LayoutInflater.from(AppActivity.app).inflate(R.layout.layout_gdt_splash, null);
        final FrameLayout flContainer = rootView.findViewById(R.id.fl_container);
        final ImageView ivText = rootView.findViewById(R.id.iv_text);

        // The tag is how every later callback finds this overlay again, through
        // removeTagView("SplashView"), so it must match those calls exactly.
        rootView.setTag("SplashView");
        AppActivity.app.addAd(rootView, null);

        //延迟1秒后再请求开屏广告
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {

                _realCSJSplashAd(time, flContainer, ivText);
            }
        },1000);
    }

    /**
     * Builds the splash slot and loads it, passing timeout as the library's load timeout; every
     * way the splash can end (error, timeout, click, skip, time over) removes the overlay by its
     * tag.
     */
    private static void _realCSJSplashAd(final int timeout,final FrameLayout flContainer,final ImageView ivText) {

        // The screen size is read only so it can be logged in dp; the slot below asks for a fixed
        // 640x1136 image no matter what size the screen is.
        Display display =AppActivity.app.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);

        Log.d("qire","x:"+convertPixelToDp(size.x)+",y:"+convertPixelToDp(size.y));

        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId("YOUR_SPLASH_CODE_ID")
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setImageAcceptedSize(640, 1136)
                .build();
        //调用开屏广告异步请求接口
        if (mTTAdNative == null)
            return;

        mTTAdNative.loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {
            @MainThread
            @Override
            public void onError(int code, String message) {
                Log.e(TAG,"qire :" + message);
                // Error and timeout are handled the same way: mark the load as finished and remove
                // the overlay so the game behind it shows again.
                mHasLoaded = true;
                AppActivity.app.removeTagView("SplashView");
            }

            @MainThread
            @Override
            public void onTimeout() {
                mHasLoaded = true;
                AppActivity.app.removeTagView("SplashView");
            }

            @MainThread
            @Override
            public void onSplashAdLoad(TTSplashAd ad) {
                Log.d(TAG,"qire :开屏广告请求成功");
                mHasLoaded = true;
                // Clears every callback and message pending on the shared handler, not only ones
                // posted for the splash.
                mHandler.removeCallbacksAndMessages(null);
                if (ad == null) {
                    return;
                }
                //获取SplashView
                View view = ad.getSplashView();
                //把SplashView 添加到ViewGroup中
                flContainer.addView(view);

                ivText.setVisibility(View.GONE);

                //设置SplashView的交互监听器
                ad.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                        // A click takes down the whole overlay at once, the same as skip and time
                        // over below.
                        AppActivity.app.removeTagView("SplashView");
                        Log.d(TAG,"qire :nAdClicked");
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        Log.d(TAG,"qire :" + "onAdShow");
                    }

                    @Override
                    public void onAdSkip() {
                        Log.d(TAG,"qire :"+ "onAdSkip");
                        AppActivity.app.removeTagView("SplashView");
                    }

                    @Override
                    public void onAdTimeOver() {
                        AppActivity.app.removeTagView("SplashView");
                        Log.d(TAG,"qire :" + "onAdTimeOver");
                    }
                });

                // Every download callback is left empty, so download progress does nothing for the
                // splash.
                ad.setDownloadListener(new TTAppDownloadListener() {
                    @Override
                    public void onIdle() {
                    }

                    @Override
                    public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                    }

                    @Override
                    public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                    }

                    @Override
                    public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                    }

                    @Override
                    public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                    }

                    @Override
                    public void onInstalled(String fileName, String appName) {
                    }
                });

            }
        },timeout);
    }


    //-----------CSJ视频
    // 加载
    public static void loadCSJVideoAd(final String data,final String slotId) {

        // hasAdCatch checks both maps, so a code id cached as an express ad also blocks a video
        // load under the same id.
        if(hasAdCatch(slotId)) {
            Log.d(TAG,"已经存在缓存post="+slotId);
            return;
        }
        // Reward name and amount are fixed at "金币" and 3 for every slot; the ad is asked for in
        // portrait at 1080x1920.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(slotId)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setImageAcceptedSize(1080, 1920)
                .setRewardName("金币") //奖励的名称
                .setRewardAmount(3)  //奖励的数量
                .setOrientation(TTAdConstant.VERTICAL)
                .build();


        if (mTTAdNative == null)
            return;

        mTTAdNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, final String msg) {
                Log.d("qire", "error:" + msg);

                // JavaScript has to be run on the Cocos GL thread, so each callback into the game
                // is posted with runOnGLThread instead of being called from the SDK thread.
                AppActivity.app.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        Log.d("qire","msg:"+data);


                        // Builds a payload such as {"adType":"chuanshanjia","slotId":"<slotId>"};
                        // any exception from put is swallowed, so the call to JavaScript still
                        // happens.
                        JSONObject dataObject = new JSONObject();
                        try {
                            dataObject.put("adType", "chuanshanjia");
                            dataObject.put("slotId", slotId);
                        } catch (Exception e) {

                        }

                        // The JSON is wrapped in single quotes inside the script text, so the game
                        // gets it as one string argument.
                        Cocos2dxJavascriptJavaBridge.evalString("VideoModel.onVideoLoadFail('" + dataObject.toString() + "')");
                    }
                });
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                AdHelper.sendData("video_load_success_CSJ");
                Log.d("qire", "rewardVideoAd loaded");

                ad.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {

                    @Override
                    public void onAdShow() {
                        AdHelper.sendData("video_play_CSJ");
                        Log.d("qire", "rewardVideoAd show");
                        // Looks up every live activity by reflection and adds an ExamineView
                        // filling the screen to each one that is not AppActivity.app; a null list
                        // from the lookup skips this step.
                        if (isShowExamine) {
                            List<Activity> activities = getActivitiesByApplication(GApplication.application);
                            Log.d("---", "cls------------------activity:" + activities);
                            if (activities != null) {
                                for (int i = 0; i < activities.size(); i++) {
                                    if (activities.get(i) != AppActivity.app) {
                                        final Activity activity = activities.get(i);
                                        Log.d("---", "cls------------------activity:" + activity + activities);
                                        final ExamineView examineView = new ExamineView(activity);
                                        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                                        activity.addContentView(examineView.contentView, layoutParams);
                                    }
                                }
                            }
                        }
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        Log.d("qire", "rewardVideoAd bar click");

                    }

                    @Override
                    public void onAdClose() {

                        // Closing the video is what gets reported as video_complete_CSJ, whether
                        // or not the video actually finished playing.
                        AdHelper.sendData("video_complete_CSJ");
                        Log.d("qire", "rewardVideoAd close");

                        AppActivity.app.runOnGLThread(new Runnable() {
                            @Override
                            public void run() {
                                Log.d("qire", "msg:" + data);
                                // data is spliced into the script inside single quotes as it was
                                // passed to loadCSJVideoAd, so the game gets the same string back.
                                Cocos2dxJavascriptJavaBridge.evalString("AdUtil.onVideoAdBack('" + data + "')");

                            }
                        });
                    }

                    @Override
                    public void onVideoComplete() {
                        Log.d("qire", "rewardVideoAd complete");

                    }

                    @Override
                    public void onVideoError() {
                        Log.d("qire", "rewardVideoAd onVideoError");

                    }

                    @Override
                    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName) {
                        Log.d("qire", "verify:" + rewardVerify + " amount:" + rewardAmount +
                                " name:" + rewardName);

                    }

                    @Override
                    public void onSkippedVideo() {
                        Log.d("qire", "rewardVideoAd onSkippedVideo");

                    }
                });

                ad.setDownloadListener(new TTAppDownloadListener() {
                    @Override
                    public void onIdle() {
                    }

                    @Override
                    public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                    }

                    @Override
                    public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                    }

                    @Override
                    public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                    }

                    @Override
                    public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                    }

                    @Override
                    public void onInstalled(String fileName, String appName) {
                    }
                });

                ad.setDownloadListener(new TTAppDownloadListener() {
                    @Override
                    public void onIdle() {

                    }

                    @Override
                    public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {

                    }

                    @Override
                    public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                    }

                    @Override
                    public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                    }

                    @Override
                    public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                    }

                    @Override
                    public void onInstalled(String fileName, String appName) {
                    }
                });

                Log.d(TAG,"穿山甲添加一个 视频 预加载data");
                // The ad is cached before the game is told it loaded, so a show call made from the
                // onVideoLoaded handler finds it; a later load with the same slot id replaces the
                // map entry.
                AdObject adObject = new AdObject(ad);
                csjVideoMap.put(slotId,adObject);



                AppActivity.app.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        Log.d("qire","msg:"+data);

                        JSONObject dataObject = new JSONObject();
                        try {
                            dataObject.put("adType", "chuanshanjia");
                            dataObject.put("slotId", slotId);
                        } catch (Exception e) {

                        }
                        Cocos2dxJavascriptJavaBridge.evalString("VideoModel.onVideoLoaded('" + dataObject.toString() + "')");
                    }
                });



            }

            @Override
            public void onRewardVideoCached() {
                Log.d("qire", "rewardVideoAd video cached");
            }
        });

        // Sent right after the request goes out, before any load callback, so it counts requests
        // rather than results.
        AdHelper.sendData("video_load_CSJ");
    }

    // 播放
    public static boolean showCSJVideoAd(final String slotId) {
        // Keys are unique, so at most one entry can match; the matching entry is removed before
        // the null check, which means a null ad is still dropped from the cache and the method
        // returns false.
        Iterator<Map.Entry<String, AdObject>> adCacheIterator =csjVideoMap.entrySet().iterator();
        while(adCacheIterator.hasNext())
        {
            Map.Entry<String, AdObject> item = adCacheIterator.next();
            String key = item.getKey();
            Log.d(TAG,"穿山甲 视频 广告ID："+key);
            if(key.equals(slotId)) {
                    TTRewardVideoAd ttRewardVideoAd = (TTRewardVideoAd) item.getValue().getAd();
                    adCacheIterator.remove();
                    if (ttRewardVideoAd != null) {
                        // Shown on AppActivity.app; returns true as soon as playback is started,
                        // without waiting for the ad to close.
                        ttRewardVideoAd.showRewardVideoAd(AppActivity.app);
                        return true;
                    }
            }

        }

        return false;

    }
    // 直接加载并播放
    public static void showCSJVideoAdDirect(final String data,final String slotId) {
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(slotId)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setImageAcceptedSize(1080, 1920)
                .setRewardName("金币") //奖励的名称
                .setRewardAmount(3)  //奖励的数量
                .setOrientation(TTAdConstant.VERTICAL)
                .build();


        if (mTTAdNative == null)
            return;

        mTTAdNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, final String msg) {
                Log.d("qire", "error:" + msg);

                Toast.makeText(AppActivity.app,"视频正在赶来的路上，请重试",Toast.LENGTH_SHORT).show();




            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                AdHelper.sendData("video_load_success_CSJ");
                Log.d("qire", "rewardVideoAd loaded");

                ad.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener(){

                    @Override
                    public void onAdShow() {
                        AdHelper.sendData("video_play_CSJ");
                        Log.d("qire","rewardVideoAd show");
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        Log.d("qire","rewardVideoAd bar click");

                    }

                    @Override
                    public void onAdClose() {
                        Log.d("qire","rewardVideoAd close");
                        AdHelper.sendData("video_complete_CSJ");
                        AppActivity.app.runOnGLThread(new Runnable() {
                            @Override
                            public void run() {
                                Log.d("qire","msg:"+data);
                                Cocos2dxJavascriptJavaBridge.evalString("AdUtil.onVideoAdBack('" + data + "')");

                            }
                        });
                    }

                    @Override
                    public void onVideoComplete() {
                        Log.d("qire","rewardVideoAd complete");

                    }

                    @Override
                    public void onVideoError() {
                        Log.d("qire","rewardVideoAd onVideoError");

                    }

                    @Override
                    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName) {
                        Log.d("qire","verify:"+rewardVerify+" amount:"+rewardAmount+
                                " name:"+rewardName);

                    }

                    @Override
                    public void onSkippedVideo() {
                        Log.d("qire", "rewardVideoAd onSkippedVideo");

                    }
                });

                ad.setDownloadListener(new TTAppDownloadListener() {
                    @Override
                    public void onIdle() {
                    }

                    @Override
                    public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                    }

                    @Override
                    public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                    }

                    @Override
                    public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                    }

                    @Override
                    public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                        // Only this listener reports a finished download as video_click_CSJ.
                        AdHelper.sendData("video_click_CSJ");
                    }

                    @Override
                    public void onInstalled(String fileName, String appName) {
                    }
                });
                ad.setDownloadListener(new TTAppDownloadListener() {
                    @Override
                    public void onIdle() {

                    }

                    @Override
                    public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {

                    }

                    @Override
                    public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                    }

                    @Override
                    public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                    }

                    @Override
                    public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                    }

                    @Override
                    public void onInstalled(String fileName, String appName) {
                    }
                });

                //在获取到广告后展示
                ad.showRewardVideoAd(AppActivity.app);
            }

            @Override
            public void onRewardVideoCached() {
                Log.d("qire", "rewardVideoAd video cached");
            }
        });

        AdHelper.sendData("video_load_CSJ");
    }


    //-----------CSJ图文加载Express
    public static void loadCSJNativeAndBannerExpressAd(String data, final String codeId){

        if (mTTAdNative == null )
            return;
        // A cached entry under the same id in either map stops a second request.
        if(hasAdCatch(codeId)) {
            return;
        }


        int w, h;
        // data must contain integer fields "w" and "h"; if either is missing or the JSON is bad,
        // the method logs and returns without a request.
        try {
            JSONObject jsonObject = new JSONObject(data);
            w = jsonObject.getInt("w");
            h = jsonObject.getInt("h");

        } catch (Exception e) {
            Log.d("qire", "解析参数失败:" + e.toString());
            return;
        }
        // The library expects the express size in dp; with density 3.0, w=1080 and h=300 become
        // 360 and 100.
        int widthDp = convertPixelToDp(w);
        int heightDp = convertPixelToDp(h);
        //创建广告请求参数AdSlot
        final AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)

                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(widthDp,heightDp)

                .setImageAcceptedSize(640,320)
                .build();
        mTTAdNative.loadNativeExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.e(TAG, "load error : " + code + ", " + message);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                if (ads == null || ads.size() == 0) {
                    return;
                }
                // Only the first ad in the list is used, and it replaces the shared mTTAd; render
                // then triggers the callbacks that bindAdListener set up.
                mTTAd = ads.get(0);
                bindAdListener(codeId, mTTAd);
                mTTAd.render();
            }
        });
    }
    /**
     * Takes the rendered view cached for codeId, places it with the pixel x, y, w and h in data,
     * and returns the wrapping container; it returns null if nothing is cached or data can't be
     * parsed.
     */
    public static View showCSJNativeExpressAd(String data, String codeId) {
        Iterator<Map.Entry<String, AdObject>> adCacheIterator =mCSJNativeExpressMap.entrySet().iterator();
        while(adCacheIterator.hasNext())
        {
            Map.Entry<String, AdObject> item = adCacheIterator.next();
            String key = item.getKey();
            Log.d(TAG,"穿山甲 不可以渲染 图文 广告ID："+key);
            if(key.equals(codeId)) {
                Log.d(TAG,"穿山甲显示广告ID："+key);
                    View bannerAd = (View) item.getValue().getAd();

                    int x, y, w, h;
                    try {
                        // Parsing happens only after a match is found; on a parse failure the
                        // method returns null before the entry is removed, so the cached view
                        // stays available.
                        JSONObject jsonObject = new JSONObject(data);
                        x = jsonObject.getInt("x");
                        y = jsonObject.getInt("y");
                        w = jsonObject.getInt("w");
                        h = jsonObject.getInt("h");

                    } catch (Exception e) {
                        Log.d("qire", "解析参数失败:" + e.toString());
                        return null;
                    }
                    // Starts as full screen with no margins; a field equal to 0 leaves its
                    // default, so {"x":0,"y":200,"w":0,"h":150} gives full width, height 150 and a
                    // top margin of 200.
                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                    if (x != 0) {
                        layoutParams.leftMargin = x;
                    }
                    if (y != 0) {
                        layoutParams.topMargin = y;
                    }
                    if (w != 0) {
                        layoutParams.width = w;
                    }
                    if (h != 0) {
                        layoutParams.height = h;
                    }


                    // A View can have only one parent, so a view that is still attached elsewhere
                    // is detached first; removeAllViews also clears any other children of that old
                    // parent.
                    if(bannerAd.getParent() != null) {
                        ((ViewGroup)(bannerAd.getParent())).removeAllViews();
                    }


                    // The ad is wrapped in a new FrameLayout, and the wrapper is what receives the
                    // layout params and what the caller gets back.
                    FrameLayout adRoot = new FrameLayout(AppActivity.app);
                    adRoot.addView(bannerAd);
                    AppActivity.app.addAd(adRoot, layoutParams);

                    Log.d(TAG,"穿山甲显示广告end"+data);
                    // The entry is removed only after the view is attached, so each cached view is
                    // shown once.
                    adCacheIterator.remove();
                    return adRoot;

            }

        }
        return null;
    }

    /**
     * Used by loadShowCSJNativeBanner: the view is added to the container already on screen only
     * when render succeeds, so the container stays empty on a render failure.
     */
    private static void bindAdListenerLoadAndShow(final ViewGroup container, TTNativeExpressAd ad,final String codeId) {

        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                Log.e(TAG, "onAdClicked:");
            }

            @Override
            public void onAdShow(View view, int type) {
                Log.e(TAG, "onAdShow:"+codeId);
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                Log.e(TAG, "render fail:" + msg+",codeId="+codeId);
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                container.addView(view);

                Log.d("qire","广告显示:"+codeId);
            }
        });
        // Only ads whose interaction type is download get a download listener; for any other type
        // the method stops here.
        if (ad.getInteractionType() != TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
            return;
        }
        ad.setDownloadListener(new TTAppDownloadListener() {
            @Override
            public void onIdle() {
            }

            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {

            }

            @Override
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                // A finished download is what gets reported as video_click_CSJ for these banners.
                AdHelper.sendData("video_click_CSJ");
            }

            @Override
            public void onInstalled(String fileName, String appName) {
            }
        });
    }
    /**
     * Used by the cache path: a successful render stores the rendered view, not the
     * TTNativeExpressAd, under codeId, and each new render replaces the last one for that id.
     */
    private static void bindAdListener(final String codeId, TTNativeExpressAd ad) {

        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                Log.e(TAG, "onAdClicked:");

            }

            @Override
            public void onAdShow(View view, int type) {
                Log.e(TAG, "onAdShow:"+codeId);
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                Log.e(TAG, "render fail:" + msg+",codeId="+codeId);
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                Log.e(TAG, "render suc :"+codeId);

                // AdObject also holds a time used by checkTimeoutAd, which compares it against
                // System.currentTimeMillis.
                AdObject adObject = new AdObject(view);
                mCSJNativeExpressMap.put(codeId,adObject);


            }
        });
        // As in the load-and-show binding, only download-type ads get a download listener, and
        // here all its callbacks are empty.
        if (ad.getInteractionType() != TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
            return;
        }
        ad.setDownloadListener(new TTAppDownloadListener() {
            @Override
            public void onIdle() {
            }

            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {

            }

            @Override
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {

            }

            @Override
            public void onInstalled(String fileName, String appName) {
            }
        });
    }

    /**
     * Divides by the display density and truncates toward zero: 100 px at density 2.75 is 36.36,
     * which becomes 36 dp.
     */
    private static int convertPixelToDp(int pixelValue) {
        DisplayMetrics dm = AppActivity.app.getApplicationContext().getResources().getDisplayMetrics();
        return (int) (pixelValue / dm.density);
    }



    //加载并显示CSJ banner
    public static View loadShowCSJNativeBanner(String data, final String codeId) {

        int x, y, w, h;
        try {
            JSONObject jsonObject = new JSONObject(data);
            x = jsonObject.getInt("x");
            y = jsonObject.getInt("y");
            w = jsonObject.getInt("w");
            h = jsonObject.getInt("h");

        } catch (Exception e) {
            Log.d("qire", "解析参数失败:" + e.toString());
            return null;
        }
        // The same rules as showCSJNativeExpressAd: a zero field keeps the full-screen or
        // zero-margin default.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        if (x != 0) {
            layoutParams.leftMargin = x;
        }
        if (y != 0) {
            layoutParams.topMargin = y;
        }
        if (w != 0) {
            layoutParams.width = w;
        }
        if (h != 0) {
            layoutParams.height = h;
        }




        final FrameLayout adRoot = new FrameLayout(AppActivity.app);

        // The container is attached before the request goes out, so the caller has a view to move
        // or remove even while the ad is still loading.
        AppActivity.app.addAd(adRoot, layoutParams);


        // Uses the pixel w and h as given; with w or h at 0 the requested dp size is 0 even though
        // the layout uses MATCH_PARENT for that side.
        int widthDp = convertPixelToDp(w);
        int heightDp = convertPixelToDp(h);


        //创建广告请求参数AdSlot
        final AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)

                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(widthDp,heightDp)

                .setImageAcceptedSize(640,320)
                .build();
        mTTAdNative.loadNativeExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.e(TAG, "load error : " + code + ", " + message);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                if (ads == null || ads.size() == 0) {
                    return;
                }
                Log.d("qire","广告加载完成");
                mTTAd = ads.get(0);
                // The new ad replaces the shared mTTAd, and the binding adds its view into adRoot
                // once render succeeds.
                bindAdListenerLoadAndShow(adRoot,mTTAd,codeId);
                mTTAd.render();
            }
        });

        return adRoot;
    }
    /**
     * Moves one of the two registered page ads to pixel margins x and y; index 0 picks _pageAd0
     * and any other value picks _pageAd1, and nothing happens if that slot is empty or data fails
     * to parse.
     */
    public static void updatePageADPos(String data){
        int x, y,index;
        try {
            JSONObject jsonObject = new JSONObject(data);
            x = jsonObject.getInt("x");
            y = jsonObject.getInt("y");
            index = jsonObject.getInt("index");
            if(index == 0) {
                if(_pageAd0 == null) {
                    return;
                }
            }else {
                if(_pageAd1 == null) {
                    return;
                }
            }

        } catch (Exception e) {
            Log.d("qire", "解析参数失败:" + e.toString());
            return;
        }

        try {

            if (index == 0) {
                // The cast assumes the view's layout params are FrameLayout params; any exception
                // here, including a failed cast, is caught and logged and the view is left where
                // it was.
                FrameLayout.LayoutParams layoutParams0 = (FrameLayout.LayoutParams) _pageAd0.getLayoutParams();
                layoutParams0.leftMargin = x;
                layoutParams0.topMargin = y;
                _pageAd0.setLayoutParams(layoutParams0);
            } else {
                FrameLayout.LayoutParams layoutParams1 = (FrameLayout.LayoutParams) _pageAd1.getLayoutParams();

                layoutParams1.leftMargin = x;
                layoutParams1.topMargin = y;
                _pageAd1.setLayoutParams(layoutParams1);
            }
        }catch (Exception e) {
            Log.d("qire",e.toString());
        }
        Log.d("qire","CSJ 更新位置:"+data);
    }
    /**
     * Slots for two page ads, set by showAd and both cleared by removePageAD; updatePageADPos only
     * works on a slot that has been set.
     */
    private static View _pageAd0;
    private static View _pageAd1;
    /**
     * Only records ad in the slot chosen by "index" in data (0 or anything else); it doesn't
     * attach or show the view itself.
     */
    public static void showAd(String data, View ad){
        int index;
        try {
            JSONObject jsonObject = new JSONObject(data);
            index = jsonObject.getInt("index");

        } catch (Exception e) {
            Log.d("qire", "解析参数失败:" + e.toString());
            return;
        }
        if(index ==0) {
            _pageAd0 = ad;
        }else {
            _pageAd1 = ad;
        }
        Log.d("qire","CSJ showAd:"+data);

    }
    /**
     * Clears both slots no matter what data holds; the views are not detached, only forgotten by
     * this class.
     */
    public static void removePageAD(String data){
        _pageAd0 = null;
        _pageAd1 = null;

    }



    /**
     * Removes codeId from the express cache if it is there, otherwise from the video cache, so an
     * id held in both maps loses only its express entry.
     */
    public static void removeAdCatch(final String codeId){
        if(mCSJNativeExpressMap.containsKey(codeId)) {
            mCSJNativeExpressMap.remove(codeId);
        }else if(csjVideoMap.containsKey(codeId)){
            csjVideoMap.remove(codeId);
        }
    }

    /**
     * True when either cache holds codeId; the loaders use this to skip a request for an id that
     * is already cached.
     */
    public static boolean hasAdCatch(final String codeId){
        if(mCSJNativeExpressMap.containsKey(codeId))
            return true;
        if(csjVideoMap.containsKey(codeId))
            return true;
        return false;
    }

    /**
     * Drops every cached video and express ad whose stored time plus timeout is before now, in
     * milliseconds: stored at 10,000 with timeout 5,000, it is kept at 15,000 and removed at
     * 15,001.
     */
    public static void checkTimeoutAd(int timeout){
        Long nowTime = System.currentTimeMillis();
        Iterator<Map.Entry<String, AdObject>> csjVideoIterator = csjVideoMap.entrySet().iterator();
        while (csjVideoIterator.hasNext()) {
            Map.Entry<String, AdObject> item = csjVideoIterator.next();
            AdObject ad = item.getValue();
            Long time =  ad.getTime();
            if (time + timeout < nowTime) {
                csjVideoIterator.remove();
            }
        }

        Iterator<Map.Entry<String, AdObject>> csjNativeIterator = mCSJNativeExpressMap.entrySet().iterator();
        while (csjNativeIterator.hasNext()) {
            Map.Entry<String, AdObject> item = csjNativeIterator.next();
            AdObject ad = item.getValue();
            Long time =  ad.getTime();
            if (time + timeout < nowTime) {
                csjNativeIterator.remove();
            }
        }
    }

    /**
     * 获取当前app所有的activity，反射失败时返回null
     */
    private static List<Activity> getActivitiesByApplication(Application application) {
        List<Activity> list = new ArrayList<>();
        try {
            // Follows private framework fields in order, from Application.mLoadedApk to
            // mActivityThread to mActivities, then each record's activity field; any missing field
            // or failed access throws, and the catch turns the result into null.
            Field loadedApk = Application.class.getDeclaredField("mLoadedApk");
            loadedApk.setAccessible(true);
            Object mLoadedApk = loadedApk.get(application);

            Field activityThreadF = mLoadedApk.getClass().getDeclaredField("mActivityThread");
            activityThreadF.setAccessible(true);
            Object mActivityThread = activityThreadF.get(mLoadedApk);

            Field activitiesF = mActivityThread.getClass().getDeclaredField("mActivities");
            activitiesF.setAccessible(true);
            Object mActivities = activitiesF.get(mActivityThread);
            // If mActivities is not a Map, the result is an empty list, not null.
            if (mActivities instanceof Map) {
                Map<Object, Object> activities = (Map<Object, Object>) mActivities;
                Set<Map.Entry<Object, Object>> sets = activities.entrySet();
                for (Map.Entry<Object, Object> entry : sets) {
                    Object value = entry.getValue();
                    Field activityF = value.getClass().getDeclaredField("activity");
                    activityF.setAccessible(true);
                    Activity o = (Activity) activityF.get(value);
                    list.add(o);
                }
            }
        }catch (Exception e) {
            e.printStackTrace();
            list = null;
        }
        return list;

    }

    /**
     * Destroys only the express ad in mTTAd, which is the last one either express loader received;
     * cached views and splash or video ads are not touched.
     */
    public static void onDestroy() {
        if (mTTAd != null) {
            mTTAd.destroy();
        }
    }
}
