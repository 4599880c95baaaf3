/*
 * Builds, without showing it, a titleless dialog whose only content is a padded text view with the
 * given message.
 */
package com.meltavio.zugeban.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.TextView;

/**
 * 加载中对话框
 */
public class LoadingDialog {
	public static Dialog initLoadingDialog(Context context, String msg, boolean cancelable) {
		Dialog dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		TextView text = new TextView(context);
		// Converts 16 dp to pixels; at a density of 2.0 this is 32 px, applied to all four sides.
		int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
		text.setPadding(padding, padding, padding, padding);
		text.setText(msg);
		dialog.setContentView(text);
		// When cancelable is false, the back key does not dismiss the dialog, so whoever shows it
		// has to dismiss it.
		dialog.setCancelable(cancelable);
		return dialog;
	}
}
