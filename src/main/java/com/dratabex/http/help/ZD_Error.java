/*
 * Turns a negative ZD_Code error code into a labelled message and shows it, and for the
 * authentication code -202 it also starts a re-login screen. One shared instance is built lazily
 * through a holder class, which the JVM initializes once, on the first getInstance() call.
 */
package com.dratabex.http.help;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.dratabex.about.ZD_Preferences;
import com.dratabex.bean.Bean_lxf_user;
import com.dratabex.page.user.LoginActivity;
import com.dratabex.page.user.OfflineActivity;

import java.io.Serializable;

public class ZD_Error implements Serializable {
	String tag=getClass().getName();
	private ZD_Error() {
	}

	private static class LazyHolder {
		private static final ZD_Error INSTANCE = new ZD_Error();
	}

	public static final ZD_Error getInstance() {
		return LazyHolder.INSTANCE;
	}

	/**
	 * The code bands are -1..-99 system, -100..-199 parameter, -200..-300 prompt, and below -300
	 * third party. Example: code -202 with message m gives the prompt label followed by
	 * ":m\tcode:-202". That text is printed to standard output and then openLogin runs. A code of
	 * -400 would be shown as a Toast instead.
	 */
	public void showError(Context context,ZD_Code zc) {
		if (zc == null || zc.getZd_Error().getCode() >= 0) {
			return;
		}
		String error = "";
		if (zc.getZd_Error().getCode() >= -99) {
			error = "系统错误";
		} else if (zc.getZd_Error().getCode() >= -199) {
			error = "参数错误  ";
		}else if (zc.getZd_Error().getCode() >= -300) {
			error = "错误提示";
		} else{
			error = "第三方错误";
		}

		error += ":" + zc.getZd_Error().getMessage()+"\tcode:" + zc.getZd_Error().getCode();
		
		if (zc.getZd_Error().getCode() >= -300) {
			System.out.println(error);
		} else {
			Toast.makeText(context,error, Toast.LENGTH_SHORT).show();
		}
		
		if (zc.getZd_Error().getCode() == -202) {  //用户认证错误
			openLogin(context);
		} 
	}
	/**
	 * Does nothing when no user info is stored. Otherwise the intent that gets started is the
	 * OfflineActivity one. FLAG_ACTIVITY_NEW_TASK is required by Android when context is not an
	 * Activity, and CLEAR_TOP removes activities stacked above an existing instance.
	 */
	private void openLogin(Context context) {
		Intent intent = new Intent(context,LoginActivity.class);
		Bean_lxf_user lxf_userinfo = ZD_Preferences.getInstance().getUserInfo(context);
		if(lxf_userinfo!=null){
			intent.putExtra("username", lxf_userinfo.getPhone());
			
			intent = new Intent(context,OfflineActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					|Intent.FLAG_ACTIVITY_CLEAR_TOP);
			context.startActivity(intent);
		}
	}
}
