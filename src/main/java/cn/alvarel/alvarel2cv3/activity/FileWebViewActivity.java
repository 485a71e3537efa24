/*
 * Shows a URL in a WebView under a custom title bar. A "more" button opens the attached file with
 * another app, first asking to download it when no file exists at filePath. start packs the file
 * details into intent extras, onCreate reads them, sets up the web view and title bar, and loads
 * the URL. Download confirmation shows a progress dialog, downloadFile fetches into localPath, and
 * success hands the file to openFile. Back steps through web history before leaving, and onDestroy
 * tears the web view down.
 */
package cn.alvarel.alvarel2cv3.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.jiang.com.library.OkHttpRequest;
import android.jiang.com.library.callback.DownLoadCallBack;
import android.jiang.com.library.ws_ret;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.Toast;

import cn.alvarel.alvarel2cv3.BaseActivity;
import cn.alvarel.alvarel2cv3.huoerguosi.R;
import cn.alvarel.alvarel2cv3.utils.FileMimeUtils;
import cn.alvarel.alvarel2cv3.utils.Utils;
import cn.alvarel.alvarel2cv3.utils.WebViewInject;
import cn.alvarel.alvarel2cv3.widget.DialogBuilder;
import cn.alvarel.alvarel2cv3.widget.MarqueeTextView;

import java.io.File;
import java.util.List;

public class FileWebViewActivity extends BaseActivity {

    private WebView webView;
    /**
     * onDestroy removes every pending callback and message on this handler.
     */
    private Handler handler = new Handler();
    private String url;
    private String title;
    private String filePath;
    private String fileCategory;
    private String localPath;
    private String fileKey;
    private String fileType;
    private String sha1;

    /**
     * Size in kb shown in the download prompt; 0 when the E_SIZE extra is missing.
     */
    private int fileSize;

    private TextView backButton, exitButton, moreButton;
    private MarqueeTextView titleView;

    private ProgressDialog progressDialog;

    /**
     * Read from the "inject" extra; when true, a JavaScript interface must be configured on
     * WebViewInject before this activity starts.
     */
    private boolean injectEnabled = false;

    @SuppressLint("JavascriptInterface")
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filewebview);

        webView = findViewById(R.id.normal_webview);

        title = getIntent().getStringExtra("title");
        fileCategory = getIntent().getStringExtra("E_TYPE");
        url = getIntent().getStringExtra("url");
        filePath = getIntent().getStringExtra("E_PATH");
        localPath = getIntent().getStringExtra("E_FILEPATH");
        fileSize = getIntent().getIntExtra("E_SIZE", 0);
        fileKey = getIntent().getStringExtra("E_FILEKEY");
        fileType = getIntent().getStringExtra("E_FILETYPE");
        sha1 = getIntent().getStringExtra("E_SHA1");
        injectEnabled = getIntent().getBooleanExtra("inject", false);

        // The extras are read first, so updateTitle inside initViews shows the given title.
        initWebSettings();
        // Runs before the url check, so even an activity that finishes at once has its title bar
        // wired.
        initViews();

        // An empty or missing url ends the activity before anything is loaded or injected.
        if (TextUtils.isEmpty(url)) {
            finish();
            return;
        }

        if (injectEnabled) {
            // Injection requires hasInterface() to be true; otherwise onCreate throws
            // NullPointerException and the activity crashes.
            if (WebViewInject.getInstance().hasInterface()) {
                webView.addJavascriptInterface(WebViewInject.getInstance().getInterfaceObject(), WebViewInject.getInstance().getInterfaceName());
            } else {
                throw new NullPointerException("如果需要注入，你必须配置WebViewInject.INSTANCE.addJavascriptInterface()方法 ");
            }
        } else {
            // With injection off, the shared WebViewInject instance is cleared instead.
            WebViewInject.getInstance().clear();
        }

        // load url
        webView.loadUrl(url);
    }

    public void openFile(String path) {

        File file = new File(path);

        Intent intent = new Intent();

        // NEW_TASK lets the viewer start in its own task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        intent.setAction(Intent.ACTION_VIEW);

        // The MIME type, together with the Uri, decides which apps offer to open the file.
        String type = FileMimeUtils.getMimeType(file);

        Uri uri;

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            uri = FileProvider.getUriForFile(this, "cn.alvarel.alvarel2cv3.huoerguosi.fileProvider", file);
            intent.setDataAndType(uri, type);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            List<ResolveInfo> resInfoList = getPackageManager()
                    .queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
            for (ResolveInfo resolveInfo : resInfoList) {
                String packageName = resolveInfo.activityInfo.packageName;
                int flag = Intent.FLAG_GRANT_READ_URI_PERMISSION |
                        Intent.FLAG_GRANT_WRITE_URI_PERMISSION;
                grantUriPermission(packageName, uri, flag);
            }
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        } else {
            // On Marshmallow and below, the plain file Uri is passed.
            uri = Uri.fromFile(file);
        }

        // Applies the Uri and type for both branches before launching.
        intent.setDataAndType(uri, type);

        startActivity(intent);
    }

    @Override
    protected void onResume() {

        // Set before super.onResume: tablets follow the sensor in landscape, phones are held in
        // portrait.
        if (Utils.isTablet(this)) {
            //横屏
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        } else {
            //竖屏
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        super.onResume();
    }

    private void initViews() {

        backButton = findViewById(R.id.webview_back);
        exitButton = findViewById(R.id.webview_exit);
        titleView = findViewById(R.id.webview_title);
        moreButton = findViewById(R.id.more);

        moreButton.setClickable(true);
        moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // An existing file opens at once; a missing one triggers the download prompt
                // instead.
                if (Utils.fileExists(filePath)) {
                    openFile(filePath);
                } else {
                    showDownloadDialog();
                }
            }
        });

        backButton.setClickable(true);
        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                onBackPressed();
            }
        });
        exitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Shows the title extra if given; otherwise the field stays blank until a page title
        // arrives.
        updateTitle();
    }

    private void showDownloadDialog() {

        // The prompt embeds fileSize, so 512 reads "附件大小为512kb,…"; confirming starts the download.
        DialogBuilder.getInstance()
                .create(this, "", "附件大小为" + fileSize + "kb,是否立即下载并使用其他应用打开？")
                .setButtonText("确定", "取消")
                .setConfirmListener(new DialogBuilder.ConfirmListener() {
                    @Override
                    public void onConfirm() {

                        // Created once on first confirm and reused, so repeated downloads share
                        // one non-cancelable dialog.
                        if (progressDialog == null) {

                            progressDialog = new ProgressDialog(FileWebViewActivity.this);
                            progressDialog.setMessage("下载中，请稍后...");
                            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);//设置进度条样式
                            progressDialog.setCancelable(false);
                        }

                        progressDialog.show();

                        downloadFile();
                    }
                })
                .show();
    }

    private void downloadFile() {

        // The request gets "?dl=1" appended. The file goes into localPath, named from title plus
        // the part of fileKey after the last dot. For example, title "Notes" with key "abc.pdf"
        // gives "Notes.pdf".
        new OkHttpRequest.Builder()
                .url(Utils.getFileUrl(this, fileKey) + "?dl=1")
                .path(localPath)
                .fileName(title + "." + fileKey.substring(fileKey.lastIndexOf('.') + 1))
                .downLoad(new DownLoadCallBack<Object>() {
                    @Override
                    public void onFail(ws_ret ret) {
                        Toast.makeText(FileWebViewActivity.this, "文件下载失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onProgress(long currentBytes) {

                    }

                    // progressDialog was created in onConfirm before downloadFile ran, so it is
                    // non-null here and is dismissed after success or failure alike.
                    @Override
                    public void onAfter() {
                        super.onAfter();

                        progressDialog.dismiss();
                    }

                    @Override
                    public void onSuccess(Object response) {

                        // Opens the file at filePath, the same path the more button checks.
                        openFile(filePath);
                    }
                });
    }

    private void initWebSettings() {
        // Routes every link through UrlWebViewClient, so navigation stays inside this WebView.
        webView.setWebViewClient(new UrlWebViewClient());
        WebSettings settings = webView.getSettings();

        /**
         *  set support JavaScript
         */
        settings.setJavaScriptEnabled(true);
        // Cached content is used whenever present, even if expired, and the network is used only
        // when nothing is cached.
        settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        settings.setDomStorageEnabled(true);
        /**
         * set support zoom, browser zoom
         */
        settings.setSupportZoom(true);
        settings.setPluginState(WebSettings.PluginState.ON);

        //允许访问本地文件
        settings.setAllowFileAccess(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            settings.setAllowFileAccessFromFileURLs(false);
            settings.setAllowUniversalAccessFromFileURLs(false);
        }

        // 允许使用js打开窗口
        settings.setJavaScriptCanOpenWindowsAutomatically(true);

        // Images load automatically only on KitKat and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            settings.setLoadsImagesAutomatically(true);
        } else {
            settings.setLoadsImagesAutomatically(false);
        }

        /**
         *  没有标题时使用网页标题
         */
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // The page title is adopted only while no title is set; once set it sticks. With
                // no title extra, a page titled "A" sets "A", and a later page "B" still shows
                // "A".
                if (TextUtils.isEmpty(FileWebViewActivity.this.title)) {
                    FileWebViewActivity.this.title = view.getTitle();
                }
                updateTitle();
            }
        });
    }

    private void updateTitle() {

        // Null and empty titles both show an empty title bar.
        if (TextUtils.isEmpty(title)) {
            titleView.setText("");
        } else {
            titleView.setText(title);
        }
    }

    @Override
    public void onBackPressed() {

        // Back steps through the WebView's history first and leaves the activity only when there
        // is none.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Loading stops before the view is destroyed; clearCache(true) also deletes the disk
        // cache.
        webView.stopLoading();
        webView.clearCache(true);
        webView.clearHistory();
        webView.destroy();

        if(handler!=null){
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Maps arguments to extras: filePath becomes E_PATH, the one checked and opened; localUrl
     * becomes E_FILEPATH, the download folder; baseResource becomes E_FILEKEY, which gives the
     * download URL and extension. No "inject" extra is set, so activities started here load with
     * injection off.
     */
    public static void start(Activity context, String title, String url, String localUrl, String filePath, int fileSize, String baseResource, String fileType, String sha1) {

        Intent intent = new Intent(context, FileWebViewActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        intent.putExtra("E_PATH", filePath);
        intent.putExtra("E_SIZE", fileSize);
        intent.putExtra("E_FILEKEY", baseResource);
        intent.putExtra("E_FILEPATH", localUrl);
        intent.putExtra("E_FILETYPE", fileType);
        intent.putExtra("E_SHA1", sha1);
        context.startActivity(intent);
    }

    class UrlWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loads every requested URL in this same view and returns true, so the system never
            // hands the link to another app.
            view.loadUrl(url);
            return true;
        }
    }
}
