/*
 * Binds main_activity_setting_about with four slots. Slot 0 is the root LinearLayout, kept in
 * mboundView0. Slots 1 to 3 hold the app name text, the version text and the top bar icon, placed
 * by their ids in sViewsWithIds. The private constructor hands slots 1 to 3 to the parent's fields
 * in that order, then clears the root's tag and ties the root to this binding.
 */
package com.syvotia.main.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.syvotia.main.R;

public class MainActivitySettingAboutBindingImpl extends MainActivitySettingAboutBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.about_app_name, 1);
        sViewsWithIds.put(R.id.about_version, 2);
        sViewsWithIds.put(R.id.top_bar_icon, 3);
    }

    private final LinearLayout mboundView0;

    public MainActivitySettingAboutBindingImpl(DataBindingComponent bindingComponent, View root) {
        // The count 4 is the root's slot plus the three ids above. A new view needs its own index
        // and its own constructor argument.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private MainActivitySettingAboutBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (TextView) bindings[1], (TextView) bindings[2], (ImageView) bindings[3]);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
}
