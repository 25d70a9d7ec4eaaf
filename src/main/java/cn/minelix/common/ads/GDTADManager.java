/*
 * Connects a Cocos2d-x JavaScript game to the GDT ad SDK (com.qq.e). It shows splash ads, preloads
 * reward videos or shows them at once, and loads native express and native unified ads into the
 * activity's ad container. Preloaded ads wait in three static maps keyed by placement id. A later
 * show call for the same id takes the ad out of its map and displays it, while hasAdCatch,
 * removeAdCatch and checkTimeoutAd manage these caches. Results go back to JS through
 * Cocos2dxJavascriptJavaBridge.evalString on the GL thread. View work goes through AppActivity.app
 * on the UI thread, and two page slots (index 0 and 1) hold on-screen ads and cached positions
 * that updatePageADPos moves and removePageAD clears.
 */
package cn.minelix.common.ads;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import cn.minelix.common.AndroidBridge;

import com.qire.tanggxiaoxiaokan.R;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONObject;

/**
 * All state here is static, so there is one set of caches, page slots and cached positions per
 * process, shared by every caller.
 */
public class GDTADManager {

    private static final String TAG = GDTADManager.class.getSimpleName();
    /**
     * Holds the most recent preload request; every loadGDTVideoAd call that passes the cache check
     * overwrites it.
     */
    private static RewardVideoAD rewardVideoAD;
    /**
     * Holds the ad created by showGDTRewardVideoDirect; its onADLoad shows whatever this field
     * holds at callback time.
     */
    private static RewardVideoAD rewardVideoADDirect;
    /**
     * Holds the express view last taken by showGDTNativeAd or loaded by showGDTNativeAdDirect;
     * removePageAD and onDestroy destroy it.
     */
    private static NativeExpressADView nativeExpressADView;
    /**
     * Preloaded reward videos keyed by placement id. They are put here in onADLoad and removed
     * when shown, by removeAdCatch, or by checkTimeoutAd.
     */
    private static Map<String, AdObject> gdtVideoMap = new HashMap<>();
    /**
     * Rendered express views keyed by placement id. An entry appears only after onRenderSuccess,
     * not when the load returns.
     */
    private static Map<String, AdObject> gdtNativeMap = new HashMap<>();
    /**
     * Unified native ad data keyed by placement id, filled by loadNativeADUnifiedAD and drained by
     * showNativeUnifiedAd.
     */
    private static Map<String, AdObject> gdtNativeUnifiedAds = new HashMap<>();

    /**
     * Data from the latest loadShowNativeUnified load, kept so onResume and onDestroy can reach
     * it.
     */
    private static NativeUnifiedADData unifiedADData;
    /**
     * Data last taken from the cache by showNativeUnifiedAd; it is also resumed and destroyed with
     * the lifecycle.
     */
    private static NativeUnifiedADData mADData;
    /**
     * View built from unifiedADData. loadShowNativeUnified returns it, so it lags one completed
     * load behind.
     */
    private static View frameLayout;


    /**
     * Runs on the UI thread. It inflates the splash layout, adds it to the activity, then fetches
     * and shows a splash ad inside its container. The root view is added before the fetch, so the
     * container is already attached when the SDK draws into it. Both exit paths, dismissal and
     * load failure, end in removeAllAdView.
     */
    public static void showGDTSplash() {
        AppActivity.app.runOnUiThread(new Runnable() {

            private FrameLayout flContainer;
            private ImageView ivText;

            @Override
            public void run() {
                View rootView = LayoutInflater.from(AppActivity.app).inflate(R.layout.layout_gdt_splash, null);
                flContainer = rootView.findViewById(R.id.fl_container);
                ivText = rootView.findViewById(R.id.iv_text);
                AppActivity.app.addAd(rootView, null);
                SplashAD splashAD = new SplashAD(AppActivity.app, "YOUR_GDT_APP_ID", "YOUR_GDT_SPLASH_POS_ID", new SplashADListener() {
                    @Override
                    public void onADPresent() {
                        // The text image stays visible until an ad is present; hiding it leaves
                        // only the ad in the layout.
                        ivText.setVisibility(View.GONE);
                        Log.i(TAG, "AD_DEMO " + "SplashADPresent");
                    }

                    @Override
                    public void onADClicked() {
                        Log.i(TAG, "AD_DEMO " + "SplashADClicked clickUrl: ");
                    }

                    @Override
                    public void onADTick(long l) {
                        Log.i(TAG, "AD_DEMO " + "" + l + "ms");
                    }

                    @Override
                    public void onADExposure() {
                        Log.i(TAG, "AD_DEMO " + "SplashADExposure");
                    }

                    @Override
                    public void onADDismissed() {
                        // Dismissal after the ad has shown removes the splash root view added
                        // above.
                        AppActivity.app.removeAllAdView();
                    }

                    @Override
                    public void onNoAD(AdError adError) {
                        Log.e(TAG, String.format("LoadSplashADFail, eCode=%d, errorMsg=%s",
                                adError.getErrorCode(),
                                adError.getErrorMsg()));
                        // On failure the splash layout stays on screen for 3000 ms before removal.
                        // The delay is posted on the main looper whatever thread the SDK calls
                        // back on.
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                AppActivity.app.removeAllAdView();
                            }
                        }, 3000);
                    }
                });
                // fetchAndShowIn loads and displays in one step. No reference to splashAD is kept
                // outside this runnable.
                splashAD.fetchAndShowIn(flContainer);
            }
        });
    }

    /**
     * Preloads a reward video for placement post. On load it caches the ad in gdtVideoMap and
     * calls VideoModel.onVideoLoaded. On error it calls VideoModel.onVideoLoadFail. Both pass
     * {"adType":"guangdiantong","slotId":post}. data is handed back to JS unchanged when the ad
     * closes.
     */
    public static void loadGDTVideoAd(final String data, final String post) {
        // The cache check spans all three maps, so a placement id cached as a native ad also
        // blocks a video preload for that id.
        if (hasAdCatch(post)) {
            Log.d(TAG, "已经存在缓存post=" + post);
            return;
        }
        // The listener reads its own ad from here: the static field may already hold a later load.
        final RewardVideoAD[] loading = new RewardVideoAD[1];
        rewardVideoAD = loading[0] = new RewardVideoAD(AppActivity.app, "YOUR_GDT_APP_ID", post, new RewardVideoADListener() {
            @Override
            public void onADLoad() {
                Toast.makeText(AppActivity.app, "预加载成功 : " + post, Toast.LENGTH_SHORT).show();
                AdHelper.sendData("video_load_success_GDT");
                Log.d(TAG, "广点通添加预加载视频");
                AdObject adObject = new AdObject(loading[0]);
                // put replaces any entry for post. Because the check above passes while a load is
                // still in flight, two overlapping loads for one post can both reach this line;
                // the later one wins.
                gdtVideoMap.put(post, adObject);
                // Bridge calls into JS are posted to the GL thread, where the Cocos JS engine
                // runs.
                AppActivity.app.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        Log.d("qire", "msg:" + data);
                        JSONObject jo = new JSONObject();
                        try {
                            jo.put("adType", "guangdiantong");
                            jo.put("slotId", post);
                        } catch (Exception ex) {
                        }
                        // The payload uses only double quotes, so wrapping it in single quotes
                        // yields a JS string literal. For post "p1" the call becomes
                        // VideoModel.onVideoLoaded('{"adType":"guangdiantong","slotId":"p1"}').
                        Cocos2dxJavascriptJavaBridge.evalString("VideoModel.onVideoLoaded('" + jo.toString() + "')");
                    }
                });
            }

            @Override
            public void onVideoCached() {
                Log.i(TAG, "onVideoCached");
            }

            @Override
            public void onADShow() {
                // This analytics event is sent per show, separately from the close event sent in
                // onADClose.
                AdHelper.sendData("video_play_GDT");
                Log.i(TAG, "onADShow");
            }

            @Override
            public void onADExpose() {
                Log.i(TAG, "onADExpose");
            }

            @Override
            public void onReward() {
                Log.i(TAG, "onReward");
            }

            @Override
            public void onADClick() {
                AdHelper.sendData("video_click_GDT");
            }

            @Override
            public void onVideoComplete() {
                Log.i(TAG, "onVideoComplete");
            }

            @Override
            public void onADClose() {
                // The complete event is sent on close rather than in onVideoComplete, so it is
                // also sent for a video closed early.
                AdHelper.sendData("video_complete_GDT");
                AppActivity.app.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        Log.d("qire", "msg:" + data);
                        // Sent on close whether or not onReward fired. data is the caller's,
                        // passed back as a single-quoted JS string.
                        Cocos2dxJavascriptJavaBridge.evalString("AdUtil.onVideoAdBack('" + data + "')");
                    }
                });
                Log.i(TAG, "onADClose");
            }

            @Override
            public void onError(AdError adError) {
                String msg = String.format(Locale.getDefault(), "onError, error code: %d, error msg: %s",
                        adError.getErrorCode(), adError.getErrorMsg());

                Log.d(TAG, msg);
                AppActivity.app.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        Log.d("qire", "msg:" + data);
                        JSONObject jo = new JSONObject();
                        try {
                            jo.put("adType", "guangdiantong");
                            jo.put("slotId", post);
                        } catch (Exception ex) {
                        }
                        // A failed load leaves gdtVideoMap untouched, so hasAdCatch stays false
                        // and JS may request the same placement again.
                        Cocos2dxJavascriptJavaBridge.evalString("VideoModel.onVideoLoadFail('" + jo.toString() + "')");
                    }
                });
            }
        });
        // loadAD only starts the request; every result arrives in the listener above, possibly
        // after this method returns.
        rewardVideoAD.loadAD();
        AdHelper.sendData("video_load_GDT");
    }

    /**
     * Scans the video cache for placement, takes that entry out and calls showAD on the caller's
     * thread. Keys are unique, so at most one entry matches. The entry is removed before the null
     * check, so a slot holding no ad is still consumed, and the method then falls through to
     * false. The return value tells the caller whether a video was started.
     */
    public static boolean showGDTVideoAD(String placement) {
        Iterator<Map.Entry<String, AdObject>> it = gdtVideoMap.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, AdObject> entry = it.next();
            String slotId = entry.getKey();
            Log.d(TAG, "广点通的 缓存 视频广告 ID : " + slotId);
            if (slotId.equals(placement)) {
                AdObject adObject = entry.getValue();
                RewardVideoAD rewardVideoAD = (RewardVideoAD) adObject.getAd();
                // Removal goes through the iterator; removing from gdtVideoMap directly would make
                // the next it.next() throw ConcurrentModificationException.
                it.remove();
                if (rewardVideoAD != null) {
                    rewardVideoAD.showAD();
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Preloads a native express ad for placement post, sized from the JSON str whose integer
     * fields w and h are pixels. It requests up to three ads, renders only the first, and caches
     * the rendered view in gdtNativeMap, where showGDTNativeAd later finds it. A missing or
     * non-integer w or h aborts before any request is made.
     */
    public static void loadGDTNativeAd(String str, final String post) {
        Log.d(TAG, "str : " + str);
        if (hasAdCatch(post)) {
            Log.d(TAG, "已经存在缓存post=" + post);
            return;
        }
        int w = 0;
        int h = 0;
        try {
            JSONObject jsonObject = new JSONObject(str);
            w = jsonObject.getInt("w");
            h = jsonObject.getInt("h");
            // Converts to dp for the SDK; at density 3.0, a w of 1080 becomes 360.
            w = convertPixelToDp(w);
            h = convertPixelToDp(h);

        } catch (Exception ex) {
            Log.d("qire", "解析参数失败:" + ex.toString());
            return;
        }

        try {
            // getMyADSize uses the width only, so h - 20 does not reach the size, whose height is
            // always wrap-content. A w smaller than one density unit converts to 0 and becomes
            // MATCH_PARENT; for example, 2 px at density 3.0 gives 0.
            NativeExpressAD nativeExpressAD = new NativeExpressAD(AppActivity.app, getMyADSize(w, h - 20), "YOUR_GDT_APP_ID", post, new NativeExpressAD.NativeExpressADListener() {
                @Override
                public void onNoAD(AdError error) {
                    Log.e(TAG, String.format("onNoAD, error code: %d, error msg: %s", error.getErrorCode(), error.getErrorMsg()));
                }

                @Override
                public void onADLoaded(List<NativeExpressADView> adList) {
                    Log.i(TAG, "onADLoaded: " + adList.size());
                    if (adList == null || adList.isEmpty()) {
                        Toast.makeText(AppActivity.app, "广告为空", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Only the first view is rendered; the rest of the list is not used.
                    NativeExpressADView nativeExpressADView = adList.get(0);
                    nativeExpressADView.render();
                    Log.d(TAG, "广点通添加预加载图文");
                }

                @Override
                public void onRenderFail(NativeExpressADView adView) {
                    Log.i(TAG, "onRenderFail");

                }

                @Override
                public void onRenderSuccess(NativeExpressADView adView) {
                    Log.i(TAG, "onRenderSuccess");

                    // Caching here rather than in onADLoaded keeps views that fail to render out
                    // of the cache. It also leaves hasAdCatch false until rendering finishes.
                    AdObject adObject = new AdObject(adView);
                    gdtNativeMap.put(post, adObject);
                }

                @Override
                public void onADExposure(NativeExpressADView adView) {
                    Log.i(TAG, "onADExposure");
                }

                @Override
                public void onADClicked(NativeExpressADView adView) {
                    Log.i(TAG, "onADClicked" + adView.ext.get("clickUrl"));
                }

                @SuppressLint("LongLogTag")
                @Override
                public void onADClosed(NativeExpressADView adView) {
                    Log.i(TAG, "onADClosed");
                    // Closing the ad removes the activity's ad views through removeAllAdView.
                    AppActivity.app.removeAllAdView();
                }

                @Override
                public void onADLeftApplication(NativeExpressADView adView) {
                    Log.i(TAG, "onADLeftApplication");
                }

                @Override
                public void onADOpenOverlay(NativeExpressADView adView) {
                    Log.i(TAG, "onADOpenOverlay");
                }

                @Override
                public void onADCloseOverlay(NativeExpressADView adView) {
                    Log.i(TAG, "onADCloseOverlay");
                }
            });

            nativeExpressAD.setMaxVideoDuration(60);
            // Asks for up to three ads in one request.
            nativeExpressAD.loadAD(3);
        } catch (Exception ex) {
            // Failures in construction or loading are only logged; no JS callback reports them.
            Log.e(TAG, ex.toString());
        }
    }


    /**
     * Builds the express ad size from a width in dp, or MATCH_PARENT when the width is 0; the
     * height is always WRAP_CONTENT and the height argument is ignored. For example, (360, 180)
     * gives ADSize(360, WRAP_CONTENT), and (0, 180) gives ADSize(MATCH_PARENT, WRAP_CONTENT).
     */
    private static ADSize getMyADSize(int width, int height) {
        if (width == 0) {
            width = ViewGroup.LayoutParams.MATCH_PARENT;
        }
        return new ADSize(width, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Takes the cached express view for post and places it in the activity at the pixel box given
     * by pos, a JSON object with x, y, w, h and name. Margins and size come straight from the
     * pixel values, and the results of the dp conversions are discarded. When name is "tixian0", a
     * clickable image that calls AndroidBridge.onGetCash is added too. Returns the placed view, or
     * null when nothing is cached for post or pos does not parse.
     */
    public static View showGDTNativeAd(String pos, String post) {
        Iterator<Map.Entry<String, AdObject>> it = gdtNativeMap.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, AdObject> entry = it.next();
            String slotId = entry.getKey();
            Log.d(TAG, "广点通 的 缓存  图文广告 ID : " + slotId);
            if (slotId.equals(post)) {
                AdObject adObject = entry.getValue();
                // The static field is set before pos is parsed, so even after a failed parse it
                // points at this view, which removePageAD or onDestroy will later destroy.
                nativeExpressADView = (NativeExpressADView) adObject.getAd();
                if (nativeExpressADView != null) {
                    int x;
                    int y;
                    int w;
                    int h;
                    String name;
                    try {
                        JSONObject jsonObject = new JSONObject(pos);
                        x = jsonObject.getInt("x");
                        y = jsonObject.getInt("y");
                        w = jsonObject.getInt("w");
                        h = jsonObject.getInt("h");
                        name = jsonObject.getString("name");
                        convertPixelToDp(w);
                        convertPixelToDp(h);
                        if (name.equals("tixian0")) {
                            View txView = LayoutInflater.from(AppActivity.app).inflate(R.layout.layout_wx_tx, null);
                            ImageView iv = txView.findViewById(R.id.iv_wx_tx);
                            iv.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    AndroidBridge.onGetCash();
                                }
                            });
                            AppActivity.app.addAd(txView, null);
                        }
                    } catch (Exception ex) {
                        Log.d("qire", "解析参数失败:" + ex.toString());
                        // Returning here skips it.remove(), so the cached entry stays for a later
                        // call.
                        return null;
                    }

                    // For example, pos {"x":20,"y":300,"w":700,"h":400} gives leftMargin 20,
                    // topMargin 300, width 700 and height 400, all in pixels.
                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    layoutParams.leftMargin = x;
                    layoutParams.topMargin = y;
                    layoutParams.width = w;
                    layoutParams.height = h;
                    Log.d("qire", "渲染成功");

                    // Skips addAd when the activity already reports holding this view, so a
                    // repeated show does not add it again.
                    if (!AppActivity.app.hasAdView(nativeExpressADView)) {
                        AppActivity.app.addAd(nativeExpressADView, layoutParams);
                    }
                    if (name.equals("tixian0")) {
                        View txView = LayoutInflater.from(AppActivity.app).inflate(R.layout.layout_wx_tx, null);
                        ImageView iv = txView.findViewById(R.id.iv_wx_tx);
                        iv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                AndroidBridge.onGetCash();
                            }
                        });
                        AppActivity.app.addAd(txView, null);
                    }
                    // The cache entry is consumed only after the view has been placed.
                    it.remove();
                    return nativeExpressADView;
                }
            }
        }
        return null;
    }

    /**
     * _pageAd0 and _pageAd1 are the on-screen views for page slots 0 and 1; updatePageADPos moves
     * them and removePageAD clears them.
     */
    private static View _pageAd0;
    private static View _pageAd1;

    /**
     * On the UI thread, checks that pos has integer x, y and index, then starts a unified native
     * load and stores the returned view in the slot chosen by index (0, or slot 1 for any other
     * value). loadShowNativeUnified returns the view from its previous completed load, so the
     * stored view may be null or an older ad.
     */
    public static void loadShowNativeAd(final String pos, final String post) {
        AppActivity.app.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                int index = 0;
                try {
                    JSONObject jsonObject = new JSONObject(pos);
                    // x and y are read only to prove they exist; a missing one throws and aborts
                    // before any load.
                    jsonObject.getInt("x");
                    jsonObject.getInt("y");
                    index = jsonObject.getInt("index");
                } catch (Exception ex) {
                    Log.d("qire", "解析参数失败:" + ex.toString());
                    return;
                }
                View adView = loadShowNativeUnified(pos, post);
                if (index == 0) {
                    _pageAd0 = adView;
                } else {
                    _pageAd1 = adView;
                }
            }
        });
    }

    /**
     * These hold the last positions given to updatePageADPos for slots 0 and 1. An x of 0 means
     * nothing is cached, which is the state removePageAD resets to.
     */
    public static int _cacheX0 = 0;
    public static int _cacheY0 = 0;
    public static int _cacheX1 = 0;
    public static int _cacheY1 = 0;


    /**
     * Name of the page from the last showGDTNativeAdDirect call; "tixian0" makes the cash-out
     * image appear with the ad.
     */
    private static String _showPage = "";

    /**
     * Loads and shows a native express ad at once, without caching. On the UI thread it parses str
     * (w, h and name) and requests up to three ads sized in dp. When they arrive it picks one at
     * random, positions it in slot index with pixel size w by h, adds it and renders it. A
     * position cached by updatePageADPos overrides the one in str. Unlike loadGDTNativeAd, which
     * renders before caching, this adds the view first and renders it in place.
     */
    public static void showGDTNativeAdDirect(String str, final String post) {
        Log.d(TAG, "str : " + str);
        AppActivity.app.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                int w;
                int h;
                int dpW;
                int dpH;
                try {
                    JSONObject jsonObject = new JSONObject(str);
                    w = jsonObject.getInt("w");
                    h = jsonObject.getInt("h");
                    dpW = convertPixelToDp(w);
                    dpH = convertPixelToDp(h);
                    // _showPage is static and is read again in onADLoaded. A removePageAD that
                    // runs in between clears it, and then the image in onADLoaded is not added.
                    _showPage = jsonObject.getString("name");
                } catch (Exception ex) {
                    Log.d("qire", "解析参数失败:" + ex.toString());
                    return;
                }

                try {
                    // This copy of the cash-out image is added before the request, independent of
                    // whether an ad arrives.
                    if (_showPage.equals("tixian0")) {
                        View txView = LayoutInflater.from(AppActivity.app).inflate(R.layout.layout_wx_tx, null);
                        ImageView iv = txView.findViewById(R.id.iv_wx_tx);
                        iv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                AndroidBridge.onGetCash();
                            }
                        });
                        AppActivity.app.addAd(txView, null);
                    }

                    NativeExpressAD nativeExpressAD = new NativeExpressAD(AppActivity.app, getMyADSize(dpW, dpH - 20), "YOUR_GDT_APP_ID", post, new NativeExpressAD.NativeExpressADListener() {
                        @Override
                        public void onNoAD(AdError error) {
                            Log.e(TAG, String.format("onNoAD, error code: %d, error msg: %s", error.getErrorCode(), error.getErrorMsg()));
                        }

                        @Override
                        public void onADLoaded(List<NativeExpressADView> adList) {
                            Log.i(TAG, "onADLoaded: " + adList.size());
                            if (adList == null || adList.isEmpty()) {
                                Toast.makeText(AppActivity.app, "广告为空", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            // Random choice among the returned views; the chosen one also becomes
                            // nativeExpressADView, which removePageAD and onDestroy destroy.
                            nativeExpressADView = adList.get(new Random().nextInt(adList.size()));

                            int x1;
                            int y1;
                            int index;
                            try {

                                // str is parsed again because x, y and index are needed only here;
                                // a missing field drops the loaded ad without adding it.
                                JSONObject jsonObject = new JSONObject(str);
                                x1 = jsonObject.getInt("x");
                                y1 = jsonObject.getInt("y");
                                index = jsonObject.getInt("index");
                            } catch (Exception ex) {
                                Log.d("qire", "解析参数失败:" + ex.toString());
                                return;
                            }
                            // A position cached by updatePageADPos overrides the one passed in
                            if (index == 0) {
                                // Zero means unset, so a cached x of exactly 0 falls back to the x
                                // and y passed in str.
                                if (_cacheX0 != 0) {
                                    x1 = _cacheX0;
                                    y1 = _cacheY0;
                                }
                            } else {
                                // For example, with index 1, _cacheX1 = 40 and _cacheY1 = 900, the
                                // margins are 40 and 900 whatever str says.
                                if (_cacheX1 != 0) {
                                    x1 = _cacheX1;
                                    y1 = _cacheY1;
                                }
                            }
                            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            layoutParams.leftMargin = x1;
                            layoutParams.topMargin = y1;
                            // The layout uses the raw pixel w and h, while the size given to the
                            // SDK was in dp.
                            layoutParams.width = w;
                            layoutParams.height = h;
                            Log.d("qire", "渲染成功");
                            // Any index other than 0 lands in slot 1.
                            if (index == 0) {
                                _pageAd0 = nativeExpressADView;
                                AppActivity.app.addAd(_pageAd0, layoutParams);
                                nativeExpressADView.render();
                            } else {
                                _pageAd1 = nativeExpressADView;
                                AppActivity.app.addAd(_pageAd1, layoutParams);
                                nativeExpressADView.render();

                            }

                            if (_showPage.equals("tixian0")) {
                                View txView = LayoutInflater.from(AppActivity.app).inflate(R.layout.layout_wx_tx, null);
                                ImageView iv = txView.findViewById(R.id.iv_wx_tx);
                                iv.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        AndroidBridge.onGetCash();
                                    }
                                });
                                AppActivity.app.addAd(txView, null);
                            }
                        }

                        @Override
                        public void onRenderFail(NativeExpressADView adView) {
                            Log.i(TAG, "onRenderFail");

                        }

                        @Override
                        public void onRenderSuccess(NativeExpressADView adView) {
                            Log.i(TAG, "onRenderSuccess");
                        }

                        @Override
                        public void onADExposure(NativeExpressADView adView) {
                            Log.i(TAG, "onADExposure");
                        }

                        @Override
                        public void onADClicked(NativeExpressADView adView) {
                            Log.i(TAG, "onADClicked" + adView.ext.get("clickUrl"));
                        }

                        @SuppressLint("LongLogTag")
                        @Override
                        public void onADClosed(NativeExpressADView adView) {
                            Log.i(TAG, "onADClosed");
                            // Closing the ad removes the activity's ad views through
                            // removeAllAdView.
                            AppActivity.app.removeAllAdView();
                        }

                        @Override
                        public void onADLeftApplication(NativeExpressADView adView) {
                            Log.i(TAG, "onADLeftApplication");
                        }

                        @Override
                        public void onADOpenOverlay(NativeExpressADView adView) {
                            Log.i(TAG, "onADOpenOverlay");
                        }

                        @Override
                        public void onADCloseOverlay(NativeExpressADView adView) {
                            Log.i(TAG, "onADCloseOverlay");
                        }
                    });

                    nativeExpressAD.setMaxVideoDuration(60);
                    nativeExpressAD.loadAD(3);
                } catch (Exception ex) {

                    Log.e(TAG, ex.toString());
                }

            }
        });
    }


    /**
     * Loads a reward video for post and shows it as soon as it loads, without touching
     * gdtVideoMap. On close, data goes back to JS through AdUtil.onVideoAdBack, as it does for
     * preloaded videos. On error JS gets no callback; there is only a log and, when
     * AdHelper.showErrorTip is set, a toast.
     */
    public static void showGDTRewardVideoDirect(final String data, final String post) {
        AppActivity.app.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                rewardVideoADDirect = new RewardVideoAD(AppActivity.app, "YOUR_GDT_APP_ID", post, new RewardVideoADListener() {
                    @Override
                    public void onADLoad() {
                        AdHelper.sendData("video_load_success_GDT");
                        // Shows through the static field, so the instance shown is the one from
                        // the latest direct request when it is called.
                        rewardVideoADDirect.showAD();
                    }

                    @Override
                    public void onVideoCached() {
                        Log.i(TAG, "onVideoCached");
                    }

                    @Override
                    public void onADShow() {
                        Log.i(TAG, "onADShow");
                        AdHelper.sendData("video_play_GDT");
                    }

                    @Override
                    public void onADExpose() {
                        Log.i(TAG, "onADExpose");
                    }

                    @Override
                    public void onReward() {
                        Log.i(TAG, "onReward");
                    }

                    @Override
                    public void onADClick() {
                        AdHelper.sendData("video_click_GDT");
                    }

                    @Override
                    public void onVideoComplete() {
                        Log.i(TAG, "onVideoComplete");
                    }

                    @Override
                    public void onADClose() {
                        AdHelper.sendData("video_complete_GDT");
                        AppActivity.app.runOnGLThread(new Runnable() {
                            @Override
                            public void run() {
                                Log.d("qire", "msg:" + data);
                                Cocos2dxJavascriptJavaBridge.evalString("AdUtil.onVideoAdBack('" + data + "')");
                            }
                        });
                        Log.i(TAG, "onADClose");
                    }

                    @Override
                    public void onError(AdError adError) {
                        if (AdHelper.showErrorTip) {
                            Toast.makeText(AppActivity.app, "视频正在赶来的路上，请重试", Toast.LENGTH_SHORT).show();
                        }
                        String msg = String.format(Locale.getDefault(), "onError, error code: %d, error msg: %s",
                                adError.getErrorCode(), adError.getErrorMsg());

                        Log.d(TAG, msg);
                    }
                });
                rewardVideoADDirect.loadAD();
                AdHelper.sendData("video_load_GDT");
            }
        });
    }

    /**
     * Preloads one unified native ad for post into gdtNativeUnifiedAds. str must hold integer w
     * and h, but they only gate the request, because their converted values are discarded. A load
     * that returns nothing shows a toast and caches nothing, leaving the id free for another
     * preload.
     */
    public static void loadNativeADUnifiedAD(String str, final String post) {
        Log.d(TAG, "str GDT 原生模板自渲染2 : " + str);
        if (hasAdCatch(post)) {
            Log.d(TAG, "已经存在缓存post=" + post);
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(str);
            int w = jsonObject.getInt("w");
            int h = jsonObject.getInt("h");
            convertPixelToDp(w);
            convertPixelToDp(h);
        } catch (Exception ex) {
            Log.e(TAG, "预加载 自渲染2.0 解析参数失败:" + ex.toString());
            return;
        }

        try {
            NativeUnifiedAD mAdManager = new NativeUnifiedAD(AppActivity.app, "YOUR_GDT_APP_ID", post, new NativeADUnifiedListener() {
                @Override
                public void onADLoaded(List<NativeUnifiedADData> list) {
                    if (list != null && !list.isEmpty()) {
                        // This local shadows the static mADData; the static field is set only when
                        // showNativeUnifiedAd takes the ad.
                        NativeUnifiedADData mADData = list.get(0);
                        Log.d(TAG, "广点通添加一个自渲染2.0 预加载。。。");
                        AdObject adObject = new AdObject(mADData);
                        gdtNativeUnifiedAds.put(post, adObject);
                    } else {
                        Toast.makeText(AppActivity.app, "on FeedAdLoaded: ad is null!", Toast.LENGTH_SHORT).show();
                    }

                }

                @Override
                public void onNoAD(AdError error) {
                    Log.d(TAG, "onNoAd error code: " + error.getErrorCode() + ", error msg: " + error.getErrorMsg());
                }
            });

            mAdManager.setMinVideoDuration(5);
            mAdManager.setMaxVideoDuration(60);
            mAdManager.setVideoPlayPolicy(1);
            mAdManager.setVideoADContainerRender(1);
            // Uses the same video settings as loadShowNativeUnified; loadData(1) requests a single
            // ad.
            mAdManager.loadData(1);
        } catch (Exception ex) {
            Log.e(TAG, ex.toString());
        }
    }


    /**
     * Takes the cached unified ad for post and records it in mADData for onResume and onDestroy.
     * Returns the view that GDTADViewManager.setViewData builds from str and that data. The entry
     * is removed even when it holds null, so the slot is consumed and null is returned.
     */
    public static View showNativeUnifiedAd(final String str, final String post) {
        Iterator<Map.Entry<String, AdObject>> it = gdtNativeUnifiedAds.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, AdObject> entry = it.next();
            String slotId = entry.getKey();
            Log.d(TAG, "广点通的自渲染2.0 广告ID：" + slotId);
            if (slotId.equals(post)) {
                AdObject adObject = entry.getValue();
                mADData = (NativeUnifiedADData) adObject.getAd();
                it.remove();
                if (mADData != null) {
                    return GDTADViewManager.setViewData(str, mADData);
                }
            }
        }
        return null;
    }

    /**
     * Starts a fresh unified ad load for post. When it arrives, the data replaces unifiedADData
     * and the view built from it replaces frameLayout. A str without integer w and h returns null
     * before any load starts.
     */
    public static View loadShowNativeUnified(final String str, final String post) {
        Log.d(TAG, "str GDT 显示 ： 原生模板自渲染2 : " + str);
        try {
            JSONObject jsonObject = new JSONObject(str);
            int w = jsonObject.getInt("w");
            int h = jsonObject.getInt("h");
            convertPixelToDp(w);
            convertPixelToDp(h);
        } catch (Exception ex) {
            Log.e(TAG, "预加载 自渲染2.0 解析参数失败:" + ex.toString());
            return null;
        }

        NativeUnifiedAD mAdManager = new NativeUnifiedAD(AppActivity.app, "YOUR_GDT_APP_ID", post, new NativeADUnifiedListener() {
            @Override
            public void onADLoaded(List<NativeUnifiedADData> list) {
                if (list != null && !list.isEmpty()) {
                    unifiedADData = list.get(0);
                    Log.d(TAG, "广点通添加一个自渲染2.0  显示。。。");
                    frameLayout = GDTADViewManager.setViewData(str, unifiedADData);

                } else {
                    Toast.makeText(AppActivity.app, "on FeedAdLoaded: ad is null!", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onNoAD(AdError error) {
                Log.d(TAG, "onNoAd error code: " + error.getErrorCode() + ", error msg: " + error.getErrorMsg());
            }
        });
        mAdManager.setMinVideoDuration(5);
        mAdManager.setMaxVideoDuration(60);
        mAdManager.setVideoPlayPolicy(1);
        mAdManager.setVideoADContainerRender(1);
        mAdManager.loadData(1);
        // Loading is asynchronous, so this is the view from the previous load, if any
        return frameLayout;
    }

    /**
     * On the UI thread, records x and y for slot index and, when that slot holds a view, moves it
     * by changing its margins; width and height stay as they are. The position is cached even when
     * the slot is empty, so showGDTNativeAdDirect can apply it when its ad loads later.
     */
    public static void updatePageADPos(final String pos) {
        AppActivity.app.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.d(TAG, "update pos : " + pos);
                int x;
                int y;
                int index;
                try {
                    JSONObject jsonObject = new JSONObject(pos);
                    x = jsonObject.getInt("x");
                    y = jsonObject.getInt("y");
                    index = jsonObject.getInt("index");
                    if (index == 0) {
                        _cacheX0 = x;
                        _cacheY0 = y;
                        if (_pageAd0 == null) {
                            return;
                        }
                    } else {
                        _cacheX1 = x;
                        _cacheY1 = y;
                        if (_pageAd1 == null) {
                            return;
                        }
                    }
                } catch (Exception ex) {
                    Log.d("qire", "解析参数失败:" + ex.toString());
                    return;
                }
                try {
                    if (index == 0) {
                        // The cast expects FrameLayout params. Other params or a view without
                        // params throw here; the exception is logged below and the view stays
                        // where it was.
                        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) _pageAd0.getLayoutParams();
                        layoutParams.leftMargin = x;
                        layoutParams.topMargin = y;
                        _pageAd0.setLayoutParams(layoutParams);
                    } else {
                        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) _pageAd1.getLayoutParams();
                        layoutParams.leftMargin = x;
                        layoutParams.topMargin = y;
                        _pageAd1.setLayoutParams(layoutParams);
                    }
                } catch (Exception ex) {
                    Log.d("qire", ex.toString());

                }
                Log.d("qire", "GDT 更新位置:" + pos);
            }
        });
    }

    /**
     * Registers a view shown elsewhere as the page ad for slot index, so updatePageADPos can move
     * it. It runs on the caller's thread and does not add the view. A pos without an integer index
     * leaves both slots untouched.
     */
    public static void showAd(final String pos, final View adView) {
        int index = 0;
        try {
            JSONObject jsonObject = new JSONObject(pos);
            index = jsonObject.getInt("index");
        } catch (Exception ex) {
            Log.d("qire", "解析参数失败:" + ex.toString());
            return;
        }
        if (index == 0) {
            _pageAd0 = adView;
        } else {
            _pageAd1 = adView;
        }
        Log.d("qire", "GDT showAd:" + pos);
    }

    /**
     * Clears page state and removes all ad views on the UI thread. The outer runnable already runs
     * on the UI thread, so the nested runOnUiThread executes its body at once. Cached positions
     * are therefore reset and views removed before the express view is destroyed. post is only
     * logged, and the three caches are left as they are.
     */
    public static void removePageAD(final String post) {
        AppActivity.app.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.d(TAG, " REMOVE : " + post);
                _showPage = "";
                _pageAd0 = null;
                _pageAd1 = null;
                AppActivity.app.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        _cacheX0 = 0;
                        _cacheY0 = 0;
                        _cacheX1 = 0;
                        _cacheY1 = 0;
                        AppActivity.app.removeAllAdView();
                    }
                });
                // Destroys the last express view, whether showGDTNativeAd or showGDTNativeAdDirect
                // set it.
                if (nativeExpressADView != null) {
                    nativeExpressADView.destroy();
                }
            }
        });
    }

    /**
     * Removes post from the first map that holds it, checked in the order unified, express, then
     * video. A key present in several maps loses only one entry per call. The ad object is only
     * dropped from the cache, not destroyed.
     */
    public static void removeAdCatch(String post) {
        if (gdtNativeUnifiedAds.containsKey(post)) {
            gdtNativeUnifiedAds.remove(post);
        } else {
            if (gdtNativeMap.containsKey(post)) {
                gdtNativeMap.remove(post);
            } else {
                if (gdtVideoMap.containsKey(post)) {
                    gdtVideoMap.remove(post);
                }
            }
        }
    }

    /**
     * True when post is cached in any of the three maps. Every preload method checks this first,
     * so placement ids share one namespace across ad types.
     */
    public static boolean hasAdCatch(String post) {
        return gdtNativeUnifiedAds.containsKey(post) || gdtNativeMap.containsKey(post) || gdtVideoMap.containsKey(post);
    }

    /**
     * Drops every cached ad in all three maps whose getTime() plus time is earlier than
     * System.currentTimeMillis(). For example, with getTime 1,000,000 and time 300,000, an entry
     * is kept at a current time of exactly 1,300,000 and dropped after it. A time of 0 drops every
     * entry created before the current millisecond.
     */
    public static void checkTimeoutAd(int time) {
        Iterator<Map.Entry<String, AdObject>> it = gdtVideoMap.entrySet().iterator();
        Long currentTime = System.currentTimeMillis();
        while (it.hasNext()) {
            Map.Entry<String, AdObject> entry = it.next();
            AdObject adObject = entry.getValue();
            if (adObject.getTime() + time < currentTime) {
                it.remove();
            }
        }
        Iterator<Map.Entry<String, AdObject>> it1 = gdtNativeMap.entrySet().iterator();
        while (it1.hasNext()) {
            Map.Entry<String, AdObject> entry = it1.next();
            AdObject adObject = entry.getValue();
            if (adObject.getTime() + time < currentTime) {
                it1.remove();
            }
        }
        Iterator<Map.Entry<String, AdObject>> it2 = gdtNativeUnifiedAds.entrySet().iterator();
        while (it2.hasNext()) {
            Map.Entry<String, AdObject> entry = it2.next();
            AdObject adObject = entry.getValue();
            if (adObject.getTime() + time < currentTime) {
                it2.remove();
            }
        }
    }


    /**
     * Divides by the display density and truncates toward zero; 725 px at density 3.0 is 241.67
     * and returns 241. Any px below the density returns 0, which getMyADSize turns into
     * MATCH_PARENT.
     */
    public static int convertPixelToDp(int px) {
        DisplayMetrics dm = AppActivity.getContext().getResources().getDisplayMetrics();
        return (int) (px / dm.density);
    }


    /**
     * Forwards resume to both unified ad data objects still held; the express view gets no resume
     * call.
     */
    public static void onResume() {
        if (mADData != null) {
            mADData.resume();
        }
        if (unifiedADData != null) {
            unifiedADData.resume();
        }
    }

    public static void onAcDestroy() {
    }


    /**
     * Destroys the last express view and both unified ad data objects. The unified fields are set
     * to null so a later onResume skips them. Ads still waiting in the three maps are not
     * destroyed here.
     */
    public static void onDestroy() {
        if (nativeExpressADView != null) {
            nativeExpressADView.destroy();
        }
        if (mADData != null) {
            mADData.destroy();
            mADData = null;
        }
        if (unifiedADData != null) {
            unifiedADData.destroy();
            unifiedADData = null;
        }
    }
}
