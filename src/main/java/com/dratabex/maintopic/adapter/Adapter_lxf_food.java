/*
 * Feeds a list of food places; each row shows a name, an address, an approval label and an image
 * loaded through AQuery. The backing list is reordered in place so that entries with a positive
 * Iscreate value come first. Two section headers split the rows: one above the first created entry
 * when there is one, and one at the first row after those entries when such a row exists. Row
 * views are reused through a holder kept in the view's tag.
 */
package com.dratabex.maintopic.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.dratabex.R;
import com.dratabex.maintopic.bean.Bean_lxf_food;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class Adapter_lxf_food<T> extends BaseAdapter{		
	private Context context;
	/**
	 * Held by reference, so the sorting done by getCreateSize reorders the caller's own list.
	 */
	private List<Bean_lxf_food> list;
	private AQuery aqList;
	public Adapter_lxf_food(Context context,List<Bean_lxf_food> list){
		this.context=context;
		this.list=list;
		aqList = new AQuery(context);
	}
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Bean_lxf_food getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
		Log.d("info output", "Adapter_name_actionorother is refresh");
	}
	/**
	 * Holds the row's child views, found once at inflation and read back from the tag when the row
	 * is reused.
	 */
	class Bean{
		TextView title;
		TextView name;
		TextView address;
		TextView type;
		TextView count;
		TextView addmit;
		View head;
		ImageView icon;
	}
	private View body;
	private TextView title;
	private TextView count;
	private TextView address;
	private TextView name;
	private ImageView icon;
	private LinearLayout view_head;
	private View head;
	@Override
	public View getView(final int position, View convertView, ViewGroup v) {
		Bean b;
		if(convertView==null){
			b=new Bean();
			convertView=LayoutInflater.from(context).inflate(R.layout.i_food, null);
			
			b.head=convertView.findViewById(R.id.head);
			b.title=(TextView)convertView.findViewById(R.id.title);
			b.count=(TextView)convertView.findViewById(R.id.count);
			
			b.address=(TextView)convertView.findViewById(R.id.address);
			b.name=(TextView)convertView.findViewById(R.id.name);
			b.icon=(ImageView) convertView.findViewById(R.id.icon);
			b.addmit=(TextView) convertView.findViewById(R.id.addmit);
			convertView.setTag(b);
		}else{
			b=(Bean) convertView.getTag();
		}
		
		// Hidden first so a recycled row that once carried a header does not keep it.
		b.head.setVisibility(View.GONE);
		// Header counts come from the sorted list. With 5 entries of which 2 are created, row 0
		// shows a header with 2 and row 2 shows one with 3. With no created entries, row 0 skips
		// this branch, matches the next one and shows a header with 5.
		if(position==0&&getCreateSize()>0){
			b.head.setVisibility(View.VISIBLE);
			b.title.setText(R.string.menu_title_right2);
			b.count.setText(getCreateSize()+"");
		}
		if(position==getCreateSize()){
			b.head.setVisibility(View.VISIBLE);
			b.title.setText(R.string.menu_title_right);
			b.count.setText(list.size()-getCreateSize()+"");
		}
		System.out.println(list.get(position));
		// Read after getCreateSize has sorted, so the row shows the entry at its sorted position.
		Bean_lxf_food t=list.get(position);	
		b.name.setText(""+t.getName());
		b.name.setTag(""+t.getId());
		b.address.setText(t.getAddress());
		// Reset to visible before the switch because a reused row may have been hidden by an
		// earlier entry; values outside 0 to 3 leave the label's previous text.
		b.addmit.setVisibility(View.VISIBLE);
		switch(t.getIs_admit()){
		case 0:
			b.addmit.setVisibility(View.INVISIBLE);
			break;
		case 1:
			b.addmit.setVisibility(View.INVISIBLE);
			b.addmit.setText(context.getResources().getString(R.string.menu_addmit1_right));
			break;
		case 2:
			b.addmit.setText(context.getResources().getString(R.string.menu_addmit2_right));
			break;
		case 3:
			b.addmit.setText(context.getResources().getString(R.string.menu_addmit3_right));
			break;
		}
		// recycle binds the shared AQuery to this row view before the image load starts.
		AQuery aq = aqList.recycle(convertView);
		aq.id(b.icon).image(t.getImage(), true, true, 0, R.drawable.menu_left_icon, null, R.anim.showimage_anim ,Float.MAX_VALUE);
		return convertView;
	}
	// Sorts the list so created items come first and returns how many there are
	private int getCreateSize() {
		
		// Sorts descending by Iscreate, so any entry above zero goes ahead of entries at zero or
		// below; Collections.sort is stable, so order within each group is kept.
		Collections.sort(list,new Comparator<Bean_lxf_food>(){
			@Override
			public int compare(Bean_lxf_food a, Bean_lxf_food b) {
				return b.getIscreate().compareTo(a.getIscreate());
			}
		});
		int ret=0;
		int size=this.getCount();
		for (int i = 0; i < size; i++) {
			Bean_lxf_food b = list.get(i);
			if(b.getIscreate()>0){
				ret++;
			}
		}
		return ret;
	}

}
