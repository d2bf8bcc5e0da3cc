/*
 * Binds a list of Bean_lxf_server items into rows with a tag badge, a picture sized from the
 * screen width and price text. When the inherited edit flag is on, each row also gets edit, delete
 * and list/unlist buttons. getView inflates a row once and caches its views in a Bean holder, and
 * the private updataView then fills that holder. Before opening another screen, click handlers
 * store the clicked holder and position in bean_temp and position_temp, so a later
 * updataView(position) call can rebind just that row. Delete and list/unlist actions go back to
 * the owning ServerList_Activity through doActionServer.
 */
package com.dratabex.page.server.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.dratabex.R;
import com.dratabex.bean.Bean_lxf_server;
import com.dratabex.image.MyImageOptions;
import com.dratabex.page.BaseAdapter_me;
import com.dratabex.page.activity.AddActivity_Server_Activity;
import com.dratabex.page.server.ServerList_Activity;
import com.dratabex.page.server.Server_Content_Activity;
import com.dratabex.tool.LayerShow;
import com.tool.Tool_Screen;
import com.tool.activity.ZD_BaseActivity;

import java.util.List;

public class Adapter_lxf_server<T> extends BaseAdapter_me {

	private Context context;
	public List<T> list;
	private ServerList_Activity serverActivity;
	private int imageH;
	private int screen_width;
	public Adapter_lxf_server(Context context,
			ServerList_Activity serverActivity, List<T> list) {
		super();
		this.context = context;
		this.serverActivity = serverActivity;
		this.list = list;
		this.screen_width = Tool_Screen.getInstance().getScreenWidth(context);// 屏幕宽（像素，如：480px）
		float padding = context.getResources().getDimension(
				R.dimen.padding_b1_2) * 3.0F;
		// Three paddings come off the screen width and the rest is halved: a 480px screen and a
		// 10px dimension give padding 30 and imageH (480 - 30) / 2 = 225.
		this.imageH = (int) ((screen_width - padding) / 2.0F);
	}

	public int getCount() {
		// Elements are cast to Bean_lxf_server in getView and updataView, so the list must hold
		// only that type or a ClassCastException follows.
		return list.size();
	}

	public T getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * Rebinds only the held row when the position matches the one a click stored and the holder is
	 * still set. It passes a null view, so the row click listener is not set again, and false, so
	 * the image is not reloaded; any other call redraws every row. Both branches then clear the
	 * stored pair, so a repeat call for the same position does a full refresh.
	 */
	public void updataView(int position) {
		System.out.println("==position:" + position);
		final Bean_lxf_server blt = (Bean_lxf_server) list.get(position);
		if (position_temp == position && bean_temp != null) {
			updataView(position, null, bean_temp, blt, false);
		} else {
			notifyDataSetChanged();// 全部刷新
		}
		bean_temp = null;
		position_temp = -1;
	}

	/**
	 * -1 means no row is stored; the click handlers set this and bean_temp together.
	 */
	int position_temp = -1;
	Bean bean_temp;

	public View getView(final int position, View convertView, ViewGroup parent) {

		final Bean bean;
		// A new row is inflated and its views looked up once; a recycled row reuses the holder
		// kept in its tag.
		if (convertView == null) {
			bean = new Bean();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.activity_server_item, null);
			bean.tag_layout = convertView.findViewById(R.id.tag_layout);
			bean.tag = (TextView) convertView.findViewById(R.id.tag);
			bean.title = (TextView) convertView.findViewById(R.id.title);
			bean.money = (TextView) convertView.findViewById(R.id.money);
			bean.state = (TextView) convertView.findViewById(R.id.state);
			bean.nums = (TextView) convertView.findViewById(R.id.nums);
			bean.bottom_line = convertView.findViewById(R.id.bottom_line);
			bean.imageview = (ImageView) convertView
					.findViewById(R.id.imageview);
			bean.main_layout = convertView.findViewById(R.id.main_layout);
			// Sets the image area's height to imageH, the same size as the imageH by imageH
			// picture requested in updataView.
			bean.main_layout.getLayoutParams().height = imageH;
			bean.main_layout.requestLayout();
			bean.edit_action_layout = convertView
					.findViewById(R.id.edit_action_layout);
			bean.edit_action = convertView.findViewById(R.id.edit_action);
			bean.del_action = convertView.findViewById(R.id.del_action);
			bean.add_action = convertView.findViewById(R.id.add_action);
			bean.add_action_title = (TextView) convertView
					.findViewById(R.id.add_action_title);
			convertView.findViewById(R.id.user_boottom_layout).setVisibility(
					View.GONE);

			convertView.setTag(bean);
		} else {
			bean = (Bean) convertView.getTag();
		}

		final Bean_lxf_server blt = (Bean_lxf_server) list.get(position);

		updataView(position, convertView, bean, blt, true);

		return convertView;
	}

	/**
	 * Fills one holder from one item. With isLoadImage false the image request is skipped, and
	 * with a null convertView the whole-row click listener is skipped; the tag, price, label and
	 * edit controls are always rebound.
	 */
	private void updataView(final int position, View convertView,
			final Bean bean, final Bean_lxf_server blt, boolean isLoadImage) {
		bean.title.setText(blt.getTitle());
		AQuery aq = new AQuery(context);

		// 标签
		if (blt.getTag() != null && blt.getTag().length() > 0) {
			bean.tag.setText(blt.getTag());
			bean.tag_layout.setVisibility(View.VISIBLE);
			if ("话题".equals(blt.getTag())) {
				bean.tag_layout.setBackgroundResource(R.drawable.img_tag_red);
			} else {
				bean.tag_layout.setBackgroundResource(R.drawable.img_tag_orange);
			}
		} else {
			bean.tag_layout.setVisibility(View.INVISIBLE);
		}
		if (isLoadImage) {
			if (blt.getImage() != null) {
				aq.id(bean.imageview).image(
						blt.getImage().getAuto(imageH, imageH),
						MyImageOptions.getImageOptions(isAnimation()));
			} else {
				// A null image still calls image(null, ...), so a recycled row does not keep the
				// previous item's picture.
				aq.id(bean.imageview).image(null,
						MyImageOptions.getImageOptions(isAnimation()));
			}
		}
		// 价格
		if (serverActivity != null
				&& serverActivity.getServer_type() == ServerList_Activity.server_type_buyforme) {// 帮我买

			bean.state.setVisibility(View.VISIBLE);
			bean.nums.setVisibility(View.VISIBLE);

			bean.state.setText(getState(blt.getStatus()));
			bean.nums.setText(blt.getNums() + "*份(" + blt.getUnit() + ")");

			if (blt.getPrice() > 0.0) {// 有价格
				bean.money.setText("总价:" + blt.getPrice() * blt.getNums() + "元");
			} else {// 无价格
				bean.money.setText("免费");
			}
		} else {
			bean.state.setVisibility(View.GONE);
			bean.nums.setVisibility(View.GONE);
			if (blt.getPrice() > 0.0) {// 有价格
				bean.money.setText(blt.getPrice() + "元/" + blt.getUnit());
			} else {// 无价格
				bean.money.setText("免费");
			}
		}

		// The label flips on getIsadded() == 1, the same test that picks code 3 or 2 in the
		// add_action handler.
		bean.add_action_title.setText(blt.getIsadded() == 1 ? "下架" : "上架");

		if (convertView != null) {
			// Stores this holder and position before opening the detail screen with both tid and
			// id.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					bean_temp = bean;
					position_temp = position;
					Intent intent = new Intent(context,
							Server_Content_Activity.class);
					intent.putExtra("tid", blt.getTid());
					intent.putExtra("id", blt.getId());
					ZD_BaseActivity.startActivity(v, intent, context, 1);
				}
			});
		}

		// The bottom line and the edit bar are never both visible; the inherited edit flag picks
		// one.
		bean.bottom_line.setVisibility(edit ? View.GONE : View.VISIBLE);
		bean.edit_action_layout.setVisibility(!edit ? View.GONE : View.VISIBLE);
		if (edit) {
			// edit_action 编辑
			bean.edit_action.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					bean_temp = bean;
					position_temp = position;

					Intent intent = new Intent();
					intent.setClass(context, AddActivity_Server_Activity.class);
					intent.putExtra("add_type", 1);
					intent.putExtra("id", blt.getId());
					intent.putExtra("position", position);
					// Uses the inherited activity and requestCode, with the row position sent
					// alongside the item id.
					ZD_BaseActivity.startActivity(v, intent, activity,
							requestCode, context, 1);
				}
			});
			// del_action 删除
			bean.del_action.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The action is not sent straight away: this listener, whose getViewId names
					// show_yes, is handed to showDel, and its onClick sends code 1 with the item
					// id and position.
					LayerShow.PopupListen popupListener = new LayerShow.PopupListen() {
						@Override
						public void onClick(View view) {
							if (serverActivity != null)
								serverActivity.doActionServer(blt.getId(), 1,
										position);
						}

						@Override
						public int getViewId() {
							return R.id.show_yes;
						}
					};
					showDel(context, v, popupListener);
				}
			});
			// add_action 上架|下架
			bean.add_action.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Sends code 3 for an item whose getIsadded() is 1 and code 2 for any other
					// value.
					if (serverActivity != null)
						serverActivity.doActionServer(blt.getId(),
								blt.getIsadded() == 1 ? 3 : 2, position);
				}
			});
		}
	}

	/**
	 * View references cached in a row's tag so findViewById runs once per inflated row.
	 */
	static class Bean {
		TextView title;
		View tag_layout;
		TextView tag;
		TextView money;
		TextView state;
		TextView nums;
		View bottom_line;
		ImageView imageview;
		View main_layout;

		// edit_action_layout
		View edit_action_layout;
		View edit_action;
		View del_action;
		View add_action;
		TextView add_action_title;
	}

	/**
	 * Maps a status code to a label: 0 placed, 1 accepted, 2 refused, 3 completed, 4 cancelled.
	 * Any other value, including negatives, gets the fallback label. The sell adapter calls this
	 * too.
	 */
	public static String getState(int state) {
		String statestr = "其它";
		switch (state) {
		case 0:
			statestr = "已下单";
			break;
		case 1:
			statestr = "已接单";
			break;
		case 2:
			statestr = "订单已拒绝";
			break;
		case 3:
			statestr = "订单已完成";
			break;
		case 4:
			statestr = "已取消订单";
			break;

		default:
			break;
		}
		return statestr;
	}
}
