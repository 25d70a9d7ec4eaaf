/*
 * Loads and shows rewarded video ads for the Cocos JS layer. loadHYVideoAd keeps one pending ad in
 * a static field and forwards its load success, failure and close to JS on the GL thread;
 * showHYVideoAD later shows and clears that ad, and hasAdCatch reports whether it is filled.
 * showHYVideoAdDirect runs a separate load-then-show flow. Both flows send the same
 * AdHelper.sendData events and share the per-id play and click maps.
 */
package cn.minelix.common.ads;

import android.util.Log;
import android.view.View;

import com.hytt.hyadxopensdk.hyadxopenad.HyAdXOpenMotivateVideoAd;
import com.hytt.hyadxopensdk.interfoot.HyAdXOpenListener;
import com.hytt.hyadxopensdk.interfoot.HyAdXOpenThirdSdkCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONObject;

public class HYADManager {

    /**
     * Holds the pending ad from the latest loadHYVideoAd call. Each load replaces it, and a
     * successful show sets it back to null.
     */
    private static HyAdXOpenMotivateVideoAd hyAdXOpenMotivateVideoAd = null;
    /**
     * Keyed by the id string the SDK passes to onAdShow and onAdClick, so video_play_DF and
     * video_click_DF are sent once per id. Entries are added in this class but never removed here.
     */
    public static Map<String,Boolean> adPlayList = new HashMap<>();
    public static Map<String,Boolean> adClickList = new HashMap<>();
    /**
     * Uses GDTADViewManager's simple name, so this class logs under the tag "GDTADViewManager".
     */
    private final static String TAG = GDTADViewManager.class.getSimpleName();
    /**
     * data is sent back to JS unchanged in AdUtil.onVideoAdBack when the ad closes. posId selects
     * the ad slot and is reported as slotId on load success or failure.
     */
    public static void loadHYVideoAd(String data,String posId) {
        Log.d("data  + posid",data + posId);
        hyAdXOpenMotivateVideoAd = new HyAdXOpenMotivateVideoAd(AppActivity.app, posId, new HyAdXOpenListener() {
            @Override
            public void onVideoPlayStart(int i, String s) {
                Log.d("HYADMagaer","motivate_onVideoPlayStart");
            }

            @Override
            public void onVideoPlayEnd(int i, String s) {
                Log.d("HYADMagaer","motivate_onVideoPlayEnd");
            }

            @Override
            public void onAdFill(int i, String s, View view) {
                Log.d("HYADMagaer","motivate_onAdFill");
            }

            @Override
            public void onAdShow(int i, String s) {
                if (!adPlayList.containsKey(s)){
                    AdHelper.sendData("video_play_DF");
                    adPlayList.put(s,true);
                }
                Log.d("HYADMagaer","motivate_onAdShow");
            }

            @Override
            public void onAdClick(int i, String s) {
                Log.d("HYADMagaer","motivate_onAdClick");
                if (!adClickList.containsKey(s)){
                    AdHelper.sendData("video_click_DF");
                    adClickList.put(s,true);
                }
            }

            @Override
            public void onAdClose(int i, String s) {
                // Closing is reported as completion and always triggers AdUtil.onVideoAdBack;
                // nothing here checks that playback reached the end. JS calls go through
                // runOnGLThread because evalString must run on the Cocos GL thread.
                AdHelper.sendData("video_complete_DF");
                Log.d("HYADMagaer","motivate_onAdClose");
                AppActivity.app.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        Log.d("qire","msg:"+ data);
                        Cocos2dxJavascriptJavaBridge.evalString("AdUtil.onVideoAdBack('"+ data +"')");
                    }
                });
                Log.i(TAG, "onADClose");

            }

            @Override
            public void onAdFailed(int i, String s) {
                Log.d("HYADMagaer","motivate_onAdFailed:" + s);
                String mTips = String.format(Locale.getDefault(), "onAdFailed, error code: %d, error msg: %s",
                        i, s);
                Log.d(TAG, mTips);
                AppActivity.app.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        Log.d("qire","msg:"+ data);
                        // The same {"adType":"hongyi","slotId":posId} payload is sent on load
                        // success and on failure, so JS can tell which slot the result belongs to.
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("adType", "hongyi");
                            jsonObject.put("slotId", posId);
                        } catch (Exception e) {

                        }
                        Cocos2dxJavascriptJavaBridge.evalString("VideoModel.onVideoLoadFail('"+ jsonObject.toString() +"')");
                    }
                });
            }

            @Override
            public void onVideoDownloadSuccess(int i, String s) {
                // A finished video download is the load-success signal passed on to
                // VideoModel.onVideoLoaded.
                Log.d("HYADMagaer","onVideoDownloadSuccess");
                AppActivity.app.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        Log.d("qire","msg:"+ data);
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("adType", "hongyi");
                            jsonObject.put("slotId", posId);
                        } catch (Exception e) {

                        }
                        Cocos2dxJavascriptJavaBridge.evalString("VideoModel.onVideoLoaded('"+ jsonObject.toString() +"')");
                    }
                });
            }

            @Override
            public void onVideoDownloadFailed(int i, String s) {
                String mTips = String.format(Locale.getDefault(), "onVideoDownloadFailed, error code: %d, searchId msg: %s",
                        i, s);
                Log.d(TAG, mTips);
                // Download failures go through onAdFailed, so JS receives onVideoLoadFail in both
                // cases.
                onAdFailed(i, s);
            }
        });
        // The third-party SDK request callback is only logged.
        hyAdXOpenMotivateVideoAd.setHyAdXOpenThirdSdkCallback(new HyAdXOpenThirdSdkCallback() {
            @Override
            public void needRequestSdk(int i, String s, String s1, String s2, String s3, ArrayList<String> arrayList, ArrayList<String> arrayList1, ArrayList<String> arrayList2, String s4) {
                Log.d("motivate_needRequestSdk","motivate_needRequestSdk: " + i + " " + s + " " +s1 + " " + s2 +
                        " " +s3 + " " + arrayList + " " + arrayList1 + " " + arrayList2 + " " + s4);

            }
        });
        // Each call sends video_load_DF once, whatever the load's outcome.
        hyAdXOpenMotivateVideoAd.load();
        AdHelper.sendData("video_load_DF");
    }
    /**
     * Returns true only when a pending ad exists and its show() succeeds. The field is then
     * cleared, so a new loadHYVideoAd is needed before the next show; on false, the pending ad is
     * kept.
     */
    public static boolean showHYVideoAD(String data) {
        if(null != hyAdXOpenMotivateVideoAd) {
            if (hyAdXOpenMotivateVideoAd.show()) {
                // 广告展示成功
                hyAdXOpenMotivateVideoAd = null;
                return true;
            } else {
                // 广告未加载成功，或者没有展示
                Log.d(TAG,"onClick: not ready2");
            }
        } else {
            Log.d(TAG,"onClick: not ready");
        }
        return false;

    }
    /**
     * Loads and shows in one go, using its own instance, and leaves the pending ad untouched. The ad
     * is shown once its video has downloaded; a load failure is only logged, so the JS side is
     * never told about it.
     */
    public static void showHYVideoAdDirect(String data,String posId){
      // A one-element array lets the listener reach the instance being constructed, since a local
      // variable cannot be referenced inside its own initializer.
      final HyAdXOpenMotivateVideoAd[] direct = new HyAdXOpenMotivateVideoAd[1];
      HyAdXOpenMotivateVideoAd ad = direct[0] = new HyAdXOpenMotivateVideoAd(AppActivity.app, posId, new HyAdXOpenListener(){

          @Override
          public void onVideoPlayStart(int i, String s) {
              Log.d("HYADMagaer","motivate_onVideoPlayStart");
          }

          @Override
          public void onVideoPlayEnd(int i, String s) {
              Log.d("HYADMagaer","motivate_onVideoPlayEnd");
          }

          @Override
          public void onAdFill(int i, String s, View view) {
              Log.d("HYADMagaer","motivate_onAdFill");
          }

          @Override
          public void onAdShow(int i, String s) {
              if (!adPlayList.containsKey(s)){
                  AdHelper.sendData("video_play_DF");
                  adPlayList.put(s,true);
              }
              Log.d("HYADMagaer","motivate_onAdShow");
          }

          @Override
          public void onAdClick(int i, String s) {
              Log.d("HYADMagaer","motivate_onAdClick");
              if (!adClickList.containsKey(s)){
                  AdHelper.sendData("video_click_DF");
                  adClickList.put(s,true);
              }
          }

          @Override
          public void onAdClose(int i, String s) {
              Log.d("HYADMagaer","motivate_onAdClose");
              // Reports close the same way as the pending flow: video_complete_DF, then
              // AdUtil.onVideoAdBack with data on the GL thread.
              AdHelper.sendData("video_complete_DF");
              AppActivity.app.runOnGLThread(new Runnable() {
                  @Override
                  public void run() {
                      Log.d("qire","msg:"+ data);
                      Cocos2dxJavascriptJavaBridge.evalString("AdUtil.onVideoAdBack('"+ data +"')");
                  }
              });
              Log.i(TAG, "onADClose");
          }

          @Override
          public void onAdFailed(int i, String s) {
              Log.d("HYADMagaer","motivate_onAdFailed:" + s);
              String mTips = String.format(Locale.getDefault(), "onAdFailed, error code: %d, error msg: %s",
                      i, s);
              Log.d(TAG, mTips);
          }

          @Override
          public void onVideoDownloadSuccess(int i, String s) {
              Log.d("HYADMagaer","onVideoDownloadSuccess");
              // Shows the ad as soon as its video has downloaded, using the array slot filled at
              // construction.
              direct[0].show();
          }

          @Override
          public void onVideoDownloadFailed(int i, String s) {
              String mTips = String.format(Locale.getDefault(), "onVideoDownloadFailed, error code: %d, searchId msg: %s",
                      i, s);
              Log.d(TAG, mTips);
          }
      });
      ad.setHyAdXOpenThirdSdkCallback(new HyAdXOpenThirdSdkCallback() {
          @Override
          public void needRequestSdk(int i, String s, String s1, String s2, String s3, ArrayList<String> arrayList, ArrayList<String> arrayList1, ArrayList<String> arrayList2, String s4) {
              Log.d("motivate_needRequestSdk","motivate_needRequestSdk: " + i + " " + s + " " +s1 + " " + s2 +
                      " " +s3 + " " + arrayList + " " + arrayList1 + " " + arrayList2 + " " + s4);

          }
      });
      ad.load();
      AdHelper.sendData("video_load_DF");
    }
    /**
     * True only while a pending ad exists and checkFill reports it filled. It turns false once a
     * successful showHYVideoAD clears the field.
     */
    public static boolean hasAdCatch(String data){
           return (null != hyAdXOpenMotivateVideoAd && hyAdXOpenMotivateVideoAd.checkFill());
    }

}
