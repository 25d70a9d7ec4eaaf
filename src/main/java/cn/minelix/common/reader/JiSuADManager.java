/*
 * Opens the JiSu motivated-reading page for the given user id with a fixed configuration, and then
 * registers a result listener whose callback does nothing. The perform object is created fresh on
 * every call and kept in a static field.
 */
package cn.minelix.common.reader;

import com.jskj.advertising.sdk.JiSuAdConfig;
import com.jskj.advertising.sdk.JiSuAdPerform;
import com.jskj.advertising.sdk.JiSuAdResultManager;
import com.jskj.advertising.sdk.JiSuMotivationToReadResult;
import com.jskj.advertising.sdk.JiSuSdk;
import com.jskj.advertising.weight.interfaces.OnMotivationToReadListener;
import com.qire.tanggxiaoxiaokan.R;

import org.cocos2dx.javascript.AppActivity;

public class JiSuADManager {

    private static JiSuAdPerform jiSuAdPerform;

    /**
     * 激励阅读
     *
     * @param id 用户 id
     */
    public static void showJiSuReadSDK(String id) {
        // A new perform object replaces the previous one on every call.
        jiSuAdPerform = JiSuSdk.getAdManager().createAdPerform(AppActivity.app);

        JiSuAdConfig jiSuAdConfig = new JiSuAdConfig.Builder()
                .setUserId(id)  // 应用当前用户id
                .setPid("YOUR_JISU_PID")
                // 不将激励阅读到账金额通知开发者
                .setCallbackCoinReceive(false)
                .setMotivationToReadTitle("激励阅读")    // 激励阅读title
                .setTitleBackgroundColor("#fe8220") // 标题背景色
                .setTitleTextColor("#ffffff")   // 标题字体颜色
                .setBackButton(R.mipmap.icon_back)  // 返回按钮图片
                .build();

        jiSuAdPerform.openMotivationToReadAd(AppActivity.app, jiSuAdConfig);

        // Registered on the static result manager after the page has opened, replacing any earlier
        // listener; read results are currently ignored.
        JiSuAdResultManager.setOnMotivationToReadListener(new OnMotivationToReadListener() {
            @Override
            public void onReadResult(JiSuMotivationToReadResult jiSuMotivationToReadResult) {
                // 激励阅读回调
            }
        });
    }
}
