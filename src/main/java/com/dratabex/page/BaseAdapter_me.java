/*
 * A base list adapter that reports an empty list by itself and gives subclasses shared hooks: an
 * item-click callback, a data-change callback, edit and animation flags, and page context
 * (activity, request code, pager helper) set through setters. It can also show a yes/no
 * confirmation popup, and it sends two server requests: delete an item by id, and toggle a like on
 * a bean. Each request puts a JSON body and a request type on the shared ZD_Params singleton,
 * sends it through HTTP_Send, and applies the reply in a main-looper Handler. Because the params
 * object is shared, its data and type are set right before each send.
 */
package com.dratabex.page;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.dratabex.R;
import com.dratabex.about.ZD_Preferences;
import com.dratabex.bean.Bean_lxf_activity_life;
import com.dratabex.bean.Bean_lxf_add;
import com.dratabex.bean.Bean_lxf_like;
import com.dratabex.http.Request_JSON_Rule_Default;
import com.dratabex.http.ZD_JSON_lxf;
import com.dratabex.http.ZD_Params;
import com.dratabex.http.ZD_URL_lxf;
import com.dratabex.http.help.ZD_Code;
import com.dratabex.http.help.ZD_Error;
import com.dratabex.page.main.help.ViewPager_Help;
import com.dratabex.tool.LayerShow;
import com.dratabex.tool.TimerHelp;
import com.dratabex.tool.ToastUtil;
import com.elletor.HTTP_DATA;
import com.elletor.HTTP_MESSAGE;
import com.elletor.HTTP_Send;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import me.maxwin.view.XListView;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseAdapter_me extends BaseAdapter {

	/**
	 * Starts true and is cleared by notifyDataSetChanged; nothing here sets it back, so subclasses
	 * reading isAnimation see false after the first data change.
	 */
	private boolean animation = true;

	protected OnItemClickListener listener;
	protected NotifyDataSetChangedListener notifyDataSetChangedListener;
	/**
	 * Only stored here through setEdit; subclasses decide what edit mode changes.
	 */
	protected boolean edit = false;

	// 页面传递过来
	protected int requestCode;
	/**
	 * Used by subclasses as the pager helper that doDel takes as its vh argument.
	 */
	protected ViewPager_Help viewPager_Help;
	protected Activity activity;

	public void setActivity(Activity activity) {
		this.activity = activity;
	}

	public void setRequestCode(int requestCode) {
		this.requestCode = requestCode;
	}

	public void setViewPager_Help(ViewPager_Help viewPager_Help) {
		this.viewPager_Help = viewPager_Help;
	}

	public boolean isAnimation() {
		return animation;
	}

	public void setAnimation(boolean animation) {
		this.animation = animation;
	}

	/**
	 * Empty in this class; subclasses may override it to keep the list view.
	 */
	public void setListview(XListView listview) {
	}

	public void setEdit(boolean edit) {
		this.edit = edit;
	}

	/**
	 * A plain instance reports zero rows and no views; subclasses override these four methods to
	 * supply data.
	 */
	@Override
	public int getCount() {
		return 0;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return null;
	}

	public void setListener(OnItemClickListener listener) {
		this.listener = listener;
	}

	/**
	 * Empty here; doLike calls it with the position echoed back in the reply, so a subclass
	 * override can redraw just that row.
	 */
	public void updataView(int position) {

	}

	public static interface OnItemClickListener {
		void onItemClick(int position, Object bean);
	}

	public void setNotifyDataSetChangedListener(
			NotifyDataSetChangedListener notifyDataSetChangedListener) {
		this.notifyDataSetChangedListener = notifyDataSetChangedListener;
	}

	/**
	 * Animation is switched off and the external listener is told before the base class notifies
	 * the list's observers.
	 */
	@Override
	public void notifyDataSetChanged() {
		this.setAnimation(false);
		if (notifyDataSetChangedListener != null) {
			notifyDataSetChangedListener.notifyDataSetChanged();
		}
		super.notifyDataSetChanged();
	}

	// 提醒框
	public void showDel(Context context, View view, LayerShow.PopupListen lp) {
		// Passes the caller's listener first, then two listeners for the show_no and back view ids
		// whose onClick bodies are empty.
		showAction(context, view, lp, new LayerShow.PopupListen() {

			@Override
			public void onClick(View v) {

			}

			@Override
			public int getViewId() {
				return R.id.show_no;
			}
		}, new LayerShow.PopupListen() {

			@Override
			public void onClick(View v) {

			}

			@Override
			public int getViewId() {
				return R.id.back;
			}
		});
	}

	/**
	 * Inflated on the first showAction and reused afterwards, so the button visibility and texts
	 * below are set again on every call.
	 */
	View popView = null;

	private void showAction(Context context, View view, LayerShow.PopupListen... pl) {
		if (popView == null) {
			popView = View.inflate(context, R.layout.tool_show_yes_no, null);
		}
		TextView show_message = ((TextView) popView
				.findViewById(R.id.show_message));
		View back = popView.findViewById(R.id.back);

		Button show_yes = ((Button) popView.findViewById(R.id.show_yes));
		show_yes.setVisibility(View.VISIBLE);
		Button show_no = ((Button) popView.findViewById(R.id.show_no));
		show_no.setVisibility(View.VISIBLE);
		show_yes.setText("是");
		show_no.setText("否");

		show_message.setText("确认执行?");

		PopupWindow pop = LayerShow.createPopMenu(context, popView,
				WindowManager.LayoutParams.FILL_PARENT,
				WindowManager.LayoutParams.FILL_PARENT, pl);
		pop.showAtLocation(view, Gravity.CENTER, 0, 0);
	}

	protected void doDel(final ViewPager_Help vh,final Context context, int id, final int position) {
		doDel(vh,context, id, position, false);
	}

	/**
	 * Shows the load layout until the reply arrives; on result code 1 it removes the row at
	 * position from vh's list, refreshes vh's adapter and calls vh.init(). isCourse only picks the
	 * course request type instead of the content one.
	 */
	protected void doDel(final ViewPager_Help vh,final Context context, int id, final int position,
			boolean isCourse) {
		vh.showLoadLayout(true);
		// Handed to the send call as the result holder; this method never reads it.
		final List<Bean_lxf_add> list = new ArrayList<Bean_lxf_add>();

		// Bound to the context's main looper so the list and view changes below run on the UI
		// thread.
		Handler handler = new Handler(context.getMainLooper()) {

			public void handleMessage(android.os.Message msg) {
				super.handleMessage(msg);
				vh.showLoadLayout(false);
				// A negative what marks a failed request, with obj as the text to show, or "none"
				// when obj is null.
				if (msg.what < 0) {
					ToastUtil.showMessage(
							context,
							msg.obj == null ? "none" : msg.obj
									.toString());
				} else {
					ZD_Code zc = (ZD_Code) HTTP_MESSAGE.FormatMessage(msg);
					ZD_Error.getInstance().showError(context,
							zc);
					if (zc != null) {
						if (zc.getZd_Error().getCode() == 1) {
							// The index is the position captured when doDel was called.
							vh.getList().remove(position);
							vh.getAdapter().notifyDataSetChanged();
							vh.init();
						}else{
							ToastUtil.showMessage(context, zc
									.getZd_Error().getMessage());
						}
					} else {
						System.out.println("zc null");
					}
				}
			}
		};

		Map<String, Object> params = new HashMap<String, Object>();
		params.put("id", id);

		ZD_Params.getInstance().setZd_RequestData(new JSONObject(params));

		if (isCourse) {
			ZD_Params.getInstance().setZd_type(ZD_URL_lxf.Course_delCourse);
		} else {
			ZD_Params.getInstance()
					.setZd_type(ZD_URL_lxf.Content_delContent);
		}

		// login(context) runs on the params before getParams, and the reply JSON is turned into
		// HTTP_DATA by ZD_JSON_lxf.
		HTTP_Send.getInstance().setRefresh(true)
				.getData(context, ZD_URL_lxf.URL,
						ZD_Params.getInstance().login(context).getParams(),
						list, handler, new Request_JSON_Rule_Default() {

							@Override
							public HTTP_DATA getJson(String url,
									JSONObject json, AjaxStatus status) {
								return new ZD_JSON_lxf(json, status).Do();
							}
						});
	}

	/**
	 * Sends operateType 1 when the bean is not liked and 2 when it is. After a code 1 reply, it
	 * flips is_like and, for 1, adds one to the like count and puts a new like with the returned
	 * likeId first; for any other value it removes likes with that id and lowers the count.
	 * Example: is_like 0 and count 3 send 1, and success gives is_like 1 and count 4.
	 */
	protected void doLike(final View v, final Context context,
			final int position, final int type, final Bean_lxf_activity_life bean) {
		System.out.println("position:" + position);
		System.out.println("type:" + type);
		System.out.println("bean:" + bean);

		// Returns without sending anything when BaseActivity.verLogin reports true; setActivity
		// must have been called first.
		if (BaseActivity.verLogin(activity, v)) {
			return;
		}

		final List<Bean_lxf_add> list = new ArrayList<Bean_lxf_add>();
		Handler handler = new Handler(context.getMainLooper()) {

			public void handleMessage(android.os.Message msg) {
				super.handleMessage(msg);
				if (msg.what < 0) {
					ToastUtil.showMessage(
							context,
							msg.obj == null ? "none" : msg.obj
									.toString());
				} else {
					ZD_Code zc = (ZD_Code) HTTP_MESSAGE.FormatMessage(msg);
					ZD_Error.getInstance().showError(context,
							zc);
					if (zc != null) {
						if (zc.getZd_Error().getCode() == 1) {
							// Position and operateType are read back from the request data carried
							// on zc, not from the method's arguments.
							JSONObject z = zc.getZd_RequestData();
							System.err.println("z:" + z);

							// The flip happens before the null check on z, so with no request data
							// the flag still toggles while the likes and count stay as they were.
							bean.setIs_like(bean.getIs_like() == 1 ? 0 : 1);

							if (z != null) {
								try {
									int position = z.getInt("position");
									int operateType = z
											.getInt("operateType");

									// The send call fills list, and its first entry's data is
									// parsed as JSON holding likeId.
									JSONObject json = new JSONObject(
											list.get(0).getData());
									int likeId = json.getInt("likeId");


									if (operateType != 1) {
										Iterator<Bean_lxf_like> iterator = bean
												.getLikes().iterator();
										while (iterator.hasNext()) {
											Bean_lxf_like like = iterator
													.next();
											if (likeId == like.getId()) {
												iterator.remove();
											}
										}
										// Keeps the count from going below zero.
										if (bean.getLike_count() >= 1) {
											bean.setLike_count(bean
													.getLike_count() - 1);
										}
									} else {
										bean.setLike_count(bean
												.getLike_count() + 1);
										Bean_lxf_like bean_like = new Bean_lxf_like();
										// The creation time comes from the current epoch seconds,
										// as a string, passed to TimerHelp.getTimeAuto.
										bean_like
												.setCreatetime(TimerHelp
														.getTimeAuto(new StringBuilder(
																new Date().getTime() / 1000
																		+ "")
																.toString()));
										bean_like.setId(likeId);
										bean_like
												.setUser(ZD_Preferences
														.getInstance()
														.getUserInfo(context));

										bean.getLikes().add(0, bean_like);
									}

									updataView(position);
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						}else{
							ToastUtil.showMessage(context, zc
									.getZd_Error().getMessage());
						}
					} else {
						System.out.println("zc null");
					}
				}
			}
		};

		Map<String, Object> params = new HashMap<String, Object>();
		params.put("id", bean.getId());
		params.put("type", type);
		params.put("position", position);
		params.put("operateType", bean.getIs_like() == 1 ? 2 : 1);

		ZD_Params.getInstance().setZd_RequestData(new JSONObject(params));
		ZD_Params.getInstance()
				.setZd_type(ZD_URL_lxf.Public_likeContent);

		HTTP_Send.getInstance().setRefresh(true)
				.getData(context, ZD_URL_lxf.URL,
						ZD_Params.getInstance().login(context).setZd_keepedRequest().getParams(),
						list, handler, new Request_JSON_Rule_Default() {

							@Override
							public HTTP_DATA getJson(String url,
									JSONObject json, AjaxStatus status) {
								return new ZD_JSON_lxf(json, status).Do();
							}
						});
	}

	public interface NotifyDataSetChangedListener {
		void notifyDataSetChanged();
	}

}
