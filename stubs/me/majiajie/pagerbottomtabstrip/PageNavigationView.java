// Stand-in for pager-bottom-tab-strip's PageNavigationView (me.majiajie:pager-bottom-tab-strip,
// not served): the bottom bar; custom() collects tab items and build() lays them out in a row.
package me.majiajie.pagerbottomtabstrip;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import me.majiajie.pagerbottomtabstrip.item.BaseTabItem;

public class PageNavigationView extends FrameLayout {
    public PageNavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomBuilder custom() {
        return new CustomBuilder();
    }

    public class CustomBuilder {
        private final List<BaseTabItem> items = new ArrayList<>();

        public CustomBuilder addItem(BaseTabItem item) {
            items.add(item);
            return this;
        }

        public NavigationController build() {
            removeAllViews();
            LinearLayout row = new LinearLayout(getContext());
            addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            final NavigationController controller = new NavigationController(row, items);
            for (int i = 0; i < items.size(); i++) {
                final int index = i;
                row.addView(items.get(i), new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
                items.get(i).setOnClickListener(v -> controller.setSelect(index));
            }
            return controller;
        }
    }
}
