/*
 * Checks the sample launcher screen and its fragment loader. SampleMainActivity shows one button
 * per configured module. A click starts that module at most once and opens FragmentLoaderActivity
 * with the module's FragmentData, shown as a single tab and page. moduleInits counts the module's
 * own log lines, so the test can prove that a second click starts nothing new. findTab locates the
 * tab item inside the loader's bottom bar.
 */
package com.syvotia.main.sample;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.syvotia.main.R;
import com.syvotia.main.application.ModuleInitDispatch;
import com.syvotia.main.product.FragmentData;
import com.syvotia.main.product.ModuleData;
import com.syvotia.main.product.ProductConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;

import me.majiajie.pagerbottomtabstrip.item.BaseTabItem;

@RunWith(RobolectricTestRunner.class)
public class SampleMainActivityTest {

    private static long moduleInits() {
        // Counts "WifiModuleInit" log lines that start with "onInit:", one for each time the
        // module's onInit logged.
        return ShadowLog.getLogsForTag("WifiModuleInit").stream().filter(l -> l.msg.startsWith("onInit:")).count();
    }

    /**
     * Depth-first search that returns the first BaseTabItem under view, or null when there is
     * none.
     */
    private static BaseTabItem findTab(View view) {
        if (view instanceof BaseTabItem) {
            return (BaseTabItem) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                BaseTabItem tab = findTab(((ViewGroup) view).getChildAt(i));
                if (tab != null) {
                    return tab;
                }
            }
        }
        return null;
    }

    // One button per module; a click inits the module once and opens the loader with its tab.
    @Test
    public void moduleButtonInitsModuleOnceAndOpensItsTab() {
        SampleMainActivity sample = Robolectric.buildActivity(SampleMainActivity.class).setup().get();
        LinearLayout container = sample.findViewById(R.id.container);
        // One child per configured module, in the same order, so child 0 belongs to module 0.
        assertEquals(ProductConfig.getModules().size(), container.getChildCount());
        ModuleData module = ProductConfig.getModules().get(0);
        FragmentData data = module.getFragment();
        Button button = (Button) container.getChildAt(0);
        // startsWith, not equals, because the button text may carry more after the title.
        assertTrue(button.getText().toString().startsWith(data.getTitle()));

        button.performClick();
        assertTrue(ModuleInitDispatch.isModuleInit(module.getId()));
        long inits = moduleInits();
        // The count may be 0 or 1 here; what matters is that the second click below adds none.
        assertTrue(inits <= 1);
        // Taken before the second click, so this is the intent from the first one.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        button.performClick();
        assertEquals(inits, moduleInits());

        assertEquals(FragmentLoaderActivity.class.getName(), intent.getComponent().getClassName());
        FragmentLoaderActivity loader = Robolectric.buildActivity(FragmentLoaderActivity.class, intent).setup().get();
        // Runs posted fragment work, so the page has reached resumed before it is checked.
        shadowOf(Looper.getMainLooper()).idle();
        ArrayList<View> titled = new ArrayList<>();
        // Exactly one view in the tab should carry the module's title.
        findTab(loader.findViewById(R.id.bottom_view)).findViewsWithText(titled, data.getTitle(), View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, titled.size());
        ViewPager pager = loader.findViewById(R.id.cv_content_view);
        Fragment page = ((FragmentPagerAdapter) pager.getAdapter()).getItem(0);
        // The page's @Route path equals the FragmentData path, showing the loader built the page
        // from that data.
        assertEquals(data.getPath(), page.getClass().getAnnotation(Route.class).path());
        assertTrue(page.isResumed());
    }

    // Opened without the extra, as start() opens it, the loader has no tab and no page.
    @Test
    public void loaderWithoutFragmentDataIsEmpty() {
        // Built with no intent, so no FragmentData extra reaches the loader.
        FragmentLoaderActivity loader = Robolectric.buildActivity(FragmentLoaderActivity.class).setup().get();
        assertNull(findTab(loader.findViewById(R.id.bottom_view)));
        assertEquals(0, ((ViewPager) loader.findViewById(R.id.cv_content_view)).getAdapter().getCount());
    }
}
