package com.syvotia.base.module;

import android.content.Context;

import com.syvotia.common.IModuleInit;

import java.util.ArrayList;
import java.util.List;
import java.util.ServiceLoader;

/**
 * Finds the feature modules: every IModuleInit named in META-INF/services/com.syvotia.common.IModuleInit.
 */
public class ModuleLoader {

    public ModuleLoader(Context context) {
    }

    public List<IModuleInit> loadModules() {
        List<IModuleInit> modules = new ArrayList<>();
        for (IModuleInit module : ServiceLoader.load(IModuleInit.class, IModuleInit.class.getClassLoader())) {
            modules.add(module);
        }
        return modules;
    }
}
