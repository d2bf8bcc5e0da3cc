/*
 * Binds a list of expert-ad items to list rows and reuses inflated rows through a holder object
 * kept in each row's tag. The constructor sizes the row image once from the screen width. getView
 * inflates or reuses a row. updataView then fills the text, the type badge and the image, and
 * installs a click listener that opens a detail screen chosen by the item's type.
 */
package com.dratabex.page.expertad.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.dratabex.R;
import com.dratabex.bean.Bean_lxf_expertad_in;
import com.dratabex.image.MyImageOptions;
import com.dratabex.page.BaseAdapter_me;
import com.dratabex.page.activity.Activity_Content_Activity;
import com.dratabex.page.activity.LifeAndState_Content_Activity;
import com.tool.Tool_Screen;
import com.tool.activity.ZD_BaseActivity;

import java.util.List;

public class Adapter_lxf_expertad<T> extends BaseAdapter_me {
	private Context context;
	public List<T> list;

	/**
	 * Image width is half the screen minus two outer paddings, less six more paddings, and the
	 * height is half the width. With a 1080 px screen and a 10 px padding: (1080 - 20) / 2 - 60 =
	 * 470 wide, 235 high.
	 */
	public Adapter_lxf_expertad(Context context, List<T> list) {
		this.context = context;
		this.list = list;

		int screen_width = Tool_Screen.getInstance().getScreenWidth(context);
		int padding_b1_2 = (int) context.getResources().getDimension(
				R.dimen.padding_b1_2);

		int icon_num = 2;
		int icon_line_num = 6;
		imageW = (screen_width - padding_b1_2 * 2) / icon_num - padding_b1_2
				* icon_line_num;
		imageH = (int) (imageW*0.5);
	}

	/**
	 * These initializers are declared after the constructor but run before its body, so the sizes
	 * the constructor computes are kept.
	 */
	private int imageW = 0;
	private int imageH = 0;
	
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
	public View getView(final int position, View view, ViewGroup viewGroup) {
		Bean bean = null;
		if (view == null) {
			bean = new Bean();

			view = LayoutInflater.from(context).inflate(
					R.layout.activity_expertad_item, null);

			bean.type = (TextView) view.findViewById(R.id.type);
			bean.title = (TextView) view.findViewById(R.id.title);
			bean.time = (TextView) view.findViewById(R.id.time);
			
			bean.type_icon = (ImageView) view.findViewById(R.id.type_icon);
			bean.imageview = (ImageView) view.findViewById(R.id.imageview);
			// The size is applied only when a row is first inflated; reused rows keep the size
			// already set.
			bean.imageview.getLayoutParams().height = imageH;
			bean.imageview.getLayoutParams().width = imageW;
			bean.imageview.requestLayout();

			view.setTag(bean);
		} else {
			bean = (Bean) view.getTag();
		}
		// Every list element must be a Bean_lxf_expertad_in, or this cast throws.
		final Bean_lxf_expertad_in blt = (Bean_lxf_expertad_in) list
				.get(position);
		updataView(position, view, bean, blt, true);
		return view;
	}

	private void updataView(int position, View view, Bean bean,
			final Bean_lxf_expertad_in blt, boolean isLoadImage) {
		bean.title.setText(blt.getTitle());
		final int type = blt.getType();

		// Type 1 marks an event item, shown in red with its time visible. Any other type is shown
		// as a life item in purple with the time hidden.
		if (type == 1) {
			bean.time.setVisibility(View.VISIBLE);
			bean.time.setText("时间: " + blt.getActivitytime());
			bean.type.setText("活动");
			bean.type_icon.setImageResource(R.drawable.tool_radius_appred);
			bean.type.setTextColor(context.getResources().getColor(
					R.color.app_red2));

		} else {
			bean.time.setVisibility(View.GONE);
			bean.type.setText("生活");
			bean.type.setTextColor(context.getResources().getColor(
					R.color.app_purple));

			bean.type_icon.setImageResource(R.drawable.tool_radius_apppurple);
		}

		AQuery aq = new AQuery(context);
		if (blt.getImage() != null) {
			// The requested image URL is derived from the same imageW and imageH that the row's
			// image view was sized with.
			System.out.println("blt.getImage().getAuto(imageW, imageH):"+blt.getImage().getAuto(imageW, imageH));
			aq.id(bean.imageview).image(blt.getImage().getAuto(imageW, imageH),
					MyImageOptions.getImageOptions());
		} else {
			aq.id(bean.imageview).image(null, MyImageOptions.getImageOptions());
		}

		if (view != null) {
			// A new listener replaces the previous one on every bind, so a reused row opens the
			// item it currently shows, using the blt and type captured for this bind.
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// setClass overwrites this initial target in both branches; only non-event
					// items get the extra type = 1.
					Intent intent = new Intent(context,
							LifeAndState_Content_Activity.class);
					intent.putExtra("id", blt.getId());
					if (type == 1) {
						intent.setClass(context, Activity_Content_Activity.class);
					} else {
						intent.setClass(context,
								LifeAndState_Content_Activity.class);
						intent.putExtra("type", 1);
					}
					
					ZD_BaseActivity.startActivity(v, intent, activity, requestCode,
							context,1);
				}
			});
		}
	}

	/**
	 * Holds a row's child views and is stored as the row's tag, so reused rows skip the
	 * findViewById lookups.
	 */
	static class Bean {
		ImageView imageview;
		TextView  type;
		TextView  time;
		TextView  title;
		ImageView type_icon;
	}
}
