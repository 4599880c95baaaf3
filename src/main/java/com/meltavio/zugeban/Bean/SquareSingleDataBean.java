/*
 * One row of the square list; SquareDataAdapter shows every field except rentId.
 */
package com.meltavio.zugeban.Bean;

public class SquareSingleDataBean {
	public String address;
	public String age;
	public String headImage;
	public String nickName;
	public String rentId;
	public String scope;
	public String sex;
	public String userImage;
}
