package com.meltavio.zugeban.utils;

import android.content.Context;

import java.io.File;

public class Utils {
	/**
	 * The folder name under the app's cache, made if it is missing.
	 */
	public static File getDiskCacheDir(Context context, String name) {
		File dir = new File(context.getCacheDir(), name);
		dir.mkdirs();
		return dir;
	}
}
