// Stand-in for the account SDK's WeChat entry base: an Activity that takes
// WeChat's requests and results and does nothing more with them.
package com.os.uac.wechat;

import android.app.Activity;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;

public class BaseWxEntryActivity extends Activity {

    public void onReq(BaseReq req) {
    }

    public void onResp(BaseResp resp) {
    }
}
