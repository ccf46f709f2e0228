/*
 * Lists each configured module as a button and opens its fragment in FragmentLoaderActivity. On
 * creation it either sends the user to the login route, resuming in onActivityResult, or waits for
 * ModuleStarter to initialize before building the list from ProductConfig's modules. A click first
 * initializes that module through ModuleInitDispatch if that has not been done, then routes with
 * the module's FragmentData. Button labels append each module's build version, read by reflection.
 */
package com.syvotia.main.sample;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

import com.alibaba.android.arouter.launcher.ARouter;
import com.syvotia.base.activity.MvvmBaseActivity;
import com.syvotia.base.viewmodel.BaseViewModel;
import com.syvotia.common.IModuleInit;
import com.syvotia.common.utils.BLog;
import com.syvotia.config.constant.ConfigData;
import com.syvotia.main.R;
import com.syvotia.main.application.ModuleInitDispatch;
import com.syvotia.main.product.Features;
import com.syvotia.main.product.FragmentData;
import com.syvotia.main.product.ModuleData;
import com.syvotia.main.product.ProductConfig;
import com.syvotia.main.startup.ModuleStarter;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

@Keep
public class SampleMainActivity extends MvvmBaseActivity {

    private ViewGroup mParent;
    private LinearLayout mContainer;

    /**
     * Maps a module id to a BuildConfig class name and reads its static VERSION_NAME by
     * reflection. Any lookup failure is caught and leaves the version empty; this includes an
     * unmatched id, whose class name stays empty.
     */
    private String getVersionName(int moduleId) {
        String version = "";
        String secondVersion = "";
        String className =  "";
        String secondClassName =  "";
        if (ConfigData.ModuleId.NOVEL == moduleId) {
            className = "com.syvotia.novel.BuildConfig";
        } else if (ConfigData.ModuleId.VIDEO == moduleId) {
            className = "com.syvotia.videofeed.BuildConfig";
        } else if (ConfigData.ModuleId.GAME == moduleId) {
            className = "com.syvotia.game.BuildConfig";
        } else if (ConfigData.ModuleId.IMAGE_TEXT == moduleId || ConfigData.ModuleId.SEARCH == moduleId) {
            className = "com.dalrira.news.BuildConfig";
        } else if (ConfigData.ModuleId.TASK == moduleId) {
            className = "com.syvotia.task.BuildConfig";
            secondClassName = "com.syvotia.welfare.BuildConfig";
        } else if (ConfigData.ModuleId.SCRATCH == moduleId) {
            className = "com.syvotia.scratch.BuildConfig";
        }
        try {
            Class clz = Class.forName(className);
            Field f = clz.getField("VERSION_NAME");
            version = (String) f.get(null);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Only the task id sets a second class. For example, task version 1.2 with a failed second
        // lookup gives "task:1.2, welfare:".
        if (! TextUtils.isEmpty(secondClassName)) {
            try {
                Class clz = Class.forName(secondClassName);
                Field f = clz.getField("VERSION_NAME");
                secondVersion = (String) f.get(null);
            } catch (Exception e) {
                e.printStackTrace();
            }
            version = "task:" + version + ", welfare:" + secondVersion;
        }

        return version;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.main_activity_sample;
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

    /**
     * Calls onInit on each registered module whose id matches data and is not yet recorded as
     * initialized, then records it. A match that throws, even an Error, is logged and left
     * unrecorded, so a later click tries again.
     */
    private void initInvisibleModule(ModuleData data) {
        List<IModuleInit> modules = ModuleInitDispatch.getAllModules();
        for (IModuleInit module : modules) {
            if (data.getId() == module.getModuleId()) {
                if (!ModuleInitDispatch.isModuleInit(data.getId())) {
                    try {
                        module.onInit(getApplication(), null);
                        ModuleInitDispatch.addInitModule(data.getId());
                    } catch (Error | Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        // Saves the recorded ids after the loop, even when nothing matched or nothing new was
        // initialized.
        ModuleInitDispatch.saveInitModuleIds();
    }

    private void initItems() {
        // Leaves the loading state shown by initViews or onActivityResult before the buttons are
        // added.
        showContent();
        ArrayList<ModuleData> moduleDatas = ProductConfig.getModules();
        // Buttons follow the list's order; an empty module list leaves the container without
        // buttons.
        for (final ModuleData module : moduleDatas) {
            final FragmentData fragment = module.getFragment();
            BLog.d("ModuleNavigation", "module:" + fragment.getTitle() + ", " + fragment.getPath() + ", "
                    + fragment.getIndex() + ", " + module.isVisible());

            Button button = new Button(getApplicationContext());
            button.setText(fragment.getTitle() + getVersionName(module.getId()));
            mContainer.addView(button);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Runs on every click, but initInvisibleModule skips onInit once the id is
                    // recorded.
                    initInvisibleModule(module);
                    // The extra key "fragmentData" must match the field read by
                    // FragmentLoaderActivity$$ARouter$$Autowired.
                    ARouter.getInstance().build("/sample/LoaderFragment")
                            .withParcelable("fragmentData", fragment)
                            .navigation();
                }
            });
        }
    }

    private void initViews() {
        mParent = findViewById(R.id.parent);
        mContainer = findViewById(R.id.container);
        // Called before any showLoading or showContent call made below or in onActivityResult.
        setLoadSir(mParent);

        if (Features.showLoginFirst(this)) {
            // Request code 1000 is matched in onActivityResult, which resumes startup after login.
            ARouter.getInstance().build("/user/Login").withTransition(0, 0).navigation(this, 1000);
        } else {
            // 先初始化，再启动
            if (!ModuleStarter.getInstance().isInitialized()) {
                showLoading();
                // The list is built only in the init callback, so buttons appear once
                // ModuleStarter reports back.
                ModuleStarter.getInstance().init(getApplicationContext(), result -> initItems());
            } else {
                initItems();
            }
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the login request started in initViews is handled here.
        if (requestCode == 1000) {
            if (resultCode == Activity.RESULT_OK){
                showLoading();
                // After a successful login, init is called without the isInitialized check used in
                // initViews.
                ModuleStarter.getInstance().init(getApplicationContext(), result -> initItems());
            } else {
                // Any non-OK result, such as leaving the login screen, closes this activity.
                finish();
            }
        }
    }
}
