/*
 * Tells the game that cash withdrawal was tapped by posting a call to AdUtil.onGetCash() to the GL
 * thread, where Cocos2d-x expects evalString to run.
 */
package cn.minelix.common;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public class AndroidBridge {

    /** 点击提现，通知游戏 */
    public static void onGetCash() {
        AppActivity.app.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString("AdUtil.onGetCash()");
            }
        });
    }
}
