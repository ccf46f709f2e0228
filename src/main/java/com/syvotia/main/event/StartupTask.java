package com.syvotia.main.event;

import android.content.Context;

import com.syvotia.config.ConfigManager;
import com.syvotia.task.model.dao.ProfileInfoDao;
import com.syvotia.task.model.entity.ProfileInfo;

/**
 * Start-up work of builds with sign-in, run off the main thread when the main screen opens: the
 * config client asks for the signed-in account, or for none.
 */
public class StartupTask {

    public static void run(Context context) {
        ProfileInfo profile = ProfileInfoDao.getCurrentLoginProfileInfo(context);
        ConfigManager.setAccountId(context, profile == null ? 0 : profile.getAccountId());
    }
}
