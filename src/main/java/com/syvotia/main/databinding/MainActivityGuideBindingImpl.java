/*
 * Binds main_activity_guide, whose only bound view is its root FrameLayout. mapBindings fills a
 * one-slot array with the root at slot 0. The private constructor keeps the root, clears its tag
 * and ties it to this binding.
 */
package com.syvotia.main.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class MainActivityGuideBindingImpl extends MainActivityGuideBinding {
    /**
     * With no included layouts and no id-only views, mapBindings collects only the root.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;

    private final FrameLayout mboundView0;

    public MainActivityGuideBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }

    private MainActivityGuideBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.mboundView0 = (FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // invalidateAll marks every binding dirty so that the next binding pass runs.
        invalidateAll();
    }
}
