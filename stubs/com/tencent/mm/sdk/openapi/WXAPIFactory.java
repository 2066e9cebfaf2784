/* Stand-in for the WeChat SDK, written for sharetool: WeChat is reached through Intents. */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class WXAPIFactory {

	/**
	 * checkSignature is ignored here; in the WeChat SDK it decides whether WeChat's package
	 * signature is checked.
	 */
	public static IWXAPI createWXAPI(final Context context, String appId, boolean checkSignature) {
		return new IWXAPI() {
			private String registeredAppId;

			@Override
			public boolean registerApp(String appId) {
				registeredAppId = appId;
				return true;
			}

			@Override
			public boolean isWXAppInstalled() {
				try {
					context.getPackageManager().getPackageInfo(WECHAT_PACKAGE, 0);
					return true;
				} catch (PackageManager.NameNotFoundException e) {
					return false;
				}
			}

			@Override
			public int getWXAppSupportAPI() {
				try {
					Bundle meta = context.getPackageManager().getApplicationInfo(WECHAT_PACKAGE,
							PackageManager.GET_META_DATA).metaData;
					return meta == null ? 0 : meta.getInt(META_API_LEVEL);
				} catch (PackageManager.NameNotFoundException e) {
					return 0;
				}
			}

			@Override
			public boolean isWXAppSupportAPI() {
				return getWXAppSupportAPI() >= MIN_API_LEVEL;
			}

			@Override
			public boolean openWXApp() {
				return start(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
			}

			@Override
			public boolean sendReq(BaseReq req) {
				Bundle extras = new Bundle();
				req.toBundle(extras);
				return start(new Intent().putExtra(EXTRA_APP_ID, registeredAppId).putExtras(extras));
			}

			private boolean start(Intent intent) {
				if (!isWXAppInstalled()) {
					return false;
				}
				context.startActivity(intent.setPackage(WECHAT_PACKAGE)
						.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
				return true;
			}

			@Override
			public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
				Bundle extras = intent.getExtras();
				if (extras == null || !extras.containsKey(EXTRA_TYPE)) {
					return false;
				}
				int type = extras.getInt(EXTRA_TYPE);
				if (extras.containsKey(EXTRA_ERR_CODE)) {
					BaseResp resp = new BaseResp(type);
					resp.errCode = extras.getInt(EXTRA_ERR_CODE);
					handler.onResp(resp);
				} else {
					BaseReq req = new BaseReq(type);
					req.transaction = extras.getString(EXTRA_TRANSACTION);
					handler.onReq(req);
				}
				return true;
			}
		};
	}
}
