package com.evtatro.tosipai.ui.util;

import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.evtatro.tosipai.R;
import com.evtatro.tosipai.ui.base.BaseActivity;

/**
 * In-app web page. Reads the extras "title" (action bar title) and "url" (page to load). When the
 * page navigates to {@link #ACTION_ALIPAY_AUTH} the navigation is consumed and
 * {@link #beginAlipayAuth()} is called.
 */
public class ActionWebActivity extends BaseActivity {

    /** URL a page navigates to (link or location change) to start the Alipay wallet binding. */
    public static final String ACTION_ALIPAY_AUTH = "app://alipay_auth";

    protected WebView webView;
    protected String title;
    protected String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_action_web);
        webView = (WebView) findViewById(R.id.action_web_view);
        enableHomeAsUp();
        title = getIntent().getStringExtra("title");
        url = getIntent().getStringExtra("url");
        setTitle(title);

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url != null && url.startsWith(ACTION_ALIPAY_AUTH)) {
                    beginAlipayAuth();
                    return true;
                }
                return false;
            }
        });
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    /**
     * Called when the page asks for the Alipay wallet binding. This page does nothing with it.
     */
    public void beginAlipayAuth() {
    }

    public void reloadPage() {
        if (webView != null) {
            webView.reload();
        }
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            webView.destroy();
        }
        super.onDestroy();
    }
}
