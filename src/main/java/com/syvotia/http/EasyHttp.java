/*
 * Keeps one shared OkHttpClient and the settings it is built from. Each timeout setter clears the
 * client, and client() rebuilds it lazily with the new values on the next request. PostRequest
 * builds a Request and hands it to enqueue, which sends it asynchronously and re-sends a clone
 * after each network failure until the retries run out. A response is either converted to the
 * callback's type parameter or reported as an ApiException, and both outcomes are posted through
 * mainHandler so the callbacks run on the main thread.
 */
package com.syvotia.http;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.gson.Gson;
import com.syvotia.http.cache.converter.GsonDiskConverter;
import com.syvotia.http.cache.model.CacheMode;
import com.syvotia.http.callback.SimpleCallBack;
import com.syvotia.http.exception.ApiException;
import com.syvotia.http.request.PostRequest;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The app's HTTP client over OkHttp: global settings on getInstance(), requests by post(url).
 * A request that fails on the network is sent again up to the retry count; results reach the
 * callback on the main thread.
 */
public final class EasyHttp {
    /**
     * getInstance and PostRequest.execute share this one instance and its settings.
     */
    private static final EasyHttp INSTANCE = new EasyHttp();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private OkHttpClient client;
    private String baseUrl;
    /**
     * Timeouts are in milliseconds, 60 seconds each by default. They take effect only when
     * client() next builds a client.
     */
    private long readTimeOut = 60000, writeTimeOut = 60000, connectTimeout = 60000;
    /**
     * Counts extra attempts after the first. With 3, a request that keeps failing on the network
     * is sent 4 times before onError.
     */
    private int retryCount = 3;
    private String debugTag;

    /**
     * The application served the disk cache; with NO_CACHE only there is nothing to set up.
     */
    public static void init(Application app) {
    }

    public static EasyHttp getInstance() {
        return INSTANCE;
    }

    public static PostRequest post(String url) {
        return new PostRequest(url);
    }

    public EasyHttp setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
        return this;
    }

    public synchronized EasyHttp setReadTimeOut(long millis) {
        readTimeOut = millis;
        // Clearing the client makes client() rebuild it with the new timeout. Calls that are
        // already enqueued keep the old client.
        client = null;
        return this;
    }

    public synchronized EasyHttp setWriteTimeOut(long millis) {
        writeTimeOut = millis;
        client = null;
        return this;
    }

    public synchronized EasyHttp setConnectTimeout(long millis) {
        connectTimeout = millis;
        client = null;
        return this;
    }

    public EasyHttp setRetryCount(int retryCount) {
        this.retryCount = retryCount;
        return this;
    }

    /**
     * When on, each request and its outcome are logged under tag.
     */
    public EasyHttp debug(String tag, boolean on) {
        debugTag = on ? tag : null;
        return this;
    }

    /**
     * Only NO_CACHE requests exist, so the converter and mode change nothing.
     */
    public EasyHttp setCacheDiskConverter(GsonDiskConverter converter) {
        return this;
    }

    public EasyHttp setCacheMode(CacheMode cacheMode) {
        return this;
    }

    /**
     * A relative url is taken from the base url.
     */
    public HttpUrl resolve(String url) {
        // HttpUrl.parse returns null for a url without a scheme, and such a url is then resolved
        // against baseUrl. A path like api/config is appended after the base's last slash, and a
        // leading slash replaces the base's whole path.
        HttpUrl absolute = HttpUrl.parse(url);
        return absolute != null ? absolute : HttpUrl.get(baseUrl).resolve(url);
    }

    private synchronized OkHttpClient client() {
        // Synchronized like the timeout setters, so a request never reads the client while a
        // setter is clearing it. The client is built once and reused until a setter clears it
        // again.
        if (client == null) {
            client = new OkHttpClient.Builder()
                    .readTimeout(readTimeOut, TimeUnit.MILLISECONDS)
                    .writeTimeout(writeTimeOut, TimeUnit.MILLISECONDS)
                    .connectTimeout(connectTimeout, TimeUnit.MILLISECONDS)
                    .build();
        }
        return client;
    }

    public <T> void enqueue(Request request, SimpleCallBack<T> callBack) {
        enqueue(client().newCall(request), retryCount, callBack);
    }

    private <T> void enqueue(Call call, int retriesLeft, SimpleCallBack<T> callBack) {
        // Runs for every attempt, retries included.
        log("--> " + call.request().method() + " " + call.request().url());
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                log("<-- failed: " + e);
                if (retriesLeft > 0) {
                    // An OkHttp Call can be executed only once, so each retry enqueues a clone
                    // through this same method with one fewer retry left.
                    enqueue(call.clone(), retriesLeft - 1, callBack);
                } else {
                    // Code 1002 means the network failed on every attempt.
                    fail(callBack, new ApiException(e, 1002));
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                log("<-- " + response.code() + " " + call.request().url());
                // try-with-resources closes the response and its body on every path, including the
                // early return for an error status.
                try (Response r = response) {
                    // A non-2xx answer is reported with its HTTP status as the code and is not
                    // retried.
                    if (!r.isSuccessful()) {
                        fail(callBack, new ApiException(new IOException("HTTP " + r.code() + " " + r.message()), r.code()));
                        return;
                    }
                    // The body is read and parsed on OkHttp's background thread, and only the
                    // finished result is posted to the main thread. A read or parse failure goes
                    // to the catch below as code 1001.
                    T result = convert(r.body().string(), callBack);
                    mainHandler.post(() -> callBack.onSuccess(result));
                } catch (Exception e) {
                    fail(callBack, new ApiException(e, 1001));
                }
            }
        });
    }

    @SuppressWarnings("unchecked")
    private static <T> T convert(String body, SimpleCallBack<T> callBack) {
        // The type comes from the callback class's generic superclass. It is found only when the
        // callback's class directly extends SimpleCallBack<X>, as an anonymous new
        // SimpleCallBack<X>(){...} does. Otherwise the body is passed on as a String.
        Type type = callBack.getClass().getGenericSuperclass();
        type = type instanceof ParameterizedType ? ((ParameterizedType) type).getActualTypeArguments()[0] : String.class;
        // String keeps the raw body. Any other type, including a parameterized one such as
        // List<X>, is parsed by Gson.
        return type == String.class ? (T) body : new Gson().fromJson(body, type);
    }

    private void fail(SimpleCallBack<?> callBack, ApiException e) {
        mainHandler.post(() -> callBack.onError(e));
    }

    private void log(String msg) {
        if (debugTag != null) {
            Log.d(debugTag, msg);
        }
    }
}
