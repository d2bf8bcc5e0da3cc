/*
 * Turns a group of CheckBoxes into a star rating. init collects every CheckBox under the view
 * depth-first, unchecks each one and gives it a MyCheckListen holding its index. A click checks
 * every box before the clicked one and unchecks every box after it, leaving the clicked box as the
 * click toggled it. The count of checked boxes is kept in pro and read through getPro.
 */
package com.Seldetro;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import java.util.ArrayList;
import java.util.List;

/**
 * 星级选择：点击某个CheckBox时勾选其之前的所有CheckBox
 */
public class AssemblyActionStart {
	
	/**
	 * getSelf replaces this field with a new instance on each call.
	 */
	static AssemblyActionStart self = null;
	
	private int pro;
	
	public static AssemblyActionStart getSelf(){
		self = new AssemblyActionStart();
		return self;
	}
	
	/**
	 * 初始化，默认全部不选中
	 * @param context
	 * @param view
	 */
	public void init(Context context,View view){
		if(view != null){
			List<View> list = new ArrayList<View>();
			// The order of collection decides each box's star index.
			getAllButton(view, list);
			int size = list.size();
			System.err.println("listsize =:"+size);
			for (int i = 0; i < size; i++) {
				View v = list.get(i);
				if(v instanceof CheckBox){
					((CheckBox) v).setChecked(false);
					((CheckBox) v).setOnClickListener(new MyCheckListen(list,i));
				}
			}
		}
	}
	
	/**
	 * 递归遍历所有的CheckBox
	 * @param view
	 * @param list
	 */
	private void getAllButton(final View view,final List<View> list){
		if(view == null){
			return;
		}
		if(view instanceof ViewGroup){
			// The recursion descends only into ViewGroups; a CheckBox nested in a non-group view
			// cannot occur.
			int size = ((ViewGroup) view).getChildCount();
			for (int i = 0; i < size; i++) {
				View v = ((ViewGroup) view).getChildAt(i);
				getAllButton(v, list);
			}
		}else if(view instanceof CheckBox){
			list.add(view);
		}
	}
	
	
	class  MyCheckListen implements View.OnClickListener{
		
		List<View> list;
		int position;
		
		public MyCheckListen(List<View> list,int position) {
			this.list = list;
			this.position = position;
		}
		
		private void change(int position,boolean isState){
			if(list != null){
				int size = list.size();
				// pro is recounted on each click, e.g. checking index 2 gives 1 + 2 = 3 and
				// unchecking it gives 2.
				pro = 0;
				if(isState)
					pro++;
				for (int i = 0; i < size; i++) {
					View v = list.get(i);
					if(v instanceof CheckBox){
						// The clicked box is skipped so that the state the click gave it stays.
						if(position != i){
							System.out.println("测试:"+i+"=="+(i<position));
							if(i<position){
								((CheckBox) v).setChecked(true);
								pro++;
							}else{
								((CheckBox) v).setChecked(false);
							}
						}
					}
				}
			}
		}

		@Override
		public void onClick(View arg0) {
			System.err.println("点击");
			if(arg0 instanceof CheckBox){
				change(position,((CheckBox)arg0).isChecked());
			}
		}
	}

	
	public int getPro() {
		return pro;
	}

}
