/*
 * Helper shared by the Robolectric tests: install registers a WeChat package whose meta-data gives
 * the API level that the WeChat API reads, and awaitRequest polls for the Intent the app starts
 * toward it.
 */
package com.mirezo.sharetool;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Looper;

import com.tencent.mm.sdk.openapi.IWXAPI;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Plays the host's part for tests and the start run: WeChat installed, and what it receives.
 */
public class WeChatHost {
	/**
	 * This must equal the toast the app shows when the thumbnail image fails, because awaitRequest
	 * stops on it.
	 */
	public static final String SHARE_FAILED = "分享失败，图片下载出错";

	public static void install(int apiLevel) {
		PackageInfo info = new PackageInfo();
		info.packageName = IWXAPI.WECHAT_PACKAGE;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = IWXAPI.WECHAT_PACKAGE;
		info.applicationInfo.metaData = new Bundle();
		info.applicationInfo.metaData.putInt(IWXAPI.META_API_LEVEL, apiLevel);
		// Installing again replaces the earlier package; WXUtilTest relies on this to raise the
		// level while keeping one WXUtil.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
	}

	/**
	 * Waits for the thumbnail: returns the Intent that WeChat received, or null once the share
	 * failed with its toast.
	 */
	public static Intent awaitRequest() throws InterruptedException {
		// The loop runs up to 200 rounds of 50 ms, about ten seconds, and then returns null even
		// if no toast appeared.
		for (int i = 0; i < 200; i++) {
			// This runs work posted to the main thread, so results handed back there get
			// delivered.
			shadowOf(Looper.getMainLooper()).idle();
			Intent sent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			if (sent != null || SHARE_FAILED.equals(ShadowToast.getTextOfLatestToast())) {
				return sent;
			}
			Thread.sleep(50);
		}
		return null;
	}
}
