/*
 * Runs the main screen: a bottom tab bar and a pager that cannot be swiped, with one tab for each
 * visible module from the product configuration. For each visible module, initView adds a tab
 * item, a fragment built through the router from the module's path, and a normal and a dark icon,
 * so every list shares the same index. When no tab or no initialized module exists, it shows the
 * empty state; otherwise the pager's page listener switches fragments, recolors the tab bar and
 * status bar, and reports the shown module. The first tab comes from the intent's module id or
 * path, or else from a configured default path. Other code reaches the screen through the UI
 * bridge, which shows a permission warning float, and the navigation callback, which selects tabs
 * and sets badges.
 */
package com.syvotia.main.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.util.Pair;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.Utils;
import com.syvotia.activate.TraceExecutor;
import com.syvotia.base.activity.BaseActivity;
import com.syvotia.base.activity.LoadStateView;
import com.syvotia.base.bridge.UiBridge;
import com.syvotia.base.bridge.UiBridgeRegistry;
import com.syvotia.base.fragment.BaseFragment;
import com.syvotia.base.loadsir.EmptyCallback;
import com.syvotia.base.loadsir.ErrorCallback;
import com.syvotia.base.loadsir.LoadingCallback;
import com.syvotia.base.navigation.NavigationManager;
import com.syvotia.base.storage.KvStoreHolder;
import com.syvotia.common.adapter.ScreenAutoAdapter;
import com.syvotia.common.utils.BLog;
import com.syvotia.common.utils.ThreadPoolUtils;
import com.syvotia.config.constant.ConfigData;
import com.syvotia.main.R;
import com.syvotia.main.adapter.MainPageAdapter;
import com.syvotia.main.application.ModuleInitDispatch;
import com.syvotia.main.event.StartupTask;
import com.syvotia.main.product.Features;
import com.syvotia.main.product.FragmentData;
import com.syvotia.main.product.ModuleData;
import com.syvotia.main.product.ProductConfig;
import com.syvotia.main.sdk.interad.InteractionAdManager;
import com.syvotia.main.startup.ModuleStarter;
import com.syvotia.main.util.ThemeColors;
import com.syvotia.main.views.ExitConsoleView;
import com.syvotia.report.BReport;
import com.syvotia.ui.CustomNoTouchViewPager;
import com.gyf.immersionbar.ImmersionBar;
import com.kingja.loadsir.callback.Callback;
import com.kingja.loadsir.core.LoadService;
import com.kingja.loadsir.core.LoadSir;
import com.dalrira.updatecheck.manager.UpdateCheckManager;
import com.zhpan.bannerview.adapter.OnPageChangeListenerAdapter;

import java.util.ArrayList;
import java.util.List;

import me.majiajie.pagerbottomtabstrip.NavigationController;
import me.majiajie.pagerbottomtabstrip.PageNavigationView;
import me.majiajie.pagerbottomtabstrip.custom.OnlyIconItemView;
import me.majiajie.pagerbottomtabstrip.item.BaseTabItem;
import me.majiajie.pagerbottomtabstrip.item.NormalItemView;

import ui.fragment.callback.BackPressHandler;
import ui.fragment.callback.SelectionChangeListener;
import ui.fragment.callback.WindowInsetsFitter;

/**
 * 主页面
 */
/**
 * Main page
 */
@Route(path = "/main/Main")
public class MainActivity extends BaseActivity implements LoadStateView, UiBridge.UiCallback, NavigationManager.NavigationCallback {

    private static final String TAG = "MainActivity";

    /**
     * Path and fragment for each visible module, in pager order, so a list index is also the pager
     * position and the tab index; paths are how positions map back to modules.
     */
    private List<Pair<String, Fragment>> tabs = new ArrayList<>();
    /**
     * Every product module, visible or not; used to look up paths by id and ids by path.
     */
    private List<ModuleData> modules = new ArrayList<>();

    private MainPageAdapter pageAdapter;

    private NavigationController navView;
    /**
     * Normal icons per tab index, kept parallel to tabs and tabDarkIcons by initView.
     */
    private List<Integer> tabIcons = new ArrayList<>();
    private List<Integer> tabDarkIcons = new ArrayList<>();

    //默认显示首页上的tab
    //The tab on the first page is displayed by default
    private static int defaultTabIndex = 0;

    /**
     * Marks "no module"; parseIntent returns it when the extra is missing, and getModuleIdByIndex
     * returns it when no module matches.
     */
    private static final int INVALID_ID = -1;

    /**
     * Stays -1 until a page is first switched; switchFragment uses it as the page being left, and
     * the warning float uses it to refit the current tab.
     */
    private int selectedIndex = -1;

    /**
     * Requested module id and path from the last parsed intent; selectInitialTab reads them.
     */
    private int moduleId = 0;
    private String modulePath = "";

    /**
     * Module id of a switch requested through onNavigate, so reportModuleShow can skip the
     * tab-click event; it is reset after every report.
     */
    private int navigatingModuleId = -1;

    /**
     * Set in onCreate so onDestroy can report the time spent on this screen.
     */
    private long startTime = 0;
    protected LoadService loadService;
    private volatile boolean firstLogin = false;
    /**
     * True while selectInitialTab changes the selection, so the page listener does not show the
     * tab interstitial; it starts true so no ad shows before the first selection is done.
     */
    private volatile boolean suppressListener = true;
    /**
     * Once content has been shown, later failures show a tip instead of replacing the tabs with
     * the error page.
     */
    private boolean contentShown = false;

    /**
     * Non-null only while the exit prompt is attached; a second back press uses this to remove the
     * prompt.
     */
    private ExitConsoleView exitConsoleView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Called before super.onCreate and before any layout is inflated, so the adapted scale for
        // a 375-wide design holds for every view built below.
        ScreenAutoAdapter.match(this, 375);
        super.onCreate(savedInstanceState);
        ImmersionBar.with(this).transparentStatusBar().keyboardEnable(true).init();
        // Parsed before initView so that selectInitialTab sees the requested module id and path.
        if (getIntent() != null) {
            parseIntent();
        }
        // Open the withdraw page on the first login
        firstLogin = KvStoreHolder.getInstance().getStore().decodeBool("base_first_login_start", true);
        if (firstLogin && Features.needLoginFeature(this)) {
            try {
                ARouter.getInstance()
                        .build("/welfare/withdraw")
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        .withTransition(0, 0)
                        .navigation();
            } catch (Exception exception) {
                exception.printStackTrace();
            }
            KvStoreHolder.getInstance().getStore().encode("base_first_login_start", false);
        }
        setContentView(R.layout.main_activity_main);
        initView();
        // Registration lets the bridge call onFloatView on this activity.
        UiBridgeRegistry.getInstance().register(this);
        startTime  = System.currentTimeMillis();
        // Show the main interstitial ad
        InteractionAdManager.getInstance().showMainInteractionAd(this);

        //检查更新
        /**
         * Check for updates
         */
        UpdateCheckManager.checkUpdate();
        BReport.get().onEvent(this, ConfigData.ModuleId.MAIN, "main_mactivity_create");
        if(Features.needLoginFeature(this)){
            TraceExecutor.reportDaily(this);
            // The startup task runs on a cached pool thread, off the main thread.
            ThreadPoolUtils.execute(ThreadPoolUtils.TYPE_CACHED, new Runnable() {
                @Override
                public void run() {
                    StartupTask.run(MainActivity.this);
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        // Integer division truncates, so 2900 ms is reported as time "2".
        long time = (System.currentTimeMillis() - startTime) / 1000;
        BReport.get().onEvent(this, ConfigData.ModuleId.MAIN, new BReport.Event.Builder("main_ma_time")
                .putAttribute("time", String.valueOf(time))
                .build());
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        if (null != intent) {
            // Replaces the stored intent, so parseIntent and the next switchFragment read the new
            // extras.
            setIntent(intent);
            BLog.d(TAG, "onNewIntent intent = " + intent.getExtras());
            parseIntent();
            // Reselects only when the new id names a visible module or the new path is a tab;
            // otherwise the current tab stays.
            if (isModuleVisible(moduleId) || containsModulePath(modulePath)) {
                selectInitialTab();
            }
        }
        // Show tab interstitial advertisement
        InteractionAdManager.getInstance().showTabInteractionAd(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        // With no tabs or no tab bar (the empty page), back behaves as normal.
        if (tabs.size() == 0) {
            super.onBackPressed();
            return;
        }
        if (navView == null) {
            super.onBackPressed();
            return;
        }
        int currentTab = navView.getSelected();
        int tabSize = tabs.size();
        if (currentTab >= 0 && currentTab < tabSize) {
            Fragment fragment = tabs.get(currentTab).second;
            // Only a fragment that implements BackPressHandler gets the back press; the exit
            // prompt appears only when it returns false.
            if (fragment instanceof BackPressHandler) {
                boolean handled = ((BackPressHandler) fragment).onBackPressed();
                if (!handled) {
                    //弹出退出提示
                    //Pop out the exit prompt
                    showExitConsole();
                }
            }
        }
    }

    // Retry
    protected void onRetryBtnClick() {
        showLoading();
        // Reruns module init; on success initView rebuilds every list from scratch, and on failure
        // the error page or a tip with an empty message appears.
        ModuleStarter.getInstance().init(getApplicationContext(), new Utils.Consumer<Boolean>() {
            @Override
            public void accept(Boolean result) {
                if (result) {
                    initView();
                } else {
                    showFailure("");
                }
            }
        });
    }

    public void setLoadSir(View view) {
        // Registered once; initView calls this again on every retry and reuses the existing
        // service.
        if (loadService == null) {
            loadService = LoadSir.getDefault().register(view, new Callback.OnReloadListener() {
                @Override
                public void onReload(View v) {
                    onRetryBtnClick();
                }
            });
        }
    }

    @Override
    public void showContent() {
        if (loadService != null) {
            contentShown = true;
            loadService.showSuccess();
        }
    }

    @Override
    public void showEmpty() {
        if (loadService != null) {
            loadService.showCallback(EmptyCallback.class);
        }
        // The empty page has no tab whose status bar style applies, so it uses dark icons on the
        // bar color.
        ImmersionBar.with(this).statusBarDarkFont(true).statusBarColor(R.color.main_color_bar).init();
    }

    @Override
    public void showFailure(String message) {
        if (loadService != null) {
            // Before any content is shown, failure swaps in the retry error page; afterward a tip
            // keeps the working tabs visible.
            if (!contentShown) {
                loadService.showCallback(ErrorCallback.class);
            } else {
                com.syvotia.base.tip.TipUtils.show(this, message);
            }
        }
    }

    @Override
    public void showLoading() {
        if (loadService != null) {
            loadService.showCallback(LoadingCallback.class);
        }
    }

    private boolean isModuleVisible(int moduleId) {
        // The first module with a matching id decides; an unknown id gives false.
        for (ModuleData module : modules) {
            if (moduleId == module.getId()) {
                return module.isVisible();
            }
        }
        return false;
    }
    /**
     * 根据首页上tab的id来切换状态栏
     *
     * @param moduleId 选中tab的id
     */
    /**
     * Switch the status bar according to the id of the tab on the home page
     *
     * @param moduleId The id of the selected tab
     */

    private void updateStatusBar(int moduleId) {
        BLog.d(TAG, "resetStatusBar id = " + moduleId);
        // Ignores ids outside 1 to MAX_MODULE_ID, such as INVALID_ID from an unmatched tab.
        if (!isValidModuleId(moduleId)) {
            return;
        }
        // Video and call-show tabs get light icons on the video color, task and image-text tabs
        // get light icons on the bar color, and every other tab gets dark icons.
        if ((ConfigData.ModuleId.VIDEO == moduleId) || ConfigData.ModuleId.CALLSHOW == moduleId) {
            ImmersionBar.with(this).statusBarDarkFont(false).statusBarColor(R.color.main_bottom_select_color_video).init();
        } else {
            if (ConfigData.ModuleId.TASK == moduleId || ConfigData.ModuleId.IMAGE_TEXT == moduleId) {
                ImmersionBar.with(this).statusBarDarkFont(false).statusBarColor(R.color.main_color_bar).init();
            } else {
                ImmersionBar.with(this).statusBarDarkFont(true).statusBarColor(R.color.main_color_bar).init();
            }
        }
    }

    private void showExitConsole() {
        ViewGroup root = findViewById(R.id.cl_main_view);
        // Without a visible task module there is no prompt: the activity closes and the
        // interstitial is paused.
        if (!isModuleVisible(ConfigData.ModuleId.TASK)) {
            super.onBackPressed();
            InteractionAdManager.getInstance().setInterAdPaused(true);
        } else {
            if (exitConsoleView == null) {
                // Passing root as parent attaches the prompt to it, so it is then found there by
                // its id.
                LayoutInflater.from(this).inflate(R.layout.main_exit_console_layout, root);
                exitConsoleView = root.findViewById(R.id.parent);
                // A true result moves to the task tab and closes the prompt; false closes it and
                // finishes the activity.
                exitConsoleView.setCallback(new Utils.Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean result) {
                        if (result) {
                            NavigationManager.getInstance().navigate(ConfigData.ModuleId.TASK);
                            root.removeView(exitConsoleView);
                            exitConsoleView = null;
                        } else {
                            root.removeView(exitConsoleView);
                            exitConsoleView = null;
                            finish();
                            InteractionAdManager.getInstance().setInterAdPaused(true);
                        }
                    }
                });
            } else {
                // Back while the prompt is open only dismisses it, so back presses toggle the
                // prompt.
                root.removeView(exitConsoleView);
                exitConsoleView = null;
            }
        }
    }

    private void initView() {
        // Cleared so a retry rebuilds the lists instead of appending.
        tabs.clear();
        modules.clear();
        tabIcons.clear();
        tabDarkIcons.clear();
        List<Fragment> fragments = new ArrayList<>();

        PageNavigationView navigationView = findViewById(R.id.bottom_view);
        PageNavigationView.CustomBuilder navBuilder = navigationView.custom();

        List<ModuleData> productModules = ProductConfig.getModules();
        // Holds all modules, including hidden ones, so id and path lookups work for modules
        // without a tab.
        modules.addAll(productModules);

        for (ModuleData module : productModules) {
            FragmentData fragmentData = module.getFragment();
            BLog.d(TAG, "ModuleNavigation module:" + fragmentData.getTitle() + ", " +
                    fragmentData.getPath() + ", " + fragmentData.getIndex() + ", "
                    + module.isVisible());
            if (module.isVisible()) {
                // Tab item, fragment, and both icons are added in the same pass, and only for
                // visible modules, which keeps their indices aligned.
                navBuilder.addItem(createTabItem(module.getId(), fragmentData));

                Fragment fragment = (Fragment)ARouter
                        .getInstance()
                        .build(fragmentData.getPath())
                        .navigation();
                tabs.add(new Pair<>(fragmentData.getPath(), fragment));
                fragments.add(fragment);

                tabIcons.add(fragmentData.getIcon());
                // A dark icon of 0 means none is configured, so the normal icon is used.
                int darkIcon = (0 == fragmentData.getDarkIcon()) ? fragmentData.getIcon() : fragmentData.getDarkIcon();
                tabDarkIcons.add(darkIcon);
            }
        }
        setLoadSir(findViewById(R.id.cl_main_view));
        // Also shows the empty page when tabs exist but ModuleInitDispatch reports no initialized
        // module.
        if (tabs.size() == 0 || ModuleInitDispatch.getInitModules().size() == 0) {
            //显示空页面
            //Display empty page
            showEmpty();
        } else {
            showContent();
            navView = navBuilder.build();
            pageAdapter = new MainPageAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
            CustomNoTouchViewPager viewPager = findViewById(R.id.cv_content_view);
            // The limit is the configured value capped at tab count minus one; e.g. 4 tabs with 3
            // configured gives 3, and 2 tabs gives 1. ViewPager raises a value below 1, as from a
            // single tab, to 1.
            viewPager.setOffscreenPageLimit(Math.min(Features.getOffScreenPageLimit(1),
                    fragments.size() -1));
            viewPager.setAdapter(pageAdapter);
            navView.setupWithViewPager(viewPager);
            pageAdapter.setData(fragments);
            viewPager.addOnPageChangeListener(new OnPageChangeListenerAdapter() {
                @Override
                public void onPageSelected(int position) {
                    super.onPageSelected(position);
                    // The previous selectedIndex is passed before being updated, so the old
                    // fragment is told it lost selection.
                    switchFragment(position, selectedIndex);
                    selectedIndex = position;
                    int moduleId = getModuleIdByIndex(position);
                    updateBottomTabs(moduleId, position);
                    updateStatusBar(moduleId);
                    clearMessage(position);

                    // Switches made by selectInitialTab do not trigger the tab interstitial.
                    if (!suppressListener) {
                        InteractionAdManager.getInstance().showTabInteractionAd(MainActivity.this);
                    }
                }
            });
            // Select the initial page
            selectInitialTab();
            // Applied again for the real selection, because selecting the page already shown fires
            // no page change.
            int selected = navView.getSelected();
            updateBottomTabs(getModuleIdByIndex(selected), selected);
        }
    }

    private void parseIntent() {
        Intent intent = getIntent();
        if (intent.getExtras() != null) {
            BLog.d(TAG, "parseIntent, extras:" + intent.getExtras().keySet());
        }
        // A missing id becomes INVALID_ID and a missing path becomes null; containsModulePath
        // treats null as absent.
        moduleId = intent.getIntExtra("moduleId", INVALID_ID);
        modulePath = intent.getStringExtra("modulePath");
    }

    /**
     * 解析出需要展示前台模块的参数信息，并切换到对应的tab
     */
    /**
     * Selects the tab to show from the module id or path of the intent, or the default module path
     */
    private void selectInitialTab() {
        // While switching here, the page listener does not show the tab interstitial ad
        suppressListener = true;

        // Priority: the tab for the intent's module id, then the intent's path, then the
        // configured default path, and otherwise tab 0. E.g. id -1 has no path, so the intent path
        // is tried next.
        int index = defaultTabIndex;
        String targetPath = getModulePathById(moduleId);
        if (containsModulePath(targetPath)) {
            index = indexOfModulePath(targetPath);
        } else if(containsModulePath(modulePath)) {
            index = indexOfModulePath(modulePath);
        } else {// Fall back to the default selected module path
            targetPath = Features.getDefaultSelectedModulePath(getApplicationContext());
            if (containsModulePath(targetPath)) {
                index = indexOfModulePath(targetPath);
            }
        }
        // Update the status bar for the selected module
        updateStatusBar(getModuleIdByIndex(index));
        // Fires the page listener when index differs from the current page.
        navView.setSelect(index);
        suppressListener = false;
        // The first page selected initially fires no page change, so switch to it here
        if (selectedIndex == -1 && index == 0) {
            switchFragment(index, -1);
            selectedIndex = 0;
        }
    }

    public static void start(Context context, Intent intent) {
        // 更新用户是否首次打开 app 的键值
        //Record that the app is no longer opened for the first time
        KvStoreHolder.getInstance().getStore().encode("base_first_start", false);
        if (intent == null) {
            context.startActivity(new Intent(context, MainActivity.class));
        } else {
            // Reuses the caller's intent, so its module id and path extras reach parseIntent.
            intent.setClass(context, MainActivity.class);
            context.startActivity(intent);
        }
    }

    private boolean containsModulePath(String modulePath) {
        // Null or empty paths never match a tab.
        if (TextUtils.isEmpty(modulePath)) {
            return false;
        }
        for (Pair<String, Fragment> tab : tabs) {
            if (tab.first.equals(modulePath)) {
                return true;
            }
        }
        return false;
    }

    private int indexOfModulePath(String modulePath) {
        // Callers pass a non-null path; a path with no tab maps to defaultTabIndex.
        for (int i = 0; i < tabs.size(); i++) {
            if (modulePath.equals(tabs.get(i).first)) {
                return i;
            }
        }
        return defaultTabIndex;
    }

    private BaseTabItem createTabItem(int id, FragmentData fragmentData) {
        BaseTabItem tab;
        // A check icon of 0 means none is configured, so the normal icon is used when selected.
        int selectIcon = (0 == fragmentData.getCheckIcon())? fragmentData.getIcon() : fragmentData.getCheckIcon();
        // The task module gets an icon-only tab; every other module gets an icon with a title.
        if (ConfigData.ModuleId.TASK == id) {
            tab = createOnlyIconTab(fragmentData.getIcon(), selectIcon,
                    fragmentData.getTitle(), fragmentData.getSelectColor());
        } else {
            tab = createNormalTab(fragmentData.getIcon(), selectIcon,
                    fragmentData.getTitle(), fragmentData.getSelectColor());
        }
        return tab;
    }

    private BaseTabItem createOnlyIconTab(int defaultIcon, int selectIcon,
                                          String title, int titleColor) {
        OnlyIconItemView tab = new OnlyIconItemView(this);
        tab.initialize(defaultIcon, selectIcon);
        return tab;
    }

    private BaseTabItem createNormalTab(int defaultIcon, int selectIcon,
                                        String title, int titleColor) {
        NormalItemView tab = new NormalItemView(this);
        tab.initialize(defaultIcon, selectIcon, title);
        // Unselected titles use the shared default color; selected titles use the module's own
        // select color.
        int normalColor = ThemeColors.getColor(this, R.color.main_bottom_default_color);
        int selectedColor = ThemeColors.getColor(this, titleColor);
        tab.setTextDefaultColor(normalColor);
        tab.setTextCheckedColor(selectedColor);
        return tab;
    }

    // 通过模块的 id 来获取对应模块的 path，以此来获取模块对应的 index
    /**
     * Obtain the path corresponding to the module through the id of the module, so as to obtain the index corresponding to the module
     */
    private int indexOfModuleId(int moduleId) {
        String path = getModulePathById(moduleId);
        if (!TextUtils.isEmpty(path)) {
            return indexOfModulePath(path);
        }
        return defaultTabIndex;
    }
    // Obtain the path corresponding to the module through the id of the module
    private String getModulePathById(int moduleId) {
        // Searches hidden modules too, so the path it returns may not be a tab; an unknown id
        // gives null.
        for (ModuleData module : modules) {
            if (moduleId == module.getId()) {
                return module.getFragment().getPath();
            }
        }
        return null;
    }
    private int getModuleIdByIndex(int index) {
        int moduleId = INVALID_ID;
        // index must be a valid tab position; the module is found again by matching its path.
        String modulePath = tabs.get(index).first;
        for (ModuleData module : modules) {
            if (modulePath.equals(module.getFragment().getPath())) {
                moduleId = module.getId();
                break;
            }
        }
        return moduleId;
    }

    // 更新底部tab的状态色
    // Update the status color of the bottom tab
    private void updateBottomTabs(int id, int selectedIndex) {
        // Invalid ids leave the tab bar as it is.
        if (!isValidModuleId(id)) {
            return;
        }
        // On video or call-show tabs, the selected tab gets the video background and every other
        // tab gets its dark icon. Otherwise the default background is used and all tabs get normal
        // icons.
        if (ConfigData.ModuleId.VIDEO == id || ConfigData.ModuleId.CALLSHOW == id) {
            navView.setSelectedBackground(selectedIndex, R.color.main_bottom_select_color_video);
            for (int i = 0; i < navView.getItemCount(); i++) {
                if (selectedIndex != i) {
                    navView.setDefaultDrawable(i, getResources().getDrawable(tabDarkIcons.get(i)));
                }
            }
        } else {
            navView.setSelectedBackground(selectedIndex, R.color.main_bottom_select_color_default);
            for (int i = 0; i < navView.getItemCount(); i++) {
                navView.setDefaultDrawable(i, getResources().getDrawable(tabIcons.get(i)));
            }
        }
    }

    private void switchFragment(int index, int oldIndex) {
        int tabSize = tabs.size();
        if (index >= 0 && index < tabSize) {
            Fragment fragment = tabs.get(index).second;
            //获取启动 activity 的时候携带过来的参数
            //Get the parameters brought when the activity is started
            Intent intent = getIntent();
            // The current intent's extras go to the first fragment selected afterward; the intent
            // is then cleared, so later selections get a null bundle until onNewIntent stores a
            // new one.
            Bundle bundle = null;
            if (intent != null) {
                bundle = intent.getExtras();
                setIntent(null);
            }
            ((BaseFragment)fragment).setSelected(true, bundle);
            // Let the fragment fit below the status bar and the warning float
            fitFragmentTop(fragment);
            int moduleId = getModuleIdByIndex(index);
            reportModuleShow(moduleId, getModulePathById(moduleId));
        }
        // The old fragment is notified only if it implements SelectionChangeListener, and only
        // after the new one is selected.
        if (oldIndex >= 0 && oldIndex < tabSize) {
            Fragment fragment = tabs.get(oldIndex).second;
            if (fragment instanceof SelectionChangeListener) {
                ((SelectionChangeListener)fragment).onSelectedChanged(false);
            }
        }
    }

    private void clearMessage(int index) {
        // Selecting a tab clears both its dot and its count.
        navView.setHasMessage(index, false);
        navView.setMessageNumber(index, 0);
    }

    // 通用模块展示，用于上报统计 Common module display for reporting statistics
    private void reportModuleShow(int moduleId, String modulePath) {
        if (!isValidModuleId(moduleId)) {
            return;
        }
        // 上报展示模块统计 Report display module statistics
        String eventName = "main_show_" + ConfigData.getModuleName(moduleId);
        BReport.get().onEvent(this, ConfigData.ModuleId.MAIN, new BReport.Event.Builder(eventName)
                .putAttribute("path", modulePath)
                .build());
        // Report a tab click unless the switch was requested through onNavigate
        if (navigatingModuleId != moduleId) {
            BReport.get().onEvent(this, ConfigData.ModuleId.MAIN, new BReport.Event.Builder("main_nav_click")
                    .putAttribute("moduleId", String.valueOf(moduleId))
                    .build());
        }
        navigatingModuleId = INVALID_ID;
    }

    /**
     * Non-null only while the permission warning float is attached; while it is attached, its
     * height is added to the fragment top inset.
     */
    private ViewGroup permissionWarningView;

    private void fitFragmentTop(Fragment fragment) {
        // Top inset is the status bar height plus the warning height when the float is attached; a
        // null fragment, or one that is not a WindowInsetsFitter, is left alone.
        int fitTop = ImmersionBar.getStatusBarHeight(this);
        if (permissionWarningView != null && permissionWarningView.getParent() != null) {
            fitTop += getResources().getDimensionPixelSize(R.dimen.main_float_top_permission_warning);
        }
        if (fragment instanceof WindowInsetsFitter) {
            ((WindowInsetsFitter)fragment).fitSystemWindowTop(fitTop);
        }
    }

    @Override
    public void onFloatView(int type, String message, Runnable runnable, int showStatus, String path) {
        // Only type 0, the permission warning, is handled; other types do nothing.
        if (type == 0) {//权限异常
            ViewGroup parent = findViewById(R.id.top_float_view);
            // Status 0 adds the float only when none is shown; a second show request is ignored,
            // even for a different path.
            if (showStatus == 0 && permissionWarningView == null) {
                permissionWarningView = (ViewGroup) LayoutInflater.from(this).
                        inflate(R.layout.main_permission_warning_float, null);
                // The tag records which path's request may later remove the float.
                permissionWarningView.setTag(path);
                int warningHeight = getResources().getDimensionPixelSize(R.dimen.main_float_top_permission_warning);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, warningHeight);
                // Placed directly below the status bar.
                params.topMargin = ImmersionBar.getStatusBarHeight(this);
                parent.addView(permissionWarningView, params);
                TextView title = permissionWarningView.findViewById(R.id.float_title);
                title.setText(message);
                // Tapping the float body runs the caller's runnable, if one was given.
                permissionWarningView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (runnable != null) {
                            runnable.run();
                        }
                    }
                });
                ImageView closeButton = permissionWarningView.findViewById(R.id.float_close);
                // Closing it removes the float and refits the current tab to the smaller inset.
                closeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        parent.removeView(permissionWarningView);
                        permissionWarningView = null;
                        Fragment fragment = selectedIndex >= 0 ? tabs.get(selectedIndex).second : null;
                        fitFragmentTop(fragment);
                    }
                });
                // Refits the current tab for the new offset, if a tab has been selected.
                Fragment fragment = selectedIndex >= 0 ? tabs.get(selectedIndex).second : null;
                fitFragmentTop(fragment);
            } else if (showStatus == 1 && permissionWarningView != null &&
                    permissionWarningView.getTag().toString().equals(path)) {
                parent.removeView(permissionWarningView);
                permissionWarningView = null;
                Fragment fragment = selectedIndex >= 0 ? tabs.get(selectedIndex).second : null;
                fitFragmentTop(fragment);
            }
        }
    }

    // 根据跳转到对应模块的 id 来跳转到对应页面
    // Jump to the corresponding page according to the id of the corresponding module
    @Override
    public void onNavigate(int targetModuleId) {
        String modulePath = getModulePathById(targetModuleId);
        // Without the navigation bar (the empty page) there is no tab to select.
        if (!TextUtils.isEmpty(modulePath) && navView != null) {
            // A hidden module has a path but no tab, so this returns tab 0.
            int index = indexOfModulePath(modulePath);
            // Set before selecting, so the report for this switch skips the tab-click event.
            navigatingModuleId = targetModuleId;
            navView.setSelect(index);
            BLog.d(TAG, "NavigationCallBack onNavigate index = " + index + ", moduleId = " + targetModuleId);
        }
    }

    // Set the message count on the tab of the given module
    @Override
    public void onAddMessage(int targetModuleId, int messageCount) {
        String modulePath = getModulePathById(targetModuleId);
        if (!TextUtils.isEmpty(modulePath) && navView != null) {
            int tabIndex = indexOfModulePath(modulePath);
            // Sets the count badge on the module's tab; a hidden module's count lands on tab 0.
            navView.setMessageNumber(tabIndex, messageCount);
            BLog.d(TAG, "NavigationCallBack onNavigate addMessage index = " + tabIndex + ", moduleId = " + targetModuleId);
        }
    }

    private boolean isValidModuleId(int moduleId) {
        // Valid ids run from 1 to MAX_MODULE_ID inclusive, which excludes 0 and INVALID_ID.
        return moduleId > 0 && moduleId <= ConfigData.ModuleId.MAX_MODULE_ID;
    }
}
