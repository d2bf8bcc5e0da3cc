package com.dratabex.user.before.regist;

import com.dratabex.about.FoodMain;

/**
 * 访问注册信息的URL
 */
public class RegisterUrl {
	
	/**根Url地址*/
	public static String ROOT_URL2 = FoodMain.ROOT_URL + "mobile.php?";
	/**获取验证码的URL地址*/
	public static final String POST_CODE_URL = "index.php?g=mobile&m=user&a=send_yzm";

	/**手机号注册 uc */
	public static final String PHONE_REGIST_URL = "g=grow&m=user&a=register&method=phone";

	
	
}
