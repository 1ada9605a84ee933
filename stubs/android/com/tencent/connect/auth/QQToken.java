// Stand-in for the QQ SDK's com.tencent.connect.auth.QQToken: the signed-in account's ids.
package com.tencent.connect.auth;

public class QQToken {
	private String openId;

	public String getOpenId() {
		return openId;
	}

	public void setOpenId(String openId) {
		this.openId = openId;
	}
}
