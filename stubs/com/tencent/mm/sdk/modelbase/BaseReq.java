// Stand-in for the old WeChat SDK's com.tencent.mm.sdk.modelbase.BaseReq (a request WeChat hands to the app).
package com.tencent.mm.sdk.modelbase;

/**
 * Empty here; the real BaseReq carries a transaction id and a type.
 */
public class BaseReq {
}
