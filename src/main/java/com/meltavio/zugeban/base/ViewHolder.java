package com.meltavio.zugeban.base;

/**
 * The view holder that BaseFragment keeps; nothing reads a member of it yet.
 */
public class ViewHolder {
}
