/*
 * Shared integer constants for a request code and list paging.
 */
package com.meltavio.zugeban.utils;

public class Constant {
	public static final int CODE_MAIDAN_INTENT = 1;
	
	public static final int PAGE_SIZE = 10;
}
