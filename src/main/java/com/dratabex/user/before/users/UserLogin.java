/*
 * Passes login, login-state, add-user and logout calls straight to UserHttpUtils. Unlike
 * UserCenter, it lets their exceptions propagate to the caller, and the class keeps no state of
 * its own.
 */
package com.dratabex.user.before.users;

import android.app.Application;
import android.content.Context;

import com.dratabex.user.before.users.httputils.UserHttpUtils;

public class UserLogin extends Application {
     
	
	public static boolean isLogin(Context context) throws Exception{
		boolean b = UserHttpUtils.isLogin(context);
		return b;
		
	}
	
	
	
	
	public static int login(Context context, String username, String password) throws Exception{
		int status = UserHttpUtils.login(context, username, password);
		return status;
		
		
	}
	
	public static void addUser(Context context,Users users) {
		UserHttpUtils.addUser(context, users);
	}

	public static int userlogout(Context context) throws Exception{
		int status = UserHttpUtils.userlogout(context);
		return status;
	}
	
	
	
	
	
	
	
	
}
