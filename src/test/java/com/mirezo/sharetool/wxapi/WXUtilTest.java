/*
 * Robolectric tests of WXUtil, with WeChatHost playing WeChat. Without the package nothing is
 * started and the toasts say why; with it, login sends an auth request carrying ShareActivity's
 * scope and state, and startWeixin opens WeChat's main entry. They also check that timeline
 * support follows the installed API level, that transactions get a numeric suffix, and that
 * ToastUtil picks the toast length.
 */
package com.mirezo.sharetool.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.Toast;

import com.mirezo.sharetool.ShareActivity;
import com.mirezo.sharetool.ToastUtil;
import com.mirezo.sharetool.WeChatHost;
import com.tencent.mm.sdk.openapi.IWXAPI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WXUtilTest {
	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void withoutWeChatNothingIsSent() {
		WXUtil util = new WXUtil(app);
		assertFalse(util.isInstall());
		assertFalse(util.supportWXShare());
		util.wechatShare(0, "https://example.com", "t", "d", null);
		assertEquals("您还未安装微信客户端，无法进行微信分享", ShadowToast.getTextOfLatestToast());
		util.wxLogin();
		assertEquals("您还未安装微信客户端", ShadowToast.getTextOfLatestToast());
		util.startWeixin();
		// With WeChat missing, startWeixin must start no activity at all.
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void loginSendsAuthRequestWithScopeAndState() {
		WeChatHost.install(0x21020001);
		new WXUtil(app).wxLogin();
		Intent sent = shadowOf(app).getNextStartedActivity();
		// Type 1 is the request type that SendAuth.Req carries in this WeChat API.
		assertEquals(1, sent.getIntExtra(IWXAPI.EXTRA_TYPE, 0));
		assertEquals(ShareActivity.WXSCOPE, sent.getStringExtra(IWXAPI.EXTRA_SCOPE));
		assertEquals(ShareActivity.WXSTATE, sent.getStringExtra(IWXAPI.EXTRA_STATE));
		assertEquals("正在启动微信", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void startWeixinOpensWeChat() {
		WeChatHost.install(0x21020001);
		new WXUtil(app).startWeixin();
		Intent sent = shadowOf(app).getNextStartedActivity();
		assertEquals(IWXAPI.WECHAT_PACKAGE, sent.getPackage());
		assertEquals(Intent.ACTION_MAIN, sent.getAction());
	}

	@Test
	public void timelineNeedsApiLevel0x21020001() {
		// At 0x21020000, supportWXShare still passes but supportWXFriend fails; reinstalling at
		// 0x21020001 turns the latter on for the same WXUtil, so the level is read on each call,
		// not at construction.
		WeChatHost.install(0x21020000);
		WXUtil util = new WXUtil(app);
		assertTrue(util.supportWXShare());
		assertFalse(util.supportWXFriend());
		WeChatHost.install(0x21020001);
		assertTrue(util.supportWXFriend());
	}

	@Test
	public void buildTransactionAppendsTime() {
		WXUtil util = new WXUtil(app);
		// The suffix must be digits only, and a null type must give a plain number rather than the
		// text null.
		assertTrue(util.buildTransaction("web").matches("web\\d+"));
		assertTrue(util.buildTransaction(null).matches("\\d+"));
	}

	@Test
	public void toastsHaveTheirDurations() {
		ToastUtil.showToastShort(app, "short");
		assertEquals(Toast.LENGTH_SHORT, ShadowToast.getLatestToast().getDuration());
		ToastUtil.showToastLong(app, "long");
		assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());
	}
}
