package com.syvotia.base.navigation;

import java.lang.ref.WeakReference;

/**
 * 模块间跳转与角标：转给已注册的 NavigationCallback（主界面）
 */
public class NavigationManager {
    private static final NavigationManager INSTANCE = new NavigationManager();
    private WeakReference<NavigationCallback> callback = new WeakReference<>(null);

    public interface NavigationCallback {
        void onNavigate(int targetModuleId);

        void onAddMessage(int targetModuleId, int count);
    }

    public static NavigationManager getInstance() {
        return INSTANCE;
    }

    public void register(NavigationCallback navigationCallback) {
        callback = new WeakReference<>(navigationCallback);
    }

    public void navigate(int moduleId) {
        NavigationCallback cb = callback.get();
        if (cb != null) {
            cb.onNavigate(moduleId);
        }
    }

    public void addMessage(int moduleId, int count) {
        NavigationCallback cb = callback.get();
        if (cb != null) {
            cb.onAddMessage(moduleId, count);
        }
    }
}
