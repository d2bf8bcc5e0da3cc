/*
 * Fills list rows from a list whose items are cast to Bean_seller, inflating common_seller_item
 * only for new rows and reusing the tagged view holder otherwise. Each bind resets the picture and
 * loads the seller picture, or hides it when there is no URL, and sets the name and comment count.
 * It then parses each of the fresh, price and service scores as a double and passes it, with its
 * matching total average, to AssemblyActionStarLine.setTextColor.
 */
package com.dratabex.community.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.Seldetro.AssemblyActionStarLine;
import com.androidquery.AQuery;
import com.androidquery.callback.ImageOptions;
import com.dratabex.R;
import com.dratabex.community.bean.Bean_seller;
import com.tool.MyImageOptions;

import java.util.List;

/**
 * Suppresses the lint ResourceAsColor check for the class; the same annotation is repeated on
 * getView.
 */
@SuppressLint("ResourceAsColor")
public class Adapter_seller_list<T> extends BaseAdapter {
	private Context context;
	/**
	 * Read directly by getCount and getItem; every element must be a Bean_seller because getView
	 * casts it.
	 */
	public List<T> list;
	// 引入Resource资源
	private Resources resource;
	private AQuery aqList;
	private ImageOptions options;

	public Adapter_seller_list(Context context, List<T> list) {
		super();
		this.context = context;
		this.list = list;
		resource = context.getResources();
		aqList = new AQuery(context);
		options = new ImageOptions();
		options.round = 1;
		options.fallback = R.drawable.myimage_default;
		options.animation = R.anim.showimage_anim;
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

	int cid = 0;
	String cname = "";

	@SuppressLint("ResourceAsColor")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Bean holder;
		if (convertView == null) {
			holder = new Bean();
			// 在此将要使用到的控件进行实例化
			convertView = LayoutInflater.from(context).inflate(
					R.layout.common_seller_item, null);
			holder.image = (ImageView) convertView.findViewById(R.id.image);
			holder.shop_name = (TextView) convertView
					.findViewById(R.id.shop_name);
			holder.comment_no = (TextView) convertView
					.findViewById(R.id.comment_no);
			holder.fresh_num = (TextView) convertView
					.findViewById(R.id.fresh_num);
			holder.price_num = (TextView) convertView
					.findViewById(R.id.price_num);
			holder.service_num = (TextView) convertView
					.findViewById(R.id.service_num);
			// The holder kept in the tag lets recycled rows skip the findViewById lookups.
			convertView.setTag(holder);
		} else {
			holder = (Bean) convertView.getTag();
		}

		final Bean_seller blt = (Bean_seller) list.get(position);
		// Reset first so a recycled row does not keep the previous seller's picture while the new
		// one loads.
		holder.image.setImageResource(R.drawable.myimage_default);
		String imageUrl = blt.getSeller_pic();
		if (imageUrl != null) {
			// A new AQuery on the context is made for each bound row here, and the image uses the
			// options returned by MyImageOptions.
			AQuery aq = new AQuery(context);
			holder.image.setVisibility(View.VISIBLE);
			holder.image.setTag(imageUrl);
			aq.id(holder.image).image(imageUrl, MyImageOptions.getImageOptions());
		} else {
			holder.image.setVisibility(View.GONE);
		}
		holder.shop_name.setText(blt.getSeller_name());
		holder.comment_no.setText(blt.getComment_num());
		
		// Each call runs in its own try. If one score fails to parse, or is null, only its own
		// text is left unstyled and the other scores are still applied.
		try {
			// A score such as "4.5" becomes 4.5; a null score throws NullPointerException and text
			// such as "abc" throws NumberFormatException, and both are caught below.
			AssemblyActionStarLine.setTextColor(context, null, holder.fresh_num, Double.parseDouble(blt.getFresh_num()), blt.getTotal_fresh_avg());
		} catch (Exception e) {
			// an unparsable score leaves its rating text unstyled
		}
		try {
			AssemblyActionStarLine.setTextColor(context, null, holder.price_num, Double.parseDouble(blt.getPrice_num()), blt.getTotal_price_avg());
		} catch (Exception e) {
			// an unparsable score leaves its rating text unstyled
		}
		try {
			AssemblyActionStarLine.setTextColor(context, null, holder.service_num, Double.parseDouble(blt.getService_num()), blt.getTotal_server_avg());
			
		} catch (Exception e) {
			// unparsable scores leave the rating texts unstyled
		}
		
		return convertView;
	}

	/**
	 * Holds the views found once per inflated row, so rebinding only sets their content.
	 */
	class Bean {
		ImageView image;
		TextView shop_name;
		TextView comment_no;
		TextView fresh_num;
		TextView price_num;
		TextView service_num;
	}
}
