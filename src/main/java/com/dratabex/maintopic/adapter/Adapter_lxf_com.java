/*
 * Lists communities (Bean_community_detail) with name, member count, icon and a join button from
 * AssemblyAddComButton. The button's state callback updates the item beans in place, tells the
 * optional ButtonListenAdapter the new state and position, and refreshes the list. Any message
 * posted to handler also refreshes the list.
 */
package com.dratabex.maintopic.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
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

import com.Seldetro.AssemblyAddComButton;
import com.androidquery.AQuery;
import com.dratabex.R;
import com.dratabex.community.bean.Bean_community_detail;
import com.tool.MyImageOptions;

import java.util.List;

@SuppressLint("NewApi")
public class Adapter_lxf_com<T> extends BaseAdapter
{
	private Activity context;
	private List<T> list;
	private AQuery aqList;

	private Drawable draw_big;
	StringBuilder content = new StringBuilder();
	/**
	 * The no-argument Handler uses the Looper of the thread that creates the adapter, so the
	 * refresh runs on that thread.
	 */
	public Handler handler = new Handler()
	{
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			notifyDataSetChanged();
		}
	};
	/**
	 * Holder of the row being bound right now, reassigned on every getView call.
	 */
	Bean bean = null;

	public Adapter_lxf_com(Activity context, List<T> list)
	{
		this.context = context;
		this.list = list;
		aqList = new AQuery(context);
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
			view = LayoutInflater.from(context).inflate(R.layout.c_com_item_see, null);
			bean.cname = (TextView) view.findViewById(R.id.cname);
			bean.ccount = (TextView) view.findViewById(R.id.ccount);
			bean.icon = (ImageView) view.findViewById(R.id.icon);
			bean.actioin_all = view.findViewById(R.id.actioin_all);

			view.setTag(bean);
		} else
		{
			bean = (Bean) view.getTag();
		}

		T t = list.get(position);
		// Items must be Bean_community_detail whatever T is.
		final Bean_community_detail b = (Bean_community_detail) t;

		bean.cname.setText(b.getCname() + "");
		bean.ccount.setText(b.getCounts() + "");

		AQuery aq = aqList.recycle(view);
		aq.id(bean.icon).image(b.getImage(), MyImageOptions.getImageOptions());

		// A button helper is fetched and bound to this row's container on every bind; change sets
		// its shown state from the item's jointype.
		AssemblyAddComButton afb = AssemblyAddComButton.getSelf();
		afb.init(bean.actioin_all, context, b.getId(), b.getCname());
		afb.change(b.getJointype());
		com.Seldetro.AssemblyAddComButton.ButtonListen buttonListen = new com.Seldetro.AssemblyAddComButton.ButtonListen()
		{

			// State 1 first clears jointype on every item, then adds one to this item's count; any
			// other state subtracts one. E.g. joining an item with count 10 gives 11 and jointype
			// 1, and every other item's jointype becomes 0.
			public void getSatte(int state)
			{
				if (state == 1)
					changeJointype();
				if (state == 1)
					b.setCounts(b.getCounts() + 1);
				else
					b.setCounts(b.getCounts() - 1);
				b.setJointype(state == 1 ? 1 : 0);
				if (buttonListenAdapter != null)
					buttonListenAdapter.getSatte(state, position);
				notifyDataSetChanged();
			}
		};
		afb.setButtonListen(buttonListen);

		return view;
	}

	class Bean
	{
		View actioin_all;
		ImageView icon;
		TextView cname;
		TextView ccount;
	}

	/**
	 * Optional; stays null until setButtonListen is called, and the join callback checks for that.
	 */
	private ButtonListenAdapter buttonListenAdapter;

	public void setButtonListen(ButtonListenAdapter buttonListenAdapter)
	{
		this.buttonListenAdapter = buttonListenAdapter;
	}

	public interface ButtonListenAdapter
	{
		public void getSatte(int ship, int position);
	}

	/**
	 * Sets jointype to 0 on every item, leaving counts unchanged; a null list is a no-op.
	 */
	private void changeJointype()
	{
		if (list != null)
		{
			for (T t : list)
			{
				Bean_community_detail b = (Bean_community_detail) t;
				b.setJointype(0);
			}
		}
	}
}
