/*
 * Opens a device's web page inside a WebView, taking the address from the "data" extra that
 * getInstance sets. initView builds an http URL from it, configures the view and loads the page.
 * MyWebViewClient keeps navigation inside the view and replaces failed pages with errorHtml. It
 * answers HTTP authentication from that same host with the username and password from
 * MApplcation's getmOnvifDevice().
 */
package com.valdabex.wdsc.main;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.webkit.HttpAuthHandler;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.ButterKnife;

import com.valdabex.wdsc.R;
import com.valdabex.wdsc.base.MActivity;
import com.valdabex.wdsc.base.MApplcation;
import com.valdabex.wdsc.base.MLog;
import com.valdabex.wdsc.frame.titlebar.TitleFragment;

public class WebViewActivity extends MActivity {

    WebView ipWebview;

    private TitleFragment titleFragment;
    private String deviceHost;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        ButterKnife.bind(this);
        titleFragment =((TitleFragment)getFragmentManager().findFragmentById(R.id.frTitle));
        // initView replaces this title with the address straight away.
        titleFragment.setTitleText(getString(R.string.str_ping_test));
        initView();
    }

    public void initView(){
        // Expects the extra to be present; an empty string leaves the view unloaded with an empty
        // title.
        String data= getIntent().getStringExtra("data");
        titleFragment.setTitleText(data);
        if(data.length()>0){
            String url = "http://"+data+"/";
            deviceHost = Uri.parse(url).getHost();

            WebSettings settings = ipWebview.getSettings();
            settings.setDefaultTextEncodingName("UTF-8");
            //设置支持Js
            settings.setJavaScriptEnabled(true);
            settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
            settings.setUseWideViewPort(true);
            // No caching, so each load fetches the device's current page.
            ipWebview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE); //关闭webview中缓存
            ipWebview.setWebViewClient(new MyWebViewClient());
            ipWebview.loadUrl(url);
            MLog.e("咨询详情："+url);
        }


    }
    public static void getInstance(MActivity activity, String ip){
        Intent intent =new Intent(activity, WebViewActivity.class);
        intent.putExtra("data",ip);
        activity.startActivity(intent);
    }
    private String errorHtml = "";
    public class MyWebViewClient extends WebViewClient {
        /**
         * 如果想点击登录等按钮就在本WebView中显示
         * 对点击的链接做再次加载
         * webView.loadUrl(url);
         * 如果想点击登录等按钮在启动的时候打开独立的浏览器,则return false;
         * 如果想点击登录等按钮打开独立的app,则return false;
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url){
            // Loading the URL here and returning true keeps every followed link in this WebView
            // instead of handing it to another app.
            webView.loadUrl(url);
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon){
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            view.loadData(errorHtml,"text/html; charset=UTF-8", null);
        }

        @Override
        public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
            // Credentials go only to the host the page was opened for, compared ignoring case. Any
            // other host gets the default handling, which cancels the request.
            if (deviceHost != null && deviceHost.equalsIgnoreCase(host)) {
                handler.proceed(MApplcation.getInstance().getmOnvifDevice().getUsername(), MApplcation.getInstance().getmOnvifDevice().getPassword());
            } else {
                super.onReceivedHttpAuthRequest(view, handler, host, realm);
            }
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // the default implementation cancels the load
            super.onReceivedSslError(view, handler, error);
        }
    }
}
