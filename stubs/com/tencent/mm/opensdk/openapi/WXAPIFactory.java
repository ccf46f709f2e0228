// Stand-in for the WeChat OpenSDK. handleIntent turns the result extras that
// WeChat puts on the intent into a BaseResp and hands it to onResp.
package com.tencent.mm.opensdk.openapi;

import android.content.Context;

import com.tencent.mm.opensdk.modelbase.BaseResp;

public class WXAPIFactory {
    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return (intent, handler) -> {
            if (intent == null || !intent.hasExtra("_wxapi_baseresp_errcode")) {
                return false;
            }
            BaseResp resp = new BaseResp();
            resp.errCode = intent.getIntExtra("_wxapi_baseresp_errcode", 0);
            resp.errStr = intent.getStringExtra("_wxapi_baseresp_errstr");
            handler.onResp(resp);
            return true;
        };
    }
}
