/*
 * Shows the page named by the "url" intent extra in a WebView with JavaScript on, under a top bar.
 * The header shows the "title" extra, or each loaded page's own title when no extra is given.
 */
package com.zenbevia.acaide.main.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.zenbevia.gk.R;
import com.zenbevia.view.CommonTopView;

public class WebMainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        ((CommonTopView) findViewById(R.id.topView)).init(this);
        TextView titleText = findViewById(R.id.titleText);
        String title = getIntent().getStringExtra("title");
        // With no "title" extra the header stays as laid out until a page reports its title.
        if (title != null) titleText.setText(title);
        WebView webView = findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String pageTitle) {
                // title is read once from the intent, so a given title is never replaced by page
                // titles.
                if (title == null) titleText.setText(pageTitle);
            }
        });
        String url = getIntent().getStringExtra("url");
        // Without a url extra nothing loads.
        if (url != null) webView.loadUrl(url);
    }
}
