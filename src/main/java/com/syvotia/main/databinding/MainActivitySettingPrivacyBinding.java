/*
 * Holds the views of the privacy settings layout as public final fields. The Impl subclass looks
 * the views up and passes them to the constructor, which fills each field once; screen code then
 * reads the fields directly. Dirty-flag handling comes from ViewOnlyBinding, because this layout
 * binds no variables.
 */
package com.syvotia.main.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.dalrira.androidx.widget.QkSwitch;

/**
 * Binding of layout main_activity_setting_privacy, as the data binding compiler writes it: one field per view with an id.
 */
public abstract class MainActivitySettingPrivacyBinding extends ViewOnlyBinding {
    @NonNull
    public final QkSwitch checkBoxFileSetting;
    @NonNull
    public final RelativeLayout parent;
    @NonNull
    public final RelativeLayout privacySwitchRow;
    @NonNull
    public final RelativeLayout privacyTopBar;
    @NonNull
    public final TextView textBottom;
    @NonNull
    public final TextView textTop;
    @NonNull
    public final ImageView topBarIcon;

    /**
     * The views arrive already cast, in this parameter order. _localFieldCount goes unchanged to
     * ViewDataBinding, and the Impl passes 0, so no observable fields are tracked.
     */
    protected MainActivitySettingPrivacyBinding(Object _bindingComponent, View _root, int _localFieldCount, QkSwitch checkBoxFileSetting, RelativeLayout parent, RelativeLayout privacySwitchRow, RelativeLayout privacyTopBar, TextView textBottom, TextView textTop, ImageView topBarIcon) {
        super(_bindingComponent, _root, _localFieldCount);
        this.checkBoxFileSetting = checkBoxFileSetting;
        this.parent = parent;
        this.privacySwitchRow = privacySwitchRow;
        this.privacyTopBar = privacyTopBar;
        this.textBottom = textBottom;
        this.textTop = textTop;
        this.topBarIcon = topBarIcon;
    }
}
