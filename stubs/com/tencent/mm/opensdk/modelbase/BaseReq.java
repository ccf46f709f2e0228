// Stand-in for the WeChat OpenSDK (a sign-in service): a request WeChat sends to the app.
package com.tencent.mm.opensdk.modelbase;

public class BaseReq {
}
