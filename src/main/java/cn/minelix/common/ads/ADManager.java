/*
 * Routes ad requests from the game's script side to per-platform manager classes. Most entry
 * points take a JSON string, read "adType" (a platform key such as "chuanshanjia" or
 * "guangdiantong") and "slotId", then call the matching manager. An adType matching no case falls
 * through the switch and does nothing, and a parse failure is logged and ends the call. Video and
 * template ads follow a load-then-show order: load methods fill each manager's cache, hasAdCatch
 * queries it, and show methods try the cache first and fall back to a direct load-and-show. Work
 * that touches views is posted to the UI thread of the shared AppActivity.app instance.
 */
package cn.minelix.common.ads;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import cn.minelix.common.reader.JiSuADManager;

import com.duoyou.ad.openapi.DyAdApi;
import com.jskj.advertising.sdk.JiSuSdk;
import com.qire.tanggxiaoxiaokan.R;

import org.cocos2dx.javascript.AppActivity;
import org.json.JSONObject;

/**
 * 广告管理类
 */
public class ADManager {
    private static final String TAG = ADManager.class.getSimpleName();

    /** 初始化穿山甲广告SDK */
    public static void init(){
        CSJADManager.init();
    }

    public static void init2(){
        CSJADManager.init2();
    }

    /** 初始化sigmob广告SDK */
    public static void initSigmobSDK(){
        SigmobADManager.initSigmobSdk();
    }

    /** 初始化指针广告 */
    public static void initZhiZhenSDK(){
        ZZADManager.init();
    }

    /** 初始化极速读广告  */
    public static void initJisuReadAD(){
        JiSuSdk.init(AppActivity.app);
    }

    /** 判断极速读广告是否初始化结束
     * @return 0 已加载完成    1 未加载完成
     * */
    public static int isJiSuReadADInited(){
        return JiSuSdk.isLoadTabsFinish(AppActivity.app)?0:1;
    }

    public static void ShowJiSuReadAD(final String userCode){
        // Parsing and the JiSu call both run on the UI thread; the input must be a JSON object
        // with a "userId" field, otherwise the failure is logged and no ad is shown.
        AppActivity.app.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String userid = null;
                try {
                    JSONObject jsonObject = new JSONObject(userCode);
                    userid = jsonObject.getString("userId");
                }catch (Exception e){
                    Log.d("qire", "解析参数失败:" + e.toString());
                    return;
                }
                JiSuADManager.showJiSuReadSDK(userid);
            }
        });
    }

    /**
     * 是否开启审核版本的广告
     * @param params
     */
    public static void isShowExamineView(String params){
        try {
            JSONObject jsonObject = new JSONObject(params);
            String isShowExamine = jsonObject.getString("isShowExamine");
            // Only the exact string "1" turns examine mode on; "0", "true" or any other value
            // turns it off, while a missing key or bad JSON leaves CSJADManager.isShowExamine at
            // its previous value.
            if(isShowExamine.equals("1")) {
                CSJADManager.isShowExamine = true;
            }else {
                CSJADManager.isShowExamine = false;
            }
        } catch (Exception e) {
            Log.d("qire", "解析参数失败:" + e.toString());
        }
    }

    /** 预加载激励视频广告 */
    public static void loadVideoAd(final String params){
        AppActivity.app.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.d(TAG,"预加载激励视频广告 : " + params);
                Toast.makeText(AppActivity.app,"预加载激励视频广告 : " + params, Toast.LENGTH_SHORT).show();
                //广告平台
                String adType = "";
                //广告slotId
                String slotId = "";
                // Both keys are required; if either is missing the catch returns, so nothing is
                // preloaded.
                try {
                    JSONObject jsonObject = new JSONObject(params);
                    adType = jsonObject.getString("adType");
                    slotId = jsonObject.getString("slotId");
                } catch (Exception e) {
                    Log.d("qire", "解析参数失败:" + e.toString());
                    return;
                }
                // The full params string is passed alongside slotId; an adType matching no case,
                // e.g. "unknown", preloads nothing.
                switch (adType){
                    case "chuanshanjia":{
                        CSJADManager.loadCSJVideoAd(params,slotId);
                    }break;
                    case "guangdiantong":{
                        GDTADManager.loadGDTVideoAd(params,slotId);
                    }break;
                    case "hongyi":{
                        HYADManager.loadHYVideoAd(params,slotId);
                    }break;
                    case "sigmob":{
                        SigmobADManager.loadSigmobVideoAd(params,slotId);
                    }break;
                    case "zhizhen":{
                        ZZADManager.loadRewardAd(params,slotId);
                    }break;
                }
            }
        });
    }

    /**
     * 清除过期的广告缓存
     * @param backtype
     */
    public static void checkTimeoutAd(int backtype){
        // Every listed manager receives the same backtype; this runs on the caller's thread, and
        // AdHelper.checkTimeoutAd posts it to the UI thread first.
        CSJADManager.checkTimeoutAd(backtype);
        GDTADManager.checkTimeoutAd(backtype);
        SigmobADManager.checkTimeoutAd(backtype);
        ZZADManager.checkTimeoutAd(backtype);
    }

    /** 是否预加载有广告 */
    public static boolean hasAdCatch(String params) {
        // Managers are checked in fixed order and the method returns at the first true, so later
        // managers are not queried once one reports a cached ad; params is passed unchanged, and
        // AdHelper.hasAdCatch calls this with a slot id.
        if(CSJADManager.hasAdCatch(params)){
            return true;
        }
        if(GDTADManager.hasAdCatch(params)){
            return true;
        }
        if(HYADManager.hasAdCatch(params)){
            return true;
        }
        if(SigmobADManager.hasAdCatch(params)){
            return true;
        }
        if(ZZADManager.hasAdCatch(params)){
            return true;
        }
        return false;
    }

    /** 显示激励视频广告 */
    public static void showVideoAd(final String params){
        AppActivity.app.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.d(TAG,"显示激励视频广告 : " + params);
                //广告平台
                String adType = "";
                //广告slotId
                String slotId = "";
                //广点通广告平台的slotId
                String slotId_GDT = "";
                //穿山甲广告平台的slotId
                String slotId_CSJ = "";
                // All four keys must exist, even for platforms that never read slotId_GDT or
                // slotId_CSJ; a missing key aborts the whole call before any ad is shown, so
                // callers pass an empty string when there is no fallback slot.
                try {
                    JSONObject jsonObject = new JSONObject(params);
                    adType = jsonObject.getString("adType");
                    slotId = jsonObject.getString("slotId");
                    slotId_GDT = jsonObject.getString("slotId_GDT");
                    slotId_CSJ = jsonObject.getString("slotId_CSJ");
                } catch (Exception e) {
                    Log.d("qire", "解析参数失败:" + e.toString());
                    return;
                }
                // Each case first tries the cached ad and only when that show call returns false
                // loads and shows directly.
                switch (adType){
                    case "chuanshanjia":{
                        //如果广告不能直接展示，再加载展示
                        if (!CSJADManager.showCSJVideoAd(slotId)) {
                            CSJADManager.showCSJVideoAdDirect(params,slotId);
                        }
                    }break;
                    case "guangdiantong":{
                        //如果广告不能直接展示，再加载展示
                        if(!GDTADManager.showGDTVideoAD(slotId)){
                            GDTADManager.showGDTRewardVideoDirect(params,slotId);
                        }
                    }break;
                    // A non-empty slotId_CSJ switches the fallback to another platform, using
                    // slotId_CSJ instead of slotId. Example:
                    // {"adType":"hongyi","slotId":"h1","slotId_GDT":"","slotId_CSJ":"c9"} with no
                    // cached hongyi ad loads the CSJ slot c9.
                    case "hongyi":{
                        //如果广告不能直接展示，再加载展示
                        if(!HYADManager.showHYVideoAD(slotId)){
                            //如果没有穿山甲广告位
                            if(TextUtils.isEmpty(slotId_CSJ)){
                                HYADManager.showHYVideoAdDirect(params,slotId);
                            }else{//有穿山甲广告位，去穿山甲加载
                                CSJADManager.showCSJVideoAdDirect(params,slotId_CSJ);
                            }
                        }
                    }break;
                    // Same fallback rule as hongyi: an empty slotId_CSJ keeps the direct load on
                    // sigmob with slotId, anything else goes to CSJ with slotId_CSJ.
                    case "sigmob":{
                        //如果广告不能直接展示，再加载展示
                        if(!SigmobADManager.showSigmobVideoAD(slotId)){
                            //如果没有穿山甲广告位
                            if(TextUtils.isEmpty(slotId_CSJ)){
                                SigmobADManager.showSigmobVideoADDirect(params,slotId);
                            }else{//有穿山甲广告位，去穿山甲加载
                                CSJADManager.showCSJVideoAdDirect(params,slotId_CSJ);
                            }
                        }
                    }break;
                    case "zhizhen":{
                        // Unlike hongyi and sigmob, zhizhen has no cross-platform fallback.
                        if(!ZZADManager.showZZRewardAd(slotId)){
                            ZZADManager.showZZVideoAdDirect(params,slotId);
                        }
                    }break;
                }
            }
        });
    }

    /** 模板渲染广告请求广告 */
    public static void loadImgTextAdV2(final String json){
        AppActivity.app.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.d(TAG,"  模板渲染广告 预加载 信息流 广告 : " + json);
                //广告平台
                String advertiser = "";
                //广告slotId
                String slotId = "";
                //广点通的渲染方式
                int isSelfRender = 0;
                // gdt_selfRender must be present and an integer for every platform, including
                // chuanshanjia, or the preload is abandoned.
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    advertiser = jsonObject.getString("adType");
                    slotId = jsonObject.getString("slotId");
                    isSelfRender = jsonObject.getInt("gdt_selfRender");
                } catch (Exception e) {
                    Log.d("qire", "解析参数失败:" + e.toString());
                    return;
                }
                switch (advertiser){
                    case "chuanshanjia":{
                        CSJADManager.loadCSJNativeAndBannerExpressAd(json,slotId);
                    }break;
                    case "guangdiantong":{
                        // 0 selects the native ad loader and any other integer the unified native
                        // loader; showImgTextAdV2 applies the same 0/non-zero split, so load and
                        // show calls for a slot should pass the same value.
                        if(isSelfRender == 0){
                            GDTADManager.loadGDTNativeAd(json,slotId);
                        }else{
                            GDTADManager.loadNativeADUnifiedAD(json,slotId);
                        }
                    }break;
                }
            }
        });
    }

    /** 模板渲染广告展示广告  */
    public static void showImgTextAdV2(final String json){
        // Logged on the caller's thread before the work is posted.
        Log.d(TAG,"  模板渲染广告 显示广告 : " + json);
        AppActivity.app.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                /** 广告平台 */
                String advertiser = "";
                /** 广告code */
                String slotId = "";
                int isSelfRender = 0;
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    advertiser = jsonObject.getString("adType");
                    slotId = jsonObject.getString("slotId");
                    isSelfRender = jsonObject.getInt("gdt_selfRender");
                } catch (Exception e) {
                    Log.d(TAG, "解析参数失败:" + e.toString());
                    return;
                }
                switch (advertiser) {
                    // A cached CSJ view is used when present; otherwise loadShowCSJNativeBanner
                    // supplies one, and whichever view results is handed to showAd together with
                    // json.
                    case "chuanshanjia": {
                        //从缓存中去广告view(如果有广告直接展示，没有再去请求广告)
                        View adView = CSJADManager.showCSJNativeExpressAd(json, slotId);
                        if(adView == null){
                            Log.d(TAG,"穿山甲广告View为空");
                            adView = CSJADManager.loadShowCSJNativeBanner(json,slotId);
                        }
                        CSJADManager.showAd(json,adView);
                    }
                    break;
                    case "guangdiantong": {
                        View adView = null;
                        if (isSelfRender == 0) {
                            adView = GDTADManager.showGDTNativeAd(json, slotId);
                        } else {
                            adView = GDTADManager.showNativeUnifiedAd(json, slotId);
                        }
                        // With no cached view the direct methods handle loading and showing
                        // themselves, so showAd is not called on this path.
                        if (adView == null) {
                            Log.d(TAG, "广点通广告View为空");
                            if (isSelfRender == 0) {
                                GDTADManager.showGDTNativeAdDirect(json, slotId);
                            } else {
                                GDTADManager.loadShowNativeAd(json, slotId);
                            }
                        } else {
                            // After a cached view is shown, a new load for the same slot starts
                            // right away so the next show call can find a cached ad.
                            Log.d(TAG, "广点通广告View不是空");
                            //展示广告
                            GDTADManager.showAd(json, adView);
                            //请求下次的广告
                            if (isSelfRender == 0) {
                                GDTADManager.loadGDTNativeAd(json, slotId);
                            } else {
                                GDTADManager.loadNativeADUnifiedAD(json, slotId);
                            }
                        }
                    }
                    break;
                }
            }
        });
    }

    /** 设置模版对象的位置 */
    public static void sdkUpdatePageADPos(String params){
        // Both managers receive the same params; this runs on the caller's thread, and
        // AdHelper.sdkUpdatePageADPos posts it to the UI thread.
        CSJADManager.updatePageADPos(params);
        GDTADManager.updatePageADPos(params);
    }

    /** 移除广告模板view */
    public static void sdkRemovePageAD(final String slotId){
        // View removal is posted while the per-slot removals below run on the calling thread; when
        // called from AdHelper the call is already on the UI thread, where runOnUiThread runs the
        // runnable at once, so all ad views are removed before removePageAD runs.
        AppActivity.app.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AppActivity.app.removeAllAdView();
                GDTADManager.onDestroy();
            }
        });
        CSJADManager.removePageAD(slotId);
        GDTADManager.removePageAD(slotId);
    }

    /**
     * Expects JSON with "userId" and "title"; a missing key logs and returns before the ad list
     * opens. It does not post to the UI thread itself, AdHelper.adHuaPingShow does that.
     */
    public  static  void ShowHuaPingAD( String userCode){
        String user_Code;
        String title;
        try{
            JSONObject jsonObject=new JSONObject(userCode);
            user_Code=jsonObject.getString("userId");
            title=jsonObject.getString("title");
        }catch (Exception e){
            Log.d("qire", "解析参数失败:" + e.toString());
            return;
        }
        // Title and bar color are set on the DyAdApi instance before jumpAdList opens the list for
        // user_Code.
        DyAdApi.getDyAdApi().setTitle(title);
        DyAdApi.getDyAdApi().setTitleBarColor(R.color.base_red);
        DyAdApi.getDyAdApi().jumpAdList(AppActivity.app, user_Code, 0);
    }

    /** 清除广告缓存 */
    public static void clearAdCatch(final String params) {
        AppActivity.app.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.d(TAG,"  清除广告 : " + params);
                //广告平台
                String adType = "";
                //广告slotId
                String slotId = "";
                // Both keys are required here too; a parse failure means no cache is cleared.
                try {
                    JSONObject jsonObject = new JSONObject(params);
                    adType = jsonObject.getString("adType");
                    slotId = jsonObject.getString("slotId");
                } catch (Exception e) {
                    Log.d("qire", "解析参数失败:" + e.toString());
                    return;
                }
                // Only these two platforms have a per-slot cache removal; other adType values
                // clear nothing.
                switch (adType){
                    case "chuanshanjia":{
                        CSJADManager.removeAdCatch(slotId);
                    }break;
                    case "guangdiantong":{
                        GDTADManager.removeAdCatch(slotId);
                    }break;
                }
            }
        });
    }

    /** 游戏结束时调用  */
    public static void onDestory(){
        // Called when the game ends; GDTADManager uses onAcDestroy here, a different call from the
        // onDestroy used in sdkRemovePageAD.
        CSJADManager.onDestroy();
        GDTADManager.onAcDestroy();
        SigmobADManager.onDestroy();
    }
}
