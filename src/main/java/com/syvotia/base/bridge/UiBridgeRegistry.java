package com.syvotia.base.bridge;

import com.syvotia.base.navigation.NavigationManager;

/**
 * 主界面注册入口：按实现的接口交给 UiBridge 和 NavigationManager
 */
public class UiBridgeRegistry {
    private static final UiBridgeRegistry INSTANCE = new UiBridgeRegistry();

    public static UiBridgeRegistry getInstance() {
        return INSTANCE;
    }

    public void register(Object host) {
        if (host instanceof UiBridge.UiCallback) {
            UiBridge.getInstance().register((UiBridge.UiCallback) host);
        }
        if (host instanceof NavigationManager.NavigationCallback) {
            NavigationManager.getInstance().register((NavigationManager.NavigationCallback) host);
        }
    }
}
