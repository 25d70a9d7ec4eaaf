/*
 * Checks the daily open count and the splash it triggers when AppActivity starts, and the ad
 * cleanup when the activity ends.
 */
package cn.minelix.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import cn.minelix.common.ads.AdHelper;

import com.qire.tanggxiaoxiaokan.shareinstall.util.CommonUtil;

import org.cocos2dx.javascript.AppActivity;
import org.junit.Test;
import org.robolectric.Robolectric;

public class AppActivityTest extends GameTestBase {

    @Test
    public void secondOpenOfTheDayShowsTheCsjSplashThenRemovesIt() {
        // The activity launched by GameTestBase counts as the first open of the day, and no splash
        // is shown for it.
        assertEquals(1, CommonUtil.getSysIntMap("TodayOpenCount", 0));
        assertNull(activity.findAdViewByTag("SplashView"));

        // A second launch raises the count to 2 and adds a SplashView; running the looper then
        // removes it.
        AppActivity second = Robolectric.buildActivity(AppActivity.class).setup().get();
        assertEquals(2, CommonUtil.getSysIntMap("TodayOpenCount", 0));
        assertNotNull(second.findAdViewByTag("SplashView"));
        idle();
        assertNull(second.findAdViewByTag("SplashView"));
    }

    @Test
    public void aNewDayCountsFromOneAndShowsNoSplash() {
        // A stored day two days in the past is stale, so the count restarts at 1 despite the
        // stored 5, and no splash appears.
        CommonUtil.addSysLongMap("TodayTime", System.currentTimeMillis() - 2 * 24 * 3600 * 1000L);
        CommonUtil.addSysIntMap("TodayOpenCount", 5);

        AppActivity next = Robolectric.buildActivity(AppActivity.class).setup().get();
        assertEquals(1, CommonUtil.getSysIntMap("TodayOpenCount", 0));
        assertNull(next.findAdViewByTag("SplashView"));
    }

    @Test
    public void gameEndDestroysTheAds() {
        String slotId = slot("sigmob");
        AdHelper.loadVideoAd(json("adType", "sigmob", "slotId", slotId));
        // After the activity is destroyed, running the looper must not deliver
        // VideoModel.onVideoLoaded for the pending sigmob load.
        controller.pause().stop().destroy();
        idle();
        assertNoScript(loaded("sigmob", slotId));
    }
}
