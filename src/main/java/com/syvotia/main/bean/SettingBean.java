package com.syvotia.main.bean;

import android.graphics.drawable.Drawable;

/**
 * A settings page of this app shown in the settings list: the activity's class name, label and icon.
 */
public class SettingBean {
    private String className;
    private String labelName;
    private Drawable icon;

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getLabelName() {
        return labelName;
    }

    public void setLabelName(String labelName) {
        this.labelName = labelName;
    }

    public Drawable getIcon() {
        return icon;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }
}
