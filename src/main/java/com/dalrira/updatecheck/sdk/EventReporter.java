package com.dalrira.updatecheck.sdk;

import android.content.Context;

import java.util.Map;

/** Gets every report of the SDK (register, check, download, install, active and popup events). */
public interface EventReporter {
    void onEvent(Context context, String event, Map<String, String> params);
}
