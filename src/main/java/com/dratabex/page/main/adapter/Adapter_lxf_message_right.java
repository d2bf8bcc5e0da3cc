/*
 * Shows notices in a list where each row is wrapped in a SlideView that can be swiped open to
 * reveal a delete button. Tapping a row opens its target through OpenHelp, and deleting a row
 * sends a delete request and removes the row at once; both paths then call doSee to mark the
 * notice read on the server. The seeing set keeps at most one mark-read request per notice in
 * flight, and onSlide keeps at most one row swiped open. Requests go through the shared ZD_Params
 * singleton, whose request data and type are set right before each send.
 */
package com.dratabex.page.main.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;
import com.dratabex.R;
import com.dratabex.about.ZD_Preferences;
import com.dratabex.bean.Bean_lxf_add;
import com.dratabex.bean.Bean_lxf_notice;
import com.dratabex.bean.Bean_lxf_user;
import com.dratabex.http.Request_JSON_Rule_Default;
import com.dratabex.http.ZD_JSON_lxf;
import com.dratabex.http.ZD_Params;
import com.dratabex.http.ZD_URL_lxf;
import com.dratabex.http.help.ZD_Code;
import com.dratabex.http.help.ZD_Error;
import com.dratabex.image.MyImageOptions;
import com.dratabex.page.BaseActivity;
import com.dratabex.page.BaseAdapter_me;
import com.dratabex.page.main.help.OpenHelp;
import com.dratabex.push.MessageReceiver;
import com.dratabex.push.bean.Bean_lxf_push;
import com.dratabex.tool.view.SlideView;
import com.elletor.HTTP_DATA;
import com.elletor.HTTP_MESSAGE;
import com.elletor.HTTP_Send;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

/**
 * T is generic, but getView casts every element to Bean_lxf_notice, so the list must hold only
 * those. Rows report their slide state back through onSlide.
 */
@SuppressLint("NewApi")
public class Adapter_lxf_message_right<T> extends BaseAdapter_me implements
		SlideView.OnSlideListener {
	private Context context;
	public List<T> list;
	/**
	 * Stays -1 when no user info is stored.
	 */
	private int uid = -1;

	public Adapter_lxf_message_right(Context context, List<T> list) {
		super();
		this.context = context;
		this.list = list;
		Bean_lxf_user user = ZD_Preferences.getInstance().getUserInfo(context);
		if (user != null) {
			uid = user.getId();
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
		// The position is the id, so ids shift when a row is removed.
		return position;
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}

	/**
	 * Row view references, cached in the SlideView's tag so a reused row skips the findViewById
	 * lookups.
	 */
	class Bean {
		TextView time;
		TextView content;
		TextView title;
		ImageView usericon;
		View message;
		View line;
		ViewGroup deleteHolder;
		TextView delete;
	}

	/**
	 * The row last reported open; onSlide shrinks it when a different row slides.
	 */
	private SlideView mLastSlideViewWithStatusOn;

	/**
	 * Notices whose mark-read request is pending: doSee adds them, and its handler removes them
	 * when a reply arrives.
	 */
	private final Set<Bean_lxf_notice> seeing = new HashSet<Bean_lxf_notice>();

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// convertView is either null or a SlideView built here earlier, so the cast holds.
		SlideView slideView = (SlideView) convertView;
		Bean bean = null;
		if (slideView == null) {
			bean = new Bean();

			View itemView = LayoutInflater.from(context).inflate(
					R.layout.activity_main_message_right_item, null);

			slideView = new SlideView(context);
			slideView.setContentView(itemView);

			bean.line = slideView.findViewById(R.id.line);
			bean.line.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
			bean.time = (TextView) slideView.findViewById(R.id.time);
			bean.content = (TextView) slideView.findViewById(R.id.content);
			bean.title = (TextView) slideView.findViewById(R.id.title);
			bean.usericon = (ImageView) slideView.findViewById(R.id.usericon);
			bean.message = slideView.findViewById(R.id.message);
			bean.deleteHolder = (ViewGroup) slideView.findViewById(R.id.holder);
			bean.delete = (TextView) slideView.findViewById(R.id.delete);

			// init OnSlideListener
			slideView.setOnSlideListener(this);
			slideView.setTag(bean);
		} else {
			bean = (Bean) slideView.getTag();
		}
		final Bean_lxf_notice blt = (Bean_lxf_notice) list.get(position);

		blt.slideView = slideView;
		// A recycled row may still be swiped open from its previous item, so it is closed before
		// it is bound to this notice.
		blt.slideView.shrink();

		// Hides the divider under the last row: with 5 items, only position 4 hides it.
		bean.line.setVisibility(list.size() - 1 == position ? View.INVISIBLE
				: View.VISIBLE);

		bean.delete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// doSee gets del=true because this listener already refreshes the list itself. The
				// row is removed locally at once, whatever the server replies.
				doDelete(blt);
				doSee(blt, true);

				list.remove(position);
				notifyDataSetChanged();
			}
		});
		blt.slideView.setClickListen(new SlideView.ClickListen() {

			@Override
			public void onClick() {
				// The notice is marked read only when OpenHelp.open returns true.
				if (OpenHelp.open(context, blt.slideView, blt.getUrl(),
						blt.getAndroid_pagename(), blt.getOpen()))
					doSee(blt, false);
			}
		});
		blt.slideView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View arg0, MotionEvent event) {
				if (blt.slideView != null) {
					blt.slideView.onRequireTouchEvent(event);
				}
				// Every touch is consumed here after being forwarded to the row's SlideView.
				return true;
			}
		});

		bean.time.setText(blt.getCreatetime());

		AQuery aq = new AQuery(context);
		aq.id(bean.usericon).image(blt.getImage().getImage_imgcenter(),
				MyImageOptions.getImageOptions(false));
		bean.title.setText(blt.getTitle());

		bean.content.setText(blt.getContent());
		// unread notices (status 0) show the marker
		bean.message
				.setVisibility(blt.getStatus() != 0 ? View.INVISIBLE
						: View.VISIBLE);

		return slideView;
	}

	/**
	 * Sends the mark-read request for one notice. The handler is bound to the main looper, so the
	 * reply updates the notice and the adapter on the UI thread.
	 */
	private void doSee(final Bean_lxf_notice blt, final boolean del) {
		// Status 1 means already read, and a notice whose request is still pending waits for it.
		// Such notices send no request, so the push and total counts are lowered at most once per notice.
		if (blt.getStatus() != 1 && seeing.add(blt)) {
			List<Bean_lxf_add> list = new ArrayList<Bean_lxf_add>();
			Handler handler = new Handler(context.getMainLooper()) {

				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					// Removed before the reply is checked, so after a failed reply a later tap can
					// send the request again.
					seeing.remove(blt);
					ZD_Code zc = (ZD_Code) HTTP_MESSAGE.FormatMessage(msg);
					ZD_Error.getInstance().showError(context, zc);
					if (zc != null) {
						int isCode = zc.getZd_Error().getCode();
						switch (isCode) {
						case 1:// 成功
							blt.setStatus(1);
							// On a delete the row is already gone and the list already refreshed.
							if (!del) {
								notifyDataSetChanged();
							}

							Bean_lxf_push bean = BaseActivity.getMessageForLocation(context);
							// The stored counters drop by one each; push 3 and all 5 become 2 and
							// 4. They are saved before MessageReceiver.updataData runs.
							bean.setCount_push(bean.getCount_push() - 1);
							bean.setCount_all(bean.getCount_all() - 1);
							BaseActivity.setMessageForLocation(context, bean);
							MessageReceiver.updataData(context, false, true);
							
							break;
						default:

							break;
						}
					} else {
						System.out.println("Chat_changeSystemStatus: no reply code");
					}
				}
			};
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("uniqueId", blt.getUniqueId());
			// ZD_Params is a shared singleton: the request data and type must be set right before
			// getData reads the params, or another request's settings could be sent.
			ZD_Params.getInstance().setZd_RequestData(new JSONObject(params));
			ZD_Params.getInstance().setZd_type(
					ZD_URL_lxf.Chat_changeSystemStatus);
			HTTP_Send.getInstance().setRefresh(true).getData(context,
					ZD_URL_lxf.URL,
					ZD_Params.getInstance().login(context).getParams(), list,
					handler, new Request_JSON_Rule_Default() {

						@Override
						public HTTP_DATA getJson(String url, JSONObject json,
								AjaxStatus status) {
							// The JSON reply is turned into the HTTP_DATA that is handed to the
							// handler.
							return new ZD_JSON_lxf(json, status)
									.Do();
						}
					});
		}
	}

	/**
	 * Sends the delete request for one notice. The reply only surfaces an error through ZD_Error,
	 * and the list is not changed here.
	 */
	private void doDelete(final Bean_lxf_notice blt) {
		List<Bean_lxf_add> list = new ArrayList<Bean_lxf_add>();
		Handler handler = new Handler(context.getMainLooper()) {

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				ZD_Code zc = (ZD_Code) HTTP_MESSAGE.FormatMessage(msg);
				ZD_Error.getInstance().showError(context, zc);
				if (zc != null) {
					int isCode = zc.getZd_Error().getCode();
					switch (isCode) {
					case 1:// 成功

						break;
					default:

						break;
					}
				} else {
					System.out.println("Chat_delsystemmsg: no reply code");
				}
			}
		};
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("uniqueId", blt.getUniqueId());
		ZD_Params.getInstance().setZd_RequestData(new JSONObject(params));
		ZD_Params.getInstance().setZd_type(ZD_URL_lxf.Chat_delsystemmsg);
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

	@Override
	public void onSlide(View view, int status) {

		// Any slide by another row closes the one open before it. If row A is open and row B
		// moves, A shrinks, and B is recorded once it reports status 2.
		if (mLastSlideViewWithStatusOn != null
				&& mLastSlideViewWithStatusOn != view) {
			mLastSlideViewWithStatusOn.shrink();
		}

		// 2: the slide view has been opened
		if (status == 2) {
			mLastSlideViewWithStatusOn = (SlideView) view;
		}
	}
}
