// Stand-in for the QkSwitch of com.dalrira.androidx (not published): a switch that can also be set
// without its thumb animation.
package com.dalrira.androidx.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.SwitchCompat;

public class QkSwitch extends SwitchCompat {
    public QkSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCheckedImmediately(boolean checked) {
        setChecked(checked);
        jumpDrawablesToCurrentState();
    }
}
