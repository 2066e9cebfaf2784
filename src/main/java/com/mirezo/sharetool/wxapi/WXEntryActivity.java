/*
 * Receives WeChat SDK callbacks. onCreate and onNewIntent pass the launching intent to
 * IWXAPI.handleIntent, which dispatches to onReq or onResp. Outcomes store a share-state code
 * under Constants.SP_SHARE_STATE through SPHelper and broadcast the matching Constants action.
 * Every path ends by calling finish(), so the activity closes after handling a single intent.
 */
package com.mirezo.sharetool.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.tencent.mm.sdk.openapi.BaseReq;
import com.tencent.mm.sdk.openapi.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.mirezo.sharetool.Constants;
import com.mirezo.sharetool.SPHelper;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

	private IWXAPI api;
	private SPHelper spHelper;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// spHelper is assigned before handleIntent, because the callbacks that handleIntent
		// triggers write through it.
		spHelper = SPHelper.make(this);
		api = WXAPIFactory.createWXAPI(this, WXUtil.WX_APP_ID, false);
		api.registerApp(WXUtil.WX_APP_ID);
		api.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {

		super.onNewIntent(intent);

		// setIntent makes later getIntent calls return this new intent instead of the one that
		// first created the activity.
		setIntent(intent);

		api.handleIntent(intent, this);

	}

	@Override
	public void onReq(BaseReq req) {

		// share state 4: error
		spHelper.setIntData(Constants.SP_SHARE_STATE, 4);
		finish();

	}

	@Override
	public void onResp(BaseResp resp) {
		// Only denial, success and cancel have their own branches. Every other error code falls
		// through to default and is handled like a denial, with state 4 and an error broadcast.
		switch (resp.errCode) {
		case BaseResp.ErrCode.ERR_AUTH_DENIED:
			showToast("认证失败");
			spHelper.setIntData(Constants.SP_SHARE_STATE, 4);
			Intent errorIntent = new Intent(Constants.INTENT_ACTION_SHARE_ERR);
			sendBroadcast(errorIntent);
			finish();
			break;
		case BaseResp.ErrCode.ERR_OK:
			switch (resp.getType()) {
			// 2: response to a message sent to WeChat
			case 2:
				showToast("微信分享成功");
				// share state 2: success
				spHelper.setIntData(Constants.SP_SHARE_STATE, 2);
				Intent succIntent = new Intent(Constants.INTENT_ACTION_SHARE_SUCCESS);
				sendBroadcast(succIntent);
				finish();
				break;
			default:
				// ERR_OK responses of any other type, such as a login, record and broadcast
				// nothing, and close.
				finish();
				break;
			}
			break;
		case BaseResp.ErrCode.ERR_USER_CANCEL:
			showToast("分享已取消");
			// share state 3: canceled
			spHelper.setIntData(Constants.SP_SHARE_STATE, 3);
			Intent cancelledIntent = new Intent(Constants.INTENT_ACTION_SHARE_CANCELED);
			sendBroadcast(cancelledIntent);
			finish();
			break;
		default:

			showToast("授权失败");
			spHelper.setIntData(Constants.SP_SHARE_STATE, 4);
			Intent erIntent = new Intent(Constants.INTENT_ACTION_SHARE_ERR);
			sendBroadcast(erIntent);
			finish();

			break;

		}

	}

	public void showToast(String toast) {
		Toast.makeText(this, toast, Toast.LENGTH_SHORT).show();
	}
}
