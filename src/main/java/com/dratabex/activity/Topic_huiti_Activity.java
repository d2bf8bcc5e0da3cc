/*
 * Shows one topic in full, with a header holding its title, community, author, time, avatar,
 * optional shop and rich content, above a comment list driven by Center_Review. onCreate reads the
 * topic id, type and owner flag from the intent, finds and inflates the views, then wires
 * Center_Review. Through the SendPost callbacks, Center_Review asks this activity to fetch the
 * topic into bean_lxf_topic (onHeadDate) and then to fill the header from it (initHeadData).
 * init() starts Center_Review, so it needs initAction to have run first. For the owner, a popup
 * menu offers edit, which only shows a toast, and delete, which asks for confirmation and reports
 * the result through delhandler.
 */
package com.dratabex.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spanned;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.dratabex.R;
import com.dratabex.maintopic.Controller_lxf_topic;
import com.dratabex.maintopic.adapter.Center_Review;
import com.dratabex.maintopic.bean.Bean_lxf_topic;
import com.tool.TimeUtils;
import com.tool.ZDShare;
import com.tool.image.HText;
import com.tool.image.RoundImageView;
import com.dratabex.tool.LayerShow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.maxwin.view.XListView;

public class Topic_huiti_Activity extends BaseActivity {
	/**
	 * Both fields hold this activity, so the anonymous listeners below can reach it without a
	 * qualified this.
	 */
	private Context context;
	private Activity activity;
	private AQuery aq;
	private String TAG = "Topic_huiti_Activity";
	/**
	 * id and type identify the topic in every controller call here (fetch and delete) and are
	 * handed to Center_Review; isuser decides whether the owner menu button is shown.
	 */
	private int id, type;
	private boolean isuser;
	// 最上方标题
	private TextView title;

	// 数据区域
	private View mHeader;
	private XListView listview;
	private Center_Review center_Review;
	private View review, shareout;
	// 数据头部的数据
	private TextView head_title, head_username, head_foodname, head_createtime,
			shopname;
	private LinearLayout shop_name_linear, layout_html;
	private View head, head_action;
	private RoundImageView head_icon;
	/**
	 * Filled by Controller_lxf_topic.getContent_topic_huati, then read by initHeadData, the share
	 * text and the community link, so those give empty values until the fetch has completed.
	 */
	private Bean_lxf_topic bean_lxf_topic = new Bean_lxf_topic();
	private Dialog dialog_load_myetc;
	private Map<String, Spanned> spannedMap = new HashMap<String, Spanned>();

	private int pageIndex = 1, pageSize = 5;

	// 评论数目
	private int comments = 0;

	private StringBuilder content = new StringBuilder();
	private List<String> imageList = new ArrayList<String>();
	private TextView webview2;

	private String shopUrl = "";

	protected PopupWindow pop_head;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_topic_huati);
		context = this;
		activity = this;
		aq = new AQuery(context);
		// The order matters: initView reads isuser, which initData sets, and initAction passes
		// views that initView finds into Center_Review.
		initData();
		initView();
		initAction();
	}

	private void initData() {
		try {
			// getExtras() returns null when the intent carries no extras, so that case lands in
			// the catch; a missing key inside existing extras just yields 0 or false.
			id = getIntent().getExtras().getInt("id");
			type = getIntent().getExtras().getInt("type");
			isuser = getIntent().getExtras().getBoolean("isuser");
		} catch (Exception e) {
			Log.e(TAG, "get Intent id or type error! so ,this page finish");
			// finish() only schedules the close, so onCreate still goes on to build the views with
			// id and type left at 0.
			finish();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@SuppressLint("NewApi")
	private void initAction() {
		// Center_Review takes over the list, the header view and the review input; this activity
		// only supplies the topic data through the callbacks below.
		center_Review = new Center_Review(listview, context, activity,
				mHeader, review, id, type);

		View activityRootView = findViewById(R.id.activityRootView);
		center_Review.setRootView(activityRootView);

		center_Review.setSp(new Center_Review.SendPost() {

			@Override
			public void onRefresh() {

			}

			@Override
			public void onLoadMore() {

			}

			@Override
			public boolean initHeadData() {
				// Returning true tells Center_Review the header was filled.
				Topic_huiti_Activity.this.initHeadData();
				return true;
			}

			@Override
			public void onHeadDate(Handler handler) {
				// The controller writes the fetched topic into bean_lxf_topic and signals
				// Center_Review through the handler it supplied.
				Controller_lxf_topic.getContent_topic_huati(context, handler,
						bean_lxf_topic, type, id);
			}
		});

		shareout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Builds the share text from the loaded topic's title and URL; before the fetch
				// these come from an empty bean.
				ZDShare.share(
						activity,
						"来自邻居圈的话题："
								+ bean_lxf_topic.getTitle()
								+ "    地址："
								+ bean_lxf_topic.getUrl(), null);
			}

		});
		head_action.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// pop_head is only assigned at the end of initAction, so this check covers the
				// time before it exists.
				if (pop_head != null) {
					pop_head.showAsDropDown(head_action);
				}
			}
		});

		head_foodname.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				intent.setClass(context, CommunityIntroActivity.class);
				// The community page is opened with the topic's community id and name, as taken
				// from the loaded bean.
				intent.putExtra("cid", bean_lxf_topic.getCid());
				intent.putExtra("cname", bean_lxf_topic.getName());
				startActivity(arg0, intent, context, 1,
						false);
			}
		});

		shopname.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
			}
		});

		// Popup for the owner with two entries, matched to views in the layout by id: edit just
		// shows a message, and delete opens a confirmation dialog.
		pop_head = LayerShow.createPopMenu(context,
				R.layout.c_topic_head_popmenu, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, new LayerShow.PopupListen[] {
						new LayerShow.PopupListen() {

							@Override
							public int getViewId() {
								return R.id.edit;
							}

							@Override
							public void onClick(View v) {
								String message = context
										.getResources()
										.getString(R.string.value_edit_message);
								LayerShow.Toast(activity, 4,
										message);
							}

						}, new LayerShow.PopupListen() {

							@Override
							public int getViewId() {
								return R.id.delete;
							}

							@Override
							public void onClick(View v) {
								// The dialog is kept in the field so that its own buttons can
								// dismiss it; the delete button dismisses it, shows a message and
								// asks the controller to delete this topic.
								dialog = LayerShow.loadSelectDialog(
										R.layout.tool_show_dialog_select_myetc,
										true, context, new LayerShow.PopupListen() {

											@Override
											public int getViewId() {
												return R.id.delete;
											}

											@Override
											public void onClick(View v) {
												if (dialog != null) {
													dialog.dismiss();
													String message = context
															.getResources()
															.getString(
																	R.string.value_delete_message2);
													LayerShow
															.Toast(activity,
																	4,
																	message);
													Controller_lxf_topic
															.delTopic(context,
																	delhandler,
																	new Object(),
																	id, type);
												}
											}

										}, new LayerShow.PopupListen() {

											@Override
											public int getViewId() {
												return R.id.clean;
											}

											@Override
											public void onClick(View v) {
												if (dialog != null) {
													dialog.dismiss();
												}

											}
										});
							}

						} });
	}

	Dialog dialog = null;

	/**
	 * Handles the delete result: what 1 shows msg.obj as a style-3 toast, 2 shows nothing, and any
	 * other value shows a style-2 toast. Every branch except 2 reads msg.obj. After all of them
	 * the loading dialog is hidden.
	 */
	Handler delhandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				LayerShow.Toast(activity, 3, msg.obj
						.toString());
				break;
			case 2:
				break;
			default:
				LayerShow.Toast(activity, 2, msg.obj
						.toString());
				break;
			}
			LayerShow.loadLoadingDialog(false, context);
		};
	};

	private View initView() {
		listview = (XListView) findViewById(R.id.listview);
		review = findViewById(R.id.review);
		shareout = findViewById(R.id.shareout);

		head_action = findViewById(R.id.head_action);
		// The owner menu stays INVISIBLE rather than GONE, so the title bar keeps its layout for
		// non-owners.
		head_action.setVisibility(isuser ? View.VISIBLE : View.INVISIBLE);
		title = ((TextView) findViewById(R.id.title));
		title.setText(context.getResources().getString(R.string.value_huati));

		// The header is inflated without a parent because Center_Review attaches it to the list
		// itself.
		mHeader = getLayoutInflater().inflate(R.layout.c_topic_huati_head,
				null);
		webview2 = (TextView) mHeader.findViewById(R.id.webview2);
		layout_html=(LinearLayout) mHeader.findViewById(R.id.layout_html);
		head = mHeader.findViewById(R.id.head);
		head_title = (TextView) mHeader.findViewById(R.id.title);
		head_foodname = (TextView) mHeader.findViewById(R.id.foodname);
		head_username = (TextView) mHeader.findViewById(R.id.username);
		head_createtime = (TextView) mHeader.findViewById(R.id.createtime);
		head_icon = (RoundImageView) mHeader.findViewById(R.id.icon);

		shopname = (TextView) mHeader.findViewById(R.id.shop_name);
		shop_name_linear = (LinearLayout) mHeader
				.findViewById(R.id.shop_name_linear);

		// The header stays hidden until initHeadData has data to show.
		head.setVisibility(View.GONE);
		return mHeader;
	}

	@SuppressLint("NewApi")
	private void initHeadData() {

		// Passes the topic author's uid to Center_Review.
		center_Review.setK(bean_lxf_topic.getUid());
		head_title.setText(bean_lxf_topic.getTitle());
		head_foodname.setText(bean_lxf_topic.getName());
		head_username.setText(bean_lxf_topic.getUsername());
		head_createtime
				.setText(TimeUtils.getShowTime(bean_lxf_topic.getCreatetime()));
		// AQuery loads the avatar with memory and file caching, using menu_left_icon as the
		// fallback image and showimage_anim when it appears.
		aq.id(head_icon).image(bean_lxf_topic.getIcon(), true, true, 0,
				R.drawable.menu_left_icon, null, R.anim.showimage_anim,
				Float.MAX_VALUE);
		// A shop counts as absent when its name is null, empty or the literal text "null", so the
		// shop row is hidden in all three cases.
		if (bean_lxf_topic.getShopname() == null || bean_lxf_topic.getShopname().equals("") || bean_lxf_topic.getShopname().equals("null")) {
			shop_name_linear.setVisibility(View.GONE);
		} else {
			shopUrl = bean_lxf_topic.getShopurl();
			shop_name_linear.setVisibility(View.VISIBLE);
			shopname.setText(bean_lxf_topic.getShopname());
		}

		// The builder is emptied and layout_html is cleared so that calling this again replaces
		// the content instead of appending to it. HText gets a new image list each time.
		content.delete(0, content.length());
		content.append(bean_lxf_topic.getContent() + "");
			layout_html.removeAllViews();
			imageList=new ArrayList<String>();
			 HText ht=new HText(webview2, context, layout_html,content , true, imageList);
				ht.exe();

		comments = bean_lxf_topic.getCounts();

		// The header is shown only after every field is set.
		head.setVisibility(View.VISIBLE);
	}

	@Override
	public void back(View view) {
		finish();
	}

	@Override
	public void init() {
		// Starts Center_Review, which in turn drives the onHeadDate and initHeadData callbacks.
		center_Review.start();
	}
}
