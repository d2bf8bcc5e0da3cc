/*
 * Binds ticket items to rows that show the ticket title and a full-width image whose height is
 * derived from the screen width. getView dereferences the item's image directly, so every item
 * needs a non-null image.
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
import android.widget.TextView;

import com.androidquery.AQuery;
import com.dratabex.R;
import com.dratabex.maintopic.bean.Bean_lxf_ticket;
import com.tool.MyImageOptions;

import java.util.List;

/**
 *  票券 适配器
 */
public class Adapter_lxf_ticket<T> extends BaseAdapter {
	private Context context;
	public List<T> list;
    
	private float imageW,  imageH;
	// ===========================================================
	// Methods
	// ===========================================================
	public Adapter_lxf_ticket(Context context, List<T> list) {
		super();
		this.context = context;
		this.list = list;
 
		WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
		int screen_width = wm.getDefaultDisplay().getWidth();
		int dp15 = (int) context.getResources().getDimension(R.dimen.dp15);
		int dp10 = (int) context.getResources().getDimension(R.dimen.dp10);
		// For width 1080 and dp15 = 45 this gives 945 / 2 = 472 after integer division, and the
		// height below is 0.6 of that, which is 283 after the int cast.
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
			view = LayoutInflater.from(context).inflate(R.layout.i_ticket, null);
			bean.image = (ImageView) view.findViewById(R.id.image);
			bean.title = (TextView) view.findViewById(R.id.title);
			view.setTag(bean);
		} else {
			bean = (Bean) view.getTag();
		}
		final Bean_lxf_ticket blt = (Bean_lxf_ticket)list.get(position);
		// The width fills the parent and only the computed height is fixed. LinearLayout params
		// assume a LinearLayout parent.
		bean.image.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int)imageH));
		AQuery aq = new AQuery(context);
		// The image URL is read from getImage() without a null check.
		aq.id(bean.image).image(blt.getImage().getImage_imgcenter() ,MyImageOptions.getImageOptions(false));
		bean.title.setText(blt.getTitle());
		return view;
	}
	
	
	/**
	 * Row holder kept as the view tag.
	 */
	class Bean {
		TextView title;
		ImageView image;
	}
 
	
}
