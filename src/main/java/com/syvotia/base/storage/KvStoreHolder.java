package com.syvotia.base.storage;

import com.google.gson.Gson;
import com.tencent.mmkv.MMKV;

/**
 * The app's key-value store. getKv() and getStore() are the same store, so keys cross them.
 */
public class KvStoreHolder {
    private static final KvStoreHolder INSTANCE = new KvStoreHolder();
    private final Gson gson = new Gson();

    public static KvStoreHolder getInstance() {
        return INSTANCE;
    }

    public MMKV getKv() {
        return MMKV.defaultMMKV();
    }

    public MMKV getStore() {
        return getKv();
    }

    /**
     * Stores the object as Gson JSON.
     */
    public void put(String key, Object value) {
        getKv().encode(key, gson.toJson(value));
    }

    /**
     * Reads back what put stored, or null. Numbers in untyped containers come back as Double.
     */
    public <T> T get(String key, Class<T> clazz) {
        String json = getKv().decodeString(key, null);
        return json == null ? null : gson.fromJson(json, clazz);
    }
}
