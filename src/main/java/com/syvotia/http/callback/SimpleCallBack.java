package com.syvotia.http.callback;

import com.syvotia.http.exception.ApiException;

/**
 * Result of a request, called on the main thread. T is String for the raw body, any other type is
 * parsed from the body's JSON.
 */
public abstract class SimpleCallBack<T> {
    public abstract void onSuccess(T t);

    public abstract void onError(ApiException e);
}
