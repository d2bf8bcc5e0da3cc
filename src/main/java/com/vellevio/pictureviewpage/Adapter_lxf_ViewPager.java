package com.vellevio.pictureviewpage;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * ViewPager 适配器：每一页就是列表中的一个 View。
 * getItemPosition returns POSITION_NONE, so after a view is removed from the list
 * notifyDataSetChanged() lays the pages out again.
 */
public class Adapter_lxf_ViewPager extends PagerAdapter {

	private ArrayList<View> mPageViews;

	public Adapter_lxf_ViewPager(ArrayList<View> mPageViews) {
		this.mPageViews = mPageViews;
	}

	public void setListViews(ArrayList<View> mPageViews) {
		this.mPageViews = mPageViews;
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
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = mPageViews.get(position);
		// 同一个 View 不能有两个父容器
		if (view.getParent() instanceof ViewGroup) {
			((ViewGroup) view.getParent()).removeView(view);
		}
		container.addView(view);
		return view;
	}
}
