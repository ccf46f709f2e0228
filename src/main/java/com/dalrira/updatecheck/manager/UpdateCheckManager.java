package com.dalrira.updatecheck.manager;

import com.dalrira.updatecheck.UpdateCheckController;
import com.dalrira.updatecheck.sdk.UpdateChecker;

public class UpdateCheckManager {
    /** The main screen's background check: popups may show from now on. */
    public static void checkUpdate() {
        if (!UpdateChecker.isInited()) {
            return;
        }
        UpdateCheckController.getInstance().setReady();
        UpdateCheckController.getInstance().checkUpdate(null, false);
    }
}
