package com.meltavio.zugeban.url;

import com.meltavio.zugeban.Bean.RentMyselfDangQiBean;
import com.meltavio.zugeban.Bean.SquareTopBean;

import java.util.ArrayList;
import java.util.List;

public class StringUtils {	
	public static final List<SquareTopBean> initSchedule() {
		List<SquareTopBean> datas = new ArrayList<SquareTopBean>();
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

	public static final List<RentMyselfDangQiBean> initDiaries() {
		List<RentMyselfDangQiBean> recommendations = new ArrayList<RentMyselfDangQiBean>();
		RentMyselfDangQiBean recommendation0 = new RentMyselfDangQiBean();
		recommendation0.name = "周末";
		recommendation0.id = "11";
		recommendations.add(recommendation0);
		RentMyselfDangQiBean recommendation1 = new RentMyselfDangQiBean();
		recommendation1.name = "下班后";
		recommendation1.id = "12";
		recommendations.add(recommendation1);
		RentMyselfDangQiBean recommendation2 = new RentMyselfDangQiBean();
		recommendation2.name = "上午";
		recommendation2.id = "13";
		recommendations.add(recommendation2);
		RentMyselfDangQiBean recommendation3 = new RentMyselfDangQiBean();
		recommendation3.name = "下午";
		recommendation3.id = "14";
		recommendations.add(recommendation3);
		RentMyselfDangQiBean recommendation4 = new RentMyselfDangQiBean();
		recommendation4.name = "晚上";
		recommendation4.id = "15";
		recommendations.add(recommendation4);
		RentMyselfDangQiBean recommendation5 = new RentMyselfDangQiBean();
		recommendation5.name = "没课的时间";
		recommendation5.id = "16";
		recommendations.add(recommendation5);
		RentMyselfDangQiBean recommendation6 = new RentMyselfDangQiBean();
		recommendation6.name = "随行而定，提前约";
		recommendation6.id = "17";
		recommendations.add(recommendation6);
		return recommendations;
	}
}
