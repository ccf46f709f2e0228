/*
 * Prepares the shared libraries when the application starts. onInitAhead runs logging setup first,
 * then the utility library, the router, key-value storage and the device identifier, in that
 * order, and logs when it is done. onInitLow does no work, and both hooks return false.
 */
package com.syvotia.common;

import android.app.Application;

import androidx.annotation.Keep;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.Utils;
import com.syvotia.base.BuildConfig;
import com.syvotia.common.utils.BLog;
import com.syvotia.common.utils.CommonUtils;
import com.syvotia.common.utils.DeviceUtils;
import com.tencent.mmkv.MMKV;

@Keep
public class CommonModuleInit implements IBaseInit {

    @Override
    public boolean onInitAhead(Application application) {
        BLog.init();
        // Router logging is switched on only when the build is a debug build and the log property
        // is set to true, and it is switched on before ARouter.init runs.
        if (BuildConfig.DEBUG && CommonUtils.isLogDebugMode()) {
            ARouter.openLog();
        }
        Utils.init(application);
        ARouter.init(application);
        // 存储组件初始化
        MMKV.initialize(application);
        // 初始化 oaid
        DeviceUtils.initOAID(application);

        BLog.i("基础层初始化完毕 -- onInitAhead");
        return false;
    }

    @Override
    public boolean onInitLow(Application application) {


        return false;
    }

}
