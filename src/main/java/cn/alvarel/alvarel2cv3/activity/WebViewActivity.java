package cn.alvarel.alvarel2cv3.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.alvarel.alvarel2cv3.BaseToolbarActivity;
import cn.alvarel.alvarel2cv3.huoerguosi.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * Web page screen: loads the url extra in a WebView under the title extra; links open in place.
 */
@EActivity(R.layout.activity_webview)
public class WebViewActivity extends BaseToolbarActivity {
    @ViewById(R.id.webview)
    WebView webView;

    @AfterViews
    void initViews() {
        setToolbarTitle(getIntent().getStringExtra("title"));
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
