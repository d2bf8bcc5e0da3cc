/*
 * Both static methods take a root view and have empty bodies, so calls to them do nothing.
 */
package com.tool.help;

import android.view.View;

/**
 * 屏蔽帮助提示问题
 */
public class FilterHelp {
	
	public static void filterAllEditView(View root){
	}

	public static void filterAllTextView(View root){
	}
	
	
}
