/*
 * An immutable tab description that can travel in an Intent as a Parcelable. writeToParcel writes
 * the two strings and five ints in field order, and the Parcel constructor reads them back in that
 * order through the main constructor. WifiApplication sets index to the tab's position in the
 * module list, passes drawable and colour resource ids, and uses 0 for darkIcon.
 */
package com.syvotia.main.product;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A module's tab: title, ARouter fragment path, position, icon resources and the selected
 * colour resource.
 */
public class FragmentData implements Parcelable {
    private final String title;
    private final String path;
    private final int index;
    private final int icon;
    private final int checkIcon;
    private final int darkIcon;
    private final int selectColor;

    public FragmentData(String title, String path, int index, int icon, int checkIcon, int darkIcon, int selectColor) {
        this.title = title;
        this.path = path;
        this.index = index;
        this.icon = icon;
        this.checkIcon = checkIcon;
        this.darkIcon = darkIcon;
        this.selectColor = selectColor;
    }

    protected FragmentData(Parcel in) {
        // Java evaluates these arguments left to right, so the reads follow writeToParcel's order.
        // Reordering either side shifts every later value.
        this(in.readString(), in.readString(), in.readInt(), in.readInt(), in.readInt(), in.readInt(), in.readInt());
    }

    public static final Creator<FragmentData> CREATOR = new Creator<FragmentData>() {
        @Override
        public FragmentData createFromParcel(Parcel in) {
            return new FragmentData(in);
        }

        @Override
        public FragmentData[] newArray(int size) {
            return new FragmentData[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(path);
        dest.writeInt(index);
        dest.writeInt(icon);
        dest.writeInt(checkIcon);
        dest.writeInt(darkIcon);
        dest.writeInt(selectColor);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    public String getTitle() {
        return title;
    }

    public String getPath() {
        return path;
    }

    public int getIndex() {
        return index;
    }

    public int getIcon() {
        return icon;
    }

    public int getCheckIcon() {
        return checkIcon;
    }

    public int getDarkIcon() {
        return darkIcon;
    }

    public int getSelectColor() {
        return selectColor;
    }
}
