/*
 * Builds the fixed option lists for square categories and rent time slots. Each call makes a new
 * ArrayList, so a caller can change its copy without touching other callers. Ids are strings and
 * do not follow list order: the square list's second entry has id "3" and its third has "2".
 */
package com.meltavio.zugeban.url;

import com.meltavio.zugeban.Bean.RentMyselfDangQiBean;
import com.meltavio.zugeban.Bean.SquareTopBean;

import java.util.ArrayList;
import java.util.List;

public class StringUtils {	
	/**
	 * The list always holds ten entries, in display order.
	 */
	public static final List<SquareTopBean> initSchedule() {
		List<SquareTopBean> datas = new ArrayList<SquareTopBean>();
		// This "all" entry gets no id, so its id stays at whatever SquareTopBean starts with.
		SquareTopBean data0 = new SquareTopBean();
		data0.name = "全部";
		datas.add(data0);
		SquareTopBean data1 = new SquareTopBean();
		data1.name = "约饭";
		data1.id = "3";
		datas.add(data1);
		SquareTopBean data2 = new SquareTopBean();
		data2.name = "约游戏";
		data2.id = "2";
		datas.add(data2);
		SquareTopBean data3 = new SquareTopBean();
		data3.name = "约逛街";
		data3.id = "4";
		datas.add(data3);
		SquareTopBean data4 = new SquareTopBean();
		data4.name = "一起运动";
		data4.id = "7";
		datas.add(data4);
		SquareTopBean data5 = new SquareTopBean();
		data5.name = "聚会";
		data5.id = "5";
		datas.add(data5);
		SquareTopBean data6 = new SquareTopBean();
		data6.name = "伴游";
		data6.id = "6";
		datas.add(data6);
		SquareTopBean data7 = new SquareTopBean();
		data7.name = "约唱歌";
		data7.id = "8";
		datas.add(data7);
		SquareTopBean data8 = new SquareTopBean();
		data8.name = "看电影";
		data8.id = "9";
		datas.add(data8);
		SquareTopBean data9 = new SquareTopBean();
		data9.name = "一起学习";
		data9.id = "18";
		datas.add(data9);
		return datas;
	}

	/**
	 * The list holds seven entries with ids "11" to "17" in order, right after the square ids,
	 * which go up to "18".
	 */
	public static final List<RentMyselfDangQiBean> initDiaries() {
		List<RentMyselfDangQiBean> diaries = new ArrayList<RentMyselfDangQiBean>();
		RentMyselfDangQiBean diary0 = new RentMyselfDangQiBean();
		diary0.name = "周末";
		diary0.id = "11";
		diaries.add(diary0);
		RentMyselfDangQiBean diary1 = new RentMyselfDangQiBean();
		diary1.name = "下班后";
		diary1.id = "12";
		diaries.add(diary1);
		RentMyselfDangQiBean diary2 = new RentMyselfDangQiBean();
		diary2.name = "上午";
		diary2.id = "13";
		diaries.add(diary2);
		RentMyselfDangQiBean diary3 = new RentMyselfDangQiBean();
		diary3.name = "下午";
		diary3.id = "14";
		diaries.add(diary3);
		RentMyselfDangQiBean diary4 = new RentMyselfDangQiBean();
		diary4.name = "晚上";
		diary4.id = "15";
		diaries.add(diary4);
		RentMyselfDangQiBean diary5 = new RentMyselfDangQiBean();
		diary5.name = "没课的时间";
		diary5.id = "16";
		diaries.add(diary5);
		RentMyselfDangQiBean diary6 = new RentMyselfDangQiBean();
		diary6.name = "随行而定，提前约";
		diary6.id = "17";
		diaries.add(diary6);
		return diaries;
	}
}
