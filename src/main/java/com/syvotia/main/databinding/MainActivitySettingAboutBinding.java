package com.syvotia.main.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

/**
 * Binding of layout main_activity_setting_about, as the data binding compiler writes it: one field per view with an id.
 */
public abstract class MainActivitySettingAboutBinding extends ViewOnlyBinding {
    @NonNull
    public final TextView aboutAppName;
    @NonNull
    public final TextView aboutVersion;
    @NonNull
    public final ImageView topBarIcon;

    protected MainActivitySettingAboutBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView aboutAppName, TextView aboutVersion, ImageView topBarIcon) {
        super(_bindingComponent, _root, _localFieldCount);
        this.aboutAppName = aboutAppName;
        this.aboutVersion = aboutVersion;
        this.topBarIcon = topBarIcon;
    }
}
