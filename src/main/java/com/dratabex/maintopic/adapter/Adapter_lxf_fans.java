/*
 * Lists people (Bean_lxf_people) with username, round icon and a follow button from
 * AssemblyFollowButton. The button's state comes from each person's ship value. Rows reuse a
 * holder stored as the view tag. The icon is loaded with shared ImageOptions that set a large
 * corner radius, a default fallback drawable and a show animation. Any message posted to handler
 * refreshes the list.
 */
package com.dratabex.maintopic.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.Seldetro.AssemblyFollowButton;
import com.androidquery.AQuery;
import com.androidquery.callback.ImageOptions;
import com.dratabex.R;
import com.dratabex.maintopic.bean.Bean_lxf_people;
import com.tool.image.RoundImageView;

import java.util.List;

@SuppressLint("NewApi")
public class Adapter_lxf_fans<T> extends BaseAdapter
{
	private Context context;
	private List<T> list;
	private AQuery aqList;

	private Drawable draw_big;
	StringBuilder content = new StringBuilder();
	/**
	 * The no-argument Handler uses the Looper of the creating thread, and every message it
	 * receives triggers notifyDataSetChanged there.
	 */
	public Handler handler = new Handler()
	{
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			notifyDataSetChanged();
		}
	};
	Bean bean = null;
	private ImageOptions options;
	private View body;
	private ImageView icon;
	private TextView name;
	private TextView address;
	private TextView title;
	private TextView count;
	
	private int k;

	public Adapter_lxf_fans(Context context, List<T> list)
	{
		this.context = context;
		this.list = list;
		aqList = new AQuery(context);
		options = new ImageOptions();
		// A radius of 100000 is larger than any icon side, so the corners are rounded as far as
		// the image allows.
		options.round = 100000;
		options.fallback = R.drawable.myimage_default;
		options.animation = R.anim.showimage_anim;
	}
	
	public  void setK(int k) {
		this.k = k;
	}

	@Override
	public int getCount()
	{
		return list.size();
	}

	@Override
	public T getItem(int position)
	{
		return list.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public void notifyDataSetChanged()
	{
		super.notifyDataSetChanged();
		Log.d("info output", "Adapter_name_actionorother is refresh");
	}

	@Override
	public View getView(final int position, View view, ViewGroup viewGroup)
	{
		if (view == null)
		{
			bean = new Bean();
			view = LayoutInflater.from(context).inflate(R.layout.c_fans_item_see, null);
			bean.address = (TextView) view.findViewById(R.id.address);
			bean.username1 = (TextView) view.findViewById(R.id.username);
			bean.icon = (RoundImageView) view.findViewById(R.id.icon);
			bean.guanzhu_actioin_all = view.findViewById(R.id.guanzhu_actioin_all);
			view.setTag(bean);
		} else
		{
			bean = (Bean) view.getTag();
		}
		T t = list.get(position);
		// Items must be Bean_lxf_people whatever T is.
		final Bean_lxf_people b = (Bean_lxf_people) t;		

		// The username view is tagged with the person's id on every bind, so a recycled row
		// carries the current person's id.
		bean.username1.setTag(b.getId());
		bean.username1.setText("" + b.getUsername1());

		// Reads the adapter's own address field, not the row holder's view; the row's address
		// stays GONE unless that field is non-null and longer than one character.
		if (address != null && address.length() > 1)
		{
			bean.address.setVisibility(View.VISIBLE);
			bean.address.setText(address + "");
		} else
		{
			bean.address.setVisibility(View.GONE);
		}

		AQuery aq = aqList.recycle(view);
		final int uid = b.getUserid();
		
		int ship = b.getShip();
		
		// A button helper is fetched on every bind and bound to this row's container and the
		// person's user id; change shows the follow state from ship.
		AssemblyFollowButton afb = AssemblyFollowButton.getSelf();		
		afb.init(bean.guanzhu_actioin_all, context, uid);
		afb.change(ship);

		aq.id(bean.icon).image(b.getIcon(), options);

		return view;
	}

	

	class Bean
	{
		View guanzhu_actioin_all;
		RoundImageView icon;
		TextView username1;
		View  big;
		TextView webview2;
		TextView address;
	}
}
