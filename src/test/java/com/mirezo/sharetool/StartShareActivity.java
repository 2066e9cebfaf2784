/*
 * A runnable demo rather than an assertion test. It shares using the system properties share.flag,
 * share.url, share.title, share.description and share.imageUrl, and prints what the WeChat side
 * received. It then sends WXEntryActivity a reply whose error code is share.answer, which defaults
 * to 0, the success code, and prints the toast, the stored share state and the first broadcast.
 */
package com.mirezo.sharetool;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.mirezo.sharetool.wxapi.WXEntryActivity;
import com.tencent.mm.sdk.openapi.IWXAPI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * The start run (README): Robolectric hosts the app and this class plays WeChat.
 */
@RunWith(RobolectricTestRunner.class)
public class StartShareActivity {

	@Test
	public void start() throws Exception {
		WeChatHost.install(0x21020001);
		Robolectric.buildActivity(ShareActivity.class, new Intent()
				.putExtra(ShareActivity.EXTRA_FLAG, Integer.getInteger("share.flag", 0))
				.putExtra(ShareActivity.EXTRA_URL, System.getProperty("share.url"))
				.putExtra(ShareActivity.EXTRA_TITLE, System.getProperty("share.title"))
				.putExtra(ShareActivity.EXTRA_DESCRIPTION, System.getProperty("share.description"))
				.putExtra(ShareActivity.EXTRA_IMAGE_URL, System.getProperty("share.imageUrl")))
				.create();
		// The toast is printed before the wait as well, so a toast shown during create is seen.
		System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
		Intent sent = WeChatHost.awaitRequest();
		// The result is null when the share failed or when 200 polls of 50 ms passed without a
		// request; the toast is printed again to show which.
		if (sent == null) {
			System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
			return;
		}
		System.out.println("WeChat received: scene " + sent.getIntExtra(IWXAPI.EXTRA_SCENE, -1)
				+ ", url " + sent.getStringExtra(IWXAPI.EXTRA_WEBPAGE_URL)
				+ ", title " + sent.getStringExtra(IWXAPI.EXTRA_TITLE)
				+ ", description " + sent.getStringExtra(IWXAPI.EXTRA_DESCRIPTION)
				+ ", thumbnail " + sent.getByteArrayExtra(IWXAPI.EXTRA_THUMB).length + " bytes");

		// The reply echoes the request's type, so WXEntryActivity treats it as an answer to a sent
		// message.
		Robolectric.buildActivity(WXEntryActivity.class, new Intent()
				.putExtra(IWXAPI.EXTRA_TYPE, sent.getIntExtra(IWXAPI.EXTRA_TYPE, 0))
				.putExtra(IWXAPI.EXTRA_ERR_CODE, Integer.getInteger("share.answer", 0))).create();
		// Only the first broadcast is printed, and a state of 0 also appears when nothing was
		// stored, because 0 is the default passed to getInt.
		List<Intent> broadcasts = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		System.out.println("answer " + Integer.getInteger("share.answer", 0) + ": toast "
				+ ShadowToast.getTextOfLatestToast() + ", share state "
				+ RuntimeEnvironment.getApplication().getSharedPreferences(SPHelper.SP_NAME, 0)
						.getInt(Constants.SP_SHARE_STATE, 0)
				+ ", broadcast " + (broadcasts.isEmpty() ? "none" : broadcasts.get(0).getAction()));
	}
}
