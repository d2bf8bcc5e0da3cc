package com.dratabex.page.main.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;
import com.dratabex.R;
import com.dratabex.bean.Bean_lxf_add;
import com.dratabex.bean.Bean_lxf_message;
import com.dratabex.http.Request_JSON_Rule_Default;
import com.dratabex.http.ZD_JSON_lxf;
import com.dratabex.http.ZD_Params;
import com.dratabex.http.ZD_URL_lxf;
import com.dratabex.image.MyImageOptions;
import com.dratabex.page.BaseActivity;
import com.dratabex.page.BaseAdapter_me;
import com.dratabex.page.chat.ChatActivity;
import com.dratabex.page.chat.ChatMangerData;
import com.dratabex.page.main.help.MessagHelp;
import com.dratabex.push.MessageReceiver;
import com.dratabex.push.bean.Bean_lxf_push;
import com.dratabex.tool.view.SlideView;
import com.tool.activity.ZD_BaseActivity;
import com.elletor.HTTP_DATA;
import com.elletor.HTTP_Send;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Adapter for chat conversation rows. Each row sits inside a SlideView that a swipe opens to show
 * a delete button, and onSlide keeps at most one row open at a time.
 */
@SuppressLint("NewApi")
public class Adapter_lxf_message_left<T> extends BaseAdapter_me implements
		SlideView.OnSlideListener {
	private Context context;
	public List<T> list;

	private boolean singleLine = false;

	public void setSingleLine(boolean singleLine) {
		this.singleLine = singleLine;
	}

	public Adapter_lxf_message_left(Context context, List<T> list) {
		super();
		this.context = context;
		this.list = list;
		// Set before any row is inflated, because the flag is applied only when a row is first
		// built; later calls do not change recycled rows.
		setSingleLine(true);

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
		// The listener, when set, is told of every data change before the list redraws.
		if (notifyDataSetChangedListener != null) {
			notifyDataSetChangedListener.notifyDataSetChanged();
		}
		super.notifyDataSetChanged();
	}

	class Bean {
		TextView username;
		TextView time;
		TextView content;
		TextView message;
		ImageView usericon;
		View line;
		ViewGroup deleteHolder;
		TextView delete;
	}

	private SlideView mLastSlideViewWithStatusOn;

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Every row this method returns is a SlideView carrying a Bean tag, so a recycled view can
		// be cast and its holder reused.
		SlideView slideView = (SlideView) convertView;
		Bean bean = null;
		if (slideView == null) {
			bean = new Bean();

			View itemView = LayoutInflater.from(context).inflate(
					R.layout.activity_main_message_left_item, null);
			// Inflated without a parent, so the row gets explicit fill-parent params before it is
			// wrapped.
			itemView.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT));

			slideView = new SlideView(context);
			slideView.setContentView(itemView);

			bean.line = slideView.findViewById(R.id.line);
			bean.line.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
			bean.time = (TextView) slideView.findViewById(R.id.time);
			bean.content = (TextView) slideView.findViewById(R.id.content);
			bean.content.setSingleLine(singleLine);
			bean.username = (TextView) slideView.findViewById(R.id.username);
			bean.message = (TextView) slideView.findViewById(R.id.message);
			bean.usericon = (ImageView) slideView.findViewById(R.id.usericon);
			bean.deleteHolder = (ViewGroup) slideView
					.findViewById(R.id.holder);
			bean.delete = (TextView) slideView.findViewById(R.id.delete);

			// init OnSlideListener
			slideView.setOnSlideListener(this);

			slideView.setTag(bean);
		} else {
			bean = (Bean) slideView.getTag();
		}
		final Bean_lxf_message blt = (Bean_lxf_message) list.get(position);

		// The item keeps a reference to the view that now shows it, and shrink closes any swipe
		// state left from the row's earlier use.
		blt.slideView = slideView;
		blt.slideView.shrink();

		// GONE on the last row drops the divider and its space.
		bean.line.setVisibility(list.size() - 1 == position ? View.GONE
				: View.VISIBLE);

		bean.delete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				int cou = blt.getNoReadNums();
				if (cou > 0) {
					// Lowers the stored total and message counts by this peer's unread count,
					// saves them and refreshes the badges before the server is told the chat
					// was handled.
					Bean_lxf_push bean = BaseActivity.getMessageForLocation(context);
					bean.setCount_all(bean.getCount_all() - cou);
					bean.setCount_message(bean.getCount_message() - cou);
					BaseActivity.setMessageForLocation(context, bean);
					MessageReceiver.updataData(context, false, true);
				}
				doBack(blt, blt.getUser().getId());

				// Removes the local chat history for this user, then drops the row and redraws.
				ChatMangerData.getInstance().delMessageForId(context,
						blt.getUser().getId());
				list.remove(position);
				notifyDataSetChanged();
			}
		});
		blt.slideView.setClickListen(new SlideView.ClickListen() {

			@Override
			public void onClick() {
				Intent intent=new Intent();
				intent.setClass(context, ChatActivity.class);
				// NEW_TASK lets the start work from a non-Activity context; CLEAR_TOP reuses an
				// existing ChatActivity instead of stacking another.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putExtra("bean",blt.getUser());
				ZD_BaseActivity.startActivity(blt.slideView, intent, context, 1);
			}
		});
		blt.slideView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View arg0, MotionEvent event) {
				System.out.println("blt.slideView:" + blt.slideView);
				if (blt.slideView != null) {
					blt.slideView.onRequireTouchEvent(event);
				}
				// Consumes every touch so the SlideView alone decides between swipe and tap.
				return true;
			}
		});

		AQuery aq = new AQuery(context);
		if (blt.getUser() != null) {
			aq.id(bean.usericon).image(blt.getUser().getAvatar().getImage_imgcenter(),
					MyImageOptions.getImageOptions(false));
			bean.username.setText(blt.getUser().getUsername());

		} else {
			// Without a user, the placeholder icon and an empty name replace whatever a recycled
			// row showed.
			aq.id(bean.usericon).image(null,
					MyImageOptions.getImageOptions(false, R.drawable.img_usericon));
			bean.username.setText("");
		}
		MessagHelp.getInstance().setTextMessage(context, bean.message,
				blt.getNoReadNums());
				
		if (blt.getTemplate() != null) {
			bean.time.setText(blt.getTemplate().getCreatetime());
			bean.content.setText(blt.getTemplate().getContent());

		} else {
			// Clears old text so a recycled row shows nothing stale.
			bean.content.setText("");
			bean.time.setText("");
		}


		return slideView;
	}

	@Override
	public void onSlide(View view, int status) {

		// Closes the previously opened row once a different one slides; only status 2 records the
		// newly opened row.
		if (mLastSlideViewWithStatusOn != null
				&& mLastSlideViewWithStatusOn != view) {
			mLastSlideViewWithStatusOn.shrink();
		}

		// 2: the slide view has been opened
		if (status == 2) {
			mLastSlideViewWithStatusOn = (SlideView) view;
		}
	}

	/**
	 * Tells the server the chat with toUid was handled up to the template's createtime2. The item
	 * must have a template, and the reply is not acted on.
	 */
	private void doBack(final Bean_lxf_message blt, int toUid) {
		if (blt != null) {
			List<Bean_lxf_add> list = new ArrayList<Bean_lxf_add>();
			Handler handler = new Handler(context.getMainLooper()) {
				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
				}
			};
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("toUid", toUid);
			params.put("time", blt.getTemplate().getCreatetime2());
			// ZD_Params is a shared instance, so its data and type are set right before the send
			// that reads them.
			ZD_Params.getInstance().setZd_RequestData(new JSONObject(params));
			ZD_Params.getInstance().setZd_type(
					ZD_URL_lxf.Chat_changeChatStatus);
			HTTP_Send.getInstance().setRefresh(true).getData(context,
					ZD_URL_lxf.URL,
					ZD_Params.getInstance().login(context).getParams(), list,
					handler, new Request_JSON_Rule_Default() {

						@Override
						public HTTP_DATA getJson(String url, JSONObject json,
								AjaxStatus status) {
							return new ZD_JSON_lxf(json, status)
									.Do();
						}
					});
		}
	}
}
