/*
 * Tests WXEntryActivity as the target of WeChat's replies. Each test opens it with type and
 * error-code extras and checks that it finishes, the share state stored under
 * Constants.SP_SHARE_STATE, the first broadcast's action and the toast. For message answers (type
 * 2), OK stores 2, user cancel stores 3, auth denied stores 4, and -1 also gives the error
 * broadcast. A login answer (type 1) stores nothing, and an Intent without an error code is taken
 * as a request from WeChat.
 */
package com.mirezo.sharetool.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.mirezo.sharetool.Constants;
import com.mirezo.sharetool.SPHelper;
import com.tencent.mm.sdk.openapi.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {
	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * With an error code present, the WeChat API's handleIntent turns the extras into a response
	 * of the given type.
	 */
	private static Intent answer(int type, int errCode) {
		return new Intent().putExtra(IWXAPI.EXTRA_TYPE, type)
				.putExtra(IWXAPI.EXTRA_ERR_CODE, errCode);
	}

	private static ActivityController<WXEntryActivity> open(Intent intent) {
		return Robolectric.buildActivity(WXEntryActivity.class, intent).create();
	}

	/**
	 * This reads 0 when nothing is stored, so a test that must see no state checks contains
	 * instead.
	 */
	private int state() {
		return app.getSharedPreferences(SPHelper.SP_NAME, 0).getInt(Constants.SP_SHARE_STATE, 0);
	}

	/**
	 * Only the first broadcast is read, which is why the error test clears the list before sending
	 * its second answer.
	 */
	private String broadcast() {
		return shadowOf(app).getBroadcastIntents().get(0).getAction();
	}

	@Test
	public void successRecordsTwoAndBroadcasts() {
		assertTrue(open(answer(2, BaseResp.ErrCode.ERR_OK)).get().isFinishing());
		assertEquals(2, state());
		assertEquals(Constants.INTENT_ACTION_SHARE_SUCCESS, broadcast());
		assertEquals("微信分享成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void cancelRecordsThree() {
		assertTrue(open(answer(2, BaseResp.ErrCode.ERR_USER_CANCEL)).get().isFinishing());
		assertEquals(3, state());
		assertEquals(Constants.INTENT_ACTION_SHARE_CANCELED, broadcast());
	}

	@Test
	public void errorsRecordFourAndBroadcastErr() {
		assertTrue(open(answer(2, BaseResp.ErrCode.ERR_AUTH_DENIED)).get().isFinishing());
		assertEquals(4, state());
		assertEquals(Constants.INTENT_ACTION_SHARE_ERR, broadcast());
		shadowOf(app).clearBroadcastIntents();
		// -1 is not one of the named codes, yet it is still expected to count as an error.
		assertTrue(open(answer(2, -1)).get().isFinishing());
		assertEquals(Constants.INTENT_ACTION_SHARE_ERR, broadcast());
	}

	@Test
	public void loginAnswerClosesWithoutStateAndALaterAnswerIsTaken() {
		ActivityController<WXEntryActivity> controller = open(answer(1, BaseResp.ErrCode.ERR_OK));
		assertTrue(controller.get().isFinishing());
		assertFalse(app.getSharedPreferences(SPHelper.SP_NAME, 0).contains(Constants.SP_SHARE_STATE));
		// An Intent delivered to the same instance through onNewIntent must be handled as well.
		controller.newIntent(answer(2, BaseResp.ErrCode.ERR_USER_CANCEL));
		assertEquals(3, state());
		assertTrue(controller.get().isFinishing());
	}

	@Test
	public void requestFromWeChatRecordsFour() {
		// Without an error code, the Intent reaches the handler as a request of type 4.
		assertTrue(open(new Intent().putExtra(IWXAPI.EXTRA_TYPE, 4)).get().isFinishing());
		assertEquals(4, state());
	}
}
