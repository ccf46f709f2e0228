// Stand-in for the icon-only tab that the app puts in pager-bottom-tab-strip's custom package.
package me.majiajie.pagerbottomtabstrip.custom;

import android.content.Context;

import me.majiajie.pagerbottomtabstrip.item.BaseTabItem;

public class OnlyIconItemView extends BaseTabItem {
    public OnlyIconItemView(Context context) {
        super(context);
    }

    public void initialize(int drawableRes, int checkedDrawableRes) {
        setup(drawableRes, checkedDrawableRes, null);
    }
}
