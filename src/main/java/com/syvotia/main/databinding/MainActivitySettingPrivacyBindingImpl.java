/*
 * Builds the privacy-layout binding from an inflated root. The static table maps each layout id to
 * a slot, and mapBindings fills a seven-slot array from the root. The private constructor then
 * hands the slots to the base class by position, tags the root and schedules a first rebind.
 */
package com.syvotia.main.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.dalrira.androidx.widget.QkSwitch;

import com.syvotia.main.R;

public class MainActivitySettingPrivacyBindingImpl extends MainActivitySettingPrivacyBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slots 1 to 6 come from this table. Slot 0 is the root view itself, which is why mapBindings
     * gets a size of 7 and parent is read from bindings[0].
     */
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.checkBox_file_setting, 1);
        sViewsWithIds.put(R.id.privacy_switch_row, 2);
        sViewsWithIds.put(R.id.privacy_top_bar, 3);
        sViewsWithIds.put(R.id.text_bottom, 4);
        sViewsWithIds.put(R.id.text_top, 5);
        sViewsWithIds.put(R.id.top_bar_icon, 6);
    }

    public MainActivitySettingPrivacyBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    private MainActivitySettingPrivacyBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (QkSwitch) bindings[1], (RelativeLayout) bindings[0], (RelativeLayout) bindings[2], (RelativeLayout) bindings[3], (TextView) bindings[4], (TextView) bindings[5], (ImageView) bindings[6]);
        this.parent.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
}
