/*
 * Holds app-wide settings as static fields: server base addresses, image side lengths, upload
 * folder prefixes and CDN host markers, cache location and lifetime, debug switches, user-facing
 * messages, push tags and paging defaults. The non-final fields can be reassigned at run time, and
 * every reader in the process sees the change.
 */
package com.evsalix;

/**
 * Static fields initialize in declaration order, so ROOT_URL_I gets its value only because
 * ROOT_URL is declared above it. cachedTime is computed in int arithmetic: 15*24*60*60*1000 =
 * 1,296,000,000, which stays below Integer.MAX_VALUE before being widened to long.
 */
public class ZDConfig {
	/** 服务器地址 */
	public static String ROOT_URL = "http://192.168.1.20/pinphp/";
	/**
	 * Built from ROOT_URL when the class loads; whoever assigns ROOT_URL later assigns this too.
	 */
	public static String ROOT_URL_I = ROOT_URL + "index.php?";
	

	/** 图像裁剪时长度 */
	public static final int
	// 列表图像
	Image_SMALLSMALL = 64,
			// 列表图像
			Image_SMALL = 128,
			// 动画及首页图片
			Image_CENTER = 400,
			// 内容图像
			Image_BIG = 800,
			// 原图
			Image_ORG = Integer.MAX_VALUE;

	// listview item的图像
	public static int targetWidth_listitem = 100;

	/** 图片压缩路径，用户上传 */
	public static final String sendImageType_frontcover = "community/frontcover/";
	public static final String sendImageType_atlas = "community/atlas/";
	public static final String sendImageType_content = "community/content/";
	/** 图片上传qiniu时应该使用的类型 */
	public static final String sendImageType_qiniu = "qiniu";
	/** cdn地址分割点 */
	public static final String sendImageType_qiniu_s[] = { "qiniudn.com",
			"qiniucdn.com", "clouddn.com", "appcdn.example" };
	/** 是否使用第三方的服务器 */
	public static String sendImageType = ZDConfig.sendImageType_qiniu;
	/** 上传的文件名的起始头 */
	public static String sendImageType_head = "data/upload/";
	public static String sendImageType_token = "";

	/** 第一次启动时的按钮点击时间 */
	public static int showTime = 1500;

	/** 文件缓存地址 */
	public static String filePath = "/sdcard/foodc/datatemp";

	/** 用户秒存类型 */
	public static String preference_name = "linjulvsetting";

	/** 缓存时间，默认15天后，毫秒表示 */
	public static long cachedTime = 15 * 24 * 60 * 60 * 1000;

	/** 开发者：true不显示记录,false显示记录 */
	public static boolean UMDebugMode = false;

	/** jpush开发者模式，true为开发者模式，false为产品模式（可以接收到推送） */
	public static boolean JPUSHDebugMode = true;
	
	/** 当没有找到json解析文件时是否报错，默认不提示,true不提示，fale提示 */
	public static boolean ZDDebugMode_server = true;
	/** 当定位服务没有启动时，是否重新启动定位,true不自动启动，fale 自动启动 */
	public static boolean ZDDebugMode_location = true;

	/** 返回字段 */
	public static boolean ZDisRefresh = true;

	/** 没有json数据时 */
	public static String shownojsonmessage = "未返回数据";
	/** 没有数据时 */
	public static String shownodatamessage = "数据加载完毕";
	/** 网络连接错误 */
	public static String showerrormessage = "网络连接错误";
	/** 返回状态错误 */
	public static String showerrorstate = "调用状态错误";
	/** 没有json解析模块 */
	public static String shownoanalyticalmessage = "未找到匹配JSON解析模块";
	/** 定位服务启动错误 */
	public static String showlocationstarterror = "启动Activity错误，请检查";

	/** 推送时的识别标记 */
	public static final String[] tag_pushs = { "zhoudao", "test", "xihu" };

	/** web服务分页：页码及每页显示数量 */
	public static int pageIndex = 1;
	/**
	 * Both paging values are mutable statics, so a change made in one place affects every later
	 * read.
	 */
	public static int pageSize = 20;

}
