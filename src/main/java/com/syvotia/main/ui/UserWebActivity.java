/*
 * Shows one license page. The title and URL come from the extras LicenseNavigator puts in, and the
 * page loads in the smtt SDK's WebView. Back steps through page history first, and the WebView is
 * destroyed along with the activity.
 */
package com.syvotia.main.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.syvotia.base.activity.BaseActivity;
import com.syvotia.main.R;
import com.syvotia.main.license.LicenseNavigator;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * The web page of the license links: shows the page at the "url" extra under the "title" extra.
 */
@Route(path = "/main/WebView")
public class UserWebActivity extends BaseActivity {
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_activity_userweb);
        ((TextView) findViewById(R.id.web_title)).setText(getIntent().getStringExtra(LicenseNavigator.EXTRA_TITLE));
        findViewById(R.id.top_bar_icon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        webView = findViewById(R.id.web_view);
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra(LicenseNavigator.EXTRA_URL));
    }

    @Override
    public void onBackPressed() {
        // Back first steps through pages opened inside the WebView; the activity closes only when
        // no history is left.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // The WebView is destroyed before the base class finishes its own teardown.
        webView.destroy();
        super.onDestroy();
    }
}
