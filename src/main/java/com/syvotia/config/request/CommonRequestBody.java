/*
 * Builds the common envelope sent with a request: a timestamp in seconds, the stored token, the
 * shared device singleton, the request parsed as JSON and a per-call bid. create is the usual
 * entry point, and it refreshes the device's network type before wrapping it.
 */
package com.syvotia.config.request;

import android.content.Context;
import android.text.TextUtils;

import com.syvotia.common.utils.DeviceUtils;
import com.syvotia.common.utils.EncryptUtils;
import com.syvotia.config.ConfigManager;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.Serializable;

import org.jetbrains.annotations.NotNull;

/**
 * 请求body
 * 通用数据结构
 */
public class CommonRequestBody implements Serializable {
    private long t;
    private String token;
    private DeviceBean device;
    private JsonElement request;

    private String bid;


    public CommonRequestBody(long t, String token, DeviceBean device, JsonElement request, String bid) {
        this.t = t;
        this.token = token;
        this.device = device;
        this.request = request;
        this.bid = bid;
    }

    /**
     * requestInJson must be valid JSON, since JsonParser.parseString throws JsonSyntaxException
     * otherwise. The device field holds the shared singleton itself, so later changes to it show
     * in this body.
     */
    public static CommonRequestBody create(Context context, String requestInJson){
        DeviceBean deviceBean = DeviceBean.getInstance(context);
        deviceBean.update(context);

        JsonElement element = JsonParser.parseString(requestInJson);

        // Dividing by 1000 drops the milliseconds, so 1700000000999 becomes 1700000000.
        return new CommonRequestBody(
                System.currentTimeMillis() / 1000,
                ConfigManager.getToken(context),
                deviceBean,
                element,
                getBid(context));
    }

    @NotNull
    private static String getBid(Context context) {
        String m1 = DeviceUtils.getM1(context);
        String oaid = DeviceUtils.getOAID();
        // Uses the OAID when it is non-empty and m1 otherwise. Appending System.nanoTime() before
        // hashing gives a different MD5 string on each call, even for the same device.
        String deviceId = TextUtils.isEmpty(oaid) ? m1 : oaid;
        return EncryptUtils.encryptMD5ToString(deviceId + System.nanoTime());
    }

    public DeviceBean getDevice() {
        return device;
    }

    public JsonElement getRequest() {
        return request;
    }

    public long getT() {
        return t;
    }

    public String getToken() {
        return token;
    }

    public void setBid(String bid) {
        this.bid = bid;
    }

    public void setDevice(DeviceBean device) {
        this.device = device;
    }

    public void setRequest(JsonElement request) {
        this.request = request;
    }

    public void setT(long timestamp) {
        this.t = timestamp;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getBid() {
        return bid;
    }
}
