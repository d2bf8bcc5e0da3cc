package com.dratabex.community;

import com.dratabex.about.FoodMain;

/**
 * Endpoints built on FoodMain.ROOT_URL when the class loads; MyApp.setServer moves them when the
 * root changes later.
 */
public class ClientURL {
	
	/**
	 * Each URL already carries a query string ending in the action name. Callers append further
	 * "&key=value" pairs directly, so the '?' must stay here.
	 */
	public static String ADD_TOPIC_URL=FoodMain.ROOT_URL+"index.php?g=mobile&m=community&a=add_topic";//发布帖子接口URL
	public static String GET_COMMUNITY_INTRO=FoodMain.ROOT_URL+"index.php?g=mobile&m=community&a=detailinfo";//获取小区简介界面URL
	public static String GET_STREET_URL =FoodMain.ROOT_URL+ "index.php?g=mobile&m=public&a=get_street_by_area";// 根据地区获得所属街道
	public static String ADD_SIGN_URL =FoodMain.ROOT_URL+ "index.php?g=mobile&m=activity&a=quicksign";//活动添加记录接口URL
	public static String UPDATE_URL = FoodMain.ROOT_URL+"index.php?g=mobile&m=update&a=check";  //获取更新的接口
	public static String HOT_SHARE_URL = FoodMain.ROOT_URL+"index.php?g=mobile&m=community&a=getTopByOrder"; //获取热门分享列表
	public static String GET_COMMUNITY_ONE = FoodMain.ROOT_URL+ "index.php?g=mobile&m=community&a=detail"; //获取小区文章列表
	public static String GET_HEMAI_PEOPLE = FoodMain.ROOT_URL+"index.php?g=mobile&m=togetherbuy&a=getJoinUserListByTid";//获取合买参与的人数据接口
	public static String GET_HEMAI_LIST = FoodMain.ROOT_URL+"index.php?g=mobile&m=togetherbuy&a=getListByCid";//获取社区合买列表
	

}
