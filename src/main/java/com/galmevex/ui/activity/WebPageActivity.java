/*
 * Opens the URL passed in the extra "url" inside an in-app WebView with JavaScript on, shows the
 * extra "title" in the header, and closes on the back button.
 */
package com.galmevex.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.galmevex.R;
import com.galmevex.base.BaseActivity;

/**
 * Shows the web page at the extra "url" under the title "title".
 */
public class WebPageActivity extends BaseActivity {

    /**
     * Without a title, the header shows an empty string.
     */
    public static void start(Context context, String url) {
        start(context, url, "");
    }

    public static void start(Context context, String url, String title) {
        context.startActivity(new Intent(context, WebPageActivity.class).putExtra("url", url).putExtra("title", title));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_web_page;
    }

    @Override
    protected void initUI() {
        ((TextView) findViewById(R.id.web_title)).setText(getIntent().getStringExtra("title"));
        findViewById(R.id.web_back).setOnClickListener(v -> finish());
        // Setting a WebViewClient keeps links and redirects inside this WebView instead of handing
        // them to a browser app.
        WebView webView = findViewById(R.id.web_view);
        webView.setWebViewClient(new WebViewClient());
        // JavaScript is off by default in a WebView; pages that need scripts depend on this line.
        webView.getSettings().setJavaScriptEnabled(true);
        // Loads whatever the extra holds; the page is not checked first.
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
