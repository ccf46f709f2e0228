package com.syvotia.task.listener;

/**
 * Result of a sign-in service request.
 */
public interface OnLoginListener {
    void onSuccess(int mainType, Object subType);

    void onFailed(int mainType, Object subType);

    void onGTokenExpire(int mainType, Object subType);
}
