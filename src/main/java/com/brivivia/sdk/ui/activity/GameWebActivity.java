/*
 * Web page screen: shows the "title" extra as its title and loads the "web_url" extra in a WebView
 * with JavaScript and DOM storage on.
 */
package com.brivivia.sdk.ui.activity;

import app.device.ResourceIds;

import android.os.Bundle;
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

    @Override
    public BasePresenter initPresenter() {
        // This page has no presenter.
        return null;
    }

    @Override
    public int getLayoutResId() {
        return ResourceIds.LayoutIds.activity_game_web;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Runs first so the layout from getLayoutResId is in place before findViewById.
        super.onCreate(savedInstanceState);
        setTitleText(getIntent().getStringExtra("title"));

        webView = (WebView) findViewById(ResourceIds.ViewIds.web_view);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        // DOM storage is needed by pages that use localStorage or sessionStorage.
        settings.setDomStorageEnabled(true);
        // 页面内的链接在当前页打开
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("web_url"));
    }

    @Override
    public void onDestroy() {
        // Destroyed before super.onDestroy to release the WebView's resources while the page is
        // still being torn down.
        webView.destroy();
        super.onDestroy();
    }
}
