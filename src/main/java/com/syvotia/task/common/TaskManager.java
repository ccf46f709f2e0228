/*
 * Reports whether someone is signed in: true exactly when a login profile is stored.
 */
package com.syvotia.task.common;

import android.content.Context;

import com.syvotia.task.model.dao.ProfileInfoDao;

public class TaskManager {

    public static boolean isLogin(Context context) {
        return ProfileInfoDao.getCurrentLoginProfileInfo(context) != null;
    }
}
