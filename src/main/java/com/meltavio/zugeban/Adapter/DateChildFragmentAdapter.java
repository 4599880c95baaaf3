/*
 * Serves a fixed list of fragments as the pages of a pager. Page position is used directly as the
 * list index, and the page count is the list's size.
 */
package com.meltavio.zugeban.Adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 约会页的子页面
 */
public class DateChildFragmentAdapter extends FragmentPagerAdapter {

	/**
	 * Holds the caller's list itself, not a copy, so the caller decides which fragments the pages
	 * are and in what order.
	 */
	private List<Fragment> fragments;

	public DateChildFragmentAdapter(FragmentManager fm, List<Fragment> fragments, Context context) {
		super(fm);
		this.fragments = fragments;
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}
}
