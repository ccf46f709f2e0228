/*
 * Builds the JSON body for a module-strategy request from the app id, the cached account id and a
 * module id, switching between an all-modules request and a single-module request.
 */
package com.syvotia.config.appmodule;

import android.content.Context;

import com.syvotia.common.utils.AppSpec;
import com.syvotia.config.ConfigManager;
import com.syvotia.config.constant.ConfigData;
import com.google.gson.Gson;

import java.io.Serializable;

/**
 * 配置获取的请求类
 * <p>
 *      "appId" : 522,
 *     "accountId" : 123456,
 *     "moduleId": 模块 id,
 *     "isInit": 0 || 1
 */
public class AppModuleRequestBean implements Serializable {
    private int appId;              // 应用 id
    private int accountId;         // 用户account值
    private int moduleId;           // 模块 id
    /**
     * 1 for the all-modules initial request and 0 for a single-module request, as set by the
     * constructors that create uses.
     */
    private int isInit;      // 是否为全部模块的初始化请求

    public AppModuleRequestBean(int appId, int accountId, int moduleId, int isInit) {
        this.appId = appId;
        this.accountId = accountId;
        this.moduleId = moduleId;
        this.isInit = isInit;
    }

    /**
     * 请求全部模块，moduleId为0，isInit为1。
     */
    public AppModuleRequestBean(int appId, int accountId) {
        this.appId = appId;
        this.accountId = accountId;
        this.moduleId = 0;
        this.isInit = 1;
    }


    /**
     * Module id 0 selects the all-modules constructor, giving moduleId 0 and isInit 1; any other
     * id gives that moduleId with isInit 0. Gson writes the four fields under their names, so id 5
     * yields moduleId 5 and isInit 0 alongside appId and accountId.
     */
    public static String create(Context context, @ConfigData.ModuleId int moduleId) {
        AppModuleRequestBean appModuleRequestBean;
        if (moduleId == 0) {
            appModuleRequestBean = new AppModuleRequestBean(AppSpec.getAppId(), ConfigManager.getAccountId(context));
        } else {
            appModuleRequestBean = new AppModuleRequestBean(AppSpec.getAppId(), ConfigManager.getAccountId(context), moduleId, 0);
        }
        Gson gson = new Gson();
        return gson.toJson(appModuleRequestBean);
    }

    public int getAccountId() {
        return accountId;
    }

    public int getAppId() {
        return appId;
    }

    public int getIsInit() {
        return isInit;
    }

    public int getModuleId() {
        return moduleId;
    }

    public void setAccountId(int accountId) {
        this.accountId = accountId;
    }

    public void setAppId(int appId) {
        this.appId = appId;
    }

    public void setIsInit(int isInit) {
        this.isInit = isInit;
    }

    public void setModuleId(int moduleId) {
        this.moduleId = moduleId;
    }
}
