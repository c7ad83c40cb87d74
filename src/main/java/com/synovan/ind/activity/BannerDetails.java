package com.synovan.ind.activity;

/** Shows the page given as the "url" extra ("typeView" is only carried). */
public class BannerDetails extends WebViewActivity {

    @Override
    public String url() {
        return getIntent().getStringExtra("url");
    }
}
