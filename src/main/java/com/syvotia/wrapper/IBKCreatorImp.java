/*
 * Describes one SDK module and hands out its screens. A Builder collects the module id, the entry
 * Fragment and Activity classes and the route path, and build is the only way to get an instance.
 * create returns a callback whose methods read the builder each time they run. init configures the
 * matching loaded module once, passing it its stored JSON configuration.
 */
package com.syvotia.wrapper;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.syvotia.common.IModuleInit;
import com.syvotia.config.appmodule.AppModuleManager;
import com.syvotia.wrapper.listener.IBKCallback;
import com.syvotia.wrapper.listener.IBKCreator;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;

@Keep
public class IBKCreatorImp implements IBKCreator {

    /**
     * Shared with every callback from create, so builder fields are read when a callback method
     * runs.
     */
    private Builder mBuilder;
    private Context mContext;
    /**
     * Guards init so the module's onInit runs at most once per creator.
     */
    private boolean mInit;

    @Override
    public IBKCallback create() {
        return new IBKCallback() {

            @Override
            public Intent getActivity(Context context) {
                // The explicit class together with setPackage limits resolution to this app's own
                // package.
                Intent intent = new Intent(context, mBuilder.targetActivityClass);
                intent.setPackage(context.getPackageName());
                return intent;
            }

            @Override
            @NonNull
            public Fragment getFragment() {
                try {
                    // targetClass needs a public constructor that takes IBKCreatorImp. If
                    // reflection fails in any way, this throws instead of returning null.
                    return
                            (Fragment) mBuilder.targetClass.getConstructor(IBKCreatorImp.class).newInstance(IBKCreatorImp.this);
                } catch (Exception e) {
                    e.printStackTrace();
                    throw new IllegalStateException("cannot create " + mBuilder.targetClass, e);
                }
            }

            @Override
            public long getUsedTime() {
                // Reads the time last stored through BKManagerSdk.setUsedTimes for this module id.
                return BKManagerSdk.getUsedTime(mBuilder.moduleId);
            }
        };
    }

    public int getModuleId() {
        return mBuilder.moduleId;
    }

    public String getModulePath() {
        return mBuilder.modulePath;
    }

    @Override
    public void init(Context context) {
        // mInit becomes true even when no module matches the id, so a creator whose module was
        // missing on the first call is never initialized later.
        if (!mInit) {
            mContext = context.getApplicationContext();
            // Null if BKManagerSdk.init has not run or no module has this id; in both cases onInit
            // is skipped.
            IModuleInit moduleInit = BKManagerSdk.getModuleById(mBuilder.moduleId);
            if (moduleInit != null) {
                String moduleConfigData = AppModuleManager.getModuleConfigData(mContext, mBuilder.moduleId);
                JsonElement jsonElement = null;
                // Stored config text is parsed into a generic JsonElement; with no stored config
                // the module receives null.
                if (moduleConfigData != null) {
                    jsonElement = new GsonBuilder().create().fromJson(moduleConfigData, JsonElement.class);
                }
                // The module gets the context exactly as passed, while mContext keeps its
                // application context.
                moduleInit.onInit(context, jsonElement);
            }
            mInit = true;
        }
    }

    /**
     * Private constructors leave Builder.build as the only way to create an instance.
     */
    private IBKCreatorImp() {
    }

    @Keep
    public static class Builder {
        private int moduleId;
        /**
         * Must be a Fragment subclass with a public constructor taking IBKCreatorImp, as
         * getFragment requires.
         */
        private Class targetClass;
        private Class targetActivityClass;
        private String modulePath;
        private String moduleName;

        public Builder(int moduleId) {
            this.moduleId = moduleId;
        }

        public IBKCreatorImp build() {
            return new IBKCreatorImp(this);
        }

        public Builder setActivityTargetClass(Class clz) {
            this.targetActivityClass = clz;
            return this;
        }

        public Builder setModuleName(String moduleName) {
            this.moduleName = moduleName;
            return this;
        }

        public Builder setModulePath(String modulePath) {
            this.modulePath = modulePath;
            return this;
        }

        public Builder setTargetClass(Class clz) {
            this.targetClass = clz;
            return this;
        }
    }

    private IBKCreatorImp(Builder builder) {
        mBuilder = builder;
    }
}
