/*
 * Holds a url and a body until execute. execute resolves the url against EasyHttp's base url,
 * builds an OkHttp POST and passes it to the shared EasyHttp instance.
 */
package com.syvotia.http.request;

import com.syvotia.http.EasyHttp;
import com.syvotia.http.cache.model.CacheMode;
import com.syvotia.http.callback.SimpleCallBack;

import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * A POST built by EasyHttp.post(url).
 */
public class PostRequest {
    private final String url;
    /**
     * requestBody must be called before execute, because OkHttp rejects a POST built without a
     * body.
     */
    private RequestBody requestBody;

    public PostRequest(String url) {
        this.url = url;
    }

    public PostRequest requestBody(RequestBody requestBody) {
        this.requestBody = requestBody;
        return this;
    }

    /**
     * NO_CACHE is the only mode: the request always goes to the server.
     */
    public PostRequest cacheMode(CacheMode cacheMode) {
        return this;
    }

    public <T> void execute(SimpleCallBack<T> callBack) {
        EasyHttp http = EasyHttp.getInstance();
        // resolve runs at execute time, so the base url set then is the one used.
        Request request = new Request.Builder().url(http.resolve(url)).post(requestBody).build();
        http.enqueue(request, callBack);
    }
}
