/*
 * Static entry points for the game's script layer, mostly thin wrappers that post the matching
 * ADManager or CSJADManager call onto the UI thread of AppActivity.app. Many ADManager methods
 * post to the UI thread again, and since the outer post already runs there, the inner runnable
 * executes immediately. hasAdCatch and getIsJisuReadAD answer on the caller's thread because they
 * must return a value, while sendData goes the other way, pushing a string back into the script
 * engine on the GL thread.
 */
package cn.minelix.common.ads;

import android.util.Log;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public class AdHelper {
    /** 是否显示广告的错误信息 */
    public static boolean showErrorTip = true;

    /**
     * 显示穿山甲开屏广告
     */
    public static void sdkShowSpalash(final int type){
        AppActivity.app.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                CSJADManager.showCSJSplashAd(type);
            }
        });
    }

    /**
     * 设置是否开启审核版本广告
     */
    public static void setIsShowExamineView(final String  params){
        AppActivity.app.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ADManager.isShowExamineView(params);
            }
        });
    }

    public static void notShowToast() {
        // No method in this class sets showErrorTip back to true, so once cleared it stays off
        // unless other code resets it.
        showErrorTip = false;
    }

    public static void adFeedShowV2(final String params) {
        AppActivity.app.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ADManager.showImgTextAdV2(params);
            }
        });

    }

    public static void loadFeedAdV2(final String params) {
        AppActivity.app.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ADManager.loadImgTextAdV2(params);
            }
        });
    }

    /** 显示激励视频广告 */
    public static void adVideoShow(final String params){
        AppActivity.app.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ADManager.showVideoAd(params);
            }
        });
    }

    /**
     * 是否有广告
     * @param slotId 广告位id
     */
    public static boolean hasAdCatch(String slotId){
        // Runs on the caller's thread rather than being posted, because the boolean must be
        // returned directly; the slot id becomes ADManager.hasAdCatch's params argument.
        Log.d("qire",  "hasAdCatch");
        return ADManager.hasAdCatch(slotId);
    }

    /** 预加载激励视频广告 */
    public static void loadVideoAd(final String params){
        AppActivity.app.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ADManager.loadVideoAd(params);
            }
        });
    }

    /**
     * 清除过期的广告缓存
     * @param backtype
     */
    public static void checkTimeoutAd(final int backtype){
        AppActivity.app.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ADManager.checkTimeoutAd(backtype);
            }
        });
    }

    /** 显示华屏广告 */
    public static void adHuaPingShow(final String params){
        AppActivity.app.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ADManager.ShowHuaPingAD(params);
            }
        });
    }

    /** 初始化极速读广告 */
    public static void initJiSuReadAD(){
        AppActivity.app.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ADManager.initJisuReadAD();
            }
        });
    }


    /** 极速读广告是否加载完成
     * @return 0已加载  1未加载
     * */
    public static int getIsJisuReadAD(){
        // Answered synchronously on the caller's thread, returning 0 when loading has finished.
        return ADManager.isJiSuReadADInited();
    }

    /** 显示极速读广告 */
    public static void adJiSuReadShow(final String params){
        AppActivity.app.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ADManager.ShowJiSuReadAD(params);
            }
        });
    }

    /** 初始化sigmob广告 */
    public static void initSigmobAd(){
        AppActivity.app.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ADManager.initSigmobSDK();
            }
        });

    }

    /** 清除广告缓存 */
    public static void clearAdCatch(final String params){
        AppActivity.app.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ADManager.clearAdCatch(params);
            }
        });
    }

    /** 输出数据 */
    public static void sendData(final String params){
        // evalString runs script code, so the call is posted to the GL thread rather than the UI
        // thread.
        AppActivity.app.runOnGLThread( new Runnable() {
            @Override
            public void run() {
                // 转义后放入JS单引号字符串，避免破坏脚本
                String escaped = params == null ? null : params.replace("\\", "\\\\").replace("'", "\\'")
                        .replace("\n", "\\n").replace("\r", "\\r");
                // Backslashes are doubled before quotes are escaped so the backslashes added for
                // quotes are not doubled again: a'b\c becomes a\'b\\c, whereas escaping quotes
                // first would turn a'b into a\\'b and end the script string early. A null params
                // is concatenated as the text null.
                Cocos2dxJavascriptJavaBridge.evalString("UmengUtil.sendGameSelf('"+ escaped+"')");
            }
        });
    }

    /** 更新广告模板的位置 */
    public static void sdkUpdatePageADPos( final String  params){
        AppActivity.app.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ADManager.sdkUpdatePageADPos(params);
            }
        });
    }

    /** 移除广告模板 */
    public static void sdkRemovePageAD( final String  params){
        AppActivity.app.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ADManager.sdkRemovePageAD(params);
            }
        });
    }
}
