/*
 * Holds the relative request paths for user, area and feedback endpoints, each meant to be joined
 * to a root URL. Every path already contains "?", so request code can append "&version=".
 */
package com.dratabex.user.before.users.httputils;

/**
 * The paths fall into two route styles, "index.php?g=mobile&..." and "mobile.php?m=...".
 * GET_SMS_NUM is the same path as RegisterUrl.POST_CODE_URL.
 */
public class UserClientURL {
	/** URL */
	public static final String GET_URL = "mobile.php?m=uc";
	/** 获取短信验证码 */
	public static final String GET_SMS_NUM = "index.php?g=mobile&m=user&a=send_yzm";

	/** 登录的URL */
	public static final String LOGIN_URL = "mobile.php?a=login&m=uc";
	/** 退出的URL */
	public static final String LOGOUT_URL = "mobile.php?a=logout&m=uc";
	/** 检查用户名是否已经存在 */
	public static final String CHICKUSER_URL = "mobile.php?m=uc&a=check_user";
	/** 检查邮箱是否已经存在 */
	public static final String CHICKEMAIL_URL = "mobile.php?m=uc&a=check_email";
	
	/**注册模块*/
	public static final String REGIST_USER = "index.php?g=mobile&m=user&a=register";
	/**找回密码模块*/
	public static final String RESET_PASSWORD = "index.php?g=mobile&m=user&a=findpwd";
	
	
	

	/** 邮箱注册的URL */
	public static final String REGISTER_EMAIL_URL = "mobile.php?a=register&m=uc&method=email";
	/** 手机号注册 uc */
	public static final String REGISTER_PHONE_URL = "mobile.php?a=register&m=uc&method=phone";
	/** 发送验证码的URL */
	public static final String PHONE_URL = "mobile.php?m=uc&a=send_mobile_yzm";
	/** 获取活动的提醒URL */
	public static final String GETUSERINFOACTIVITY_URL = "mobile.php?a=get_activity_by_uid&m=uc";
	/*** 添加社区的URL */
	public static final String ADD_COMMUNITY_URL = "mobile.php?m=area&a=add_community";
	/***获取社区* */
	public static final String GETLIST_BY_PARENTID_URL = "mobile.php?m=area&a=ajax_getlist_by_parentid";
	/*** 搜索社区的URL */
	public static final String SEACH_COMMUNITY_URL = "mobile.php?m=area&a=ajax_seach_community";
	
	/**反馈模块*/
	public static final String FEEDBACK_UTL = "mobile.php?m=feedback&a=add";
	/**意见列表*/
	public static final String THANKS_LIST = "mobile.php?m=public&a=index";
	/**完善用户信息*/
	public static final String UPDATE_USER_INFO_URL = "mobile.php?m=uc&a=dobasic";
	
	/**修改用户信息*/
	public static final String UPDATE_USERINFO = "index.php?g=mobile&m=user&a=userinfo";
	
	/**添加意见*/
	public static final String ADD_SUGGEST = "index.php?g=mobile&m=public&a=addfeedback";

}
