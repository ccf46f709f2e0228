// Stand-in for pager-bottom-tab-strip's NavigationController (not served), with the fork's
// setSelectedBackground: selects tabs, keeps a linked ViewPager on the same page both ways,
// shows badges and colours the bar.
package me.majiajie.pagerbottomtabstrip;

import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import java.util.List;

import me.majiajie.pagerbottomtabstrip.item.BaseTabItem;

public class NavigationController {
    private final View bar;
    private final List<BaseTabItem> items;
    private ViewPager viewPager;
    private int selected = -1;

    NavigationController(View bar, List<BaseTabItem> items) {
        this.bar = bar;
        this.items = items;
        if (!items.isEmpty()) {
            select(0);
        }
    }

    public void setupWithViewPager(ViewPager pager) {
        viewPager = pager;
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                select(position);
            }
        });
    }

    public void setSelect(int index) {
        if (index < 0 || index >= items.size() || index == selected) {
            return;
        }
        select(index);
        if (viewPager != null) {
            viewPager.setCurrentItem(index, false);
        }
    }

    private void select(int index) {
        if (index < 0 || index >= items.size()) {
            return;
        }
        selected = index;
        for (int i = 0; i < items.size(); i++) {
            items.get(i).setChecked(i == index);
        }
    }

    public int getSelected() {
        return selected;
    }

    public int getItemCount() {
        return items.size();
    }

    public void setDefaultDrawable(int index, Drawable drawable) {
        items.get(index).setDefaultDrawable(drawable);
    }

    public void setHasMessage(int index, boolean hasMessage) {
        items.get(index).setHasMessage(hasMessage);
    }

    public void setMessageNumber(int index, int number) {
        items.get(index).setMessageNumber(number);
    }

    /** Colours the bar while the tab at index is the selected one. */
    public void setSelectedBackground(int index, int colorRes) {
        if (index == selected) {
            bar.setBackgroundColor(ContextCompat.getColor(bar.getContext(), colorRes));
        }
    }
}
