/* Stand-in for the WeChat SDK, written for sharetool: WeChat is reached through Intents. */
package com.tencent.mm.sdk.openapi;

public class BaseResp {
	public interface ErrCode {
		int ERR_OK = 0;
		int ERR_USER_CANCEL = -2;
		int ERR_AUTH_DENIED = -4;
	}

	public int errCode;
	private final int type;

	BaseResp(int type) {
		this.type = type;
	}

	/** 1: answer to a login, 2: answer to a sent message. */
	public int getType() {
		return type;
	}
}
