// Stand-in for BannerViewPager 2.x's OnPageChangeListenerAdapter (com.zhpan.library:bannerview,
// not served): a ViewPager.OnPageChangeListener whose methods do nothing until overridden.
package com.zhpan.bannerview.adapter;

import androidx.viewpager.widget.ViewPager;

public abstract class OnPageChangeListenerAdapter implements ViewPager.OnPageChangeListener {
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
