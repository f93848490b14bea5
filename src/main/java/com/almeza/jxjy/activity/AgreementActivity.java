/*
 * Loads a web page given by the launching intent and titles the action bar to match. onCreate
 * finds the WebView once. Each time the screen comes forward, onResume reads the "url" and "type"
 * extras and loads the page.
 */
package com.almeza.jxjy.activity;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;

import com.almeza.jxjy_phone.R;

public class AgreementActivity extends AppCompatActivity {
    String url;
    WebView webView;
    //1用户协议，2隐私政策
    int type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agreement);
        webView = (WebView) findViewById(R.id.webview);
    }

    @Override
    protected void onResume() {
        url = getIntent().getStringExtra("url");
        // A missing type defaults to 1. Any value other than 1, not only 2, gives the
        // privacy-policy title.
        type = getIntent().getIntExtra("type", 1);

        webView.loadUrl(url);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(type == 1 ? "用户协议" : "隐私政策");
        }
        super.onResume();
    }
}
