package com.syvotia.task.login.services;

import android.content.Context;

import com.syvotia.task.listener.OnLoginListener;
import com.syvotia.task.model.dao.ProfileInfoDao;

/**
 * The sign-in service of the task module.
 */
public class ILoginServiceImpl {
    private final Context mContext;

    public ILoginServiceImpl(Context context) {
        mContext = context;
    }

    /**
     * Signs out: the stored login profile is cleared, then the listener hears of it.
     */
    public void logout(OnLoginListener listener) {
        ProfileInfoDao.clearLoginProfileInfo(mContext);
        if (listener != null) {
            listener.onSuccess(0, null);
        }
    }
}
