package com.syvotia.http.cache.converter;

/**
 * Turns cached objects into Gson JSON on disk. Only NO_CACHE requests exist, so nothing is written yet.
 */
public class GsonDiskConverter {
}
