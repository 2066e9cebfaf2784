/*
 * Static shortcuts that show a short or long Android toast with the given text in the given
 * context.
 */
package com.mirezo.sharetool;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {

	public static void showToastShort(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	public static void showToastLong(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_LONG).show();
	}
}
