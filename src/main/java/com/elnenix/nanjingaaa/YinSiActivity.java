/*
 * Shows a web page on a screen with a back button and a title bar. The address and title come from
 * the "url" and "title" extras of the launching intent, so a subclass must set those extras before
 * this onCreate reads them.
 */
package com.elnenix.nanjingaaa;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * 调音教程、账号注销等网页：地址和标题由 intent 传入。
 */
public class YinSiActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        String url = getIntent().getStringExtra("url");
        String title = getIntent().getStringExtra("title");

        findViewById(R.id.activity_web_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView titleTxt = findViewById(R.id.activity_web_title);
        titleTxt.setText(title);
        WebView webView = findViewById(R.id.activity_web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        // Makes links load inside this WebView instead of being handed to an external browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(url);
    }
}
