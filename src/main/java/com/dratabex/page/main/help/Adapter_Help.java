package com.dratabex.page.main.help;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.BaseAdapter;

//用于LinearLayout
public class Adapter_Help {
	int maxCount = -1;//最大条数
	BaseAdapter adapter;
	ViewGroup vg = null;
	View v1[] = null;
	View v2 = null;
	View v3 = null;
	View view;
	private AddViewListener AddViewListener;
	
	
	public View getView() {
		return view;
	}
	public void setView(View view) {
		this.view = view;
	}
	public Adapter_Help() {
		super();
	}
	public Adapter_Help(ViewGroup vg, BaseAdapter adapter) {
		super();
		this.vg = vg;
		this.adapter = adapter;
		init(vg, adapter);
	}
	
	public void init(ViewGroup vg, BaseAdapter adapter){
		this.vg = vg;
		this.adapter = adapter;
		vg.removeAllViews();
		int count = adapter.getCount();
		for (int i = 0; i < count; i++) {
			if(i<maxCount || maxCount<=0){
				View v = adapter.getView(i, null, vg);
				if(AddViewListener!=null)
					AddViewListener.getView(v);
				vg.addView(v);
			}
		}
		changeView1();
		changeView2();
		changeView3();
	}
	
	public void setAddViewListener(AddViewListener AddViewListener) {
		this.AddViewListener = AddViewListener;
	}
	public void notifyDataSetChanged(){
		init(vg, adapter);
	}
	public void setMaxCount(int maxCount) {
		this.maxCount = maxCount;
	}
	public void addView1(View... v) {//没有数据时隐藏的
		this.v1 = v;
	}
	public void addView2(View v2) {//有数据时隐藏的
		this.v2 = v2;
	}
	private void changeView1(){
		if(v1!=null){
			for (View view : v1) {
				view.setVisibility(adapter.getCount()>0?View.VISIBLE:View.GONE);
			}
		}
	}
	private void changeView2(){
		if(v2!=null)
			v2.setVisibility(adapter.getCount()>0?View.GONE:View.VISIBLE);
	}
	public void addView3(View v3) {//超出指定数量时单独拎出来显示
		this.v3 = v3;
	}
	private void changeView3(){
		if(v3!=null && adapter!=null){
			v3.setVisibility(maxCount>0 && adapter.getCount()>maxCount?View.VISIBLE:View.GONE);
		}
	}
	//布局完成(宽度大于0)后移除监听
	public void getAverage(){
		vg.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@SuppressWarnings("deprecation")
			@Override
			public void onGlobalLayout() {
				int w = vg.getWidth();
				if(w>0){
					vg.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				}
			}
		});
	}
	public static interface AddViewListener{
		public void getView(View v);
	}
}
