/*
 * Drives AdHelper's video-ad path through the stubbed ad SDKs on each of five platforms and checks
 * the script calls sent back to the game with assertScript and scripts(). Each step is built with
 * json(), then idle() runs the callbacks the stubs post to the main looper. Only after that are
 * the script list and hasAdCatch checked. Tests clear ShadowLog before a step whose scripts are
 * checked from the start or for emptiness, so scripts from earlier steps don't show up in those
 * checks.
 */
package cn.minelix.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import cn.minelix.common.ads.AdHelper;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

public class VideoAdTest extends GameTestBase {
    /**
     * EVENTS[i] pairs with PLATFORMS[i], and the tests index both with one counter, so the two
     * arrays must keep the same order and length.
     */
    private static final String[] PLATFORMS = {"chuanshanjia", "guangdiantong", "hongyi", "sigmob", "zhizhen"};
    /** The suffix of each platform's events to the game. */
    private static final String[] EVENTS = {"CSJ", "GDT", "DF", "Sigmob", "ZZ"};

    /**
     * Builds a show request with an empty slotId_GDT. A non-empty slotIdCsj gives an uncached
     * hongyi or sigmob show a CSJ slot to fall back to, as the fallback test checks.
     */
    private static String show(String adType, String slotId, String slotIdCsj) {
        return json("adType", adType, "slotId", slotId, "slotId_GDT", "", "slotId_CSJ", slotIdCsj);
    }

    @Test
    public void preloadThenShowOnEachPlatform() {
        for (int i = 0; i < PLATFORMS.length; i++) {
            String slotId = slot(PLATFORMS[i]);
            String load = json("adType", PLATFORMS[i], "slotId", slotId);
            AdHelper.loadVideoAd(load);
            // Lets the posted load callbacks run; the script and cache checks below hold only
            // after this.
            idle();
            assertScript(loaded(PLATFORMS[i], slotId));
            assertScript("UmengUtil.sendGameSelf('video_load_" + EVENTS[i] + "')");
            assertTrue(PLATFORMS[i], AdHelper.hasAdCatch(slotId));

            // Showing consumes the cached ad, so hasAdCatch turns false. The back call to the game
            // carries the original load JSON, not this show JSON.
            AdHelper.adVideoShow(show(PLATFORMS[i], slotId, ""));
            idle();
            assertFalse(PLATFORMS[i], AdHelper.hasAdCatch(slotId));
            assertScript("UmengUtil.sendGameSelf('video_complete_" + EVENTS[i] + "')");
            assertScript("AdUtil.onVideoAdBack('" + load + "')");
        }
    }

    @Test
    public void anEmptySlotFailsOnEachPlatform() {
        for (String adType : PLATFORMS) {
            // An empty slotId makes each platform fail, and the fail script echoes the load JSON
            // unchanged.
            AdHelper.loadVideoAd(json("adType", adType, "slotId", ""));
            idle();
            assertScript("VideoModel.onVideoLoadFail('" + json("adType", adType, "slotId", "") + "')");
        }
    }

    @Test
    public void showWithNothingCachedLoadsAndShowsOnTheSamePlatform() {
        for (int i = 0; i < PLATFORMS.length; i++) {
            ShadowLog.clear();
            String data = show(PLATFORMS[i], slot(PLATFORMS[i]), "");
            // With nothing cached, show loads first and then shows. Here the back call carries the
            // show JSON itself, unlike the preloaded path, which returns the load JSON.
            AdHelper.adVideoShow(data);
            idle();
            assertScript("UmengUtil.sendGameSelf('video_load_" + EVENTS[i] + "')");
            assertScript("AdUtil.onVideoAdBack('" + data + "')");
        }
    }

    @Test
    public void uncachedHongyiAndSigmobFallBackToCsjWhenACsjSlotIsGiven() {
        for (String adType : new String[]{"hongyi", "sigmob"}) {
            ShadowLog.clear();
            String data = show(adType, slot(adType), slot("csj"));
            AdHelper.adVideoShow(data);
            idle();
            // The CSJ load event must be the very first script, proving the CSJ slot was used in
            // place of the platform's own slot.
            assertEquals(adType, "UmengUtil.sendGameSelf('video_load_CSJ')", scripts().get(0));
            assertScript("AdUtil.onVideoAdBack('" + data + "')");
        }
    }

    @Test
    public void preloadsInFlightTogetherEachCacheTheirOwnAd() {
        // Two loads for one platform are in flight before a single idle; each must end up cached
        // under its own slot, and showing the first reports the first load's JSON.
        for (String adType : new String[]{"guangdiantong", "sigmob"}) {
            String first = slot(adType);
            String second = slot(adType);
            String load = json("adType", adType, "slotId", first);
            AdHelper.loadVideoAd(load);
            AdHelper.loadVideoAd(json("adType", adType, "slotId", second));
            idle();
            assertScript(loaded(adType, first));
            assertTrue(adType, AdHelper.hasAdCatch(first) && AdHelper.hasAdCatch(second));
            AdHelper.adVideoShow(show(adType, first, ""));
            idle();
            assertScript("AdUtil.onVideoAdBack('" + load + "')");
        }
    }

    @Test
    public void aCachedSlotIsNotLoadedAgain() {
        String load = json("adType", "guangdiantong", "slotId", slot("gdt"));
        AdHelper.loadVideoAd(load);
        idle();
        ShadowLog.clear();
        AdHelper.loadVideoAd(load);
        idle();
        // Loading a slot that is already cached must send no script at all.
        assertTrue(scripts().toString(), scripts().isEmpty());
    }

    @Test
    public void aMissingKeyLoadsAndShowsNothing() {
        String slotId = slot("csj");
        // The key here is slot, not slotId; the show below lacks slotId_CSJ; the last input is not
        // JSON. None of the three may send a script or cache the slot.
        AdHelper.loadVideoAd(json("adType", "chuanshanjia", "slot", slotId));
        AdHelper.adVideoShow(json("adType", "chuanshanjia", "slotId", slotId, "slotId_GDT", ""));
        AdHelper.loadVideoAd("not json");
        idle();
        assertTrue(scripts().toString(), scripts().isEmpty());
        assertFalse(AdHelper.hasAdCatch(slotId));
    }

    @Test
    public void checkTimeoutDropsOnlyAdsOlderThanTheAge() throws InterruptedException {
        String[] swept = {"chuanshanjia", "guangdiantong", "sigmob", "zhizhen"};
        String[] slots = new String[swept.length];
        for (int i = 0; i < swept.length; i++) {
            slots[i] = slot(swept[i]);
            AdHelper.loadVideoAd(json("adType", swept[i], "slotId", slots[i]));
        }
        idle();
        // The 20 ms sleep makes every entry older than the 10 ms age below yet younger than 60000
        // ms, so the first sweep keeps all four and the second drops all four.
        Thread.sleep(20);
        AdHelper.checkTimeoutAd(60000);
        for (String slotId : slots) {
            assertTrue(slotId, AdHelper.hasAdCatch(slotId));
        }
        AdHelper.checkTimeoutAd(10);
        for (String slotId : slots) {
            assertFalse(slotId, AdHelper.hasAdCatch(slotId));
        }
    }

    @Test
    public void clearAdCatchDropsCsjAndGdtEntriesOnly() {
        String[] types = {"chuanshanjia", "guangdiantong", "sigmob"};
        String[] slots = new String[types.length];
        for (int i = 0; i < types.length; i++) {
            slots[i] = slot(types[i]);
            AdHelper.loadVideoAd(json("adType", types[i], "slotId", slots[i]));
        }
        idle();
        // Without an adType, clearAdCatch leaves the entry cached.
        AdHelper.clearAdCatch(json("slotId", slots[0]));
        assertTrue(AdHelper.hasAdCatch(slots[0]));
        for (int i = 0; i < types.length; i++) {
            // Clearing by type drops the chuanshanjia and guangdiantong entries but leaves the
            // sigmob one cached, as the three checks below assert.
            AdHelper.clearAdCatch(json("adType", types[i], "slotId", slots[i]));
        }
        assertFalse(AdHelper.hasAdCatch(slots[0]));
        assertFalse(AdHelper.hasAdCatch(slots[1]));
        assertTrue(AdHelper.hasAdCatch(slots[2]));
    }
}
