package com.syvotia.main.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * What each of this module's bindings does alike: its layouts bind views only, with no variables
 * or expressions, so a rebind just clears the dirty flags.
 */
public abstract class ViewOnlyBinding extends ViewDataBinding {
    private long mDirtyFlags = 0xffffffffffffffffL;

    protected ViewOnlyBinding(Object bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}
