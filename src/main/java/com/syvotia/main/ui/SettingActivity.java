/*
 * Builds the settings screen: a profile header and logout row, fixed rows for the license, privacy
 * policy, privacy settings, about page and update check, and a list of extra setting pages found
 * by querying this app for activities that answer a shared action. onCreate sets the screen scale
 * and system bar colours, then initViews finds every view, attaches this activity as the click
 * listener and hides rows whose feature or update id is not configured. Each click comes into
 * onClick, which chooses the action by view id. initViews relies on a fixed order: the views it
 * looks up must exist before initUserInfo sets their visibility, and the adapter and load state
 * must exist before initItems fills the list.
 */
package com.syvotia.main.ui;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Keep;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.syvotia.base.activity.MvvmBaseActivity;
import com.syvotia.base.viewmodel.BaseViewModel;
import com.syvotia.common.adapter.ScreenAutoAdapter;
import com.syvotia.common.utils.AppSpec;
import com.syvotia.common.utils.BLog;
import com.syvotia.config.constant.ConfigData;
import com.syvotia.main.R;
import com.syvotia.main.adapter.SettingAdapter;
import com.syvotia.main.bean.SettingBean;
import com.syvotia.main.util.FastClickChecker;
import com.syvotia.main.license.LicenseNavigator;
import com.syvotia.main.product.Features;
import com.syvotia.main.product.ProductConfig;
import com.syvotia.report.BReport;
import com.syvotia.task.common.TaskManager;
import com.syvotia.task.listener.OnLoginListener;
import com.syvotia.task.login.services.ILoginServiceImpl;
import com.syvotia.task.model.dao.ProfileInfoDao;
import com.syvotia.task.model.entity.ProfileInfo;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;

import java.util.ArrayList;
import java.util.List;

@Keep
@Route(path = "/Setting/Main")
public class SettingActivity extends MvvmBaseActivity implements View.OnClickListener {
    private RecyclerView mRecyclerView;

    private SettingAdapter mAdapter;
    private ViewGroup mParent;

    private RelativeLayout mLicenseLayout;

    private RelativeLayout mPrivacyLayout;
    private RelativeLayout mPrivacySetLayout;
    private RelativeLayout mUpdateCheckLayout;

    private RelativeLayout mAboutLayout;

    private TextView mLogoutTitle;
    private RelativeLayout mLogoutLayout;

    private RelativeLayout mUserInfoLayout;
    private ImageView mUserInfoIcon;
    private TextView mUserInfoTitle;
    private TextView mUserInfoId;

    /**
     * Backing list handed to the adapter; initItems appends to it rather than replacing it, so it
     * is filled once per creation of the activity.
     */
    private List<SettingBean> mSettingBeanList = new ArrayList<>();

    /**
     * Builds one list item per activity in this app that answers the "com.syvotia.module.setting"
     * action, using its label, class name and icon. mAdapter must already exist, so this runs last
     * in initViews.
     */
    private void initItems() {
        ArrayList<SettingBean> settingItems = new ArrayList<SettingBean>();

        try {
            PackageManager pm = getPackageManager();
            // An implicit intent with no data; setPackage limits the query to activities declared
            // in this app, so other apps' activities never appear in the list.
            Intent intent = new Intent("com.syvotia.module.setting", null);
            intent.setPackage(getPackageName());
            List<ResolveInfo> list = pm.queryIntentActivities(intent, 0);
            for (ResolveInfo info : list) {
                ActivityInfo activityInfo = info.activityInfo;
                String labelName = activityInfo.loadLabel(pm).toString();
                String className = activityInfo.name;
                Drawable icon = activityInfo.loadIcon(pm);

                SettingBean bean = new SettingBean();
                bean.setClassName(className);
                bean.setLabelName(labelName);
                bean.setIcon(icon);
                settingItems.add(bean);
            }
        } catch (Exception e) {
            // Any failure while querying or loading labels and icons becomes an unchecked
            // exception, which ends the activity's creation rather than showing a partial list.
            throw new RuntimeException("Unable to find metadata", e);
        }

        mSettingBeanList.addAll(settingItems);
        mAdapter.setData(mSettingBeanList);
        // Reached after the loop even when the query matched nothing, so the content is shown with
        // an empty list in that case.
        showContent();
    }

    /**
     * Shows the profile when one exists and its nickname is non-empty; for example, a profile
     * whose nickname is "" gets the default icon, and the title and id texts keep what the layout
     * set. Both icon paths crop the image to a circle.
     */
    private void initUserInfo() {
        ProfileInfo profileInfo = ProfileInfoDao.getCurrentLoginProfileInfo(SettingActivity.this);
        if (profileInfo != null && !TextUtils.isEmpty(profileInfo.getNickName())) {
            mUserInfoTitle.setText(profileInfo.getNickName());
            mUserInfoId.setText("ID: " + profileInfo.getAccountId());
            Glide.with(this)
                    .load(profileInfo.getHeaderImg())
                    .apply(com.bumptech.glide.request.RequestOptions.bitmapTransform(new CircleCrop()))
                    .into(
                            mUserInfoIcon
                    );
        } else {
            Glide.with(this)
                    .load(getDrawable(R.drawable.main_user_default_icon))
                    .apply(com.bumptech.glide.request.RequestOptions.bitmapTransform(new CircleCrop()))
                    .into(mUserInfoIcon);
        }
        //用户已登录并且版本需要登录
        if (TaskManager.isLogin(SettingActivity.this) && Features.needLoginFeature(SettingActivity.this)) {
            mLogoutLayout.setVisibility(View.VISIBLE);
            mUserInfoLayout.setVisibility(View.VISIBLE);
        } else {
            mLogoutLayout.setVisibility(View.GONE);
            mUserInfoLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 初始化视图
     */
    private void initViews() {

        mParent = findViewById(R.id.parent);

        mUserInfoLayout = findViewById(R.id.user_info);
        mUserInfoIcon = findViewById(R.id.user_info_icon);
        mUserInfoTitle = findViewById(R.id.user_info_title);
        mUserInfoId = findViewById(R.id.user_info_id);

        mLicenseLayout = findViewById(R.id.license);
        mPrivacyLayout = findViewById(R.id.privacy_policy);
        mPrivacySetLayout = findViewById(R.id.privacy_setting);

        mLicenseLayout.setOnClickListener(this::onClick);
        mPrivacyLayout.setOnClickListener(this::onClick);
        mPrivacySetLayout.setOnClickListener(this::onClick);

        // TextUtils.isEmpty treats null and "" alike, so the privacy settings row is hidden
        // whether the "AdPolicyCn" config is missing or blank.
        if (TextUtils.isEmpty(ProductConfig.getFeatureConfig("AdPolicyCn"))) {
            mPrivacySetLayout.setVisibility(View.GONE);
        }
        mAboutLayout = findViewById(R.id.about_setting);
        mAboutLayout.setOnClickListener(this::onClick);

        mLogoutLayout = findViewById(R.id.out_layout);
        mLogoutTitle = findViewById(R.id.out_title);
        mLogoutTitle.setOnClickListener(this::onClick);

        mUpdateCheckLayout = findViewById(R.id.updatecheck);
        mUpdateCheckLayout.setOnClickListener(this::onClick);
        // With no update app id configured, the update check row is hidden and its click path is
        // never reachable.
        if (TextUtils.isEmpty(AppSpec.getUpdateAppId())) {
            mUpdateCheckLayout.setVisibility(View.GONE);
        }

        findViewById(R.id.out_layout).setOnClickListener(this::onClick);
        // Must follow the lookups of mLogoutLayout and mUserInfoLayout, because initUserInfo sets
        // their visibility.
        initUserInfo();

        mRecyclerView = findViewById(R.id.main_setting_list);
        mAdapter = new SettingAdapter(this);

        // Exceptions and errors thrown while laying out children are printed and swallowed, so a
        // failed item layout leaves the list incomplete instead of ending the process.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this) {
            @Override
            public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
                try {
                    super.onLayoutChildren(recycler, state);
                } catch (Exception | Error e) {
                    e.printStackTrace();
                }
            }
        };
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(mAdapter);

        // setLoadSir comes before initItems because initItems ends with showContent.
        setLoadSir(mParent);
        initItems();
    }

    /**
     * 退出登录
     */
    private void logOut() {
        // On success, a build that shows login first restarts at the splash route with the task
        // cleared, so no earlier screens remain; otherwise this screen just closes. The failure
        // and token-expiry callbacks do nothing, so the screen stays as it is.
        ILoginServiceImpl loginService = new ILoginServiceImpl(SettingActivity.this) ;
        loginService.logout(new OnLoginListener() {
            @Override
            public void onSuccess(int mainType, Object subType) {
                BLog.e(getClass().getSimpleName(), "Logout success");
                if (Features.showLoginFirst(getApplicationContext())){
                    //先登录，重新打开app
                    ARouter.getInstance().build("/app/Splash")
                            .withTransition(0, 0)
                            .withFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
                                    | Intent.FLAG_ACTIVITY_NEW_TASK)
                            .navigation();
                }else {
                    finish();
                }
            }

            @Override
            public void onFailed(int mainType, Object subType) {

            }

            @Override
            public void onGTokenExpire(int mainType, Object subType) {

            }
        });

        // Reported as soon as the logout request is issued, before its result arrives.
        BReport.get().onEvent(SettingActivity.this, ConfigData.ModuleId.MAIN, "main_logout_click");
    }

    @Override
    protected int getBindingVariable() {
        return 0;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.main_activity_setting_main;
    }

    @Override
    protected BaseViewModel getViewModel() {
        // No view model is supplied; this screen reads its data directly from the DAO, TaskManager
        // and config classes.
        return null;
    }

    @Override
    protected void onRetryBtnClick() {
    }

    @Override
    public void onClick(View view) {
        // The license row and license_next both open LicenseNavigator with 0, and the privacy
        // policy row opens it with 1.
        int id = view.getId();
        if (id == R.id.top_bar_icon) {
            finish();
        } else if (id == R.id.license) {
            LicenseNavigator.start(SettingActivity.this, 0);
        } else if (id == R.id.license_next) {
            LicenseNavigator.start(SettingActivity.this, 0);
        } else if (id == R.id.privacy_policy) {
            LicenseNavigator.start(SettingActivity.this, 1);
        } else if (id == R.id.privacy_setting) {
            startAdSet();
        } else if (id == R.id.out_title) {
                // Repeated quick taps are ignored, so one burst of taps issues a single logout
                // request.
                if (!FastClickChecker.isFastClick()) {
                    logOut();
                }
        } else if (id == R.id.about_setting) {
            startAbout();
        } else if (id == R.id.updatecheck) {
            com.dalrira.updatecheck.sdk.UpdateChecker.checkUpdateByUser();
        }
    }

    private void startAbout() {
        // FLAG_ACTIVITY_NEW_TASK is added here and in startAdSet, although an activity context
        // does not need it to start an activity.
        Intent intent = new Intent(this, AboutActiviy.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    private void startAdSet() {
        Intent intent = new Intent(this, PrivacySetActiviy.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate, so the scaling to a 375-wide design is in place before any
        // layout work the base class does there.
        ScreenAutoAdapter.match(this, 375f);
        super.onCreate(savedInstanceState);

        // Colours the status and navigation bars, and fitsSystemWindows keeps content from drawing
        // under the status bar.
        com.gyf.immersionbar.ImmersionBar.with(this)
                .navigationBarColor(R.color.main_setting_background)
                .statusBarColor(R.color.main_color_bar)
                .fitsSystemWindows(true)
                .keyboardEnable(true)
                .init();

        initViews();
        // The open event is sent only after every view is set up.
        BReport.get().onEvent(SettingActivity.this, ConfigData.ModuleId.MAIN, "main_setting_click");
    }
}
