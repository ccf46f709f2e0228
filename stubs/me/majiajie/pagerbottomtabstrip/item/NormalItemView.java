// Stand-in for pager-bottom-tab-strip's NormalItemView (not served): a tab with icon and title.
package me.majiajie.pagerbottomtabstrip.item;

import android.content.Context;

public class NormalItemView extends BaseTabItem {
    public NormalItemView(Context context) {
        super(context);
    }

    public void initialize(int drawableRes, int checkedDrawableRes, String title) {
        setup(drawableRes, checkedDrawableRes, title);
    }
}
