package com.dratabex.page;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * ViewPager 适配器：每一页是列表中的一个 View。
 */
public class Adapter_lxf_ViewPager extends PagerAdapter {

	private ArrayList<View> mPageViews;
	private Context context;

	public Adapter_lxf_ViewPager(ArrayList<View> mPageViews, Context context) {
		this.mPageViews = mPageViews;
		this.context = context;
	}

	@Override
	public int getCount() {
		return mPageViews.size();
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		return arg0 == arg1;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = mPageViews.get(position);
		if (view.getParent() instanceof ViewGroup) {
			((ViewGroup) view.getParent()).removeView(view);
		}
		container.addView(view);
		return view;
	}
}
