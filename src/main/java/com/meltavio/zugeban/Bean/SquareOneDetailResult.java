/*
 * Plain holder for one user's detail entry, filled by SquareOneDetailRootResult.parse; every field
 * except userId keeps the reply's text.
 */
package com.meltavio.zugeban.Bean;

public class SquareOneDetailResult {
	public String address;
	public String age;
	public String constellation;
	public String headImage;
	public String height;
	public String nickName;
	public String photos;
	public String price;
	public String profession;
	public String schedule;
	public String scope;
	public String sex;
	public int userId;
	public String userName;
}
