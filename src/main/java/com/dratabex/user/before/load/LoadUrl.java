/*
 * Relative login and logout paths, appended to the root URL copied from FoodMain when the class
 * loads.
 */
package com.dratabex.user.before.load;

import com.dratabex.about.FoodMain;

public class LoadUrl {

	public static String ROOT_URL = FoodMain.ROOT_URL;
	public static final String PHONE_LOAD_URL = "index.php?g=mobile&m=user&a=login";
	public static final String OUT_LOGIN_URL = "mobile.php?g=grow&m=user&a=logout";
}
