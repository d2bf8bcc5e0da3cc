/*
 * Binds a list of user items into square two-column grid tiles showing a username, avatar,
 * optional tag and optional skill name. getView inflates a row or reuses one along with its cached
 * holder, then the private updataView fills it. Tapping a tile opens the user screen for that
 * user's uid.
 */
package com.dratabex.page.main.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.dratabex.R;
import com.dratabex.bean.Bean_lxf_user;
import com.dratabex.image.MyImageOptions;
import com.dratabex.page.BaseAdapter_me;
import com.dratabex.page.user.UserActivity;
import com.tool.Tool_Screen;
import com.tool.activity.ZD_BaseActivity;

import java.util.List;

/**
 * Elements of list must be Bean_lxf_user instances, because getView casts each one.
 */
public class Adapter_lxf_index_left<T> extends BaseAdapter_me {

	private Context context;
	private int screen_width, imageH;
	public List<T> list;
	int position_temp = -1;
	Bean bean_temp;

	public Adapter_lxf_index_left(Context context, List<T> list) {
		this.context = context;
		this.list = list;
		screen_width = Tool_Screen.getInstance().getScreenWidth(context);
		float pad = context.getResources().getDimension(R.dimen.padding_b1_2);// 间隔

		// Same two-column math as the course grid: screen width minus three paddings, halved. For
		// example, 1080 px with 30 px padding gives 495, used as both tile height and avatar size.
		imageH = (int) ((screen_width - pad * 3) / 2);
	}

	public int getCount() {
		return list.size();
	}

	public T getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View view, ViewGroup viewGroup) {
		final Bean bean;
		if (view == null) {
			bean = new Bean();
			view = LayoutInflater.from(context).inflate(
					R.layout.activity_main_index_right_item, null);

			bean.tag_layout = view.findViewById(R.id.tag_layout);
			bean.tag = (TextView) view.findViewById(R.id.tag);
			bean.username = (TextView) view.findViewById(R.id.username);
			bean.skillname = (TextView) view.findViewById(R.id.skillname);
			bean.imageview = (ImageView) view.findViewById(R.id.imageview);
			bean.main_layout = view.findViewById(R.id.main_layout);
			bean.main_layout.getLayoutParams().height = imageH;
			bean.main_layout.requestLayout();
			view.setTag(bean);

		} else {
			bean = (Bean) view.getTag();
		}

		final Bean_lxf_user blt = (Bean_lxf_user) list.get(position);
		// getView always passes true, so every bind requests the avatar.
		updataView(position, view, bean, blt, true);

		return view;
	}

	private void updataView(final int position, View view, final Bean bean,
			final Bean_lxf_user blt, boolean isLoadImage) {
		AQuery aq = new AQuery(context);
		bean.username.setText(blt.getUsername());
		if (isLoadImage) {
			if (blt.getAvatar() != null) {
				// The avatar is requested at imageH by imageH to fill the square tile.
				aq.id(bean.imageview).image(blt.getAvatar().getAuto(imageH, imageH),
						MyImageOptions.getImageOptions(isAnimation()));
			} else {
				aq.id(bean.imageview).image(null,
						MyImageOptions.getImageOptions(isAnimation()));
			}
		}

		// An empty tag uses INVISIBLE, which keeps the badge's space in the layout.
		if (blt.getTag() != null && blt.getTag().length() > 0) {
			bean.tag.setText(blt.getTag());
			bean.tag_layout.setVisibility(View.VISIBLE);
		} else {
			bean.tag_layout.setVisibility(View.INVISIBLE);
		}

		// An empty skill name uses GONE instead, so the label's space collapses.
		if (blt.getSkillname() != null && blt.getSkillname().length() > 0) {
			bean.skillname.setText(blt.getSkillname());
			bean.skillname.setVisibility(View.VISIBLE);
		} else {
			bean.skillname.setVisibility(View.GONE);
		}

		// view is never null on calls from getView, so every drawn tile gets a click listener.
		if (view != null) {
			view.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					bean_temp = bean;
					position_temp = position;
					Intent intent = new Intent(context, UserActivity.class);
					// The extra carries the user's uid, not an item id.
					intent.putExtra("id", blt.getUid());
					ZD_BaseActivity.startActivity(v, intent, context, 1);
				}
			});
		}

	}

	static class Bean {
		View main_layout;
		TextView tag, username, skillname;
		View tag_layout;
		ImageView imageview;
	}

}
