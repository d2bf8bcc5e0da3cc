/*
 * Binds order items for the seller side. Each row shows the buyer's avatar and name, the title,
 * the quantity and the total price. While an order has status 0 it shows accept and refuse buttons
 * in place of the status text. Rows are inflated once and cached in a Bean holder that the private
 * updataView fills. Accept, a confirmed refuse and the call button act on the item's tid and user,
 * with accept and refuse sent to ServerList_Sell_Activity.doActionServer. Tapping the title stores
 * the holder and position so updataView(position) can later rebind only that row.
 */
package com.dratabex.page.server.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.dratabex.R;
import com.dratabex.bean.Bean_lxf_server;
import com.dratabex.image.MyImageOptions;
import com.dratabex.page.BaseAdapter_me;
import com.dratabex.page.server.ServerList_Sell_Activity;
import com.dratabex.page.server.Server_Content_Activity;
import com.dratabex.page.user.UserActivity;
import com.dratabex.tool.LayerShow;
import com.dratabex.tool.ToastUtil;
import com.tool.Tool_Screen;
import com.tool.activity.ZD_BaseActivity;

import java.util.List;

public class Adapter_lxf_server_sell<T> extends BaseAdapter_me {

	private Context context;
	public List<T> list;
	private ServerList_Sell_Activity serverActivity;
	private int imageH;
	private int screen_width;
	public Adapter_lxf_server_sell(Context context,
			ServerList_Sell_Activity serverActivity, List<T> list) {
		super();
		this.context = context;
		this.serverActivity = serverActivity;
		this.list = list;
		this.screen_width = Tool_Screen.getInstance().getScreenWidth(context);// 屏幕宽（像素，如：480px）
		float padding = context.getResources().getDimension(
				R.dimen.padding_b1_2) * 3.0F;
		this.imageH = (int) ((screen_width - padding) / 2.0F);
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

	/**
	 * Works like the buy list's version, but this binder always requests the avatar, so the
	 * single-row path reloads it too.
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

	int position_temp = -1;
	Bean bean_temp;

	/**
	 * Inflates and looks up views only for new rows; recycled rows take the holder from their tag.
	 */
	public View getView(final int position, View convertView, ViewGroup parent) {

		final Bean bean;
		if (convertView == null) {
			bean = new Bean();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.activity_server_sell_item, null);
			bean.title = (TextView) convertView.findViewById(R.id.title);
			bean.money = (TextView) convertView.findViewById(R.id.money);
			bean.state = (TextView) convertView.findViewById(R.id.state);
			bean.nums = (TextView) convertView.findViewById(R.id.nums);
			bean.username = (TextView) convertView.findViewById(R.id.username);
			bean.createtime = (TextView) convertView
					.findViewById(R.id.createtime);
			bean.usericon = (ImageView) convertView
					.findViewById(R.id.usericon);
			bean.server_yes = convertView.findViewById(R.id.server_yes);
			bean.server_no = convertView.findViewById(R.id.server_no);
			bean.server_tell = convertView.findViewById(R.id.server_tell);

			convertView.setTag(bean);
		} else {
			bean = (Bean) convertView.getTag();
		}

		final Bean_lxf_server blt = (Bean_lxf_server) list.get(position);

		updataView(position, convertView, bean, blt, true);

		return convertView;
	}

	private void updataView(final int position, View convertView,
			final Bean bean, final Bean_lxf_server blt, boolean isLoadImage) {
		bean.title.setText(blt.getTitle());
		bean.nums.setText(blt.getNums() + "*份(" + blt.getUnit() + ")");
		// There is no free case here: price 4.0 and nums 2 show a total of 8.0, and a zero price
		// shows 0.0.
		bean.money.setText("总价:" + blt.getPrice() * blt.getNums() + "元");
		AQuery aq = new AQuery(context);

		// Both branches set the avatar, name and tap listener, so a recycled row never keeps the
		// previous buyer. Without a user, the row shows a default avatar and an empty name, and a
		// tap shows a not-found toast.
		if (blt.getUser() != null) {
			aq.id(bean.usericon).image(blt.getUser().getAvatar().getImage_imgcenter(),
					MyImageOptions.getImageOptions(false));
			bean.username.setText(blt.getUser().getUsername());
			bean.usericon.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context,
							UserActivity.class);
					intent.putExtra("id", blt.getUser().getId());
					ZD_BaseActivity.startActivity(v, intent,
							context, 1);
				}
			});
		} else {
			aq.id(bean.usericon).image(null,
					MyImageOptions.getImageOptions(false, R.drawable.img_usericon_default));
			bean.username.setText("");
			bean.usericon.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Toast.makeText(context,
							R.string.v_error_nofounduser,
							Toast.LENGTH_SHORT).show();

				}
			});
		}

		// 状态
		if (blt.getStatus() == 0) {// 已下单
			bean.state.setVisibility(View.GONE);
			bean.server_no.setVisibility(View.VISIBLE);
			bean.server_yes.setVisibility(View.VISIBLE);
		} else {
			bean.state.setVisibility(View.VISIBLE);
			bean.server_no.setVisibility(View.GONE);
			bean.server_yes.setVisibility(View.GONE);

			bean.state.setText(Adapter_lxf_server.getState(blt.getStatus()));
		}

		bean.server_tell.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Dials only when the buyer has a non-empty phone number, starting ACTION_CALL
				// directly instead of a dialer screen; otherwise a toast is shown.
				if (blt.getUser() != null
						&& blt.getUser().getPhone() != null
						&& blt.getUser().getPhone().length() > 0) {
					Intent phoneIntent = new Intent("android.intent.action.CALL",
							Uri.parse("tel:" + blt.getUser().getPhone()));
					context.startActivity(phoneIntent);
				} else {
					ToastUtil.showMessageStyle(context, "查找不到对方号码");
				}
			}
		});

		// One listener serves both buttons and tells them apart by view id; any view other than
		// server_yes counts as refuse. Accept sends code 1 at once, while refuse sends code 2 only
		// after the showDel confirmation.
		android.view.View.OnClickListener actionListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (v.getId() == R.id.server_yes) {// 接单
					if (serverActivity != null)
						serverActivity.doActionServer(blt.getTid(), 1,
								position, null, blt.getUser());
				} else {// 拒绝
					LayerShow.PopupListen popupListener = new LayerShow.PopupListen() {
						@Override
						public void onClick(View view) {
							if (serverActivity != null)
								serverActivity.doActionServer(blt.getTid(),
										2, position, null, blt.getUser());
						}

						@Override
						public int getViewId() {
							return R.id.show_yes;
						}
					};
					showDel(context, v, popupListener);
				}
			}
		};

		bean.server_yes.setOnClickListener(actionListener);
		bean.server_no.setOnClickListener(actionListener);

		// Stores this holder and position, then opens the detail screen with only the item id.
		bean.title.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				bean_temp = bean;
				position_temp = position;
				Intent intent = new Intent(context,
						Server_Content_Activity.class);
				intent.putExtra("id", blt.getId());
				ZD_BaseActivity.startActivity(v, intent, context, 1);
			}
		});
	}

	/**
	 * View references cached in a row's tag, one set per inflated row.
	 */
	static class Bean {
		TextView title;
		TextView money;
		TextView state;
		TextView nums;
		TextView username;
		TextView createtime;
		ImageView usericon;
		
		View server_yes;
		View server_no;
		View server_tell;
	}

}
