/*
 * Holds the preference key for the share state and the three broadcast actions for share outcomes,
 * each of which starts with APP_PKG.
 */
package com.mirezo.sharetool;

public class Constants {

	public static final String APP_PKG = "shareUtil07_";
	public static final String SP_SHARE_STATE = "shareState";
	public static final String INTENT_ACTION_SHARE_SUCCESS = APP_PKG
			+ "for_share_success";
	public static final String INTENT_ACTION_SHARE_ERR = APP_PKG
			+ "for_share_err";
	public static final String INTENT_ACTION_SHARE_CANCELED = APP_PKG
			+ "for_share_canceled";
}
