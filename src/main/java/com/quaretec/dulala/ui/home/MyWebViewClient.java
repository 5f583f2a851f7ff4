package com.quaretec.dulala.ui.home;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Client under which no navigation ever loads, because shouldOverrideUrlLoading returns true for
 * every url.
 */
public class MyWebViewClient extends WebViewClient {

    /**
     * 当网页加载完成时调用
     * @param view 网页所在webview
     * @param url 该网页的url
     */
    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);

    }

    /**
     * 拦截页面跳转，返回TRUE让webview忽略该url.
     * @param view 网页所在的webview
     * @param url 抛出的URL
     * @return 始终返回TRUE
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {

        return true;
    }

}
