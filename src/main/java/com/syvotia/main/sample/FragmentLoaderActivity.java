/*
 * Shows one routed Fragment inside a bottom-tab page. onCreate injects the fragmentData extra
 * through ARouter. initView then turns it into one tab item plus a Fragment obtained by ARouter
 * path navigation, and binds both to a view pager and tab controller. Without fragmentData, the
 * tab bar and pager are set up with no items.
 */
package com.syvotia.main.sample;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.syvotia.common.adapter.ScreenAutoAdapter;
import com.syvotia.main.R;
import com.syvotia.main.adapter.MainPageAdapter;
import com.syvotia.main.util.ThemeColors;
import com.syvotia.main.product.FragmentData;
import com.syvotia.ui.CustomNoTouchViewPager;
import com.gyf.immersionbar.ImmersionBar;

import java.util.ArrayList;
import java.util.List;

import me.majiajie.pagerbottomtabstrip.NavigationController;
import me.majiajie.pagerbottomtabstrip.PageNavigationView;
import me.majiajie.pagerbottomtabstrip.item.BaseTabItem;
import me.majiajie.pagerbottomtabstrip.item.NormalItemView;

@Route(path = "/sample/LoaderFragment")
public class FragmentLoaderActivity extends AppCompatActivity {
    @Autowired
    public FragmentData fragmentData;
    /**
     * Pages for pagerAdapter, in the same order as the tab items added to the builder; initView
     * adds at most one.
     */
    private List<Fragment> fragments;
    private NavigationController tabController;
    private MainPageAdapter pagerAdapter;

    private void initView() {
        fragments = new ArrayList<>();
        PageNavigationView tab = findViewById(R.id.bottom_view);
        PageNavigationView.CustomBuilder builder = tab.custom();
        if (fragmentData != null) {
            // Falls back to the normal icon when no checked icon is set: a checked icon of 0 means
            // the normal icon is used for both states.
            int checkIcon = fragmentData.getCheckIcon() == 0 ? fragmentData.getIcon() : fragmentData.getCheckIcon();
            BaseTabItem mainTabItem = createTabItem(fragmentData.getIcon(), checkIcon, fragmentData.getTitle(), fragmentData.getSelectColor());
            builder.addItem(mainTabItem);
            // The navigation result is cast to Fragment, so the path in fragmentData must resolve
            // to a Fragment route.
            Fragment fragment = (Fragment) ARouter.getInstance().build(fragmentData.getPath()).navigation();
            fragments.add(fragment);
        }
        // Built only after items are added, so the controller holds exactly the tab added above,
        // or none.
        tabController = builder.build();
        pagerAdapter = new MainPageAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        CustomNoTouchViewPager viewPager = findViewById(R.id.cv_content_view);
        viewPager.setOffscreenPageLimit(1);//预加载一个页面
        viewPager.setAdapter(pagerAdapter);
        // The adapter is attached before the tab controller binds to the pager, and the page list
        // is supplied last.
        tabController.setupWithViewPager(viewPager);
        pagerAdapter.setData(fragments);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Runs before super.onCreate, and so before any view of this activity is inflated.
        ScreenAutoAdapter.match(this, 375);
        super.onCreate(savedInstanceState);

        // Must run before initView, which reads the injected fragmentData.
        ARouter.getInstance().inject(this);

        ImmersionBar.with(this)
                .transparentStatusBar()
                .statusBarColor(R.color.main_color_bar)
                .keyboardEnable(true)
                .init();
        // The layout must be set before initView, whose findViewById calls look up bottom_view and
        // cv_content_view in it.
        setContentView(R.layout.main_activity_main);
        initView();
    }

    /**
     * Unchecked text uses main_bottom_default_color and checked text uses the given color
     * resource, both resolved through ThemeColors.
     */
    private BaseTabItem createTabItem(int drawableNormal, int drawableChecked, String title, int colorRes) {
        NormalItemView item = new NormalItemView(this);
        item.initialize(drawableNormal, drawableChecked, title);
        int textDefault = ThemeColors.getColor(FragmentLoaderActivity.this,
                R.color.main_bottom_default_color);
        item.setTextDefaultColor(textDefault);

        item.setTextCheckedColor(ThemeColors.getColor(FragmentLoaderActivity.this, colorRes));
        return item;
    }

    /**
     * Starts with no extras, so fragmentData stays null and initView creates no tab or page.
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, FragmentLoaderActivity.class);
        context.startActivity(starter);
    }

}
