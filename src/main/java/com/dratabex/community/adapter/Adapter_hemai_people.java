/*
 * Lists the members of a group buy, each row with a round avatar, name, comment, a selection
 * checkbox and an action area. getView ties every row to its Bean_hemai_people through the
 * checkbox tag, so ticking a box writes the choice onto the item, and records the
 * AssemblyActionUser built for each row into list_assembly at the row's position. That list is
 * passed in by the caller and filled as rows are bound.
 */
package com.dratabex.community.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.Seldetro.AssemblyActionPhone;
import com.Seldetro.AssemblyActionUser;
import com.androidquery.AQuery;
import com.androidquery.callback.ImageOptions;
import com.dratabex.R;
import com.dratabex.community.bean.Bean_hemai_people;
import com.tool.image.RoundImageView;

import java.util.List;

/**
 * this is list's adapter
 */
public class Adapter_hemai_people<T> extends BaseAdapter {
	private Context context;
	private Resources resource;
	public List<T> list;
	private AQuery aqList;
	private ImageOptions options;
	/**
	 * Indexed by row position; slots for rows not yet bound hold null.
	 */
	private List<AssemblyActionUser> list_assembly;

	public Adapter_hemai_people(Context context, List<T> list,
			List<AssemblyActionUser> list_assembly) {
		this.context = context;
		this.list = list;
		this.list_assembly = list_assembly;
		this.resource = context.getResources();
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

	@SuppressWarnings("deprecation")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The item is fetched before the null check.
		final Bean_hemai_people blt = (Bean_hemai_people) list.get(position);
		Bean bean = null;
		if (convertView == null) {
			bean = new Bean();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.common_people_manger_item, null);
			bean.user_pic = (RoundImageView) convertView
					.findViewById(R.id.user_pic);
			bean.username = (TextView) convertView.findViewById(R.id.username);
			bean.comment = (TextView) convertView.findViewById(R.id.comment);
			bean.action = convertView.findViewById(R.id.action);

			bean.sigel_select = (CheckBox) convertView
					.findViewById(R.id.sigel_select);
			convertView.setTag(bean);

			// keep the checkbox state on the item
			bean.sigel_select
					.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

						@Override
						public void onCheckedChanged(CompoundButton buttonView,
								boolean isChecked) {
							((Bean_hemai_people) buttonView.getTag())
									.setSelect(isChecked);
						}
					});
		} else {
			bean = (Bean) convertView.getTag();
		}
		// Set on every bind so the listener above writes to the current item rather than to the
		// one the row was created for.
		bean.sigel_select.setTag(blt);
		// set assembly action
		AssemblyActionUser aau = AssemblyActionUser
				.getSelf()
				.init(context, bean.action, blt.getVerify(),
						blt.getIs_pay(), blt.getIs_take(),
						new Integer[] { blt.getTogetherbuy_user_id() });
		// Stores the action at position, growing the list when needed.
		while (list_assembly.size() <= position) {
			list_assembly.add(null);
		}
		// set replaces any action stored earlier for the same position, so rebinding a row keeps
		// one entry per position.
		list_assembly.set(position, aau);

		AssemblyActionPhone.getSelf().init(context, bean.username,
				blt.getPhone());
		AQuery aq = aqList.recycle(convertView);

		// The avatar uses the round, fallback and animation options made in the constructor.
		aq.id(bean.user_pic).image(blt.getUser_img(),options);
		bean.username.setText(blt.getUser_name());
		bean.comment.setText(blt.getComment());

		return convertView;
	}

	class Bean {
		RoundImageView user_pic;
		TextView username;
		TextView comment;
		CheckBox sigel_select;
		RelativeLayout select_linear;
		TextView select_text;
		View action;
	}
}
