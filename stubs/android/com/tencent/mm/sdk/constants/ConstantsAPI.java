// Stand-in for the WeChat SDK's com.tencent.mm.sdk.constants.ConstantsAPI: the answer types used.
package com.tencent.mm.sdk.constants;

public final class ConstantsAPI {
	public static final int COMMAND_SENDAUTH = 1;
	public static final int COMMAND_PAY_BY_WX = 5;
}
