/* Stand-in for the WeChat SDK, written for sharetool: WeChat is reached through Intents. */
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

public interface IWXAPI {
	String WECHAT_PACKAGE = "com.tencent.mm";
	/** Application meta-data key under which WeChat declares its API level. */
	String META_API_LEVEL = "wx_api_level";
	/** Lowest WeChat API level that this SDK works with. */
	int MIN_API_LEVEL = 0x21000001;
	String EXTRA_APP_ID = "wx_app_id";
	String EXTRA_TYPE = "wx_type";
	String EXTRA_TRANSACTION = "wx_transaction";
	String EXTRA_ERR_CODE = "wx_err_code";
	String EXTRA_SCOPE = "wx_scope";
	String EXTRA_STATE = "wx_state";
	String EXTRA_SCENE = "wx_scene";
	String EXTRA_TITLE = "wx_title";
	String EXTRA_DESCRIPTION = "wx_description";
	String EXTRA_WEBPAGE_URL = "wx_webpage_url";
	String EXTRA_THUMB = "wx_thumb";

	boolean registerApp(String appId);

	boolean isWXAppInstalled();

	int getWXAppSupportAPI();

	boolean isWXAppSupportAPI();

	boolean openWXApp();

	boolean sendReq(BaseReq req);

	boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
