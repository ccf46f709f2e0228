package com.syvotia.wrapper.listener;

import android.content.Context;

import androidx.annotation.Keep;

/**
 * Builds the callback a host uses to show one module.
 */
@Keep
public interface IBKCreator {
    IBKCallback create();

    void init(Context context);
}
