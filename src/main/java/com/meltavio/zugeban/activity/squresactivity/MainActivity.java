/*
 * Hosts three tab fragments in one frame behind a bottom bar of three clickable layouts, each with
 * an icon and a label. initTabView binds the bar, creates the fragments and commits them with only
 * the first shown. onClickEvent maps a clicked layout's id to a tab position, recolors the bar
 * through selectTab and swaps the visible fragment. curTabPosition and index hold the new and the
 * previous tab for that swap. Back must be pressed twice within two seconds to leave.
 */
package com.meltavio.zugeban.activity.squresactivity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.meltavio.zugeban.R;
import com.meltavio.zugeban.base.BaseActivity;
import com.meltavio.zugeban.fragment.DateFragment;
import com.meltavio.zugeban.fragment.MyFragment;
import com.meltavio.zugeban.fragment.SquareFragment;

public class MainActivity extends BaseActivity {
	/**
	 * 重复按返回间隔
	 */
	private static final long mBackPressThreshold = 2000;
	/** 上次按返回的时间 */
	private long mLastPress;
	
	private int selectedColor;
	private int grey;
	/**
	 * The icon arrays run parallel to imageIds and textIds: entry i is the icon for tab i in its
	 * normal or pressed state.
	 */
	private int[] imageNormal = { R.drawable.icon1_home_default,
			R.drawable.icon2_single_default, R.drawable.icon3_me_default, };
	private int[] imagePressed = { R.drawable.icon1_home_dpressed,
			R.drawable.icon2_single_pressed, R.drawable.icon3_me_pressed, };

	private LinearLayout[] layouts;
	private ImageView[] imageViews;
	private TextView[] textViews;

	private Fragment[] fragments ;
	private FragmentManager fragmentManager;

	// 文本
	private int[] textIds = { R.id.comm_bottom_wish_txt,
			R.id.comm_bottom_gifts_txt, R.id.comm_bottom_me_txt };
	// 图标
	private int[] imageIds = { R.id.comm_wish_img, R.id.comm_gifts_img,
			R.id.comm_me_img };

	// 当前显示在前台的Tab标签的下标
	private int curTabPosition = 0;
	// 上次显示在前台的Tab标签的下标
	private int index = 0;

	@Override
	protected void initView() {
		initTabView();
	}

	private void initTabView() {
		grey = getResources().getColor(R.color.grey);
		// selectedColor colors the text of the selected tab, and grey colors the others.
		selectedColor = getResources().getColor(R.color.white);
		layouts = new LinearLayout[3];
		// The order of layouts does not set tab positions, because onClickEvent tells clicks apart
		// by view id.
		layouts[0] = (LinearLayout) findViewById(R.id.comm_bottom_wish_ll);
		layouts[1] = (LinearLayout) findViewById(R.id.comm_bottom_me_ll);
		layouts[2] = (LinearLayout) findViewById(R.id.comm_bottom_gifts_ll);
		for (int i = 0; i < 3; i++)
			layouts[i].setOnClickListener(this);
		imageViews = new ImageView[3];
		for (int i = 0; i < 3; i++)
			imageViews[i] = (ImageView) findViewById(imageIds[i]);
		textViews = new TextView[3];
		for (int i = 0; i < 3; i++)
			textViews[i] = (TextView) findViewById(textIds[i]);

		// 初始化并设置当前Fragment
		Fragment squareFragment = new SquareFragment();
		Fragment dateFragment = new DateFragment();
		Fragment myFragment = new MyFragment();
		fragments=new Fragment[]{squareFragment,dateFragment,myFragment};
		
		fragmentManager = this.getSupportFragmentManager();
		// All three fragments are added once, with only the first visible. Switching tabs then
		// only hides and shows them, so each keeps its state. After a recreation the manager has
		// brought back the old ones: they are removed, so that only these three stay.
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		for (Fragment old : fragmentManager.getFragments()) {
			transaction.remove(old);
		}
		transaction
				.add(R.id.comm_frame, squareFragment)
				.add(R.id.comm_frame, dateFragment)
				.add(R.id.comm_frame, myFragment)
				.hide(dateFragment).hide(myFragment)
				.show(squareFragment).commit();
		// curTabPosition is 0 here, so the first tab is highlighted to match the first fragment,
		// which is the one shown.
		selectTab(curTabPosition);
	}

	@Override
	public void setContentLayout() {
		setContentView(R.layout.wish_home_common);
	}

	@Override
	protected void onClickEvent(View v) {
		switch (v.getId()) {
//		 许下心愿
		case R.id.comm_bottom_wish_ll:
			curTabPosition = 0;
			selectTab(curTabPosition);
			break;
//		 送个礼物
		case R.id.comm_bottom_gifts_ll:
			curTabPosition = 1;
			selectTab(curTabPosition);
			break;
//		个人中心
		case R.id.comm_bottom_me_ll:
			curTabPosition = 2;
			selectTab(curTabPosition);
			break;
		// Any other view leaves curTabPosition unchanged, so the check below finds nothing to
		// swap.
		default:
			break;
		}

		// 实现点击图标显示不同的fragment
		if (index != curTabPosition) {
			FragmentTransaction transaction = fragmentManager
					.beginTransaction();
			transaction.hide(fragments[index]);
			if (!fragments[curTabPosition].isAdded()) {
				transaction.add(R.id.comm_frame, fragments[curTabPosition]);
			}
			transaction.show(fragments[curTabPosition]).commit();
		}
		// index must track the visible fragment, since the next switch hides fragments[index].
		index = curTabPosition;
	}

	private void selectTab(int position) {

		// Exactly one tab gets the selected color and pressed icon, and the other two are reset,
		// so no earlier highlight stays.
		for (int i = 0; i < 3; i++) {
			if (i == position) {
				textViews[i].setTextColor(selectedColor);
				imageViews[i].setBackgroundResource(imagePressed[i]);
			} else {
				textViews[i].setTextColor(grey);
				imageViews[i].setBackgroundResource(imageNormal[i]);
			}
		}
	}

	@Override
	public void onBackPressed() {
		long currentTime = System.currentTimeMillis();
		Toast pressBackToast = Toast.makeText(getApplicationContext(),
				R.string.press_back_again_to_exit, Toast.LENGTH_SHORT);
		// mLastPress starts at 0, so the first press only shows the toast. For example, a press
		// 1500 ms after the last one exits, while a press 2500 ms after it shows the toast again
		// and restarts the window.
		if (Math.abs(currentTime - mLastPress) > mBackPressThreshold) {
			pressBackToast.show();
			mLastPress = currentTime;
		} else {
			pressBackToast.cancel();
			super.onBackPressed();
		}
	}

}
