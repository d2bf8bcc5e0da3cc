/*
 * Callback receiving a clicked item's position together with its view.
 */
package com.dratabex.tool;

import android.view.View;

/**
 * 点击监听
 */
public interface SelectListener {
	public void OnClickListener(int position, View v);
}
