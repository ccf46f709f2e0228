package com.syvotia.task.model.dao;

import android.content.Context;

import com.syvotia.base.storage.KvStoreHolder;
import com.syvotia.task.model.entity.ProfileInfo;

/**
 * Keeps the profile of the signed-in user; none is kept while nobody is signed in.
 */
public class ProfileInfoDao {
    private static final String KEY_PROFILE = "task_login_profile";

    public static ProfileInfo getCurrentLoginProfileInfo(Context context) {
        return KvStoreHolder.getInstance().get(KEY_PROFILE, ProfileInfo.class);
    }

    public static void saveLoginProfileInfo(Context context, ProfileInfo profileInfo) {
        KvStoreHolder.getInstance().put(KEY_PROFILE, profileInfo);
    }

    public static void clearLoginProfileInfo(Context context) {
        KvStoreHolder.getInstance().put(KEY_PROFILE, null);
    }
}
