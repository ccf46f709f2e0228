/*
 * Binds main_activity_setting_main with fifteen slots. Slot 0 is the root LinearLayout, and
 * sViewsWithIds places the fourteen views with ids at 1 to 14. The private constructor passes them
 * in the parent's parameter order, which differs from slot order. The root from slot 0 goes in
 * seventh, as parent, between outTitle from slot 6 and privacyPolicy from slot 7.
 */
package com.syvotia.main.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.syvotia.main.R;

public class MainActivitySettingMainBindingImpl extends MainActivitySettingMainBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        // Each index must match its cast below. For example, user_info_title at 14 is read as
        // bindings[14], a TextView.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.about_setting, 1);
        sViewsWithIds.put(R.id.license, 2);
        sViewsWithIds.put(R.id.license_next, 3);
        sViewsWithIds.put(R.id.main_setting_list, 4);
        sViewsWithIds.put(R.id.out_layout, 5);
        sViewsWithIds.put(R.id.out_title, 6);
        sViewsWithIds.put(R.id.privacy_policy, 7);
        sViewsWithIds.put(R.id.privacy_setting, 8);
        sViewsWithIds.put(R.id.top_bar_icon, 9);
        sViewsWithIds.put(R.id.updatecheck, 10);
        sViewsWithIds.put(R.id.user_info, 11);
        sViewsWithIds.put(R.id.user_info_icon, 12);
        sViewsWithIds.put(R.id.user_info_id, 13);
        sViewsWithIds.put(R.id.user_info_title, 14);
    }

    public MainActivitySettingMainBindingImpl(DataBindingComponent bindingComponent, View root) {
        // The count 15 is the root's slot plus the fourteen ids above. Adding a view needs a new
        // index here and a matching constructor argument.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }

    private MainActivitySettingMainBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (RelativeLayout) bindings[1], (RelativeLayout) bindings[2], (ImageView) bindings[3], (RecyclerView) bindings[4], (RelativeLayout) bindings[5], (TextView) bindings[6], (LinearLayout) bindings[0], (RelativeLayout) bindings[7], (RelativeLayout) bindings[8], (ImageView) bindings[9], (RelativeLayout) bindings[10], (RelativeLayout) bindings[11], (ImageView) bindings[12], (TextView) bindings[13], (TextView) bindings[14]);
        // parent is the root view, so this clears the root's tag before setRootTag ties the root
        // to this binding.
        this.parent.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
}
