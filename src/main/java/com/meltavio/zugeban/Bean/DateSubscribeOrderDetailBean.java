/*
 * Plain holder for one appointment entry, filled by DateSubscribeOrderRootBean.parse from keys of
 * the same names.
 */
package com.meltavio.zugeban.Bean;

public class DateSubscribeOrderDetailBean {
	public String appointmentDate;
	public String appointmentTime;
	public String status;
	public String subscribeId;
	public String userHeadimg;
	public String userNickname;
	public String userSex;
}
