/* Stand-in for the WeChat SDK, written for sharetool: WeChat is reached through Intents. */
package com.tencent.mm.sdk.openapi;

import android.os.Bundle;

public class SendMessageToWX {
	public static class Req extends BaseReq {
		public static final int WXSceneSession = 0;
		public static final int WXSceneTimeline = 1;
		public int scene;
		public WXMediaMessage message;

		public Req() {
			super(2);
		}

		@Override
		void toBundle(Bundle bundle) {
			// Bundles only title, description, link and thumbnail, unlike the WeChat SDK's full
			// message.
			super.toBundle(bundle);
			bundle.putInt(IWXAPI.EXTRA_SCENE, scene);
			bundle.putString(IWXAPI.EXTRA_TITLE, message.title);
			bundle.putString(IWXAPI.EXTRA_DESCRIPTION, message.description);
			bundle.putString(IWXAPI.EXTRA_WEBPAGE_URL, message.mediaObject.webpageUrl);
			bundle.putByteArray(IWXAPI.EXTRA_THUMB, message.thumbData);
		}
	}
}
