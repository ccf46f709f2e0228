package com.syvotia.base.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import ui.fragment.callback.BackPressHandler;
import ui.fragment.callback.SelectionChangeListener;
import ui.fragment.callback.WindowInsetsFitter;

/**
 * Base of the module pages shown as tabs: it keeps whether it is the selected tab (with the extras
 * it was selected with), does not handle back by default, and keeps its content below the top
 * offset the host gives.
 */
public class BaseFragment extends Fragment implements BackPressHandler, SelectionChangeListener, WindowInsetsFitter {
    protected boolean mSelected;
    protected Bundle mSelectedExtras;
    private int mFitTop = -1;

    @Override
    public boolean onBackPressed() {
        return false;
    }

    public void setSelected(boolean selected, Bundle extras) {
        mSelected = selected;
        if (extras != null) {
            mSelectedExtras = extras;
        }
    }

    @Override
    public void onSelectedChanged(boolean selected) {
        setSelected(selected, null);
    }

    @Override
    public void fitSystemWindowTop(int topPx) {
        mFitTop = topPx;
        applyFitTop(getView());
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        applyFitTop(view);
    }

    private void applyFitTop(View view) {
        if (view != null && mFitTop >= 0) {
            view.setPadding(view.getPaddingLeft(), mFitTop, view.getPaddingRight(), view.getPaddingBottom());
        }
    }
}
