// Stand-in for the WeChat OpenSDK: the result WeChat hands back to the app.
package com.tencent.mm.opensdk.modelbase;

public class BaseResp {
    public int errCode;
    public String errStr;
}
