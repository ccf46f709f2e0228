package com.syvotia.main.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.tencent.smtt.sdk.WebView;

/**
 * Binding of layout main_activity_userweb, as the data binding compiler writes it: one field per view with an id.
 */
public abstract class MainActivityUserwebBinding extends ViewOnlyBinding {
    @NonNull
    public final ImageView topBarIcon;
    @NonNull
    public final TextView webTitle;
    @NonNull
    public final WebView webView;

    protected MainActivityUserwebBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView topBarIcon, TextView webTitle, WebView webView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.topBarIcon = topBarIcon;
        this.webTitle = webTitle;
        this.webView = webView;
    }
}
