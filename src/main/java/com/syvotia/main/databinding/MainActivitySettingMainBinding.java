/*
 * Exposes the views of main_activity_setting_main as public final fields, so screen code reaches
 * each row, icon, text and the settings list without findViewById. The constructor assigns every
 * field exactly once, and the subclass supplies the views. The subclass must pass them in this
 * constructor's parameter order, or a view lands in the wrong field.
 */
package com.syvotia.main.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;

/**
 * Binding of layout main_activity_setting_main, as the data binding compiler writes it: one field per view with an id.
 */
public abstract class MainActivitySettingMainBinding extends ViewOnlyBinding {
    @NonNull
    public final RelativeLayout aboutSetting;
    @NonNull
    public final RelativeLayout license;
    @NonNull
    public final ImageView licenseNext;
    /**
     * A RecyclerView shows nothing until screen code sets a layout manager and an adapter on it.
     */
    @NonNull
    public final RecyclerView mainSettingList;
    @NonNull
    public final RelativeLayout outLayout;
    @NonNull
    public final TextView outTitle;
    /**
     * This is the layout's root view.
     */
    @NonNull
    public final LinearLayout parent;
    @NonNull
    public final RelativeLayout privacyPolicy;
    @NonNull
    public final RelativeLayout privacySetting;
    @NonNull
    public final ImageView topBarIcon;
    @NonNull
    public final RelativeLayout updatecheck;
    @NonNull
    public final RelativeLayout userInfo;
    @NonNull
    public final ImageView userInfoIcon;
    @NonNull
    public final TextView userInfoId;
    @NonNull
    public final TextView userInfoTitle;

    /**
     * The fifteen views arrive in alphabetical order of their field names. _localFieldCount counts
     * observed variables, and the subclass passes 0.
     */
    protected MainActivitySettingMainBinding(Object _bindingComponent, View _root, int _localFieldCount, RelativeLayout aboutSetting, RelativeLayout license, ImageView licenseNext, RecyclerView mainSettingList, RelativeLayout outLayout, TextView outTitle, LinearLayout parent, RelativeLayout privacyPolicy, RelativeLayout privacySetting, ImageView topBarIcon, RelativeLayout updatecheck, RelativeLayout userInfo, ImageView userInfoIcon, TextView userInfoId, TextView userInfoTitle) {
        super(_bindingComponent, _root, _localFieldCount);
        this.aboutSetting = aboutSetting;
        this.license = license;
        this.licenseNext = licenseNext;
        this.mainSettingList = mainSettingList;
        this.outLayout = outLayout;
        this.outTitle = outTitle;
        this.parent = parent;
        this.privacyPolicy = privacyPolicy;
        this.privacySetting = privacySetting;
        this.topBarIcon = topBarIcon;
        this.updatecheck = updatecheck;
        this.userInfo = userInfo;
        this.userInfoIcon = userInfoIcon;
        this.userInfoId = userInfoId;
        this.userInfoTitle = userInfoTitle;
    }
}
