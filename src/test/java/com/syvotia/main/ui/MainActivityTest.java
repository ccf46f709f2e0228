/*
 * Checks MainActivity as a user sees it: the bottom tabs, tab switching, NavigationManager badges
 * and navigation, the permission-warning float and its effect on page padding, back handling, and
 * the empty page with its retry. startModules first copies which modules have started into
 * ProductConfig visibility, so the tabs follow the started modules. findText only matches shown
 * TextViews, so an assertion against a hidden or removed view fails.
 */
package com.syvotia.main.ui;

import static com.syvotia.main.ui.AppRunSupport.findText;
import static com.syvotia.main.ui.AppRunSupport.startModules;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Application;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.gyf.immersionbar.ImmersionBar;
import com.syvotia.base.fragment.BaseFragment;
import com.syvotia.base.navigation.NavigationManager;
import com.syvotia.common.router.RouterFragmentPath;
import com.syvotia.main.R;
import com.syvotia.main.application.ModuleInitDispatch;
import com.syvotia.main.product.FragmentData;
import com.syvotia.main.product.ModuleData;
import com.syvotia.main.product.ProductConfig;
import com.syvotia.runtime.RuntimePermUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * A field, so each test instance gets the application of its own sandbox.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    private MainActivity open() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void wifiTabShowsAndNavigationAndBadgeReachIt() {
        // Run before open(), because the activity builds its tabs from module visibility when it
        // is created.
        startModules(app);
        // A second tab (module 8, on the only page this product has) so that navigation has somewhere to go.
        ModuleData second = new ModuleData(8, new FragmentData("天气", RouterFragmentPath.Wifi.PAGER_WIFI, 1,
                com.syvotia.xmart.wifi.R.drawable.app_tab_wifi, 0, 0, com.syvotia.xmart.wifi.R.color.app_tab_wifi_select));
        // Made visible and appended before open(), so the activity builds it as the second tab, at
        // pager index 1.
        second.setVisible(true);
        ProductConfig.getModules().add(second);
        MainActivity main = open();
        View bar = main.findViewById(R.id.bottom_view);
        assertNotNull(findText(bar, "WiFi"));
        assertNotNull(findText(main.getWindow().getDecorView(), "附近的WiFi"));

        ViewPager pager = main.findViewById(R.id.cv_content_view);
        ((View) findText(bar, "天气").getParent().getParent()).performClick();
        assertEquals(1, pager.getCurrentItem());
        // Module 13's tab shows a badge with 5. Navigating to module 13 returns the pager to index
        // 0 and clears the badge.
        NavigationManager.getInstance().addMessage(13, 5);
        assertNotNull(findText(bar, "5"));
        NavigationManager.getInstance().navigate(13);
        assertEquals(0, pager.getCurrentItem());
        assertNull(findText(bar, "5"));
    }

    @Test
    public void permissionWarningFloatShowsAndIsRemoved() {
        startModules(app);
        MainActivity main = open();
        ViewGroup floats = main.findViewById(R.id.top_float_view);
        Fragment page = null;
        // Keeps the last BaseFragment in the list, the page whose top padding the float changes.
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            page = fragment instanceof BaseFragment ? fragment : page;
        }
        // While the warning shows, the expected page top padding is status bar plus warning
        // height; after removal it is the status bar alone.
        int statusBar = ImmersionBar.getStatusBarHeight(main);
        int warning = main.getResources().getDimensionPixelSize(R.dimen.main_float_top_permission_warning);
        boolean[] clicked = {false};

        RuntimePermUtils.setPermissionWarning(main, "LOCATION",
                new ArrayList<>(Collections.singletonList(Manifest.permission.ACCESS_FINE_LOCATION)),
                () -> clicked[0] = true, "开启定位权限");
        assertEquals(1, floats.getChildCount());
        assertNotNull(findText(floats, "开启定位权限"));
        // A click on the float runs the callback passed to setPermissionWarning.
        floats.getChildAt(0).performClick();
        assertTrue(clicked[0]);
        assertEquals(statusBar + warning, page.getView().getPaddingTop());

        RuntimePermUtils.removePermissionWarning("LOCATION");
        assertEquals(0, floats.getChildCount());
        assertEquals(statusBar, page.getView().getPaddingTop());
    }

    @Test
    public void backWithoutTaskModuleFinishes() {
        startModules(app);
        MainActivity main = open();
        // With only the WiFi module present there is no task module to handle back, so the
        // activity finishes.
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void emptyPageRetryBuildsTheTabs() {
        // With no started modules there are no tabs to build, so the activity shows the empty
        // page.
        ModuleInitDispatch.getInitModules().clear();
        MainActivity main = open();
        View decor = main.getWindow().getDecorView();
        View empty = findText(decor, main.getString(R.string.base_load_empty));
        assertNotNull(empty);
        assertNull(findText(decor, "WiFi"));
        // Bridge calls on the empty page find no tabs and leave it as it is.
        NavigationManager.getInstance().navigate(13);
        NavigationManager.getInstance().addMessage(13, 2);
        // The warning float is still added to the empty page, with a null callback.
        RuntimePermUtils.setPermissionWarning(main, "LOCATION",
                new ArrayList<>(Collections.singletonList(Manifest.permission.ACCESS_FINE_LOCATION)), null, "开启定位权限");
        assertEquals(1, ((ViewGroup) main.findViewById(R.id.top_float_view)).getChildCount());

        ((View) empty.getParent()).performClick();
        assertNull(findText(decor, main.getString(R.string.base_load_empty)));
        assertNotNull(findText(main.findViewById(R.id.bottom_view), "WiFi"));
        // Retrying builds the tabs in place without finishing the activity.
        assertFalse(main.isFinishing());
    }
}
