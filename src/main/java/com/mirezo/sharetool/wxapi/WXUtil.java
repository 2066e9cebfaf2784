/*
 * Wraps an IWXAPI, registered with the app id taken from ShareActivity, to check for WeChat, start
 * login, and share a web page. wechatShare first asks ShareImageUtil for a thumbnail path. Its
 * finish callback then builds a WXWebpageObject message with that thumbnail and sends it. The SDK
 * returns the reply to WXEntryActivity. Login and sharing both check installation first and show
 * only a toast when WeChat is missing.
 */
package com.mirezo.sharetool.wxapi;

import android.content.Context;
import android.graphics.BitmapFactory;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendAuth;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;
import com.mirezo.sharetool.ShareActivity;
import com.mirezo.sharetool.ShareImageUtil;
import com.mirezo.sharetool.ToastUtil;

public class WXUtil {
	public static String WX_APP_ID = ShareActivity.WXAPPID;
	public static String WX_AppSecret = ShareActivity.WX_APPSECRET;
	private static final int TIMELINE_SUPPORTED_VERSION = 0x21020001;
	private IWXAPI api;

	private Context context = null;

	public WXUtil(Context mContext) {
		this.context = mContext;
		api = WXAPIFactory.createWXAPI(this.context, WX_APP_ID, false);
		api.registerApp(WX_APP_ID);
	}

	public boolean isInstall() {
		return api.isWXAppInstalled();
	}

	public boolean supportWXShare() {
		boolean isWXAppSupportAPI = api.isWXAppSupportAPI();
		return isInstall() && isWXAppSupportAPI;
	}

	public void startWeixin() {
		api.openWXApp();
	}

	/**
	 * Timeline sharing also requires the installed WeChat to report a supported API level of at
	 * least TIMELINE_SUPPORTED_VERSION.
	 */
	public boolean supportWXFriend() {
		return supportWXShare()
				&& api.getWXAppSupportAPI() >= TIMELINE_SUPPORTED_VERSION;
	}

	/**
	 * Prepends type to the current time in milliseconds. A null type gives the timestamp alone.
	 */
	public String buildTransaction(final String type) {
		return (type == null) ? String.valueOf(System.currentTimeMillis())
				: type + String.valueOf(System.currentTimeMillis());
	}

	public void wxLogin() {
		if (!isInstall()) {
			ToastUtil.showToastShort(context, "您还未安装微信客户端");
		} else {
			ToastUtil.showToastShort(context, "正在启动微信");
			SendAuth.Req req = new SendAuth.Req();
			req.scope = ShareActivity.WXSCOPE;
			req.state = ShareActivity.WXSTATE;
			api.sendReq(req);
		}
	}

	public void wechatShare(final int flag, final String url, final String title,
			final String description, final String imageUrl) {
		if (!isInstall()) {
			ToastUtil.showToastShort(context, "您还未安装微信客户端，无法进行微信分享");
		} else {
			ToastUtil.showToastShort(context, "正在启动微信分享");
			ShareImageUtil.getInstance().downloadWebIcon(context, imageUrl,
					new ShareImageUtil.DownloadLister() {

						// This may run synchronously inside downloadWebIcon, for a cached file or
						// an empty URL, or later through ShareImageUtil's Handler after a
						// download.
						@Override
						public void finish(String path) {
							WXWebpageObject webpage = new WXWebpageObject();
							webpage.webpageUrl = url;
							WXMediaMessage wxmsg = new WXMediaMessage(webpage);
							wxmsg.title = title;
							wxmsg.description = description;
							wxmsg.setThumbImage(BitmapFactory
									.decodeFile(path));
							SendMessageToWX.Req req = new SendMessageToWX.Req();
							// The transaction id is just the current time in milliseconds.
							req.transaction = String.valueOf(System
									.currentTimeMillis());
							// A flag of 0 shares to a chat session. Any other value shares to the
							// timeline.
							req.scene = flag == 0 ? SendMessageToWX.Req.WXSceneSession
									: SendMessageToWX.Req.WXSceneTimeline;
							req.message = wxmsg;
							api.sendReq(req);
						}

						@Override
						public void error() {
							ToastUtil.showToastShort(context, "分享失败，图片下载出错");
						}
					});

		}
	}
}
