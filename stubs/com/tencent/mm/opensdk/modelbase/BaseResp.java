// Stand-in for the WeChat OpenSDK (a sign-in service): the result WeChat hands back to the app.
package com.tencent.mm.opensdk.modelbase;

public class BaseResp {
    public int errCode;
    public String errStr;
}
