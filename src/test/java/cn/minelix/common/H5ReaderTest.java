/*
 * Checks the H5 reader page that H5ReaderHelper lays over the game as the view tagged
 * H5ReaderView. The checks cover its title, task, money and progress fields, the page URLs
 * reported to the game, how links and downloads are handled, and back. Back behaves differently at
 * progress 40 and at progress 100.
 */
package cn.minelix.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.minelix.common.reader.H5ReaderHelper;

import com.qire.tanggxiaoxiaokan.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class H5ReaderTest extends GameTestBase {
    private static final String ROOT = "https://example.com/read";

    /**
     * Null once the reader has closed, which the back tests rely on.
     */
    private View page() {
        return activity.findAdViewByTag("H5ReaderView");
    }

    private String text(int id) {
        return ((TextView) page().findViewById(id)).getText().toString();
    }

    private WebView web() {
        return page().findViewById(R.id.web);
    }

    @Test
    public void readerPageShowsAndUpdates() {
        // Arguments in order: title, task text, money text, progress, start URL.
        H5ReaderHelper.showH5Reader("读书", "阅读3分钟", "+0.3元", 40, ROOT);
        assertEquals("读书", text(R.id.tv_title));
        assertEquals(ROOT, shadowOf(web()).getLastLoadedUrl());
        H5ReaderHelper.setTitle("读书2");
        H5ReaderHelper.setTask("阅读5分钟");
        H5ReaderHelper.setMoney("+0.5元");
        H5ReaderHelper.setProgress(60);
        assertEquals("读书2", text(R.id.tv_title));
        assertEquals("阅读5分钟", text(R.id.tv_task));
        assertEquals("+0.5元", text(R.id.tv_money));
        assertEquals(60, ((ProgressBar) page().findViewById(R.id.pb_task)).getProgress());
    }

    @Test
    public void pagesTellTheGameTheUrlAndLinksAndDownloadsLeaveTheWebView() {
        H5ReaderHelper.showH5Reader("读书", "阅读", "+0.3元", 40, ROOT);
        WebViewClient client = shadowOf(web()).getWebViewClient();
        // The apostrophe in the URL checks that it is escaped as \' inside the single-quoted
        // script argument.
        client.onPageFinished(web(), "https://example.com/it's");
        idle();
        assertScript("ReadSDKUtil.onSDKURLChanged('https://example.com/it\\'s')");

        // The dyhelper link is taken out of the WebView: shouldOverrideUrlLoading returns true and
        // an activity is started with that URI.
        assertTrue(client.shouldOverrideUrlLoading(web(), "dyhelper://open?id=1"));
        assertEquals("dyhelper://open?id=1", shadowOf(activity).getNextStartedActivity().getDataString());

        // A download from the page becomes one DownloadManager request.
        shadowOf(web()).getDownloadListener().onDownloadStart("https://example.com/a.apk", "ua", "", "application/vnd.android.package-archive", 10);
        assertEquals(1, shadowOf((DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE)).getRequestCount());
    }

    @Test
    public void backGoesBackInTheWebThenAsksBeforeLeavingAnUnfinishedTask() {
        H5ReaderHelper.showH5Reader("读书", "还差2分钟", "+0.3元", 40, ROOT);
        WebViewClient client = shadowOf(web()).getWebViewClient();
        // History is simulated: canGoBack is forced true and a second page is reported, so the
        // first back is a step back in the WebView.
        client.onPageFinished(web(), ROOT);
        shadowOf(web()).setCanGoBack(true);
        client.onPageFinished(web(), ROOT + "/2");
        H5ReaderHelper.onBack();
        assertEquals(1, shadowOf(web()).getGoBackInvocations());

        // With the start URL reported again, back shows the confirm dialog instead of stepping the
        // WebView, even though canGoBack is still true.
        client.onPageFinished(web(), ROOT);
        H5ReaderHelper.onBack();
        idle();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // The dialog message is the task text.
        assertEquals("还差2分钟", shadowOf(dialog).getMessage().toString());
        // The negative button gives up the task: the reader closes and the game gets
        // ReadSDKUtil.onGetAward().
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertNull(page());
        assertScript("ReadSDKUtil.onGetAward()");
    }

    @Test
    public void backOnAFinishedTaskClosesAtOnce() {
        // At progress 100, back closes the reader at once, with no dialog; the award script
        // arrives after the looper runs.
        H5ReaderHelper.showH5Reader("读书", "完成", "+0.3元", 100, ROOT);
        H5ReaderHelper.onBack();
        assertNull(page());
        idle();
        assertScript("ReadSDKUtil.onGetAward()");
        assertNull(ShadowAlertDialog.getLatestDialog());
    }
}
