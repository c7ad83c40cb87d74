/*
 * Full-screen WebView with JavaScript on that loads what url() returns: the stored
 * "LAST_CALLED_URL" ("" when none), unless a subclass such as BannerDetails overrides url().
 */
package com.synovan.ind.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import com.synovan.ind.utils.MyApplication;

/** The browser: loads the LAST_CALLED_URL that MainPage stores before starting it. */
public class WebViewActivity extends AppCompatActivity {

    public WebView webView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        // Without a WebViewClient, link taps would be handed to another app; this one keeps them
        // loading in this view.
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        webView.loadUrl(url());
    }

    public String url() {
        return MyApplication.getPreferences().preferences.getString("LAST_CALLED_URL", "");
    }
}
