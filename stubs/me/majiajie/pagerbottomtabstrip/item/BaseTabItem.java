// Stand-in for pager-bottom-tab-strip's BaseTabItem (me.majiajie:pager-bottom-tab-strip, not
// served): one tab of the bottom bar, an icon (default/checked), an optional title and a badge.
package me.majiajie.pagerbottomtabstrip.item;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Unlike the library's BaseTabItem, where setChecked, setMessageNumber and setHasMessage are
 * abstract and each item class draws itself, the stub builds the icon, title and badge here and
 * gives every subclass the same look.
 */
public abstract class BaseTabItem extends FrameLayout {
    private final ImageView icon;
    private final TextView title;
    private final TextView badge;
    private Drawable defaultDrawable;
    private Drawable checkedDrawable;
    private int defaultColor = Color.GRAY;
    private int checkedColor = Color.BLACK;
    private boolean checked;

    public BaseTabItem(Context context) {
        super(context);
        float dp = getResources().getDisplayMetrics().density;
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        icon = new ImageView(context);
        box.addView(icon, new LinearLayout.LayoutParams((int) (24 * dp), (int) (24 * dp)));
        title = new TextView(context);
        title.setTextSize(12);
        title.setVisibility(GONE);
        box.addView(title, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(box, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        badge = new TextView(context);
        badge.setTextSize(9);
        badge.setTextColor(Color.WHITE);
        badge.setGravity(Gravity.CENTER);
        badge.setBackgroundColor(Color.RED);
        badge.setVisibility(GONE);
        LayoutParams badgeParams = new LayoutParams((int) (16 * dp), (int) (16 * dp), Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        badgeParams.leftMargin = (int) (16 * dp);
        addView(badge, badgeParams);
    }

    protected void setup(int drawableRes, int checkedDrawableRes, String text) {
        defaultDrawable = getResources().getDrawable(drawableRes);
        checkedDrawable = getResources().getDrawable(checkedDrawableRes);
        if (text != null) {
            title.setText(text);
            title.setVisibility(VISIBLE);
        }
        refresh();
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
        refresh();
    }

    public void setMessageNumber(int number) {
        badge.setText(number > 99 ? "99+" : String.valueOf(number));
        badge.setVisibility(number > 0 ? VISIBLE : GONE);
    }

    public void setHasMessage(boolean hasMessage) {
        badge.setText("");
        badge.setVisibility(hasMessage ? VISIBLE : GONE);
    }

    public void setDefaultDrawable(Drawable drawable) {
        defaultDrawable = drawable;
        refresh();
    }

    public void setTextDefaultColor(int color) {
        defaultColor = color;
        refresh();
    }

    public void setTextCheckedColor(int color) {
        checkedColor = color;
        refresh();
    }

    private void refresh() {
        icon.setImageDrawable(checked ? checkedDrawable : defaultDrawable);
        title.setTextColor(checked ? checkedColor : defaultColor);
    }
}
