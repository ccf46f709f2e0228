/*
 * Contract that a module creator returns: an Intent for the module's Activity, a new Fragment for
 * it, and its recorded usage time.
 */
package com.syvotia.wrapper.listener;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

@Keep
public interface IBKCallback {

    @NonNull
    Intent getActivity(Context context);

    @NonNull Fragment getFragment();

    long getUsedTime();
}
