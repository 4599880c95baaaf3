/*
 * Holds a name and id pair plus a selection flag that starts out false.
 */
package com.meltavio.zugeban.Bean;

public class SquareTopBean {
	public String name;
	public String id;
	public boolean isSelected = false;
}
