/*
 * Checks the feed ad flow. loadFeedAdV2 preloads an ad into a per-slot cache, and adFeedShowV2
 * places a cached or freshly loaded ad over the game at the x, y, w and h it is given. The page
 * calls move or remove those views by index or slot. The last tests call GDTADViewManager directly
 * to check three things: the layout chosen from the page name, the reuse of an image-only view,
 * and the action label derived from the app status. Every request is a JSON string, as the game
 * sends it.
 */
package cn.minelix.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.minelix.common.ads.AdHelper;
import cn.minelix.common.ads.GDTADViewManager;

import com.qire.tanggxiaoxiaokan.R;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.nativ.NativeUnifiedADData;

import org.junit.Test;

public class FeedAdTest extends GameTestBase {

    /**
     * Preload request; gdt_selfRender 1 stands for the self-rendered kind here, and 0 for the
     * express kind.
     */
    private static String feed(String adType, String slotId, int selfRender) {
        return json("adType", adType, "slotId", slotId, "gdt_selfRender", selfRender, "w", 600, "h", 300);
    }

    /**
     * Show request: adds the position x=10, y=20, an index used by later moves, and the page name,
     * which picks the layout.
     */
    private static String page(String adType, String slotId, int selfRender, int index, String name) {
        return json("adType", adType, "slotId", slotId, "gdt_selfRender", selfRender,
                "x", 10, "y", 20, "w", 600, "h", 300, "index", index, "name", name, "justImg", false);
    }

    /**
     * Reads the margins and size from the view's FrameLayout params.
     */
    private static void assertPlaced(View view, int x, int y, int w, int h) {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view.getLayoutParams();
        assertEquals(x, params.leftMargin);
        assertEquals(y, params.topMargin);
        assertEquals(w, params.width);
        assertEquals(h, params.height);
    }

    @Test
    public void feedPreloadCachesTheRenderedAdOfEachKind() {
        // The two guangdiantong entries differ only in selfRender, 0 and then 1, so both kinds are
        // preloaded.
        String[] types = {"chuanshanjia", "guangdiantong", "guangdiantong"};
        for (int i = 0; i < types.length; i++) {
            String slotId = slot(types[i]);
            AdHelper.loadFeedAdV2(feed(types[i], slotId, i == 2 ? 1 : 0));
            idle();
            // The slot id is the failure message, naming the kind that did not cache.
            assertTrue(slotId, AdHelper.hasAdCatch(slotId));
        }
    }

    @Test
    public void feedShowPlacesTheCachedCsjAdOrLoadsOne() {
        String slotId = slot("csj");
        AdHelper.loadFeedAdV2(feed("chuanshanjia", slotId, 0));
        idle();
        AdHelper.adFeedShowV2(page("chuanshanjia", slotId, 0, 0, "home"));
        // Showing takes the cached ad out of the cache and places it at the page position.
        assertFalse(AdHelper.hasAdCatch(slotId));
        assertPlaced(lastAd(), 10, 20, 600, 300);
        // The first child's text is the slot id, which ties the shown view to this slot.
        assertEquals(slotId, ((TextView) ((ViewGroup) lastAd()).getChildAt(0)).getText().toString());

        String other = slot("csj");
        // A slot with nothing cached still gets its container placed at once; the ad fills it only
        // after the looper runs.
        AdHelper.adFeedShowV2(page("chuanshanjia", other, 0, 1, "home"));
        ViewGroup container = (ViewGroup) lastAd();
        assertPlaced(container, 10, 20, 600, 300);
        idle();
        assertEquals(other, ((TextView) container.getChildAt(0)).getText().toString());
    }

    @Test
    public void withdrawPageAddsAButtonThatReachesTheGame() {
        String slotId = slot("gdt");
        AdHelper.loadFeedAdV2(feed("guangdiantong", slotId, 0));
        idle();
        AdHelper.adFeedShowV2(page("guangdiantong", slotId, 0, 0, "tixian0"));
        View ad = null;
        // Keeps the last NativeExpressADView among the overlay views, since other views are added
        // alongside it.
        for (View view : activity.addList) {
            ad = view instanceof NativeExpressADView ? view : ad;
        }
        assertPlaced(ad, 10, 20, 600, 300);
        // The tixian0 page is expected to add an iv_wx_tx button; tapping it must reach the game
        // as AdUtil.onGetCash().
        activity.findViewById(R.id.iv_wx_tx).performClick();
        idle();
        assertScript("AdUtil.onGetCash()");
    }

    @Test
    public void selfRenderOtherThanZeroLooksInTheUnifiedCacheOnly() {
        String slotId = slot("gdt");
        AdHelper.loadFeedAdV2(feed("guangdiantong", slotId, 0));
        idle();
        // A show with selfRender 1 ignores the express ad cached with 0: that entry stays, and a
        // self-rendered view is loaded instead.
        AdHelper.adFeedShowV2(page("guangdiantong", slotId, 1, 0, "sign"));
        assertTrue(AdHelper.hasAdCatch(slotId));
        idle();
        // Title and description are built from the slot id; for example, slot gdt5 gives the title
        // "title of gdt5".
        assertEquals("title of " + slotId, ((TextView) lastAd().findViewById(R.id.tv_title)).getText().toString());
        assertEquals("description of " + slotId, ((TextView) lastAd().findViewById(R.id.tv_des)).getText().toString());
    }

    @Test
    public void pageAdsMoveByIndexAndGoAway() {
        String first = slot("csj");
        String second = slot("csj");
        AdHelper.loadFeedAdV2(feed("chuanshanjia", first, 0));
        AdHelper.loadFeedAdV2(feed("chuanshanjia", second, 0));
        idle();
        AdHelper.adFeedShowV2(page("chuanshanjia", first, 0, 0, "home"));
        View ad0 = lastAd();
        AdHelper.adFeedShowV2(page("chuanshanjia", second, 0, 1, "home"));
        View ad1 = lastAd();

        // Only the view with index 1 moves; index 0 keeps 10, 20.
        AdHelper.sdkUpdatePageADPos(json("x", 50, "y", 60, "index", 1));
        assertPlaced(ad1, 50, 60, 600, 300);
        assertPlaced(ad0, 10, 20, 600, 300);
        // A move without an index leaves ad1 where it was.
        AdHelper.sdkUpdatePageADPos(json("x", 70, "y", 80));
        assertPlaced(ad1, 50, 60, 600, 300);

        // Removing by the second slot id empties addList, so ad0 goes too, and ad1 is detached
        // from the layout.
        AdHelper.sdkRemovePageAD(second);
        assertTrue(activity.addList.isEmpty());
        assertNull(ad1.getParent());
    }

    @Test
    public void gdtDirectShowUsesThePositionSentWhileLoading() {
        // A position sent before a direct GDT show, with nothing cached, overrides the page's own
        // x=10, y=20.
        AdHelper.sdkUpdatePageADPos(json("x", 70, "y", 80, "index", 0));
        AdHelper.adFeedShowV2(page("guangdiantong", slot("gdt"), 0, 0, "home"));
        idle();
        assertTrue(lastAd() instanceof NativeExpressADView);
        assertPlaced(lastAd(), 70, 80, 600, 300);
        // An empty slot id clears the page ads; the next direct show lands at the page's 10, 20,
        // so the earlier position no longer applies.
        AdHelper.sdkRemovePageAD("");

        AdHelper.adFeedShowV2(page("guangdiantong", slot("gdt"), 0, 0, "home"));
        idle();
        assertPlaced(lastAd(), 10, 20, 600, 300);
    }

    @Test
    public void aMissingKeyPreloadsAndShowsNothing() {
        String slotId = slot("csj");
        // Without gdt_selfRender the preload caches nothing and the later show adds no view.
        AdHelper.loadFeedAdV2(json("adType", "chuanshanjia", "slotId", slotId, "w", 600, "h", 300));
        idle();
        assertFalse(AdHelper.hasAdCatch(slotId));
        AdHelper.adFeedShowV2(json("adType", "chuanshanjia", "slotId", slotId, "x", 1, "y", 2, "w", 3, "h", 4, "index", 0));
        idle();
        assertTrue(activity.addList.isEmpty());
    }

    @Test
    public void pageNameChoosesTheLayout() {
        String params = page("guangdiantong", "p", 1, 0, "awardPop0");
        // awardPop0 gives a layout with gif_iv and a height of MATCH_PARENT, in spite of h=300.
        View pop = GDTADViewManager.setViewData(params, new NativeUnifiedADData("p"));
        assertNotNull(pop.findViewById(R.id.gif_iv));
        assertPlaced(pop, 10, 20, 600, FrameLayout.LayoutParams.MATCH_PARENT);

        View sign = GDTADViewManager.setViewData(page("guangdiantong", "p", 1, 0, "sign"), new NativeUnifiedADData("p"));
        // sign gives a media view, no gif view and, unlike tixian0, no withdrawal button.
        assertNull(sign.findViewById(R.id.gif_iv));
        assertNotNull(sign.findViewById(R.id.gdt_media_view));
        assertNull(activity.findViewById(R.id.iv_wx_tx));
    }

    @Test
    public void imageOnlyReusesTheViewTagged20000() {
        // With justImg true, two calls return the same view, add it to addList only once and
        // refill it with the second ad's title.
        String params = json("x", 1, "y", 2, "w", 3, "h", 4, "index", 0, "name", "home", "justImg", true);
        View first = GDTADViewManager.setViewData(params, new NativeUnifiedADData("a"));
        View second = GDTADViewManager.setViewData(params, new NativeUnifiedADData("b"));
        assertSame(first, second);
        assertEquals(1, activity.addList.size());
        assertEquals("title of b", ((TextView) second.findViewById(R.id.tv_title)).getText().toString());
    }

    @Test
    public void actionLabelFollowsTheAppStatus() {
        TextView label = new TextView(activity);
        // An ad that is not an app ad gets 查看详情.
        GDTADViewManager.updateAdAction(label, new NativeUnifiedADData("web"));
        assertEquals("查看详情", label.getText().toString());
        // Each status maps to the label at the same index; status 4 shows the progress, so 37
        // gives 37%, and status 32 gets the same label as a non-app ad.
        int[] statuses = {0, 1, 2, 4, 8, 16, 32};
        String[] labels = {"立即下载", "立即体验", "更新", "37%", "安装", "下载失败，重新下载", "查看详情"};
        for (int i = 0; i < statuses.length; i++) {
            final int status = statuses[i];
            // The anonymous subclass overrides just the three getters the label depends on.
            GDTADViewManager.updateAdAction(label, new NativeUnifiedADData("app") {
                @Override
                public boolean isAppAd() {
                    return true;
                }

                @Override
                public int getAppStatus() {
                    return status;
                }

                @Override
                public int getProgress() {
                    return 37;
                }
            });
            assertEquals(labels[i], label.getText().toString());
        }
    }
}
