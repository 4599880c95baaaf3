/*
 * Reads the full-screen flag from the app's private shared-preferences file through one shared
 * instance; the flag is false when nothing has been stored.
 */
package com.meltavio.zugeban.utils;

import android.content.Context;

public class PreferenceUtils {
	public static final PreferenceUtils instance = new PreferenceUtils();
	private static final String PREFERENCE_NAME = "preference";
	private static final String KEY_FULL_SCREEN = "isFullScreen";

	/**
	 * 是否全屏, false until set.
	 */
	public boolean getIsFullScreen(Context context) {
		return context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE).getBoolean(KEY_FULL_SCREEN, false);
	}
}
