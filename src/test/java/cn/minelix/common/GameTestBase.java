/*
 * Shared Robolectric setup. Each test starts with a fully set-up AppActivity, error toasts on,
 * review mode off, the main looper drained and the log cleared. Helpers build JSON requests and
 * advance the paused main looper by simulated time. They also collect the scripts handed to the
 * game from log entries under Cocos2dxJavascriptJavaBridge.TAG, so assertions compare exact script
 * text.
 */
package cn.minelix.common;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import cn.minelix.common.ads.AdHelper;
import cn.minelix.common.ads.CSJADManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/** Starts AppActivity as the program does; the game's side is the calls the tests make. */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTestBase {
    /**
     * Static, so it keeps counting across every test in the run.
     */
    private static int sSlots;
    protected ActivityController<AppActivity> controller;
    protected AppActivity activity;

    @Before
    public void launch() {
        // Both flags are static and would carry over from a test that changed them, so each test
        // resets them.
        AdHelper.showErrorTip = true;
        CSJADManager.isShowExamine = false;
        // setup drives create, start, postCreate, resume and visible, so the ad init and the
        // splash record in onCreate have run.
        controller = Robolectric.buildActivity(AppActivity.class).setup();
        activity = controller.get();
        idle();
        // Cleared after startup, so the logs and scripts a test sees come only from its own calls.
        ShadowLog.clear();
    }

    /** A slot id no other test uses: the managers' caches live as long as the class loader. */
    protected static String slot(String name) {
        return name + (++sSlots);
    }

    protected static void idle() {
        idle(5000);
    }

    protected static void idle(long millis) {
        // Runs the tasks due within the window in simulated time; for example, idle(1500) runs a
        // task delayed 1000 ms but not one delayed 3000 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    protected static String json(Object... keyValues) {
        JSONObject jo = new JSONObject();
        try {
            // Arguments alternate key and value; for example, json("x", 1) gives {"x":1}. An odd
            // count overruns the array, and a key that is not a String fails the cast.
            for (int i = 0; i < keyValues.length; i += 2) {
                jo.put((String) keyValues[i], keyValues[i + 1]);
            }
        } catch (JSONException e) {
            // Rethrown unchecked so callers need no throws clause.
            throw new IllegalArgumentException(e);
        }
        return jo.toString();
    }

    /** The scripts the game has been handed. */
    protected static List<String> scripts() {
        return logs(Cocos2dxJavascriptJavaBridge.TAG);
    }

    protected static List<String> logs(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    protected static void assertScript(String script) {
        assertTrue(script + " in " + scripts(), scripts().contains(script));
    }

    protected static void assertNoScript(String script) {
        assertFalse(script + " in " + scripts(), scripts().contains(script));
    }

    protected static String loaded(String adType, String slotId) {
        // Relies on adType being printed before slotId, the insertion order that Android's
        // JSONObject keeps.
        return "VideoModel.onVideoLoaded('" + json("adType", adType, "slotId", slotId) + "')";
    }

    protected View lastAd() {
        // The most recently added overlay view; it throws when none has been added.
        return activity.addList.get(activity.addList.size() - 1);
    }
}
