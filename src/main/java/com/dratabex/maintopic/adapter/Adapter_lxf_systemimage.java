/*
 * Binds system image items to rows. Each row has a full-width image with a height derived from the
 * screen width, plus an icon that marks whether that position is selected. Selection lives in
 * states_map, keyed by the position as a string. getView records false for any position not yet
 * seen and shows the icon only when the stored value is true. Callers change entries through
 * getStates_map and then call notifyDataSetChanged to redraw.
 */
package com.dratabex.maintopic.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.androidquery.AQuery;
import com.dratabex.R;
import com.dratabex.maintopic.bean.Bean_lxf_systemimage;
import com.tool.MyImageOptions;

import java.util.HashMap;
import java.util.List;

/**
 *  系统图片 适配器
 */
public class Adapter_lxf_systemimage<T> extends BaseAdapter {
	private Context context;
	public List<T> list;
    
	private float imageW,  imageH;
	// ===========================================================
	// Methods
	// ===========================================================
	public Adapter_lxf_systemimage(Context context, List<T> list) {
		super();
		this.context = context;
		this.list = list;
 
		WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
		int screen_width = wm.getDefaultDisplay().getWidth();
		int dp15 = (int) context.getResources().getDimension(R.dimen.dp15);
		int dp10 = (int) context.getResources().getDimension(R.dimen.dp10);
		// Integer division truncates here. For width 1080 and dp15 = 45: (1080 - 135) / 2 = 472,
		// so the height below is 283.2, which becomes 283.
		imageW = (screen_width - dp15*3 ) /2   ;
		imageH = (float) (imageW/(10d/6));
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public T getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}

	@SuppressWarnings("unchecked")
	@Override
	public View getView(final int position, View view, ViewGroup arg2) {
		Bean bean = null;
		if (view == null) {
			bean = new Bean();
			view = LayoutInflater.from(context).inflate(R.layout.i_systemimage, null);
			bean.image = (ImageView) view.findViewById(R.id.image);
			bean.icon = (ImageView) view.findViewById(R.id.icon);
			view.setTag(bean);
		} else {
			bean = (Bean) view.getTag();
		}
		final Bean_lxf_systemimage blt = (Bean_lxf_systemimage)list.get(position);
		bean.image.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int)imageH));
		AQuery aq = new AQuery(context);
		if(blt.getImage()!= null){
			// AQuery's boolean arguments enable the memory cache and disable the file cache for
			// this load.
			aq.id(bean.image).image(blt.getImage().getImage_imgcenter() ,true,false);
		}else{
			aq.id(bean.image).image((String)null, MyImageOptions.getImageOptions(false));
		}
		boolean res ; 
		// The null check comes before the Boolean is unboxed, so a position with no entry does not
		// throw.
		if(states_map.get(String.valueOf(position)) != null && 
				states_map.get(String.valueOf(position)) ){
			res = true ;
		}else{
			res= false ;
			// Storing false gives every displayed position an entry.
			states_map.put(String.valueOf(position), false);
		}
		// INVISIBLE keeps the icon's space in the layout, so rows do not shift when selection
		// changes.
		bean.icon.setVisibility(res?View.VISIBLE:View.INVISIBLE);
		return view;
	}
	
	
	/**
	 * Keys are positions, not item ids, so entries stay with a position if the list is reordered.
	 */
	final HashMap<String , Boolean> states_map = new HashMap<String , Boolean>() ;
	class Bean {
		ImageView  icon;
		ImageView image;
	}

	public HashMap<String, Boolean> getStates_map() {
		return states_map;
	}
 
	
}
