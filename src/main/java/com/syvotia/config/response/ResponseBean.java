package com.syvotia.config.response;

import com.google.gson.JsonElement;

import java.io.Serializable;

/**
 * The decrypted answer of the config server: code 0 means success, data carries the payload.
 */
public class ResponseBean implements Serializable {
    private int code;
    private String msg;
    private JsonElement data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public JsonElement getData() {
        return data;
    }
}
