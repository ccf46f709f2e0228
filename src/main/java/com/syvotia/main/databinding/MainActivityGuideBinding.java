package com.syvotia.main.databinding;

import android.view.View;

import androidx.annotation.NonNull;

/**
 * Binding of layout main_activity_guide, as the data binding compiler writes it: one field per view with an id.
 */
public abstract class MainActivityGuideBinding extends ViewOnlyBinding {

    protected MainActivityGuideBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }
}
