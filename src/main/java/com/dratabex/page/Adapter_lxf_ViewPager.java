/*
 * Subclasses the picture-viewer pager adapter with the same page list; the context argument is
 * neither passed on nor stored.
 */
package com.dratabex.page;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;

/**
 * ViewPager 适配器：每一页是列表中的一个 View（即 com.vellevio.pictureviewpage.Adapter_lxf_ViewPager）。
 */
public class Adapter_lxf_ViewPager extends com.vellevio.pictureviewpage.Adapter_lxf_ViewPager {

	public Adapter_lxf_ViewPager(ArrayList<View> mPageViews, Context context) {
		super(mPageViews);
	}
}
