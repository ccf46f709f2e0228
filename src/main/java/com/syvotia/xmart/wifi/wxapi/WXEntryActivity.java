/*
 * Receives WeChat SDK callbacks for this app. onCreate builds an API object with the configured
 * WeChat app id and hands it the launching Intent, which dispatches to onReq or onResp with this
 * activity as handler. Each response is logged with its error code and closes the screen.
 */
package com.syvotia.xmart.wifi.wxapi;

import android.os.Bundle;
import android.util.Log;
import android.view.WindowManager;

import com.syvotia.common.utils.AppSpec;
import com.os.uac.wechat.BaseWxEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXEntryActivity extends BaseWxEntryActivity implements IWXAPIEventHandler {

    private IWXAPI wxApi;
    private static final String logTag = WXEntryActivity.class.getSimpleName();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Lets this window show over the lock screen.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        wxApi = WXAPIFactory.createWXAPI(this, AppSpec.getWxAppId(), true);
        wxApi.handleIntent(getIntent(), this);
    }

    @Override
    public void onReq(BaseReq req) {
        super.onReq(req);

    }

    @Override
    public void onResp(BaseResp resp) {
        super.onResp(resp);
        Log.e(logTag, "wx resp.errCode = " + resp.errCode + ", errStr = " + resp.errStr);
        // Finishing after logging means the activity closes on every response, whatever its error
        // code.
        finish();
    }
}
