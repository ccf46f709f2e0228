/*
 * Collects device and app details once into a process-wide singleton that CommonRequestBody sends
 * with each request. The constructor reads most fields from DeviceUtils, AppSpec, the build setup
 * and the key-value store. After that, update refreshes only the network type, and the setters let
 * callers overwrite any field.
 */
package com.syvotia.config.request;

import android.content.Context;

import com.syvotia.base.storage.KvStoreHolder;
import com.syvotia.common.utils.AppSpec;
import com.syvotia.common.utils.CommonUtils;
import com.syvotia.common.utils.DeviceUtils;
import com.fighter.reaper.BumpVersion;

import java.io.Serializable;

public class DeviceBean implements Serializable {
    private String oaid;
    private String mac;
    private String m1;
    private String model;
    private String brand;
    private String solution;
    private String osVer;
    private String appPkg;
    private int appVer;
    private String sdkVer;
    private String putCh;
    private int netType;
    private String mcc;
    private String ext1;
    private String ext2;
    private String ext3;
    private String ext4;
    private String city;
    private String uuid;
    /**
     * volatile makes the double-checked locking in getInstance publish a fully built object to
     * other threads.
     */
    private static volatile DeviceBean mInstance;

    /**
     * Runs once per process, so values read here, such as the stored city, stay as first read
     * unless a setter replaces them. ext1 to ext4 are not set here and stay null until their
     * setters are called.
     */
    private DeviceBean(Context context) {
        this.mac = DeviceUtils.getFormatMac(context);
        this.m1 = DeviceUtils.getM1(context);
        this.model = DeviceUtils.getBuildModel();
        this.brand = DeviceUtils.getBuildBrand();
        this.solution = DeviceUtils.getBuildManufacturer();
        this.appPkg = context.getPackageName();
        this.mcc = DeviceUtils.getMcc(context);
        this.osVer = DeviceUtils.getBuildRelease();
        this.appVer = DeviceUtils.getVersionCode(context);
        // The SDK version is "test1.0" whenever CommonUtils.requestTestServer() is true, otherwise
        // the BumpVersion value.
        this.sdkVer = CommonUtils.requestTestServer() ? "test1.0" : BumpVersion.value();

        // puting channel
        this.putCh = AppSpec.getAppChannel();
        this.oaid = DeviceUtils.getOAID();
        this.netType = DeviceUtils.getNetworkTypeInt(context);
        this.uuid = DeviceUtils.getUUID();
        // Reads the "base_config_city" key, passing an empty string as the default value.
        this.city = KvStoreHolder.getInstance().getStore().decodeString("base_config_city", "");
    }

    /**
     * Only the first caller's context builds the instance, and later calls ignore theirs. The
     * second null check inside the lock stops two threads that both saw null from building two
     * instances.
     */
    public static DeviceBean getInstance(Context context) {
        if (mInstance == null) {
            synchronized (DeviceBean.class) {
                if (mInstance == null) {
                    mInstance = new DeviceBean(context);
                }
            }
        }
        return mInstance;
    }

    public String getAppPkg() {
        return appPkg;
    }

    public int getAppVer() {
        return appVer;
    }

    public String getBrand() {
        return brand;
    }

    public String getCity() {
        return city;
    }

    public String getExt1() {
        return ext1;
    }

    public String getExt2() {
        return ext2;
    }

    public String getExt3() {
        return ext3;
    }

    public String getExt4() {
        return ext4;
    }

    public String getM1() {
        return m1;
    }

    public String getMac() {
        return mac;
    }

    public String getMcc() {
        return mcc;
    }

    public String getModel() {
        return model;
    }

    public int getNetType() {
        return netType;
    }

    public String getOaid() {
        return oaid;
    }

    public String getOsVer() {
        return osVer;
    }

    public String getPutCh() {
        return putCh;
    }

    public String getSdkVer() {
        return sdkVer;
    }

    public String getSolution() {
        return solution;
    }

    public String getUuid() {
        return uuid;
    }

    public void setAppPkg(String appPkg) {
        this.appPkg = appPkg;
    }

    public void setAppVer(int appVer) {
        this.appVer = appVer;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setExt1(String ext1) {
        this.ext1 = ext1;
    }

    public void setExt2(String ext2) {
        this.ext2 = ext2;
    }

    public void setExt3(String ext3) {
        this.ext3 = ext3;
    }

    public void setExt4(String ext4) {
        this.ext4 = ext4;
    }

    public void setM1(String m1) {
        this.m1 = m1;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setMcc(String mcc) {
        this.mcc = mcc;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setNetType(int netType) {
        this.netType = netType;
    }

    public void setOaid(String oaid) {
        this.oaid = oaid;
    }

    public void setOsVer(String osVer) {
        this.osVer = osVer;
    }

    public void setPutCh(String putCh) {
        this.putCh = putCh;
    }

    public void setSdkVer(String sdkVer) {
        this.sdkVer = sdkVer;
    }

    public void setSolution(String solution) {
        this.solution = solution;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    /**
     * 单例注意更新
     */
    public void update(Context context) {
        // The network type is the only field refreshed per request, since CommonRequestBody.create
        // calls this before each body is built. All other fields keep their first values.
        this.netType = DeviceUtils.getNetworkTypeInt(context);
    }
}
