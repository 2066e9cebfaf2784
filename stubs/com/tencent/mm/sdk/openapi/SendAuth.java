/* Stand-in for the WeChat SDK, written for sharetool: WeChat is reached through Intents. */
package com.tencent.mm.sdk.openapi;

import android.os.Bundle;

public class SendAuth {
	public static class Req extends BaseReq {
		public String scope;
		public String state;

		public Req() {
			super(1);
		}

		@Override
		void toBundle(Bundle bundle) {
			super.toBundle(bundle);
			bundle.putString(IWXAPI.EXTRA_SCOPE, scope);
			bundle.putString(IWXAPI.EXTRA_STATE, state);
		}
	}
}
