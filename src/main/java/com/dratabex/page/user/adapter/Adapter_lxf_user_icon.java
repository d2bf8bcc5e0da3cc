/*
 * Shows each Bean_lxf_like user as a round avatar. A click opens that user's UserActivity, or, for
 * an entry with no user, shows the default avatar and a not-found toast. The inflated root view
 * itself is the image target, so the holder caches nothing.
 */
package com.dratabex.page.user.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.dratabex.R;
import com.dratabex.bean.Bean_lxf_like;
import com.dratabex.image.MyImageOptions;
import com.dratabex.page.BaseAdapter_me;
import com.dratabex.page.user.UserActivity;
import com.tool.activity.ZD_BaseActivity;

import java.util.List;

@SuppressLint("NewApi")
public class Adapter_lxf_user_icon<T> extends BaseAdapter_me {

	private Context context;
	public List<T> list;

	public Adapter_lxf_user_icon(Context context, List<T> list) {
		this.context = context;
		this.list = list;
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

	@Override
	public View getView(final int position, View convertView,
			ViewGroup parent) {
		Bean bean = null;
		if (convertView==null) {
			bean = new Bean();
			// aq.id(convertView) later loads the image into this inflated root, so the layout's
			// root is the image view.
			convertView = LayoutInflater.from(context).inflate(R.layout.view_image_circular_user, null);
			// The empty Bean is still set as tag so the recycled branch can cast it back.
			convertView.setTag(bean);
		} else {
			bean = (Bean) convertView.getTag();
		}

		// Every item must be a Bean_lxf_like whatever T is.
		final Bean_lxf_like blt = (Bean_lxf_like) list.get(position);
		AQuery aq = new AQuery(context);
		if (blt.getUser()!=null) {
			aq.id(convertView).image(blt.getUser().getAvatar().getImage_imgcenter(), MyImageOptions.getImageOptions(false));
			// The listener is reassigned on each bind so a recycled view opens the right user.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context, UserActivity.class);
					intent.putExtra("id", blt.getUser().getId());
					ZD_BaseActivity.startActivity(v, intent, context, 1);
				}
			});
		} else {
			// The default avatar overwrites any image a recycled view still shows when the user is
			// missing.
			aq.id(convertView).image(null, MyImageOptions.getImageOptions(false, R.drawable.img_usericon_default));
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
	}
}
