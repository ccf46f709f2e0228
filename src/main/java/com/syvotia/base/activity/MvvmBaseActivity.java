package com.syvotia.base.activity;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.kingja.loadsir.callback.Callback;
import com.kingja.loadsir.core.LoadService;
import com.kingja.loadsir.core.LoadSir;
import com.syvotia.base.loadsir.LoadingCallback;
import com.syvotia.base.viewmodel.BaseViewModel;

/**
 * An activity whose layout is bound through data binding, with the view model as its variable and
 * LoadSir load states over the view given to setLoadSir.
 */
public abstract class MvvmBaseActivity<V extends ViewDataBinding, VM extends BaseViewModel> extends AppCompatActivity {
    protected V viewDataBinding;
    protected VM viewModel;
    private LoadService mLoadService;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewDataBinding = DataBindingUtil.setContentView(this, getLayoutId());
        viewModel = getViewModel();
        if (viewModel != null && getBindingVariable() > 0) {
            viewDataBinding.setVariable(getBindingVariable(), viewModel);
        }
        viewDataBinding.executePendingBindings();
    }

    protected abstract int getLayoutId();

    /** The BR id of the layout's view model variable, 0 when it has none. */
    protected abstract int getBindingVariable();

    protected abstract VM getViewModel();

    /** Called when the user taps a load state page (empty, error, timeout) to retry. */
    protected abstract void onRetryBtnClick();

    public void setLoadSir(View view) {
        mLoadService = LoadSir.getDefault().register(view, new Callback.OnReloadListener() {
            @Override
            public void onReload(View v) {
                onRetryBtnClick();
            }
        });
    }

    public void showContent() {
        if (mLoadService != null) {
            mLoadService.showSuccess();
        }
    }

    public void showLoading() {
        if (mLoadService != null) {
            mLoadService.showCallback(LoadingCallback.class);
        }
    }
}
