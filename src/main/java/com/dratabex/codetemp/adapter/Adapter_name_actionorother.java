/*
 * Shows each element of a shared list as one row whose only text is the element's id. A row view
 * is inflated once; its TextView is then kept in a Bean stored as the view's tag, so recycled rows
 * skip findViewById. Although the class is generic, getView casts every element to
 * Bean_name_actionorother, so any other element type throws ClassCastException when shown.
 */
package com.dratabex.codetemp.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dratabex.R;
import com.dratabex.codetemp.Bean_name_actionorother;

import java.util.List;

/**
 * 数据中心，缓存数据、修改数据、加载扫描的数据，刷新界面的控制核心
 *
 */
public class Adapter_name_actionorother<T> extends BaseAdapter
{
	private Context cn;
	/**
	 * Public and the same instance passed in, so code that changes it from outside must call
	 * notifyDataSetChanged for the list view to update.
	 */
	public List<T> list;//创建数据列表
	public Adapter_name_actionorother(Context cn,List<T> list)
	{
		super();
		//这个list就是数据缓存
		this.cn=cn;
		this.list=list;
	}
	//返回当前缓存里面显示的数据数量
	public int getCount() 
	{
		return list.size();
	}
	public T getItem(int arg0){return list.get(arg0);}
	/**
	 * The id is just the position, so it is not stable when items are inserted or removed.
	 */
	public long getItemId(int arg0) {return arg0;}
	public void notifyDataSetChanged() 
	{
		super.notifyDataSetChanged();
		Log.d("info output", "Adapter_name_actionorother is refresh");
	}@SuppressWarnings("unchecked")
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		Bean bean;
		//如果当前置换的view是空的，就新建一个bean类让它放进去
		if(convertView==null)
		{
			bean=new Bean();
			// Inflated with a null parent, so layout parameters from the row's root element are
			// not applied.
			convertView=LayoutInflater.from(cn).inflate(R.layout.i_codetemp, null);
			//在i_codetemp.xml文件中找到控件进行绑定
			bean.name=(TextView)convertView.findViewById(R.id.test_textview_list);
			convertView.setTag(bean);
		}else{
			//直接取出设置过的tag，避免重复查找控件
			bean=(Bean)convertView.getTag();
		}
		list.get(position);
		//通过缓存列表中数据的位置重新获得数据
		Bean_name_actionorother bna =(Bean_name_actionorother)list.get(position);
		//更新设置过的bean中的name的位置label，表达现在的数据
		bean.name.setText(""+bna.getId());
		return convertView;
	}
	//ListView、GridView都要继承BaseAdapter，也需要一个bean类，作为控件的代理,这里定义了ListView上单独列表项的样子
	class Bean
	{
		TextView name;
	}
}
