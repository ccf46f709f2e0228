/*
 * Binds main_activity_sample with two slots. Slot 0 is the root ScrollView, and slot 1 is the
 * LinearLayout found by R.id.container. The private constructor passes slot 1 as container and
 * slot 0 as parent, then clears the root's tag and ties the root to this binding.
 */
package com.syvotia.main.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.syvotia.main.R;

public class MainActivitySampleBindingImpl extends MainActivitySampleBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // This index must match the bindings[1] cast below. The count 2 given to mapBindings must
        // be greater than the highest index.
        sViewsWithIds.put(R.id.container, 1);
    }

    public MainActivitySampleBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }

    private MainActivitySampleBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (LinearLayout) bindings[1], (ScrollView) bindings[0]);
        this.parent.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
}
