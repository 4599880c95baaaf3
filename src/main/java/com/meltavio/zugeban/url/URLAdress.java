/*
 * Holds the server endpoint URLs, each made by adding a path to MAIN_URL. The values are static
 * finals computed once, when the class is initialised. The zugeban.server property is therefore
 * read only then, and setting it after the class has been used changes nothing.
 */
package com.meltavio.zugeban.url;

public  class URLAdress {
	// The system property zugeban.server (scheme, host and port) points the app at another server.
	public static final String MAIN_URL = System.getProperty("zugeban.server", "https://www.rental-server.example:8081") + "/zugeban_server_1.0";
	//登录的url
	public static final String LOGIN_URL = MAIN_URL+"/user/login";
	//注册的url	
	public static final String REGIST_URL = MAIN_URL+"/user/addUser";
	//获取验证码的url
	public static final String REGIST_CODE_URL = MAIN_URL+"/user/sendMsgCode";
	//查询用户的url
	public static final String QUERY_USER_URL = MAIN_URL+"/user/queryUser";
	//修改用户的url
	public static final String UPDATE_USER_URL = MAIN_URL+"/user/updateUser";
	//修改用户头像的url
	public static final String UPDATE_HEADIMAGE_URL = MAIN_URL+"/user/updateHeadImg";
	
	/**
	 * Resolves to the same path as LOOK_PICTURES_URL.
	 */
	public static final String QUERY_PHOTO_URL = MAIN_URL+"/user/queryPhoto";
	//添加出租信息
	public static final String RECENT_MYSELF_URL = MAIN_URL+"/rent/addRent";
	//查询出租订单
	public static final String RENT_ORDER_URL = MAIN_URL+"/rent/queryRentOrder";
	//查询全部广场信息
	public static final String ALL_SQUARE_URL = MAIN_URL+"/square/queryAllSquare";
	//查询单个广场信息
	public static final String ONE_SQUARE_URL = MAIN_URL+"/square/queryOneSquare";
	//预约
	public static final String CONFIRM_SQUARE_URL = MAIN_URL+"/zySubscribe/addSubscribe";
	//预约列表
	public static final String SUBSCRIBE_ORDER_URL = MAIN_URL+"/zySubscribe/querySubscribeOrder";
	//修改约单
	public static final String DATE_STATE_URL = MAIN_URL+"/zySubscribe/updateSubscribe";
	//约详情	
	public static final String DATE_REQUEST_URL = MAIN_URL+"/zySubscribe/queryOrderDetails";
	//修改密码	
	public static final String RESET_URL = MAIN_URL+"/user/updatePassword";
	
	//添加照片墙
	public static final String ADD_PHOTO_URL = MAIN_URL+"/user/addPhoto";
	
	//更改照片墙
	public static final String UPDATE_IMAGE_URL = MAIN_URL+"/user/updateImage";
	
	//照片墙查询
	public static final String LOOK_PICTURES_URL = MAIN_URL+"/user/queryPhoto";
	
}
