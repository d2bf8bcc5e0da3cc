/*
 * Binds a list of course items into two-column grid tiles, each showing a title, author name,
 * square image and optional tag, with edit and delete controls shown when the base class's edit
 * flag is set. getView inflates a row or reuses one along with its cached Bean holder, then hands
 * the drawing to the private updataView. Clicking a row or its edit button records that row's
 * holder and position. A later call to the public updataView(int) uses that record to redraw just
 * that row, and otherwise refreshes the whole list.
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
import com.dratabex.bean.Bean_lxf_course;
import com.dratabex.image.MyImageOptions;
import com.dratabex.page.BaseAdapter_me;
import com.dratabex.page.activity.AddActivity_Course_Activity;
import com.dratabex.page.course.Course_Content_Activity;
import com.dratabex.tool.LayerShow;
import com.tool.Tool_Screen;
import com.tool.activity.ZD_BaseActivity;

import java.util.List;

/**
 * Elements of list must be Bean_lxf_course instances, because both drawing paths cast them and
 * would throw ClassCastException for any other type.
 */
public class Adapter_lxf_course<T> extends BaseAdapter_me {

	private Context context;
	private int screen_width, imageH;
	public List<T> list;
	/**
	 * Set by the row and edit click handlers and reset to -1 after each updataView(int) call; -1
	 * means no row is waiting for a redraw.
	 */
	int position_temp = -1;
	Bean bean_temp;

	public Adapter_lxf_course(Context context, List<T> list) {
		this.context = context;
		this.list = list;
		screen_width = Tool_Screen.getInstance().getScreenWidth(context);
		float pad = context.getResources().getDimension(R.dimen.padding_b1_2);// 间隔

		// Width of one of two columns after three paddings (both edges and the gap between). For
		// example, a 1080 px screen with 30 px padding gives (1080 - 90) / 2 = 495, used as both
		// tile height and image size so tiles are square.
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

	@Override
	public void updataView(int position) {
		System.out.println("==position:" + position);
		Bean_lxf_course blt = (Bean_lxf_course) list.get(position);
		// Only the row last opened by a click, and only once, gets the light redraw: its cached
		// views are updated with no image reload and no new row listener. Any other position falls
		// back to a full list refresh.
		if (position_temp == position && bean_temp != null) {
			updataView(position, null, bean_temp, blt, false);
		} else {
			notifyDataSetChanged();
		}
		// Clearing the record here means a second call for the same position, with no new click in
		// between, refreshes the whole list.
		bean_temp = null;
		position_temp = -1;
	}

	public View getView(final int position, View view, ViewGroup viewGroup) {
		final Bean bean;
		if (view == null) {
			bean = new Bean();
			view = LayoutInflater.from(context).inflate(
					R.layout.activity_main_course_item, null);

			bean.tag_layout = view.findViewById(R.id.tag_layout);
			bean.tag = (TextView) view.findViewById(R.id.tag);
			bean.title = (TextView) view.findViewById(R.id.title);
			bean.username = (TextView) view.findViewById(R.id.username);
			bean.imageview = (ImageView) view.findViewById(R.id.imageview);
			bean.main_layout = view.findViewById(R.id.main_layout);
			// The tile height is set once per inflated view; reused views keep it from their first
			// inflation.
			bean.main_layout.getLayoutParams().height = imageH;
			bean.main_layout.requestLayout();

			bean.edit_action_layout = view.findViewById(R.id.edit_action_layout);
			bean.edit_action = view.findViewById(R.id.edit_action);
			bean.del_action = view.findViewById(R.id.del_action);

			// The bottom user bar in this layout is hidden for every course row.
			view.findViewById(R.id.user_boottom_layout).setVisibility(View.GONE);
			view.setTag(bean);

		} else {
			bean = (Bean) view.getTag();
		}

		final Bean_lxf_course blt = (Bean_lxf_course) list.get(position);
		// Rows drawn through getView always request their image; only the redraw from
		// updataView(int) skips it.
		updataView(position, view, bean, blt, true);

		return view;
	}

	private void updataView(final int position, View view, final Bean bean,
			final Bean_lxf_course blt, boolean isLoadImage) {
		System.out.println("bean t:" + bean.title);
		System.out.println("bean b:" + blt);

		bean.title.setText(blt.getTitle());

		final AQuery aq = new AQuery(context);
		if (blt.getUser() != null) {
			bean.username.setText(blt.getUser().getUsername());
		} else {
			bean.username.setText("");
		}
		if (isLoadImage) {
			// The image is requested at imageH by imageH to fill the square tile.
			if (blt.getImage() != null) {
				aq.id(bean.imageview).image(blt.getImage().getAuto(imageH, imageH),
						MyImageOptions.getImageOptions(isAnimation()));
			} else {
				aq.id(bean.imageview).image(null,
						MyImageOptions.getImageOptions(isAnimation()));
			}
		}

		// A null or empty tag hides the badge with INVISIBLE, which keeps its space in the layout
		// rather than collapsing it.
		if (blt.getTag() != null && blt.getTag().length() > 0) {
			bean.tag.setText(blt.getTag());
			bean.tag_layout.setVisibility(View.VISIBLE);
			// The one tag value compared here gets the red badge background; every other non-empty
			// tag gets orange.
			if ("话题".equals(blt.getTag())) {
				bean.tag_layout.setBackgroundResource(R.drawable.img_tag_red);
			} else {
				bean.tag_layout.setBackgroundResource(R.drawable.img_tag_orange);
			}
		} else {
			bean.tag_layout.setVisibility(View.INVISIBLE);
		}

		// view is null on the light redraw path, so the row keeps the click listener it was given
		// when last drawn by getView.
		if (view != null) {
			view.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					bean_temp = bean;
					position_temp = position;
					Intent intent = new Intent(context, Course_Content_Activity.class);
					intent.putExtra("id", blt.getId());
					ZD_BaseActivity.startActivity(v, intent, context, 1);
				}
			});
		}

		// edit is inherited from the base class and controls both the visibility of the action bar
		// and whether its listeners are bound.
		bean.edit_action_layout.setVisibility(edit ? View.VISIBLE : View.GONE);
		if (edit) {
			bean.edit_action.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Recording the holder and position lets updataView(int) redraw only this row
					// once the editor returns.
					bean_temp = bean;
					position_temp = position;

					Intent intent = new Intent();
					intent.setClass(context, AddActivity_Course_Activity.class);
					// The editor receives add_type 1 together with the item id and row position,
					// and is started with the activity and requestCode held by the base class.
					intent.putExtra("add_type", 1);
					intent.putExtra("id", blt.getId());
					intent.putExtra("position", position);
					ZD_BaseActivity.startActivity(v, intent, activity,
							requestCode, context, 1);
				}
			});

			bean.del_action.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Deletion only runs when the popup's show_yes view is clicked; doDel then
					// receives the item id and this row's position.
					LayerShow.PopupListen lp = new LayerShow.PopupListen() {
						@Override
						public void onClick(View view) {
							doDel(viewPager_Help, context, blt.getId(), position, true);
						}

						@Override
						public int getViewId() {
							return R.id.show_yes;
						}

					};
					showDel(context, v, lp);
				}
			});
		}

	}

	/**
	 * View holder stored in the row's tag, so a reused row skips its findViewById lookups.
	 */
	static class Bean {
		View main_layout;
		TextView tag, title, username;
		View tag_layout;
		ImageView imageview;

		View edit_action_layout;
		View edit_action;
		View del_action;
	}
}
