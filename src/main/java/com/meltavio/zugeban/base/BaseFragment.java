/*
 * Base class for the app's fragments, mirroring the activity base. onCreateView inflates the
 * layout id from setLayout, onViewCreated hands the view to initView, and onActivityCreated later
 * stores the host activity in context. Clicks on views that have this fragment as their listener
 * reach onClickEvent. The dialog and toast methods work as in BaseActivity but read the context
 * field, so they depend on onActivityCreated having run.
 */
package com.meltavio.zugeban.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.meltavio.zugeban.R;
import com.meltavio.zugeban.view.LoadingDialog;

/**
 * Fragment基类
 * 
 */
public abstract class BaseFragment extends Fragment implements IBaseView, View.OnClickListener {
    private final static String TAG = "BaseFragment";

    //------------------------------ 组件 -------------------------------------
	protected Context context; // 当前上下文
	protected Dialog mLoadingDialog = null; // 等待对话框
    private ViewHolder mViewHolder;


    //----------------------------- protected抽象方法 ----------------------------
    protected abstract void initView(View view, Bundle savedInstanceState);
    protected abstract void onClickEvent(View view);
    @LayoutRes
    protected abstract int setLayout();
 

    //----------------------------- 系统调用方法 ----------------------------
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// This runs after onViewCreated, so the context field is still null inside initView; code
		// there should use the given view or getActivity().
		context = getActivity(); //获取当前上下文
	}

	/**
	 * 显示加载中对话框
	 */
	public void showLoadingDialog(String msg) {
		// Builds the dialog from the context field, so this must be called after
		// onActivityCreated. Any open dialog is first dismissed and replaced.
		if (mLoadingDialog != null) {
			try {
				mLoadingDialog.dismiss();
			} catch (Exception e) {
				
			}
			mLoadingDialog = null;
		}
		if (mLoadingDialog == null) {
			mLoadingDialog = LoadingDialog.initLoadingDialog(context, msg, false);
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
			// The field is cleared after dismissing, so a second call is a no-op.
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
		// The parameter context hides the field. It must be an Activity for these casts, and the
		// transition is applied to its parent activity when one exists.
		Activity flip = ((Activity) context).getParent();
		if (flip == null) {
			flip = (Activity) context;
		}
		if (isLeftToRight) {// 从左到右
			flip.overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
		} else { // 从右到左
			flip.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
		}
	}

	/**
	 * 显示提示信息
	 * 
	 * @param msg
	 */
	public void showPromptToast(String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false: container only supplies layout parameters, and the fragment
        // manager adds the view itself.
        View view = inflater.inflate(setLayout(), container, false);

        if (view == null) {
            Log.e(TAG, "BaseFragment: view == null!!");
            // With no view returned, onViewCreated, and so initView, is not called.
            return null;
        }

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view, savedInstanceState);
    }

    @Override
    public void onClick(View v) {
        onClickEvent(v);
    }

    public ViewHolder getViewHolder() {
        return mViewHolder;
    }
}
