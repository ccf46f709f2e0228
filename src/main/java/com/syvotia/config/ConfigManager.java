/*
 * Sends encrypted POST requests to the module-strategy config endpoint and returns the decoded
 * results through ConfigCallback. post adds appId and version query parameters to the URL. It
 * wraps the caller's JSON in a CommonRequestBody, AES-encrypts it with ConfigData.appKey and sends
 * it without caching. parseJson decrypts the reply, checks the response code and passes on only
 * the data element. getModuleConfig builds the request from a module id and, for a single module,
 * unwraps and saves that module's data. The account id and token are cached in static fields
 * backed by the key-value store, and each setter updates both.
 */
package com.syvotia.config;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.Keep;

import com.syvotia.base.storage.KvStoreHolder;
import com.syvotia.common.utils.AppSpec;
import com.syvotia.common.utils.BLog;
import com.syvotia.common.utils.CommonUtils;
import com.syvotia.config.crypto.AesCipher;
import com.syvotia.config.appmodule.AppModuleBean;
import com.syvotia.config.appmodule.AppModuleManager;
import com.syvotia.config.appmodule.AppModuleRequestBean;
import com.syvotia.config.appmodule.AppModuleResponseBean;
import com.syvotia.config.constant.ConfigData;
import com.syvotia.config.request.CommonRequestBody;
import com.syvotia.config.response.ResponseBean;
import com.syvotia.http.EasyHttp;
import com.syvotia.http.cache.model.CacheMode;
import com.syvotia.http.callback.SimpleCallBack;
import com.syvotia.http.exception.ApiException;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.jetbrains.annotations.NotNull;

/**
 * 配置项管理器。
 */
@Keep
public class ConfigManager {
    private static final String TAG = "ConfigManager";
    public static final String TEST_BASE_URL = "http://test-config.vendor.example";
    public static final String TEST_URL = TEST_BASE_URL + "/msapi/v1/module-strategy";
    public static final String BASE_URL = "http://config.vendor.example";
    public static final String URL = BASE_URL + "/msapi/v1/module-strategy";

    /**
     * Chosen once when the class initializes, so a later change to the test-server switch does not
     * redirect requests within the same process.
     */
    public static final String REQUEST_URL = CommonUtils.requestTestServer() ? TEST_URL : URL;
    public static final String REQUEST_BASE_URL = CommonUtils.requestTestServer() ? TEST_BASE_URL : BASE_URL;

    /**
     * Loaded lazily from the key-value store by getToken; null means not yet read.
     */
    private static String TOKEN;


    //当前缓存的accountId
    private static int ACCOUNT_ID = -1;


    /**
     * 在url后追加appId和版本参数，失败时返回空字符串。
     */
    private static @NotNull
    String buildUrl(Context context, String url) {
        // Each appendQueryParameter call adds to any existing query, so a base URL with no query
        // becomes base?appId=<id>&v=2. Any failure is logged and leaves the empty string, which
        // tells post to stop.
        Uri.Builder builder;
        String urlAndParam = "";
        try {
            Uri uri = Uri.parse(url);
            builder = uri.buildUpon();
            builder.appendQueryParameter("appId", String.valueOf(AppSpec.getAppId()));
            builder.appendQueryParameter("v", "2");
            urlAndParam = builder.build().toString();
            BLog.d(TAG, "post: urlAndParam=" + urlAndParam);
        } catch (Throwable e) {
            BLog.e(TAG, "buildUrl: ", e);
        }
        return urlAndParam;
    }

    /**
     * Returns the cached id and reads base_account_id from the store only while the field still
     * holds -1, so a stored value of -1 causes a store read on every call.
     */
    public static int getAccountId(Context context) {
        if (ACCOUNT_ID == -1) {
            ACCOUNT_ID = KvStoreHolder.getInstance().getKv().decodeInt("base_account_id");
        }
        return ACCOUNT_ID;
    }

    /**
     * The caller supplies the URL and receives the server's data element unchanged, without the
     * single-module unwrapping and saving done by the other overload.
     */
    @Deprecated
    public static void getModuleConfig(Context context, String url, @ConfigData.ModuleId int moduleId, ConfigCallback callback) {
        String jsonParams = AppModuleRequestBean.create(context, moduleId);
        post(context, url, jsonParams, callback);
    }

    /**
     * The caller's JSON is wrapped by CommonRequestBody, serialized with Gson, AES-encrypted with
     * ConfigData.appKey and sent as UTF-8 bytes labelled as JSON. Returns null if encryption or
     * encoding throws, which makes post drop the request.
     */
    private static RequestBody getRequestBody(Context context, String jsonParams) {
        CommonRequestBody commonRequestBody = CommonRequestBody.create(context, jsonParams);
        Gson gson = new Gson();
        String bodyJson = gson.toJson(commonRequestBody);

        BLog.d(TAG, "getRequestBody bodyJson: " + bodyJson);

        RequestBody requestBody;
        try {
            String aesBody = AesCipher.encrypt(bodyJson, ConfigData.appKey);
            byte[] bodyBytes = aesBody.getBytes("UTF-8");
            BLog.d(TAG, "getRequestBody bodyJson: aesBody=" + aesBody);
            requestBody = RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), bodyBytes);
        } catch (Exception e) {
            BLog.e(TAG, "getRequestBody: ", e);
            return null;
        }
        return requestBody;
    }

    /**
     * 获取本地缓存的配置项的token。
     *
     * @param context 上下文
     * @return token，可能为空
     */
    public static String getToken(Context context) {
        // setToken(null) resets this field, so the next call reads the store again.
        if (TOKEN == null) {
            TOKEN = KvStoreHolder.getInstance().getKv().decodeString("base_config_token", "");
        }
        return TOKEN;
    }

    /**
     * The outcome goes only through callback, and this method returns null on every path. A
     * decrypt or Gson failure, or an exception thrown by callback.onSuccess itself, lands in the
     * catch and becomes onError with ApiException code 1000.
     */
    private static JsonElement parseJson(String data, ConfigCallback callback) {
        try {
            //解密
            String decodeStr = AesCipher.decrypt(data, ConfigData.appKey);
            BLog.d(TAG, "parseJson: decodeStr=" + decodeStr);
            //解析成通用bean
            Gson gson = new Gson();
            ResponseBean responseBean = gson.fromJson(decodeStr, ResponseBean.class);
            int code = responseBean.getCode();
            String msg = responseBean.getMsg();
            BLog.d(TAG, "parseJson: code=" + code + " msg=" + msg);
            // Any code other than ConfigData.ErrorCode.SUCCESS goes to onFail with the server's
            // own message, and a success code with a missing or JSON-null data element also goes
            // to onFail.
            if (code == ConfigData.ErrorCode.SUCCESS) {
                JsonElement jsonElement = responseBean.getData();
                if (jsonElement != null && !jsonElement.isJsonNull()) {
                    //返回解析后的json
                    callback.onSuccess(jsonElement);
                } else {
                    callback.onFail(code, "data is empty");
                    return null;
                }
            } else {
                callback.onFail(code, msg);
                return null;
            }
        } catch (Throwable e) {
            BLog.e(TAG, "parseJson: ", e);
            callback.onError(new ApiException(e, 1000));
        }
        return null;
    }

    /**
     * post请求。
     *
     * @param context    上下文
     * @param url        请求url
     * @param jsonParams json格式的请求参数
     * @param callback   回调
     */
    public static void post(Context context, String url, String jsonParams, ConfigCallback callback) {
        // Without a callback there is nowhere to report the result, so no request is sent.
        if (callback == null) {
            return;
        }
        BLog.d(TAG, "post: url=" + url);
        // A missing context, URL or body is reported at once as onFail code 100, before any
        // network work.
        if (context == null || TextUtils.isEmpty(url) || TextUtils.isEmpty(jsonParams)) {
            callback.onFail(100, "request parameter has empty");
            return;
        }

        String urlAndParam = buildUrl(context, url);
        if (TextUtils.isEmpty(urlAndParam)) {
            BLog.e(TAG, "post: urlAndParam is null, return url=" + url);
            return;
        }

        RequestBody requestBody = getRequestBody(context, jsonParams);
        if (requestBody == null) {
            BLog.e(TAG, "post: requestBody is null, return");
            return;
        }

        // NO_CACHE makes each call reach the server. The success string is the encrypted reply
        // that parseJson decodes, and transport errors go straight to the caller's onError.
        EasyHttp.post(urlAndParam)
                .requestBody(requestBody)
                .cacheMode(CacheMode.NO_CACHE)
                .execute(new SimpleCallBack<String>() {

                    @Override
                    public void onSuccess(String response) {
                        parseJson(response, callback);
                    }

                    @Override
                    public void onError(ApiException e) {
                        BLog.d(TAG, "onError: " + e.getMessage());
                        callback.onError(e);
                    }
                });
    }

    /**
     * Updates the field and persists the value, so getAccountId returns the new id without a store
     * read.
     */
    public static void setAccountId(Context context, int accountId) {
        ACCOUNT_ID = accountId;
        KvStoreHolder.getInstance().getKv().encode("base_account_id", accountId);
    }

    /**
     * 设置token。
     */
    public static void setToken(Context context, String token) {
        TOKEN = token;
        KvStoreHolder.getInstance().getKv().encode("base_config_token", token);
    }

    /**
     * 获取模块的配置项，内部处理bean解析。
     *
     * @param context  上下文
     * @param moduleId 模块id
     * @param callback 回调
     */
    public static void getModuleConfig(Context context, @ConfigData.ModuleId int moduleId, ConfigCallback callback) {
        BLog.d(TAG, "moduleConfig = " + moduleId);
        String jsonParams = AppModuleRequestBean.create(context, moduleId);

        // For module 0 the request asks for every module, and the data element is passed on
        // unchanged. For any other id the data is read as an AppModuleResponseBean, and the first
        // module entry supplies the result. cmConfig is added to it as a property, and the
        // combined JSON string is saved to that module's file. If the module list is empty the
        // caller still gets onSuccess, but with null.
        post(context, REQUEST_URL, jsonParams, new ConfigCallback() {
            @Override
            public void onSuccess(JsonElement json) {
                JsonObject jsonObject = null;
                if (moduleId != 0) {
                    Gson gson = new GsonBuilder().create();
                    AppModuleResponseBean response = gson.fromJson(json, AppModuleResponseBean.class);
                    if (response != null) {
                        List<AppModuleBean> appModuleList = AppModuleManager.parseModuleList(response.getModuleData());
                        if (appModuleList.size() > 0) {
                            JsonElement moduleData = appModuleList.get(0).getModuleData();
                            // This runs inside parseJson's try block, so if the module data is not
                            // a JSON object the exception from getAsJsonObject reaches the caller
                            // as onError code 1000.
                            jsonObject = moduleData.getAsJsonObject();
                            if (jsonObject != null) {
                                jsonObject.addProperty("cmConfig", response.getCmConfig());
                                AppModuleManager.saveModuleConfig(context, moduleId, jsonObject.toString());
                            }
                        }
                    }
                    if (callback != null) {
                        callback.onSuccess(jsonObject);
                    }
                } else {
                    if (callback != null) {
                        callback.onSuccess(json);
                    }
                }


            }

            @Override
            public void onError(ApiException e) {
                if (callback != null) {
                    callback.onError(e);
                }
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
                if (callback != null) {
                    callback.onFail(errorCode, errorMsg);
                }
            }
        });
    }


    /**
     * onSuccess carries the decoded data element. onError covers transport, decryption and parsing
     * failures. onFail covers the empty-parameter check and a non-success server code.
     */
    public interface ConfigCallback {
        /**
         * 返回模块的json数据。
         */
        void onSuccess(JsonElement json);

        void onError(ApiException e);

        void onFail(int errorCode, String errorMsg);
    }
}
