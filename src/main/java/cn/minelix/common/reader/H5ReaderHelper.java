/*
 * Overlays a WebView reading task on the Cocos activity, with a title, task text, reward amount
 * and task progress bar, and reports page changes and closing to JS. showH5Reader inflates the
 * view, adds it under the tag "H5ReaderView", keeps its widgets in static fields that the setters
 * and onBack use later, and then sets up the WebView and buttons. Back steps through web history
 * and otherwise goes to showCloseDialog, which closes at once when task progress is 100 and asks
 * first when it is not. closeView removes the tagged view, destroys the WebView and calls
 * ReadSDKUtil.onGetAward.
 */
package cn.minelix.common.reader;

import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.minelix.common.widget.ReaderDialogFragment;

import com.qire.tanggxiaoxiaokan.R;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public class H5ReaderHelper {

    private static final String TAG = "H5ReaderHelper";

    /**
     * These static fields hold only the views of the latest showH5Reader call; until the first
     * call they are null, and the setters then do nothing.
     */
    private static TextView tvTitle;
    private static TextView tvTask;
    private static TextView tvMoney;
    private static ProgressBar pbTask;
    private static ProgressBar pbWeb;
    private static WebView webView;
    private static ImageView ivBack;
    private static RelativeLayout rlBack;
    private static ImageView ivDelete;
    private static RelativeLayout rlDelete;
    /**
     * True while the current page equals the first page finished in the WebView; onBack then
     * closes instead of going back.
     */
    private static boolean isRootURL = true;
    /**
     * Kept so the close dialog can show the task text again.
     */
    private static String mContent;


    /**
     * @param title    标题
     * @param content  阅读内容
     * @param money    金钱
     * @param progress 进度
     * @param url      链接
     */
    public static void showH5Reader(String title, String content, String money, int progress, String url) {
        mContent = content;
        View h5ReaderView = LayoutInflater.from(AppActivity.app).inflate(R.layout.activity_web_ad, null);
        h5ReaderView.setTag("H5ReaderView");
        // Added under the tag that closeView later passes to removeTagView.
        AppActivity.app.addAd(h5ReaderView, null);
        ivBack = h5ReaderView.findViewById(R.id.iv_back);
        rlBack = h5ReaderView.findViewById(R.id.rl_back);
        ivDelete = h5ReaderView.findViewById(R.id.iv_delete);
        rlDelete = h5ReaderView.findViewById(R.id.rl_delete);
        tvTitle = h5ReaderView.findViewById(R.id.tv_title);
        tvTask = h5ReaderView.findViewById(R.id.tv_task);
        tvMoney = h5ReaderView.findViewById(R.id.tv_money);
        pbTask = h5ReaderView.findViewById(R.id.pb_task);
        pbWeb = h5ReaderView.findViewById(R.id.pb_web);
        webView = h5ReaderView.findViewById(R.id.web);

        tvTitle.setText(title);
        tvTask.setText(content);
        tvMoney.setText(money);
        pbTask.setProgress(progress);

        // Reset so a previous reader's navigation state does not carry into the new page.
        isRootURL = true;
        initWebView(webView, url);
        initListener();
    }

    private static void initListener() {
        rlBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike onBack, this button goes back whenever history exists, even on the root
                // page.
                if (webView.canGoBack())
                    webView.goBack();
                else
                    showCloseDialog();
            }
        });

        rlDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCloseDialog();
            }
        });
    }

    @SuppressLint("SetJavaScriptEnabled")
    private static void initWebView(final WebView mWebView, String url) {
        mWebView.loadUrl(url);
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        // 启用 JavaScript
        webSettings.setJavaScriptEnabled(true);

        // 允许混合内容
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);

        // 不使用缓存
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        // 设置可以支持缩放
        webSettings.setSupportZoom(true);
        // 开启JS辅助缩放
        webSettings.setBuiltInZoomControls(true);
        // 隐藏缩放比例尺
        webSettings.setDisplayZoomControls(false);
        // Fixes text at 100% regardless of the system font-size setting.
        webSettings.setTextZoom(100);
        // 渲染优先级
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        //任意比例缩放
        webSettings.setLoadWithOverviewMode(true);

        webSettings.setDomStorageEnabled(true);

        // 不阻止加载网络图片
        webSettings.setBlockNetworkImage(false);

        // 缩放至屏幕的大小
        webSettings.setUseWideViewPort(true);

        mWebView.setWebChromeClient(new WebChromeClient() {
            // JS alert 直接确认
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                // Confirming at once and returning true means no alert dialog is ever shown.
                result.confirm();
                return true;
            }

            //当WebView得到标题时回调方法
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }

            // 当WebView进度改变时更新窗口进度
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Hidden only at exactly 100; any lower value shows the bar again.
                if (newProgress == 100)
                    pbWeb.setVisibility(View.GONE);
                else {
                    pbWeb.setVisibility(View.VISIBLE);
                    pbWeb.setProgress(newProgress);
                }
            }

        });

        mWebView.setWebViewClient(new WebViewClient() {
            // First URL whose page finished in this client; set once and never reset. A new client
            // is created on every initWebView, so each reader starts fresh.
            private String startUrl;

            // 开始加载页面时回调
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                Log.d(TAG, "onPageStarted" + url);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                    mWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
                }
            }

            /**
             * 返回 true 表示由应用自行处理该链接，false 表示交给 WebView 加载
             */
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Custom-scheme links go to the system through ACTION_VIEW. If no app handles
                // them, the exception is printed, and returning true keeps the WebView from
                // loading them.
                if (url.startsWith("dyhelper://")) {
                    // 处理启动跳转
                    try {
                        Uri uri = Uri.parse(url);
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        AppActivity.app.startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return true;
                } else if (startUrl != null) {
                    // A link back to the start URL is loaded explicitly in this WebView.
                    if (startUrl.equals(url)) {
                        view.loadUrl(url);
                        return true;
                    } else {
                        // 用webview打开
                        return super.shouldOverrideUrlLoading(view, url);
                    }
                } else {
                    return super.shouldOverrideUrlLoading(view, url);
                }
            }

            @Override
            public void onPageFinished(WebView view, final String url) {
                super.onPageFinished(view, url);
                Log.d(TAG, "onPageFinished" + url);
                Log.d(TAG, "点击 web 的 url : " + url);
                Log.d(TAG, "点击 web 的 startUrl : " + startUrl);
                // The first finished page becomes the root that later pages are compared with.
                if (startUrl == null)
                    startUrl = url;

                // 判断是否为跳转链接
                if (startUrl != null && startUrl.equals(url))
                    isRootURL = true;
                else {
                    isRootURL = false;
                }
                // 转义后再拼入 JS 字符串字面量
                final String safeUrl = url == null ? null : url.replace("\\", "\\\\").replace("'", "\\'");
                AppActivity.app.runOnGLThread(new Runnable() {
                    public void run() {
                        Cocos2dxJavascriptJavaBridge.evalString("ReadSDKUtil.onSDKURLChanged('" + safeUrl + "')");
                    }
                });
            }
        });
        mWebView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                // The reported mimetype is ignored. guessFileName uses this APK type, so a name
                // without an extension gets one derived from it.
                final String mimeType = "application/vnd.android.package-archive";
                downloadBySystem(url, contentDisposition, mimeType);
            }
        });
    }

    /**
     * Both the Wi-Fi-only network type and the ban on metered networks apply, so the system holds
     * the download until Wi-Fi is available. The file goes to the public Downloads directory under
     * the guessed name.
     */
    private static void downloadBySystem(final String url, String contentDisposition, String mimeType) {
        // 指定下载地址
        Log.d("qire", url);
        Log.d("qire", contentDisposition);
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        // 允许媒体扫描，根据下载的文件类型被加入相册、音乐等媒体库
        request.allowScanningByMediaScanner();
        // 设置通知的显示类型，下载进行时和完成后显示通知
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        // 不允许在计费流量下下载
        request.setAllowedOverMetered(false);
        // 该记录在下载管理界面不可见
        request.setVisibleInDownloadsUi(false);
        // 允许漫游时下载
        request.setAllowedOverRoaming(true);
        // 允许下载的网路类型
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI);
        // 设置下载文件保存的路径和文件名
        String fileName = URLUtil.guessFileName(url, contentDisposition, mimeType);
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);

        // 添加一个下载任务
        DownloadManager downloadManager = (DownloadManager) AppActivity.app.getSystemService(Context.DOWNLOAD_SERVICE);
        downloadManager.enqueue(request);
    }

    public static void setTitle(String title) {
        if (tvTitle != null)
            tvTitle.setText(title);
    }

    public static void setTask(String task) {
        if (tvTask != null)
            tvTask.setText(task);
    }

    public static void setMoney(String money) {
        if (tvMoney != null)
            tvMoney.setText(money);
    }

    public static void setProgress(int progress) {
        if (pbTask != null)
            pbTask.setProgress(progress);
    }

    /**
     * Goes back only if history exists and the page is not the root; otherwise it goes to the
     * close dialog. When no reader was ever shown, it closes directly.
     */
    public static void onBack() {
        if (webView != null) {
            if (webView.canGoBack() && !isRootURL)
                webView.goBack();
            else
                showCloseDialog();
        } else
            closeView();
    }

    public static void closeView() {
        // The view is removed first, then the WebView is destroyed.
        AppActivity.app.removeTagView("H5ReaderView");
        if (webView != null)
            webView.destroy();

        // 回调cocos2d-x js 文件
        AppActivity.app.runOnGLThread(new Runnable() {
            public void run() {
                // 回调领取奖励动画
                Cocos2dxJavascriptJavaBridge.evalString("ReadSDKUtil.onGetAward()");
            }
        });
    }

    private static void showCloseDialog() {
        // A missing progress bar or one at 100 counts as finished and closes immediately.
        // Otherwise a dialog titled "任务未完成" shows mContent, where back closes the reader and
        // continue leaves it open.
        if (pbTask == null || pbTask.getProgress() == 100)
            closeView();
        else
            ReaderDialogFragment.show(AppActivity.app, "任务未完成", mContent).setListener(new ReaderDialogFragment.OnReaderClickListener() {
                @Override
                public void onBackClick() {
                    closeView();
                }

                @Override
                public void onContinueClick() {
                }
            });
    }
}
