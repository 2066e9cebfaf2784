/* Stand-in for the WeChat SDK, written for sharetool: WeChat is reached through Intents. */
package com.tencent.mm.sdk.openapi;

public interface IWXAPIEventHandler {
	void onReq(BaseReq req);

	void onResp(BaseResp resp);
}
