/*
 * Checks the one-shot jobs the game triggers through AdHelper and the managers: splash screens,
 * review mode during a video, error toasts, task lists, SDK start-up and the analytics bridge.
 * Results are read from the views added over the game, from dialogs and toasts through Robolectric
 * shadows, and from log lines under each SDK's tag.
 */
package cn.minelix.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import cn.minelix.common.ads.AdHelper;
import cn.minelix.common.ads.ADManager;
import cn.minelix.common.ads.CSJADManager;
import cn.minelix.common.ads.GDTADManager;

import com.qire.tanggxiaoxiaokan.R;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class SdkJobsTest extends GameTestBase {

    @Test
    public void csjSplashOnDemandShowsTheAdOverTheGameThenGoes() {
        // The splash text shows at once; after 1.5 s the ad sits in fl_container and the text is
        // hidden, and after a further 5 s the view is gone.
        AdHelper.sdkShowSpalash(3000);
        View splash = activity.findAdViewByTag("SplashView");
        assertEquals(View.VISIBLE, splash.findViewById(R.id.iv_text).getVisibility());
        idle(1500);
        assertEquals(1, ((ViewGroup) splash.findViewById(R.id.fl_container)).getChildCount());
        assertEquals(View.GONE, splash.findViewById(R.id.iv_text).getVisibility());
        idle();
        assertNull(activity.findAdViewByTag("SplashView"));
    }

    @Test
    public void gdtSplashShowsTheAdOverTheGameUntilDismissed() {
        // The GDT splash fills its container within 100 ms, and the overlay list is empty after
        // the idle.
        GDTADManager.showGDTSplash();
        View splash = lastAd();
        idle(100);
        assertEquals(1, ((ViewGroup) splash.findViewById(R.id.fl_container)).getChildCount());
        assertEquals(View.GONE, splash.findViewById(R.id.iv_text).getVisibility());
        idle();
        assertTrue(activity.addList.isEmpty());
    }

    @Test
    public void reviewModeCoversOtherActivitiesWhileACsjVideoShows() {
        // Review mode is on, and a second activity stands in for the video screen; the close
        // button must appear on that activity, not on the game.
        AdHelper.setIsShowExamineView(json("isShowExamine", "1"));
        Activity video = Robolectric.buildActivity(Activity.class).setup().get();
        String slotId = slot("csj");
        AdHelper.loadVideoAd(json("adType", "chuanshanjia", "slotId", slotId));
        idle();
        AdHelper.adVideoShow(json("adType", "chuanshanjia", "slotId", slotId, "slotId_GDT", "", "slotId_CSJ", ""));
        idle(100);
        assertNull(activity.findViewById(R.id.TimerCloseAD));
        Button close = video.findViewById(R.id.TimerCloseAD);
        // The button starts disabled; a touch on its cover is consumed and opens a confirm dialog
        // that back does not dismiss.
        assertFalse(close.isEnabled());

        View cover = (View) close.getParent();
        // ACTION_DOWN at (10, 300), a point on the cover.
        MotionEvent touch = MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 10, 300, 0);
        assertTrue(shadowOf(cover).getOnTouchListener().onTouch(cover, touch));
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("您是否继续操作？", shadowOf(confirm).getMessage().toString());
        confirm.onBackPressed();
        assertTrue(confirm.isShowing());

        // After 7 more seconds the button is enabled and reads 关闭, and tapping it finishes the
        // video activity.
        idle(7000);
        assertTrue(close.isEnabled());
        assertEquals("关闭", close.getText().toString());
        close.performClick();
        assertTrue(video.isFinishing());
    }

    @Test
    public void reviewModeIsOnForExactlyOne() {
        // Only the value "1" turns it on; "{}" leaves it as it was, and "true" turns it off.
        AdHelper.setIsShowExamineView(json("isShowExamine", "1"));
        assertTrue(CSJADManager.isShowExamine);
        AdHelper.setIsShowExamineView("{}");
        assertTrue(CSJADManager.isShowExamine);
        AdHelper.setIsShowExamineView(json("isShowExamine", "true"));
        assertFalse(CSJADManager.isShowExamine);
    }

    @Test
    public void notShowToastHidesGdtErrorToasts() {
        // Empty GDT slot ids make the show fail and show the retry toast while error tips are on;
        // after notShowToast no further toast appears.
        String data = json("adType", "guangdiantong", "slotId", "", "slotId_GDT", "", "slotId_CSJ", "");
        AdHelper.adVideoShow(data);
        idle();
        assertEquals("视频正在赶来的路上，请重试", ShadowToast.getTextOfLatestToast());
        int shown = ShadowToast.shownToastCount();
        AdHelper.notShowToast();
        AdHelper.adVideoShow(data);
        idle();
        assertEquals(shown, ShadowToast.shownToastCount());
    }

    @Test
    public void duoYouAdListOpensWithTitleColourAndUser() {
        // Without a title nothing opens; with one, the log records the user, the title, the colour
        // resource id and type 0.
        AdHelper.adHuaPingShow(json("userId", "u7"));
        assertTrue(logs("DyAdApi").isEmpty());
        AdHelper.adHuaPingShow(json("userId", "u7", "title", "任务"));
        assertEquals(Arrays.asList("jumpAdList user u7, title 任务, title bar colour " + R.color.base_red + ", type 0"), logs("DyAdApi"));
    }

    @Test
    public void jiSuReadingIsReadyOnceInitialisedAndOpensForTheUser() {
        // Reports 1 before init and 0 after it; an open then needs a userId.
        assertEquals(1, AdHelper.getIsJisuReadAD());
        AdHelper.initJiSuReadAD();
        idle();
        assertEquals(0, AdHelper.getIsJisuReadAD());
        AdHelper.adJiSuReadShow("{}");
        assertTrue(logs("JiSuAdPerform").isEmpty());
        AdHelper.adJiSuReadShow(json("userId", "u8"));
        assertTrue(logs("JiSuAdPerform").get(0).startsWith("openMotivationToReadAd user u8, pid YOUR_JISU_PID"));
    }

    @Test
    public void setUpCallsStartTheSdks() {
        // Expected log lines per SDK tag: two from WindAds, and one each from ZZAdSdk and
        // TTAdManager.
        AdHelper.initSigmobAd();
        ADManager.initZhiZhenSDK();
        ADManager.init2();
        assertEquals(2, logs("WindAds").size());
        assertEquals(1, logs("ZZAdSdk").size());
        assertEquals(1, logs("TTAdManager").size());
    }

    @Test
    public void sendDataEscapesTheTextForTheScript() {
        // Example: it's, a backslash, "a", a newline, b and a carriage return become it\'s \\
        // "a"\nb\r in the script; double quotes pass through unchanged, and null becomes the text
        // null.
        AdHelper.sendData("it's \\ \"a\"\nb\r");
        AdHelper.sendData(null);
        idle();
        assertScript("UmengUtil.sendGameSelf('it\\'s \\\\ \"a\"\\nb\\r')");
        assertScript("UmengUtil.sendGameSelf('null')");
    }
}
