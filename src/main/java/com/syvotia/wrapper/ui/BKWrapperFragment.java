/*
 * Hosts a module's screen inside a wrapper view. It receives the module's creator at construction.
 * Once its own layout exists, it initializes the module, builds a BKWrapperView from the module
 * path and adds it full size to the scene container. The view's target fragment is kept so back
 * presses reach it, and the other lifecycle overrides only log.
 */
package com.syvotia.wrapper.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.syvotia.base.R;
import com.syvotia.base.fragment.BaseFragment;
import com.syvotia.common.utils.BLog;
import com.syvotia.wrapper.IBKCreatorImp;

@Keep
public abstract class BKWrapperFragment extends BaseFragment {

    /**
     * Set in onViewCreated; until then it is null and back presses are not consumed.
     */
    protected Fragment mTargetFragment;
    private IBKCreatorImp mCreator;
    private static final String TAG = BKWrapperFragment.class.getSimpleName();

    public BKWrapperFragment(IBKCreatorImp creator) {
        mCreator = creator;
    }

    /**
     * Each lifecycle override calls super first and then logs the transition under TAG.
     */
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        BLog.d(TAG, "onAttach");
    }

    @Override
    public boolean onBackPressed() {
        // Only a BaseFragment target can consume back; anything else, including null, reports
        // false so the host handles it.
        if (mTargetFragment instanceof BaseFragment) {
            return ((BaseFragment) mTargetFragment).onBackPressed();
        } else {
            return false;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.base_bk_wrapper_fragment, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        BLog.d(TAG, "onDestroy");
    }

    @Override
    public void onDetach() {
        super.onDetach();

        BLog.d(TAG, "onDetach");
    }

    @Override
    public void onPause() {
        super.onPause();
        BLog.d(TAG, "onPause");
    }

    @Override
    public void onResume() {
        super.onResume();
        BLog.d(TAG, "onResume");
    }

    @Override
    public void onStart() {
        super.onStart();
        BLog.d(TAG, "onStart");
    }

    @Override
    public void onStop() {
        super.onStop();
        BLog.d(TAG, "onStop");
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Module init runs before the wrapper view is built, so the module is configured when its
        // screen attaches; the creator ignores repeat calls.
        mCreator.init(getActivity().getApplicationContext());

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
        );
        BKWrapperView wrapperView = new BKWrapperView(getContext());
        wrapperView.attachTo(this, mCreator.getModulePath());
        // Captured after attachTo so onBackPressed can forward to the module's screen.
        mTargetFragment = wrapperView.getTargetFragment();
        ((FrameLayout) view.findViewById(R.id.scene_wrapper_fragment)).addView(wrapperView, params);
    }

    private BKWrapperFragment() {
    }
}
