/*
 * Base screen for the app's activities. onCreate records the display size, applies the full-screen
 * preference, then calls the subclass's setContentLayout and initView in that order. Clicks on any
 * view that has this activity as its listener reach the subclass through onClickEvent. The
 * remaining methods implement IBaseView: one replaceable loading dialog, screen switching with a
 * slide animation, and short toasts.
 */
package com.meltavio.zugeban.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.meltavio.zugeban.R;
import com.meltavio.zugeban.utils.PreferenceUtils;
import com.meltavio.zugeban.view.LoadingDialog;

/**
 * Activity基类
 * 
 */
public abstract class BaseActivity extends FragmentActivity implements View.OnClickListener, IBaseView {
	/**
	 * Shared by every activity and overwritten in each onCreate, so these hold the pixel size
	 * reported to the most recently created activity.
	 */
	public  static int mPhoneScreenWidth; // 手机屏幕宽度
	public static int mPhoneScreenHeight; // 手机屏幕高度
	protected Dialog mLoadingDialog = null; // 等待对话框
	protected abstract void initView();
	protected abstract void onClickEvent(View view);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 初始化全局变量
		mPhoneScreenWidth = getResources().getDisplayMetrics().widthPixels;
		mPhoneScreenHeight = getResources().getDisplayMetrics().heightPixels;

        // Window features must be requested before any content is set, which is why
        // setContentLayout runs only after this call and after the full-screen flag is applied.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        //是否全屏
        boolean isFullScreen = PreferenceUtils.instance.getIsFullScreen(this);

		// The full-screen flag is set or cleared on every create, so each new activity follows the
		// preference as it stands at that moment.
		WindowManager.LayoutParams params = this.getWindow().getAttributes();

        if(isFullScreen) {
            //取消状体栏显示
            params.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            getWindow().setAttributes(params);
        } else {
            //设置显示状态栏
            params.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().setAttributes(params);
        }

		// initView runs after setContentLayout so that its view lookups find the inflated layout.
		setContentLayout();
        initView();
    }

	public abstract void setContentLayout();

	@Override
	public void onClick(View view) {
		onClickEvent(view);
	}

	/**
	 * 显示加载中对话框
	 */
	public void showLoadingDialog(String msg) {
		// Any dialog still held is dismissed and replaced, so the field holds one dialog and it
		// shows the new msg; exceptions thrown by dismiss and show are ignored.
		if (mLoadingDialog != null) {
			try {
				mLoadingDialog.dismiss();
			} catch (Exception e) {
				
			}
			mLoadingDialog = null;
		}
		if (mLoadingDialog == null) {
			mLoadingDialog = LoadingDialog.initLoadingDialog(this, msg, false);
		}
		try {
			mLoadingDialog.show();
		} catch (Exception e) {
			
		}
	}

	/**
	 * 隐藏加载中对话框
	 */
	public void dismissLoadingDialog() {
		if (mLoadingDialog != null) {
			try {
				mLoadingDialog.dismiss();
			} catch (Exception e) {
				
			}
			// The field is cleared after dismissing, so a repeated call does nothing.
			mLoadingDialog = null;
		}
	}

	/**
	 * 页面调转
	 * 
	 * @param context
	 *            上下文
	 * @param bundle
	 *            携带参数
	 * @param otherClass
	 *            需要调转的页面
	 * @param isFinish
	 *            是否结束当前页面
	 * @param isLeftToRight
	 *            动画效果：从左到右 = true, 从右到左 = false
	 */
	public void forward(Context context, Bundle bundle, Class<?> otherClass, boolean isFinish, boolean isLeftToRight) {
		// 页面跳转
		Intent intent = new Intent(context, otherClass);
		if (bundle != null) { // 携带参数
			intent.putExtras(bundle);
		}
		context.startActivity(intent);
		if (isFinish) { // 结束当前页面
			((Activity) context).finish();
		}
		// context must be an Activity or these casts throw. The transition goes to the parent
		// activity when one exists, and it is set right after startActivity and finish, as the
		// platform expects.
		Activity flip = ((Activity) context).getParent();
		if (flip == null) {
			flip = (Activity) context;
		}
		if (isLeftToRight) { //从左到右
			flip.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		} else { //从右到左
			flip.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
		}
	}

	/**
	 * 显示提示信息
	 * 
	 * @param msg
	 */
	public void showPromptToast(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}
}
