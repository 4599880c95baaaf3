/*
 * Screen operations shared by BaseActivity and BaseFragment: a loading dialog, navigation with a
 * slide animation, and toasts.
 */
package com.meltavio.zugeban.base;

import android.content.Context;
import android.os.Bundle;

public interface IBaseView {

	void showLoadingDialog(String msg);

	void dismissLoadingDialog();

	void forward(Context context, Bundle bundle, Class<?> otherClass, boolean isFinish, boolean isLeftToRight);

	void showPromptToast(String msg);
}
