package com.brivivia.sdk.ui.activity;

import app.device.ResourceIds;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.brivivia.framework.base.BasePresenter;
import com.brivivia.sdk.common.base.BaseTitleActivity;

/**
 * 网页页面（extra：web_url 网址，title 标题）
 */
public class GameWebActivity extends BaseTitleActivity {

    public WebView webView;
    public String webUrl;

    @Override
    public BasePresenter initPresenter() {
        return null;
    }

    @Override
    public int getLayoutResId() {
        return ResourceIds.LayoutIds.activity_game_web;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String title = "";
        Intent intent = getIntent();
        if (intent != null) {
            webUrl = intent.getStringExtra("web_url");
            title = intent.getStringExtra("title");
        }
        setTitleText(title);

        webView = (WebView) findViewById(ResourceIds.ViewIds.web_view);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // 页面内的链接在当前页打开
        webView.setWebViewClient(new WebViewClient());
        if (!TextUtils.isEmpty(webUrl)) {
            webView.loadUrl(webUrl);
        }
    }

    @Override
    public void onBackClicked() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackClicked();
        }
    }

    @Override
    public void onBackPressed() {
        onBackClicked();
    }

    @Override
    public void onDestroy() {
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }
}
