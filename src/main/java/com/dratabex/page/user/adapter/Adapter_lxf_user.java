/*
 * Binds a list of Bean_lxf_like entries to user rows that show avatar, name, community, gender and
 * an expert marker, and opens UserActivity for the row's user when tapped. Rows are recycled
 * through a holder kept as the view tag. The list is the caller's own object, read directly, so
 * the screen calls notifyDataSetChanged after changing it. Entries with no user get blank text,
 * the default avatar and a click that only shows a not-found toast.
 */
package com.dratabex.page.user.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.dratabex.R;
import com.dratabex.about.ZD_Preferences;
import com.dratabex.bean.Bean_lxf_like;
import com.dratabex.bean.Bean_lxf_user;
import com.dratabex.image.MyImageOptions;
import com.dratabex.page.BaseAdapter_me;
import com.dratabex.page.user.UserActivity;
import com.tool.activity.ZD_BaseActivity;

import java.util.List;

@SuppressLint("NewApi")
public class Adapter_lxf_user<T> extends BaseAdapter_me {

	/**
	 * Set from the saved login user when one exists; getView never reads it.
	 */
	private int uid = -1;

	private Context context;
	public List<T> list;

	/**
	 * The list is held by reference, so items the activity adds appear on the next refresh.
	 */
	public Adapter_lxf_user(Context context, List<T> list) {
		this.context = context;
		this.list = list;

		/* 当前用户信息 */
		Bean_lxf_user userInfo = ZD_Preferences.getInstance().getUserInfo(context);
		if (userInfo != null) {
			uid = userInfo.getId();
		}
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
		// The position doubles as the id, so ids shift whenever the list changes.
		return position;
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}

	@Override
	public View getView(final int position, View convertView,
			ViewGroup parent) {
		Bean bean = null;
		// Only a newly inflated view does the findViewById lookups; recycled views reuse the Bean
		// in their tag.
		if (convertView==null) {
			bean = new Bean();
			convertView = LayoutInflater.from(context).inflate(R.layout.activity_user_item, null);
			bean.line = convertView.findViewById(R.id.line);
			bean.life = (TextView) convertView.findViewById(R.id.life);
			bean.com = (TextView) convertView.findViewById(R.id.com);
			bean.username = (TextView) convertView.findViewById(R.id.username);
			bean.usericon = (ImageView) convertView.findViewById(R.id.usericon);
			bean.life_icon = (ImageView) convertView.findViewById(R.id.life_icon);
			bean.sex = (ImageView) convertView.findViewById(R.id.sex);
			convertView.setTag(bean);
		} else {
			bean = (Bean) convertView.getTag();
		}

		// Whatever T is, every item must be a Bean_lxf_like or this cast throws
		// ClassCastException.
		final Bean_lxf_like blt = (Bean_lxf_like) list.get(position);
		// Hides the divider only under the last row: with 3 items, position 2 gets GONE.
		bean.line.setVisibility(list.size()-1==position?View.GONE:View.VISIBLE);
		AQuery aq = new AQuery(context);
		if (blt.getUser()!=null) {
			aq.id(bean.usericon).image(blt.getUser().getAvatar().getImage_imgcenter(), MyImageOptions.getImageOptions(false));
			bean.username.setText(blt.getUser().getUsername());
			bean.com.setText(blt.getUser().getCommunityName());
			// Gender 1 shows the boy icon, and any other value shows the girl icon.
			bean.sex.setImageResource(blt.getUser().getGender()==1?R.drawable.img_sex_boy:R.drawable.img_sex_girl);
			// The expert marker shows only for values above 1, so 0 and 1 both hide it.
			if (blt.getUser().getIsExpert()>1) {
				bean.life_icon.setVisibility(View.VISIBLE);
				bean.life.setVisibility(View.VISIBLE);
			} else {
				bean.life_icon.setVisibility(View.INVISIBLE);
				bean.life.setVisibility(View.INVISIBLE);
			}
			// The listener is replaced on each bind, so a recycled row opens its current user, not
			// an earlier one.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context, UserActivity.class);
					intent.putExtra("id", blt.getUser().getId());
					ZD_BaseActivity.startActivity(v, intent, context, 1);
				}
			});
		} else {
			// Every field is reset because a recycled view may still show a previous user.
			aq.id(bean.usericon).image(null, MyImageOptions.getImageOptions(false, R.drawable.img_usericon_default));
			bean.username.setText("");
			bean.com.setText("");
			bean.sex.setImageResource(R.drawable.img_sex_girl);
			bean.life_icon.setVisibility(View.INVISIBLE);
			bean.life.setVisibility(View.INVISIBLE);
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Toast.makeText(context, R.string.v_error_nofounduser, Toast.LENGTH_SHORT).show();
				}
			});
		}

		return convertView;
	}

	class Bean {
		View line;
		ImageView usericon;
		ImageView life_icon;
		ImageView sex;
		TextView username;
		TextView life;
		TextView com;
	}
}
