package com.syvotia.common;

import android.app.Application;

/**
 * An application-level init step. onInitAhead runs in Application.onCreate before onInitLow.
 */
public interface IBaseInit {
    boolean onInitAhead(Application application);

    boolean onInitLow(Application application);
}
