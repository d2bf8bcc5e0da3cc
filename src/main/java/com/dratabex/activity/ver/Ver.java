/*
 * Reads the stored int under MESSAGE_UNREAD_COUNT_YUEJIAN through PreferencesUtilsTools.getInt and
 * sets the given view's visibility from it.
 */
package com.dratabex.activity.ver;

import android.content.Context;
import android.view.View;

import com.dratabex.about.PreferencesUtilsTools;

/**
 * 检查保存的提示数, 决定提示控件是否显示
 */
public class Ver {

	/** 未读的约见消息数 (保存的键) */
	public static final String MESSAGE_UNREAD_COUNT_YUEJIAN = "MESSAGE_UNREAD_COUNT_YUEJIAN";

	/**
	 * 有未读的约见消息时显示提示, 否则隐藏
	 * 
	 * @param context
	 * @param view 提示控件
	 */
	public static void verMESSAGE_UNREAD_COUNT_YUEJIAN(Context context, View view) {
		int count = PreferencesUtilsTools.getInt(context, MESSAGE_UNREAD_COUNT_YUEJIAN);
		// GONE frees the view's space; zero and negative counts both hide it.
		view.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
	}
}
