package com.dalrira.updatecheck.manager;

import com.dalrira.updatecheck.UpdateCheckController;
import com.dalrira.updatecheck.sdk.UpdateChecker;

public class UpdateCheckManager {
    /**
     * The main screen's background check: the app is ready for popups, then a check that is not
     * user-requested.
     */
    public static void checkUpdate() {
        if (!UpdateChecker.isInited()) {
            return;
        }
        UpdateCheckController.getInstance().setReady();
        UpdateCheckController.getInstance().checkUpdate(null, false);
    }
}
