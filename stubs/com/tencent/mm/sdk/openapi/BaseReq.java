/* Stand-in for the WeChat SDK, written for sharetool: WeChat is reached through Intents. */
package com.tencent.mm.sdk.openapi;

import android.os.Bundle;

public class BaseReq {
	public String transaction;
	private final int type;

	BaseReq(int type) {
		this.type = type;
	}

	public int getType() {
		return type;
	}

	void toBundle(Bundle bundle) {
		bundle.putInt(IWXAPI.EXTRA_TYPE, type);
		bundle.putString(IWXAPI.EXTRA_TRANSACTION, transaction);
	}
}
