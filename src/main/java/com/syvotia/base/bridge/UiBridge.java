package com.syvotia.base.bridge;

import java.lang.ref.WeakReference;

/**
 * 模块向主界面发起的界面请求（如权限提醒浮层），转给已注册的 UiCallback
 */
public class UiBridge {
    private static final UiBridge INSTANCE = new UiBridge();
    private WeakReference<UiCallback> callback = new WeakReference<>(null);

    public interface UiCallback {
        void onFloatView(int type, String message, Runnable runnable, int showStatus, String path);
    }

    public static UiBridge getInstance() {
        return INSTANCE;
    }

    void register(UiCallback uiCallback) {
        callback = new WeakReference<>(uiCallback);
    }

    /**
     * showStatus 0 shows the float with message, tagged with path; 1 removes the float tagged path.
     */
    public void setUiCallback(int type, String message, Runnable runnable, int showStatus, String path) {
        UiCallback cb = callback.get();
        if (cb != null) {
            cb.onFloatView(type, message, runnable, showStatus, path);
        }
    }
}
