// Stand-in for the WeChat SDK's com.tencent.mm.sdk.modelpay.PayReq: the pay request's fields the app sets.
package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class PayReq extends BaseReq {
	public String appId;
	public String prepayId;
	public String extData;
}
