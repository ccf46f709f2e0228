package com.syvotia.wrapper.ui;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.launcher.ARouter;

/**
 * Holds the fragment routed at a module path, added through the host fragment's child fragment
 * manager once this view is in the host's layout.
 */
public class BKWrapperView extends FrameLayout {
    private Fragment mTargetFragment;

    public BKWrapperView(Context context) {
        super(context);
        setId(View.generateViewId());
    }

    public void attachTo(Fragment host, String modulePath) {
        Object target = ARouter.getInstance().build(modulePath).navigation();
        if (target instanceof Fragment) {
            mTargetFragment = (Fragment) target;
            host.getChildFragmentManager().beginTransaction().add(getId(), mTargetFragment).commit();
        }
    }

    public Fragment getTargetFragment() {
        return mTargetFragment;
    }
}
