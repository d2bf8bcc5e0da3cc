/*
 * Binds a list of activity items into full-width rows showing an image, title, time, address and
 * optional tag, plus an edit control that is visible when the base class's edit flag is set.
 * Tapping a row opens the detail screen for the item's id. Tapping edit opens the editor, unless
 * isStart finds that the item's start time is earlier than the moment the adapter was built, in
 * which case a toast is shown instead. One AQuery instance is shared by all rows.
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
import com.dratabex.bean.Bean_lxf_topic_huodong;
import com.dratabex.image.MyImageOptions;
import com.dratabex.page.BaseAdapter_me;
import com.dratabex.page.activity.Activity_Content_Activity;
import com.dratabex.page.activity.AddActivity_Activity_Activity;
import com.dratabex.tool.ToastUtil;
import com.tool.Tool_Screen;
import com.tool.activity.ZD_BaseActivity;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * Elements of list must be Bean_lxf_topic_huodong instances, because getView casts each one.
 */
public class Adapter_lxf_index<T> extends BaseAdapter_me {

	/**
	 * Seconds since the epoch, taken once when the adapter is built. It does not advance while the
	 * adapter lives, so isStart compares against that moment.
	 */
	private long now_data = new Date().getTime() / 1000;
	private Context context;
	private int screen_width, imageH;

	public List<T> list;
	private AQuery aq;

	public Adapter_lxf_index(Context context, List<T> list) {
		this.context = context;
		this.list = list;
		screen_width = Tool_Screen.getInstance().getScreenWidth(context);
		// Row height is 60% of the screen width; for example 1080 px gives 648, and the image_bg
		// overlay below gets half of it, 324.
		imageH = (int) (screen_width * 0.6);

		aq = new AQuery(context);
	}

	/**
	 * Parses time as epoch seconds and returns true only when it is strictly earlier than
	 * now_data; for example "100" against 200 gives -100, so true. A null or unparsable string
	 * throws inside the try and yields false, which leaves editing allowed.
	 */
	private boolean isStart(String time) {
		boolean result = false;
		try {
			long c = Long.parseLong(time) - now_data;
			if (c < 0) {
				result = true;
			}
		} catch (Exception e) {
		}

		return result;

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

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}

	public View getView(final int position, View view, ViewGroup viewGroup) {

		final Bean bean;
		if (view == null) {
			bean = new Bean();
			view = LayoutInflater.from(context).inflate(
					R.layout.activity_main_index_item, null);

			bean.tag_layout = view.findViewById(R.id.tag_layout);
			bean.tag = (TextView) view.findViewById(R.id.tag);
			bean.image_bg = view.findViewById(R.id.image_bg);
			bean.title = (TextView) view.findViewById(R.id.title);
			bean.time = (TextView) view.findViewById(R.id.time);
			bean.address = (TextView) view.findViewById(R.id.address);
			bean.imageview = (ImageView) view.findViewById(R.id.imageview);

			bean.main_layout = view.findViewById(R.id.main_layout);
			bean.main_layout.getLayoutParams().height = imageH;
			bean.main_layout.requestLayout();
			bean.image_bg.getLayoutParams().height = imageH / 2;
			bean.image_bg.requestLayout();

			bean.edit_action_layout = view.findViewById(R.id.edit_action_layout);
			bean.edit_action = view.findViewById(R.id.edit_action);
			bean.del_action = view.findViewById(R.id.del_action);

			view.setTag(bean);

		} else {
			bean = (Bean) view.getTag();
		}

		final Bean_lxf_topic_huodong blt = (Bean_lxf_topic_huodong) list.get(position);
		bean.title.setText(blt.getTitle());
		// The label shows getCreatetime as text, while the edit check reads getCreatetime2 as
		// numeric seconds.
		bean.time.setText(blt.getCreatetime());
		bean.address.setText(blt.getLocation_address());

		if (blt.getImage() != null) {
			// recycle(view) rebinds the shared AQuery to this row instead of creating a new one
			// per row; the image is requested at full screen width by imageH.
			aq.recycle(view).id(bean.imageview).image(
					blt.getImage().getAuto(screen_width, imageH),
					MyImageOptions.getImageOptions(isAnimation()));
		} else {
			aq.recycle(view).id(bean.imageview).image(null,
					MyImageOptions.getImageOptions(isAnimation()));
		}

		if (blt.getTag() != null && blt.getTag().length() > 0) {
			bean.tag.setText(blt.getTag());
			bean.tag_layout.setVisibility(View.VISIBLE);
		} else {
			bean.tag_layout.setVisibility(View.INVISIBLE);
		}

		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, Activity_Content_Activity.class);
				intent.putExtra("id", blt.getId());
				ZD_BaseActivity.startActivity(v, intent, context, 1);
			}
		});

		// The edit click listener is bound on every row, but it can only be reached while the edit
		// flag makes its layout visible.
		bean.edit_action_layout.setVisibility(edit ? View.VISIBLE : View.GONE);
		bean.edit_action.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isStart(blt.getCreatetime2())) {
					ToastUtil.showMessageStyle(context, "活动已开始,不能进行编辑");
				} else {
					Intent intent = new Intent();
					intent.setClass(context, AddActivity_Activity_Activity.class);
					intent.putExtra("add_type", 1);
					intent.putExtra("aid", blt.getId());
					ZD_BaseActivity.startActivity(v, intent, context, 1);
				}
			}
		});
		// The delete control is hidden on every row of this list.
		bean.del_action.setVisibility(View.GONE);
		bean.del_action.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

			}
		});

		return view;
	}

	/**
	 * View holder cached in each row's tag so reused rows skip their findViewById lookups.
	 */
	class Bean implements Serializable {
		View main_layout, image_bg;
		TextView tag, title, time, address;
		View tag_layout;
		ImageView imageview;

		View edit_action_layout;
		View edit_action;
		View del_action;
	}

}
