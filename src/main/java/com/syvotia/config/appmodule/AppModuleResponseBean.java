/*
 * Holds the decoded data element of a config response. Gson fills it by field name, so the module
 * list arrives under the JSON key modules and is read through getModuleData.
 */
package com.syvotia.config.appmodule;

import com.google.gson.JsonElement;

import java.io.Serializable;

/**
 * 配置获取的返回数据
 */
public class AppModuleResponseBean implements Serializable {
    private JsonElement modules;    // 模块配置
    private String city;    // 地区信息
    /**
     * Raw string that ConfigManager copies into a single module's JSON and that AppModuleManager
     * passes on after a full fetch.
     */
    private String cmConfig;

    public String getCity() {
        return city;
    }

    public String getCmConfig() {
        return cmConfig;
    }

    public JsonElement getModuleData() {
        return modules;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCmConfig(String cmConfig) {
        this.cmConfig = cmConfig;
    }

    public void setModuleData(JsonElement moduleData) {
        this.modules = moduleData;
    }

    @Override
    public String toString() {
        return "AppModuleResponseBean{" +
                "city=" + city +
                "cmConfig=" + cmConfig +
                ", modules=" + modules +
                '}';
    }
}
