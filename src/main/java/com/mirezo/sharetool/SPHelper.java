/*
 * Stores ints in the private preferences file named SP_NAME, which the tests read back by that
 * name; make builds a new helper on each call, and apply writes to memory at once and to disk
 * later.
 */
package com.mirezo.sharetool;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Writes to the app's SharedPreferences file "sharetool".
 */
public class SPHelper {
	public static final String SP_NAME = "sharetool";
	private final SharedPreferences sp;

	private SPHelper(Context context) {
		sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
	}

	public static SPHelper make(Context context) {
		return new SPHelper(context);
	}

	public void setIntData(String key, int value) {
		sp.edit().putInt(key, value).apply();
	}
}
