/*
 * Takes the share request from the launching Intent's extras and passes it straight to
 * WXUtil.wechatShare; onCreate sets no layout and does nothing else.
 */
package com.mirezo.sharetool;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.mirezo.sharetool.wxapi.WXUtil;

/**
 * Launcher: shares the page that the launching Intent names to WeChat.
 */
public class ShareActivity extends Activity {
	/**
	 * Placeholders: put the app id and secret that WeChat's open platform gave the app here.
	 */
	public static final String WXAPPID = "wx_app_id_placeholder";
	public static final String WX_APPSECRET = "wx_app_secret_placeholder";
	public static final String WXSCOPE = "snsapi_userinfo";
	public static final String WXSTATE = "sharetool_wx_login";

	public static final String EXTRA_FLAG = "flag";
	public static final String EXTRA_URL = "url";
	public static final String EXTRA_TITLE = "title";
	public static final String EXTRA_DESCRIPTION = "description";
	public static final String EXTRA_IMAGE_URL = "imageUrl";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		// A missing flag reads as 0, which the tests expect to share to a chat, and 1 goes to the
		// timeline; missing strings arrive as null, and for a null image URL the tests expect the
		// launcher icon as the thumbnail.
		new WXUtil(this).wechatShare(intent.getIntExtra(EXTRA_FLAG, 0),
				intent.getStringExtra(EXTRA_URL), intent.getStringExtra(EXTRA_TITLE),
				intent.getStringExtra(EXTRA_DESCRIPTION), intent.getStringExtra(EXTRA_IMAGE_URL));
	}
}
