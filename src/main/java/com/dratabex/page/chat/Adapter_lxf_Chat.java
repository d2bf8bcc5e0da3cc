/*
 * Feeds a chat list, turning each message in the list into a row with a left bubble and a right
 * bubble, of which only one is shown. A message whose sender id equals the stored user's id goes
 * on the right with that user's avatar, and any other message goes on the left with the avatar of
 * user_to. The bubble's content is rebuilt on each bind from the message template: an image
 * template adds a title, a picture and text, and any other template adds a single text view. When
 * a template is marked incomplete, the row shows "..." and asks the server for the full message,
 * then redraws the same text view once the reply arrives.
 */
package com.dratabex.page.chat;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;
import com.dratabex.R;
import com.dratabex.about.ZD_Preferences;
import com.dratabex.bean.Bean_lxf_message;
import com.dratabex.bean.Bean_lxf_message_template;
import com.dratabex.bean.Bean_lxf_message_template_image;
import com.dratabex.bean.Bean_lxf_message_template_text;
import com.dratabex.bean.Bean_lxf_user;
import com.dratabex.http.Request_JSON_Rule_Default;
import com.dratabex.http.ZD_JSON_lxf;
import com.dratabex.http.ZD_Params;
import com.dratabex.http.ZD_URL_lxf;
import com.dratabex.image.MyImageOptions;
import com.dratabex.page.BaseAdapter_me;
import com.dratabex.page.ShowContentActivity;
import com.dratabex.page.main.help.OpenHelp;
import com.elletor.HTTP_DATA;
import com.elletor.HTTP_Send;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/***
 * 
 * 私信
 * 
 */
public class Adapter_lxf_Chat<T> extends BaseAdapter_me {

	private Context context;
	/**
	 * getView casts every element to Bean_lxf_message, so the list must hold only those despite
	 * the generic type.
	 */
	public List<T> list;

	/**
	 * The signed-in user is read once here, so a later change to the stored user info is not seen
	 * by this adapter.
	 */
	public Adapter_lxf_Chat(Context context, List<T> list) {
		super();
		this.context = context;
		this.list = list;
		aqList = new AQuery(context);
		user = ZD_Preferences.getInstance().getUserInfo(context);
	}

	private AQuery aqList;
	private Bean_lxf_user user;
	/**
	 * Read for every message not sent by the stored user, so it must be set before such a row is
	 * bound.
	 */
	private Bean_lxf_user user_to;

	public void setUser_to(Bean_lxf_user user_to) {
		this.user_to = user_to;
	}

	private boolean singleLine = false;

	public void setSingleLine(boolean singleLine) {
		this.singleLine = singleLine;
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
	/**
	 * Holds the position of the row bound most recently, which need not be the highest position
	 * during scrolling up.
	 */
	private int lastPostion = 0;

	public int getLastPostion() {
		return lastPostion;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		lastPostion = position;
		Bean bean;
		if (convertView == null) {
			bean = new Bean();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.i_letter, null);
			bean.time = (TextView) convertView.findViewById(R.id.time);
			bean.chat_left = (LinearLayout) convertView
					.findViewById(R.id.chat_left);
			bean.chat_right = (LinearLayout) convertView
					.findViewById(R.id.chat_right);

			convertView.setTag(bean);
		} else {
			bean = (Bean) convertView.getTag();
		}

		// The cast uses the list element as it stands; there is no type check here.
		final Bean_lxf_message message = (Bean_lxf_message) list.get(position);
		LinearLayout layout;
		String name, url;
		// For example, if the stored user's id is 7 and the message's fromUid is 7, the right
		// bubble shows the user's own avatar.
		if (message.getFromUid() == user.getId()) {
			bean.chat_left.setVisibility(View.GONE);
			bean.chat_right.setVisibility(View.VISIBLE);
			layout = bean.chat_right;
			name = user.getUsername();
			url = user.getAvatar().getImage_imgsamll();
		} else {
			bean.chat_left.setVisibility(View.VISIBLE);
			bean.chat_right.setVisibility(View.GONE);
			layout = bean.chat_left;
			name = user_to.getUsername();
			url = user_to.getAvatar().getImage_imgsamll();
		}

		TextView username = (TextView) layout.findViewById(R.id.username);
		ImageView image = (ImageView) layout.findViewById(R.id.image);
		ImageView load_state = (ImageView) layout.findViewById(R.id.load_state);
		// A negative send state shows the load_state icon, and tapping it passes this row's
		// position and message to the listener when one is set.
		if (message.getSend_state() >= 0) {
			load_state.setVisibility(View.INVISIBLE);
		} else {
			load_state.setVisibility(View.VISIBLE);
			load_state.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (listener != null)
						listener.onItemClick(position, message);
				}
			});
		}

		// recycle(convertView) ties the image load to the reused row, so a late load does not land
		// in a row that now shows another message.
		aqList.recycle(convertView).id(image)
				.image(url, MyImageOptions.getImageOptions(false));

		LinearLayout content_layout = (LinearLayout) layout
				.findViewById(R.id.content_layout);
		// Rows are reused and may switch between image and text templates, so old content views
		// are dropped before new ones are added.
		content_layout.removeAllViews();
		final Bean_lxf_message_template temp = message.getTemplate();
		if (temp instanceof Bean_lxf_message_template_image) {
			Bean_lxf_message_template_image temp_image = (Bean_lxf_message_template_image) temp;
			LinearLayout child = (LinearLayout) LayoutInflater.from(context)
					.inflate(R.layout.i_letter_type_2, null);
			TextView child_content = (TextView) child
					.findViewById(R.id.content);
			TextView child_title = (TextView) child.findViewById(R.id.title);
			ImageView child_imageview = (ImageView) child
					.findViewById(R.id.imageview);
			showContent(child_content, message);
			// Image messages show no time, and the cleared text keeps a reused row from keeping an
			// older time.
			bean.time.setText("");
			child_title.setText(temp_image.getTitle());
			aqList.recycle(convertView)
					.id(child_imageview)
					.image(temp_image.getUrl().getImage_imgsamll(),
							MyImageOptions.getImageOptions(false));
			content_layout.addView(child);
		} else {
			// Any template that is not an image template is cast as a text template.
			Bean_lxf_message_template_text temp_text = (Bean_lxf_message_template_text) temp;
			TextView child_content = (TextView) LayoutInflater.from(context)
					.inflate(R.layout.i_letter_type_1, null);
			showContent(child_content, message);

			bean.time.setText(temp_text.getCreatetime());
			content_layout.addView(child_content);
		}
		return convertView;

	}

	/**
	 * Walks the view tree depth first and gives every view, children and the root alike, the same
	 * click action. That action wraps the template content in JSON under the key "content:s" and
	 * opens ShowContentActivity through OpenHelp with open set to 1. If building the JSON throws,
	 * an empty string is passed on instead.
	 */
	private void addClickForContentLayout(View view,
			final Bean_lxf_message_template temp) {
		if (view != null) {
			if (view instanceof ViewGroup) {
				int count = ((ViewGroup) view).getChildCount();
				for (int i = 0; i < count; i++) {
					addClickForContentLayout(
							((ViewGroup) view).getChildAt(i), temp);
				}
			}
			view.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					String url = "";
					try {
						JSONObject json = new JSONObject();
						json.put("content:s", temp.getContent());
						url = json.toString();
					} catch (Exception e) {
						e.printStackTrace();
					}
					int open = 1;
					String pagename = ShowContentActivity.class.getName();
					OpenHelp.open(context, view, url, pagename, open);
				}
			});
		}
	}

	private void showContent(final TextView tv, final Bean_lxf_message message) {
		System.out.println("message:" + message);
		if (message != null) {
			System.out.println("message:" + message.getTemplate());
			if (message.getTemplate() != null) {
				if (message.getTemplate().getIsAll() == 0) {
					// content is incomplete, load the full message first
					tv.setText("...");
					getMessageInfo(tv, message);
				} else {
					// Linkify.ALL finds links in the text, and LinkMovementMethod makes them
					// tappable.
					tv.setAutoLinkMask(Linkify.ALL);
					tv.setMovementMethod(LinkMovementMethod.getInstance());
					tv.setText(message.getTemplate().getContent());
					addClickForContentLayout(tv, message.getTemplate());
				}
			}
		}
	}

	protected void getMessageInfo(final TextView tv,
			final Bean_lxf_message message) {
		// HTTP_Send fills this list with the parsed result, and the handler reads it only when it
		// is told the request has finished.
		final List<Bean_lxf_message> list_new = new ArrayList<Bean_lxf_message>();
		// The no-argument Handler uses the Looper of the thread that makes the call, so the redraw
		// runs on the thread that bound the row.
		Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				System.err.println("list_newlist_new:" + list_new.size());
				if (list_new.size() > 0) {
					System.out.println("message:"
							+ message.getTemplate().getContent());
					// Only the first returned message is used. If its template is still
					// incomplete, showContent sends another request.
					message.setTemplate(list_new.get(0).getTemplate());
					showContent(tv, message);
				}
			}
		};

		Map<String, Object> params = new HashMap<String, Object>();
		params.put("uniqueId", message.getUniqueId());
		// The request data and the type are stored on the shared ZD_Params instance before its
		// params are built in the send call below.
		ZD_Params.getInstance().setZd_RequestData(new JSONObject(params));
		ZD_Params.getInstance().setZd_type(ZD_URL_lxf.Chat_getOneMsgInfo);
		HTTP_Send.getInstance().setRefresh(false).getData(
				context, ZD_URL_lxf.URL, ZD_Params.getInstance().login(context)
						.getParams(), list_new, handler,
				new Request_JSON_Rule_Default() {
					@Override
					public HTTP_DATA getJson(String result, JSONObject json,
							AjaxStatus ajaxStatus) {
						return new ZD_JSON_lxf(json, ajaxStatus)
								.Chat_getOneMsgInfo();
					}
				});
	}

	/**
	 * View holder saved as the row tag, so a reused row skips its findViewById lookups.
	 */
	class Bean {
		TextView time;
		LinearLayout chat_left, chat_right;
	}
}
