package com.syvotia.main.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;

/**
 * Binding of layout main_activity_sample, as the data binding compiler writes it: one field per view with an id.
 */
public abstract class MainActivitySampleBinding extends ViewOnlyBinding {
    @NonNull
    public final LinearLayout container;
    @NonNull
    public final ScrollView parent;

    protected MainActivitySampleBinding(Object _bindingComponent, View _root, int _localFieldCount, LinearLayout container, ScrollView parent) {
        super(_bindingComponent, _root, _localFieldCount);
        this.container = container;
        this.parent = parent;
    }
}
