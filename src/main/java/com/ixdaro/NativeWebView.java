/*
 * Shows a full-screen WebView that loads the address passed in the intent's "url" extra when the
 * activity is created.
 */
package com.ixdaro;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

public class NativeWebView extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        setContentView(webView);
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
