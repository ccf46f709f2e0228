/*
 * An About screen built on the MVVM base activity with no view model. onCreate fills the app name
 * from the application label and the version line from the package's versionName. onClick closes
 * the page when the top bar icon is the clicked view.
 */
package com.syvotia.main.ui;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;

import com.syvotia.base.activity.MvvmBaseActivity;
import com.syvotia.base.viewmodel.BaseViewModel;
import com.syvotia.main.R;
import com.syvotia.main.databinding.MainActivitySettingAboutBinding;

/**
 * About page: the app's name and version.
 */
public class AboutActiviy extends MvvmBaseActivity<MainActivitySettingAboutBinding, BaseViewModel> {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewDataBinding.aboutAppName.setText(getApplicationInfo().loadLabel(getPackageManager()));
        // If the package lookup fails, the stack trace is printed and the version stays empty, so
        // the string still formats, with a blank version.
        String version = "";
        try {
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        viewDataBinding.aboutVersion.setText(getString(R.string.main_setting_about_version, version));
    }

    public void onClick(View view) {
        if (view.getId() == R.id.top_bar_icon) {
            finish();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.main_activity_setting_about;
    }

    @Override
    protected int getBindingVariable() {
        return 0;
    }

    @Override
    protected BaseViewModel getViewModel() {
        return null;
    }

    @Override
    protected void onRetryBtnClick() {
    }
}
