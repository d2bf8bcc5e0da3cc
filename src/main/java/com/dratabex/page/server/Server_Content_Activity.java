/*
 * Shows one service, or an order for that service when a transaction id comes in, and lets the
 * user buy, cancel, review, chat, call, share or open a map. initData reads id and tid from the
 * intent, initView builds the header and picks service or order mode from tid, and initAction
 * builds the review section. init or refreshPage then calls doGetContent, whose handler takes the
 * first parsed result and passes it to loadLayoutData. loadLayoutData fills the views and calls
 * the load helpers, which all read the shared bean field, so it must be set first. Results from
 * child pages return through onActivityResult, which updates bean's reviews and redraws them.
 */
package com.dratabex.page.server;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;
import com.androidquery.callback.BitmapAjaxCallback;
import com.dratabex.R;
import com.dratabex.about.ZD_Preferences;
import com.dratabex.bean.Bean_ImageUrl_lxf;
import com.dratabex.bean.Bean_lxf_add;
import com.dratabex.bean.Bean_lxf_review;
import com.dratabex.bean.Bean_lxf_server;
import com.dratabex.bean.Bean_lxf_suspenButton;
import com.dratabex.bean.Bean_lxf_user;
import com.dratabex.debug.FloatView;
import com.dratabex.http.Request_JSON_Rule_Default;
import com.dratabex.http.ZD_JSON;
import com.dratabex.http.ZD_JSON_lxf;
import com.dratabex.http.ZD_Params;
import com.dratabex.http.ZD_URL_lxf;
import com.dratabex.http.help.ZD_Code;
import com.dratabex.http.help.ZD_Error;
import com.dratabex.image.MyImageOptions;
import com.dratabex.lib.OpenBaiDuMap;
import com.dratabex.page.BaseActivity;
import com.dratabex.page.BaseAdapter_me;
import com.dratabex.page.BrowserActivity;
import com.dratabex.page.activity.ActivityPayActivity;
import com.dratabex.page.chat.ChatActivity;
import com.dratabex.page.expertad.ViewPageHelp;
import com.dratabex.page.main.help.Adapter_Help;
import com.dratabex.page.review.ReviewList_Activity;
import com.dratabex.page.review.Review_Activity;
import com.dratabex.page.review.adapter.Adapter_lxf_review;
import com.dratabex.page.server.adapter.Adapter_lxf_server;
import com.dratabex.page.user.UserActivity;
import com.dratabex.page.user.UserList_Activity;
import com.dratabex.tool.LayerShow;
import com.dratabex.tool.ToastUtil;
import com.tool.Tool_Screen;
import com.tool.activity.ZD_BaseActivity;
import com.tool.view.ViewPagerFixed;
import com.elletor.HTTP_DATA;
import com.elletor.HTTP_MESSAGE;
import com.elletor.HTTP_Send;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One screen serves two modes: tid 0 shows a purchasable service, tid above 0 shows an order with
 * its status track and cancel action.
 */
public class Server_Content_Activity extends BaseActivity {
	private TextView title,content,starttime,gocome,username,com,activity_address,life,buy_action,money;
	private ImageView usericon,sex,iv_share;
	private View server_time,opentell,openmap,starttime_layout,more_read,review_action,message_action,user_layout,life_icon;
	private LinearLayout edit_layout;
	/**
	 * Set by loadLayoutData from the last successful fetch. Click listeners read it when tapped,
	 * so they see later changes such as the status set after cancelling or reviews added in
	 * onActivityResult.
	 */
	private Bean_lxf_server bean;
	// 服务id
	private int id = 0;
	// 交易id
	private int tid = 0;
	// 服务类型
	private int type = 4;
	// 评论数据
	private List<Bean_lxf_review> reviews_list = new ArrayList<Bean_lxf_review>();
	/**
	 * Caps how many reviews the inline section shows through Adapter_Help.setMaxCount, and is
	 * passed to the review list page under maxCount.
	 */
	private int maxCount = 3;
	/**
	 * Read only by loadShare; while it is empty the share image falls back to the first of bean's
	 * images.
	 */
	private ArrayList<String> imageList = new ArrayList<String>();
	private ViewPagerFixed mViewPager;
	private LinearLayout show_radio;
	/**
	 * Created in createSuspensionView and sized and filled in loadSu, so createSuspensionView must
	 * run before loadSu.
	 */
	View suspension;
	FloatView suspension_floatView;
	ImageView suspension_imageview;
	/**
	 * These three request codes tell onActivityResult which child page returned: a single review,
	 * the review list, or the purchase page.
	 */
	private final int requestCode_review = 1;
	private final int requestCode_review_list = 2;
	private final int requestCode_buy = 3;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAddViewAnim(true);
		setContentView(R.layout.activity_server_content);
		showLoad(false);
	}

	@Override
	protected void refreshPage(View v) {
		super.refreshPage(v);
		// A refresh fetches the whole page again rather than redrawing the old bean.
		init();
	}
	@Override
	public void init() {
		// Only starts the request; the views are filled later from the handler when the response
		// arrives.
		doGetContent(context);
	}
	@Override
	protected void initData() {
		// A missing extra keeps the current value, so an intent without tid leaves it at 0 and the
		// page stays in service mode.
		id = getIntent().getIntExtra("id", id);
		// tid above 0 turns on order mode everywhere: the header title, the status track, the
		// price text, the role of the buy button and the right to review or reply.
		tid = getIntent().getIntExtra("tid", tid);
	}
	@Override
	public void back() {
		super.back();
	}
	@Override
	protected void initView() {
		TextView page_head_title = (TextView) findViewById(R.id.page_head_title);
		LinearLayout page_head_right = (LinearLayout) findViewById(R.id.page_head_right);
		page_head_right.setVisibility(View.VISIBLE);
		// The header is cleared first so that only the one share button added below sits in it.
		page_head_right.removeAllViews();
		int page_head_width = (int) (context.getResources().getDimension(R.dimen.page_head_width));
		page_head_right.getLayoutParams().width = page_head_width;
		page_head_right.requestLayout();

		// No click listener is set here; loadShare attaches one once bean is known, so taps before
		// the data arrives do nothing.
		iv_share = new ImageView(context);
		iv_share.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
		rl.addRule(RelativeLayout.CENTER_IN_PARENT);
		iv_share.setLayoutParams(rl);
		iv_share.setImageResource(R.drawable.click_share);
		page_head_right.addView(iv_share);

		edit_layout = (LinearLayout) findViewById(R.id.edit_layout);
		money = (TextView) findViewById(R.id.money);
		title = (TextView) findViewById(R.id.title);
		content = (TextView) findViewById(R.id.content);
		server_time = findViewById(R.id.server_time);
		gocome = (TextView) findViewById(R.id.gocome);
		opentell = findViewById(R.id.opentell);
		buy_action = (TextView) findViewById(R.id.buy_action);

		review_show_layout = (LinearLayout) findViewById(R.id.review_show_layout);
		life_icon = findViewById(R.id.life_icon);
		life = (TextView) findViewById(R.id.life);
		com = (TextView) findViewById(R.id.com);
		username = (TextView) findViewById(R.id.username);
		usericon = (ImageView) findViewById(R.id.usericon);
		sex = (ImageView) findViewById(R.id.sex);
		user_layout = findViewById(R.id.user_layout);

		findViewById(R.id.user_layout_out).findViewById(R.id.line).setVisibility(View.GONE);
		findViewById(R.id.user_layout_out).findViewById(R.id.right_icon).setVisibility(View.GONE);

		openmap = findViewById(R.id.openmap);
		activity_address = (TextView) findViewById(R.id.activity_address);
		starttime = (TextView) findViewById(R.id.starttime);
		starttime_layout = findViewById(R.id.starttime_layout);
		more_read = findViewById(R.id.more_read);
		message_action = findViewById(R.id.message_action);
		review_action = findViewById(R.id.review_action);
		// 布局完成后把评论按钮设为正方形
		review_action.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				// Early layout passes can report height 0, so the listener stays until a real
				// height is seen and then removes itself; a height of 120 px sets the width to 120
				// px.
				int h = review_action.getHeight();
				if (h > 0) {
					review_action.getViewTreeObserver().removeGlobalOnLayoutListener(this);
					review_action.getLayoutParams().width = h;
					review_action.requestLayout();
				}
			}
		});

		mViewPager = (ViewPagerFixed) findViewById(R.id.showimage_myviewpager);
		show_radio = (LinearLayout) findViewById(R.id.show_radio);

		View buy_state_title = findViewById(R.id.buy_state_title);
		View buy_state = findViewById(R.id.buy_state);
		View buy_go = findViewById(R.id.buy_go);

		// Order mode shows the status track and a button that opens the plain service page for the
		// same id.
		if (tid > 0) {
			page_head_title.setText("订单详情");
			buy_state_title.setVisibility(View.VISIBLE);
			buy_state.setVisibility(View.VISIBLE);
			buy_go.setVisibility(View.VISIBLE);
			buy_go.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Only id is passed, so the new instance gets tid 0 and shows the service with
					// a buy button instead of the order.
					Intent intent = new Intent(context, Server_Content_Activity.class);
					intent.putExtra("id", id);
					ZD_BaseActivity.startActivity(v, intent, context, 1);
				}
			});
		} else {
			page_head_title.setText("服务详情");
			buy_state_title.setVisibility(View.GONE);
			buy_state.setVisibility(View.GONE);
			buy_go.setVisibility(View.GONE);
		}
	}

	/**
	 * Draws the three-step status track. For each step, hasN picks the highlighted or grey dot and
	 * text colour (and, for steps 2 and 3, the connector lines before them). visibleN hides the
	 * step with INVISIBLE so the layout keeps its space, textN replaces the label only when not
	 * null so the layout's default label stays, and a null timeN hides that step's time.
	 */
	private void changeBuyState(boolean has1, boolean visible1, String text1, String time1, boolean has2, boolean visible2, String text2, String time2, boolean has3, boolean visible3, String text3, String time3) {
		int imageUP = R.drawable.round_point_appcolor_hollow;
		int imageDown = R.drawable.round_point_appgray_hollow;

		Resources resource = context.getResources();

		ColorStateList textUP = resource.getColorStateList(R.color.app_color);
		ColorStateList textDown = resource.getColorStateList(R.color.app_grey_click);
		int bgUP = R.color.app_color;
		int bgDown = R.color.app_grey_click;
		// -----1
		ImageView state_image1 = (ImageView) findViewById(R.id.state_image1);
		TextView state_text1 = (TextView) findViewById(R.id.state_text1);
		TextView state_time1 = (TextView) findViewById(R.id.state_time1);
		state_image1.setImageResource(has1 ? imageUP : imageDown);
		state_text1.setTextColor(has1 ? textUP : textDown);
		state_image1.setVisibility(visible1 ? View.VISIBLE : View.INVISIBLE);
		state_text1.setVisibility(visible1 ? View.VISIBLE : View.INVISIBLE);
		if (text1 != null) {
			state_text1.setText(text1);
		}
		if (time1 != null) {
			state_time1.setText(time1);
			state_time1.setVisibility(View.VISIBLE);
		} else {
			state_time1.setVisibility(View.INVISIBLE);
		}
		// -----2
		View state_line1 = findViewById(R.id.state_line1);
		View state_line2 = findViewById(R.id.state_line2);
		ImageView state_image2 = (ImageView) findViewById(R.id.state_image2);
		TextView state_text2 = (TextView) findViewById(R.id.state_text2);
		TextView state_time2 = (TextView) findViewById(R.id.state_time2);
		state_image2.setImageResource(has2 ? imageUP : imageDown);
		// The two lines before a step take that step's colour, so the connector shows progress up
		// to the last reached step.
		state_line1.setBackgroundResource(has2 ? bgUP : bgDown);
		state_line2.setBackgroundResource(has2 ? bgUP : bgDown);
		state_text2.setTextColor(has2 ? textUP : textDown);

		state_line1.setVisibility(visible2 ? View.VISIBLE : View.INVISIBLE);
		state_line2.setVisibility(visible2 ? View.VISIBLE : View.INVISIBLE);
		state_image2.setVisibility(visible2 ? View.VISIBLE : View.INVISIBLE);
		state_text2.setVisibility(visible2 ? View.VISIBLE : View.INVISIBLE);
		if (text2 != null) {
			state_text2.setText(text2);
		}
		if (time2 != null) {
			state_time2.setText(time2);
			state_time2.setVisibility(View.VISIBLE);
		} else {
			state_time2.setVisibility(View.INVISIBLE);
		}

		// -----3
		View state_line3 = findViewById(R.id.state_line3);
		View state_line4 = findViewById(R.id.state_line4);
		ImageView state_image3 = (ImageView) findViewById(R.id.state_image3);
		TextView state_text3 = (TextView) findViewById(R.id.state_text3);
		TextView state_time3 = (TextView) findViewById(R.id.state_time3);
		state_image3.setImageResource(has3 ? imageUP : imageDown);
		state_line3.setBackgroundResource(has3 ? bgUP : bgDown);
		state_line4.setBackgroundResource(has3 ? bgUP : bgDown);
		state_text3.setTextColor(has3 ? textUP : textDown);

		state_line3.setVisibility(visible3 ? View.VISIBLE : View.INVISIBLE);
		state_line4.setVisibility(visible3 ? View.VISIBLE : View.INVISIBLE);
		state_image3.setVisibility(visible3 ? View.VISIBLE : View.INVISIBLE);
		state_text3.setVisibility(visible3 ? View.VISIBLE : View.INVISIBLE);
		if (text3 != null) {
			state_text3.setText(text3);
		}
		if (time3 != null) {
			state_time3.setText(time3);
			state_time3.setVisibility(View.VISIBLE);
		} else {
			state_time3.setVisibility(View.INVISIBLE);
		}

	}

	private LinearLayout review_show_layout;
	private Adapter_Help ah_review;

	/**
	 * Builds a titled section whose content area is filled by the adapter through Adapter_Help,
	 * limited to maxCount rows. The more link opens the user list for position 0, or the review
	 * list for position 1; any other position makes it do nothing. The parameters shadow the
	 * fields of the same names, and the listener captures the parameter values.
	 */
	private Adapter_Help getBottomView(BaseAdapter_me adapter, final int maxCount, final int position, final int type) {
		View left = LayoutInflater.from(context).inflate(R.layout.activity_activity_lifeandstate_content_item, null);
		TextView review_title_left = (TextView) left.findViewById(R.id.review_title_left);
		review_title_left.setText("服务评论:");
		TextView left_more = (TextView) left.findViewById(R.id.more);
		ViewGroup content_layout_left = (ViewGroup) left.findViewById(R.id.content_layout);
		left_more.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("id", id);
				intent.putExtra("type", type);
				if (position == 0) {
					intent.putExtra("server_type", UserList_Activity.server_type_life);
					intent.setClass(context, UserList_Activity.class);
					ZD_BaseActivity.startActivity(v, intent, context, 1);
				} else if (position == 1) {
					intent.putExtra("maxCount", maxCount);
					// 如果tid大于0则可以回复，否则不可以回复
					intent.putExtra("show", tid > 0 ? true : false);
					intent.setClass(context, ReviewList_Activity.class);
					// Started with requestCode_review_list so that onActivityResult can replace
					// the reviews with the list the page returns.
					ZD_BaseActivity.startActivity(v, intent, activity, requestCode_review_list, 1);
				}

			}
		});
		Adapter_Help ah = new Adapter_Help(content_layout_left, adapter);
		ah.addView1(left_more, left);
		ah.setMaxCount(maxCount);
		ah.setView(left);
		return ah;
	}

	@Override
	protected void initAction() {
		// The adapter is given reviews_list itself; loadReview refills that same list in place, so
		// the list object must never be replaced.
		Adapter_lxf_review<Bean_lxf_review> adapter_review = new Adapter_lxf_review<Bean_lxf_review>(context, reviews_list);
		adapter_review.setSingleLine(true);
		adapter_review.setShowLine(false);
		adapter_review.setListener(new BaseAdapter_me.OnItemClickListener() {

			@Override
			public void onItemClick(int po, Object obj) {
				// The tap acts only when verLogin returns false; in service mode it shows a toast
				// instead of opening the reply page.
				if (!verLogin(activity, null)) {
					if (tid > 0) {
						System.out.println("po:" + po);
						Intent intent = new Intent(context, Review_Activity.class);
						// A reply targets the tapped review's author, whose id goes in as uid; the
						// new review returns under requestCode_review.
						Bean_lxf_user bean = ((Bean_lxf_review) obj).getUser();
						intent.putExtra("bean", bean);
						intent.putExtra("uid", bean.getId());
						intent.putExtra("id", id);
						intent.putExtra("type", type);
						activity.startActivityForResult(intent, requestCode_review);
					} else {
						ToastUtil.showMessageStyle(context, "请购买后回复");
					}
				}
			}
		});
		// Position 1 makes the section's more link open the review list.
		ah_review = getBottomView(adapter_review, maxCount, 1, type);
		review_show_layout.addView(ah_review.getView());
	}

	private void loadLayoutData(Bean_lxf_server serverBean) {
		bean = serverBean;
		boolean to = bean.getTogo() == 1;
		boolean come = bean.getComein() == 1;

		// The text is built from two flags: togo 1 alone gives the door-to-door label, comein 1
		// alone the set-place label, both 1 joins them with the separator, and both 0 gives the
		// fallback text.
		gocome.setText((to ? "上门服务" : "") + (to && come ? " 或 " : "") + (come ? "指定地点" : "") + (!to && !come ? "无" : ""));
		if (come) {
			openmap.setVisibility(View.VISIBLE);
			openmap.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Only lat and lng both exactly 0 count as no location; a point with only one
					// zero coordinate still opens the map.
					if (bean.getLat() == 0 && bean.getLng() == 0) {
						ToastUtil.showMessageStyle(context, "未查找到指定地点");
					} else {
						OpenBaiDuMap.start(context, bean.getLocation_address() + bean.getLocation(), bean.getLat(), bean.getLng());
					}
				}
			});
		} else {
			openmap.setVisibility(View.GONE);
		}
		activity_address.setText(bean.getLocation_address() + "\t" + bean.getLocation());
		// The start-time row appears only in order mode: status 0 shows a hint to agree a time,
		// status 1 shows the start time, and anything else hides the row.
		if (bean.getStatus() == 0 && tid > 0) {
			starttime.setText("对方尚未接单，可以先跟生活家确定具体时间");
			starttime_layout.setVisibility(View.VISIBLE);
		} else if (bean.getStatus() == 1 && tid > 0) {
			starttime.setText(bean.getStarttime());
			starttime_layout.setVisibility(View.VISIBLE);
		} else {
			starttime_layout.setVisibility(View.GONE);
		}
		AQuery aq = new AQuery(context);
		if (bean.getUser() != null) {
			aq.id(usericon).image(bean.getUser().getAvatar().getImage_imgcenter(), MyImageOptions.getImageOptions(false));
			username.setText(context.getString(R.string.v_adduser) + bean.getUser().getUsername());
			com.setText(bean.getUser().getCommunityName());
			// Gender 1 picks the boy icon; every other value picks the girl icon.
			sex.setImageResource(bean.getUser().getGender() == 1 ? R.drawable.img_sex_boy : R.drawable.img_sex_girl);
			// The badge and label show only when isExpert is above 1; INVISIBLE keeps their space
			// so the row does not shift.
			if (bean.getUser().getIsExpert() > 1) {
				life_icon.setVisibility(View.VISIBLE);
				life.setVisibility(View.VISIBLE);
			} else {
				life_icon.setVisibility(View.INVISIBLE);
				life.setVisibility(View.INVISIBLE);
			}
			user_layout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context, UserActivity.class);
					intent.putExtra("id", bean.getUser().getId());
					ZD_BaseActivity.startActivity(v, intent, context, 1);
				}
			});
		} else {
			// With no owner the user fields are blanked and a tap shows an error toast instead of
			// opening a profile.
			aq.id(usericon).image(null, MyImageOptions.getImageOptions(false, R.drawable.img_usericon_default));
			username.setText("");
			com.setText("");
			sex.setImageResource(R.drawable.img_sex_girl);
			life_icon.setVisibility(View.INVISIBLE);
			life.setVisibility(View.INVISIBLE);
			user_layout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Toast.makeText(context, R.string.v_error_nofounduser, Toast.LENGTH_SHORT).show();
				}
			});
		}
		if (tid > 0) {
			// Order mode shows the amount spent as price × nums, then the count and unit; price 30
			// with nums 2 shows a total of 60.
			money.setText("已消费:" + (bean.getPrice() * bean.getNums()) + "元   " + bean.getNums() + "*份(" + bean.getUnit() + ")");
		} else {
			// In service mode a price of 0 or below shows the free label instead of price per
			// unit.
			if (bean.getPrice() > 0) {
				money.setText(bean.getPrice() + "元/" + bean.getUnit());
			} else {
				money.setText("免费");
			}
		}

		title.setText(bean.getTitle());
		// Null or empty content hides the view entirely rather than leaving a blank gap.
		if (bean.getContent() == null || bean.getContent().length() < 1) {
			content.setVisibility(View.GONE);
		} else {
			content.setVisibility(View.VISIBLE);
			String html = bean.getContent();
			content.setText(html);
		}

		loadShare();

		// The call button shows only when showphone is 1. ACTION_CALL dials straight away and
		// needs the CALL_PHONE permission on Android.
		if (bean.getShowphone() == 1) {
			opentell.setVisibility(View.VISIBLE);
			opentell.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (bean.getUser() == null || bean.getUser().getPhone() == null || bean.getUser().getPhone().length() <= 0) {
						ToastUtil.showMessageStyle(context, "查找不到对方号码");
					} else {
						// 拨号：调用系统的拨号服务实现拨号功能
						Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + bean.getUser().getPhone()));
						startActivity(intent);
					}
				}
			});

		} else {
			opentell.setVisibility(View.GONE);
		}
		server_time.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				// The time-selection page gets the service time string; no result from it is read
				// back.
				intent.setClass(context, SelectTime_Activity.class);
				intent.putExtra("time", bean.getServicetime());
				ZD_BaseActivity.startActivity(v, intent, context, 2);
			}
		});
		// 内容过高时先折叠，点击"更多"展开
		final int sc_h = (int) (Tool_Screen.getInstance().getScreenWidth(context) * 0.6);
		edit_layout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

			@Override
			public void onGlobalLayout() {
				int h = edit_layout.getHeight();
				if (h > sc_h) {
					edit_layout.getLayoutParams().height = sc_h;
					edit_layout.requestLayout();
					more_read.setVisibility(View.VISIBLE);
				} else {
					more_read.setVisibility(View.GONE);
				}
				edit_layout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
			}
		});
		more_read.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				more_read.setVisibility(View.GONE);
				// Restoring WRAP_CONTENT shows the full text; the one-shot listener is already
				// gone, so it does not collapse again.
				edit_layout.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
				edit_layout.requestLayout();
			}
		});
		View tag_layout = findViewById(R.id.tag_layout);
		TextView tag = (TextView) findViewById(R.id.tag);
		// A null or empty tag hides the tag row with INVISIBLE, so its space stays.
		if (bean.getTag() != null && bean.getTag().length() > 0) {
			tag.setText(bean.getTag());
			tag_layout.setVisibility(View.VISIBLE);
		} else {
			tag_layout.setVisibility(View.INVISIBLE);
		}
		// These helpers read bean, which must already be set above.
		loadState();
		loadReview();
		loadMessage();

		View main_layout = findViewById(R.id.main_layout);
		// The image pager gets the same 0.6 × screen width height as the collapse limit.
		main_layout.getLayoutParams().height = (int) (Tool_Screen.getInstance().getScreenWidth(context) * 0.6);
		main_layout.requestLayout();
		new ViewPageHelp((ArrayList) bean.getImages(), mViewPager, show_radio, 0, context);
		loadSu();
	}

	/**
	 * Sizes and fills the floating button from bean's suspenButton, or hides it when there is
	 * none. Each dimension from 0 to 1 is a fraction of the shorter screen side, above 1 is
	 * pixels, and 0 or below keeps 100. On a 1080×1920 screen, width 0.2 gives 216 px and width
	 * 150 gives 150 px.
	 */
	private void loadSu() {
		final Bean_lxf_suspenButton sb = bean.getSuspenButton();
		if (sb == null) {
			suspension.setVisibility(View.GONE);
		} else {
			suspension.setVisibility(View.VISIBLE);
			double f_w = sb.getWidth();
			double f_h = sb.getHeight();
			int h = Tool_Screen.getInstance().getScreenHeight(context);
			int w = Tool_Screen.getInstance().getScreenWidth(context);
			int min = Math.min(h, w);
			int width = 100;
			int height = 100;
			// 0~1 表示相对屏幕短边的比例，大于1表示像素值
			if (f_w > 0 && f_w <= 1) {
				width = (int) (min * f_w);
			} else if (f_w > 1) {
				width = (int) f_w;
			}
			if (f_h > 0 && f_h <= 1) {
				height = (int) (min * f_h);
			} else if (f_h > 1) {
				height = (int) f_h;
			}
			suspension_imageview.getLayoutParams().width = width;
			suspension_imageview.getLayoutParams().height = height;
			suspension_imageview.requestLayout();

			// A tap opens the in-app browser page on the button's url.
			suspension_floatView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.setClass(context, BrowserActivity.class);
					intent.putExtra("url", sb.getUrl());
					ZD_BaseActivity.startActivity(v, intent, context, 2);
				}
			});
			AQuery aq = new AQuery(context);
			aq.id(suspension_imageview).image(sb.getImage().getImage_imgcenter(), MyImageOptions.getImageOptions(false));
		}
	}

	/**
	 * Maps the order status onto the track. Status 0 highlights step 1 with the create time.
	 * Status 1 also highlights step 2 with the accept time. Statuses 2 and 4 relabel step 2 and
	 * hide step 3. Status 3 highlights all three, with the completion time. Any other status shows
	 * a generic step 2 label with no time.
	 */
	private void loadState() {
		if (tid > 0) {
			switch (bean.getStatus()) {
			case 0:
				changeBuyState(true, true, null, bean.getCreatetime(), false, true, null, null, false, true, null, null);
				break;
			case 1:
				changeBuyState(true, true, null, bean.getCreatetime(), true, true, null, bean.getAccesstime(), false, true, null, null);
				break;
			case 2:
				changeBuyState(true, true, null, bean.getCreatetime(), true, true, "生活家拒单", bean.getAccesstime(), false, false, null, null);
				break;
			case 3:
				changeBuyState(true, true, null, bean.getCreatetime(), true, true, null, bean.getAccesstime(), true, true, null, bean.getCompletetime());
				break;
			case 4:
				changeBuyState(true, true, null, bean.getCreatetime(), true, true, "订单已取消", bean.getAccesstime(), false, false, null, null);
				break;
			default:
				changeBuyState(true, true, null, bean.getCreatetime(), true, true, "其它", null, false, false, null, null);
				break;
			}
			// Only statuses 0 and 1 can be cancelled; every other status shows its label from
			// Adapter_lxf_server.getState and disables the button.
			if (bean.getStatus() == 0 || bean.getStatus() == 1) {
				buy_action.setText("取消订单");
				buy_action.setEnabled(true);
			} else {
				buy_action.setText(Adapter_lxf_server.getState(bean.getStatus()));
				buy_action.setEnabled(false);
			}
		} else {
			// Service mode sets only the text here; the enabled state is left as it was.
			buy_action.setText("立即购买");
		}
		// The listener is replaced on each call. In order mode it asks for confirmation before
		// doActionServer(tid). In service mode it blocks buying one's own service by comparing the
		// stored user id with the owner's id, and otherwise opens the pay page for
		// requestCode_buy.
		buy_action.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!verLogin(activity, v)) {
					if (tid > 0) {
						LayerShow.PopupListen lp = new LayerShow.PopupListen() {

							@Override
							public void onClick(View view) {
								doActionServer(tid);
							}

							@Override
							public int getViewId() {
								return R.id.show_yes;
							}
						};
						showDel(context, v, lp);
					} else {
						Bean_lxf_user user = ZD_Preferences.getInstance().getUserInfo(context);
						if (user != null && bean.getUser() != null && user.getId() == bean.getUser().getId()) {
							ToastUtil.showMessageStyle(context, "不能购买自己的服务哟");
						} else {
							Intent intent = new Intent();
							intent.setClass(context, ActivityPayActivity.class);
							intent.putExtra("id", id);
							intent.putExtra("title", "购买服务");
							intent.putExtra("type", ActivityPayActivity.type_server);
							intent.putExtra("unit", bean.getUnit());
							intent.putExtra("price", bean.getPrice());
							ZD_BaseActivity.startActivity(v, intent, activity, requestCode_buy, context, 0);
						}
					}
				}
			}
		});

	}

	/**
	 * Picks the share image: the first imageList entry, wrapped in JSON and converted by
	 * ZD_JSON.FormatImageUrl, or else bean's first image. Both sizes are loaded through AQuery
	 * into throwaway ImageViews, with memory and file caching on, a target width of 600 and empty
	 * callbacks, so they are cached before sharing.
	 */
	private void loadShare() {
		Bean_ImageUrl_lxf image = null;
		System.out.println("imageList:" + imageList.size());
		Object obj = content.getTag();
		System.out.println("imageList obj:" + obj);
		if (imageList != null && imageList.size() > 0) {
			JSONObject json = new JSONObject();
			try {
				json.put("img", imageList.get(0));
				image = ZD_JSON.FormatImageUrl(json, "img");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			if (bean.getImages() != null && bean.getImages().size() > 0) {
				image = bean.getImages().get(0);
			}
		}
		String url_big = null;
		String url_small = null;
		if (image != null) {
			url_big = image.getImage_imgbig();
			url_small = image.getImage_imgsamll();
			// 预先缓存分享用的图片
			AQuery aq = new AQuery(context);
			aq.id(new ImageView(context)).image(url_big, true, true, 600, 0, new BitmapAjaxCallback() {
				@Override
				protected void callback(String url, ImageView iv, Bitmap bm, AjaxStatus status) {
				}
			});
			aq.id(new ImageView(context)).image(url_small, true, true, 600, 0, new BitmapAjaxCallback() {
				@Override
				protected void callback(String url, ImageView iv, Bitmap bm, AjaxStatus status) {
				}
			});
		}
		// Final copies let the listener capture the URLs; they stay null when there is no image.
		final String url_big_temp = url_big;
		final String url_small_temp = url_small;
		iv_share.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String title = context.getString(R.string.v_addactivity_all_title_server) + "\t" + context.getString(R.string.v_addactivity_all_describe_server);
				String info = bean.getTitle();
				// The owner name is sent as an empty string when there is no owner.
				toShare(bean.getUrl(), url_big_temp, url_small_temp, info, title, bean.getUser() != null ? bean.getUser().getUsername() : "", id, type, false, true);
			}
		});
	}

	/**
	 * Refills the list the adapter holds instead of replacing it; clearing first keeps repeated
	 * calls from duplicating reviews.
	 */
	private void loadReview() {
		reviews_list.clear();
		reviews_list.addAll(bean.getReviews());
		ah_review.notifyDataSetChanged();
		review_action.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!verLogin(activity, v)) {
					if (tid > 0) {
						Intent intent = new Intent(context, Review_Activity.class);
						intent.putExtra("id", id);
						// Passes uid -1 here, where a tap on a review item passes that review's
						// author id instead.
						intent.putExtra("uid", -1);
						intent.putExtra("type", type);
						activity.startActivityForResult(intent, requestCode_review);
					} else {
						ToastUtil.showMessageStyle(context, "请购买后评价");
					}
				}
			}
		});
	}

	private void loadMessage() {
		message_action.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (!verLogin(activity, view)) {
					Bean_lxf_user user = ZD_Preferences.getInstance().getUserInfo(context);
					// No owner, or an owner who is the current user, gives a toast instead of
					// opening a chat.
					if (bean.getUser() == null || bean.getUser().getId() == user.getId()) {
						ToastUtil.showMessageStyle(context, "不能和自己聊天哦!");
					} else {
						Intent intent = new Intent();
						intent.setClass(context, ChatActivity.class);
						// With NEW_TASK and CLEAR_TOP, an existing chat page in the task is
						// brought forward and the pages above it are closed.
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
						intent.putExtra("bean", bean.getUser());
						ZD_BaseActivity.startActivity(view, intent, context, 1);
					}
				}
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		System.err.println("requestCode:" + requestCode);
		System.err.println("data:" + data);
		// A positive state with a non-null review puts the review at the front of the list, raises
		// the count by one (5 becomes 6) and redraws.
		if (requestCode == requestCode_review && data != null) {
			System.err.println("state:" + data.getIntExtra("state", 0));
			if (data.getIntExtra("state", 0) > 0) {
				Bean_lxf_review bean = (Bean_lxf_review) data.getSerializableExtra("bean");
				if (bean != null) {
					this.bean.getReviews().add(0, bean);
					this.bean.setReview_count(this.bean.getReview_count() + 1);
					loadReview();
				}
			}
		} else if (requestCode == requestCode_review_list && data != null) {
			int success = data.getIntExtra("success", 0);
			System.err.println("success:" + success);
			// success is the number of reviews added on the list page: the returned list replaces
			// bean's reviews, and a count of 5 with success 2 becomes 7.
			if (success > 0) {
				List<Bean_lxf_review> list = (List<Bean_lxf_review>) data.getSerializableExtra("list");
				this.bean.setReviews(list);
				this.bean.setReview_count(this.bean.getReview_count() + success);
				loadReview();
			}
		} else if (requestCode == requestCode_buy && data != null) {
			int success = data.getIntExtra("success", 0);
			System.err.println("success:" + success);
			// A purchase only shows a toast; the page is not fetched again and stays in service
			// mode.
			if (success > 0) {
				ToastUtil.showMessageStyle(context, "购买服务成功");
			}
		}
	}

	/**
	 * Passed to HTTP_Send.getData as the result container for doGetContent; the handler uses only
	 * its first element.
	 */
	private List<Bean_lxf_server> list = new ArrayList<Bean_lxf_server>();

	/**
	 * Built with no Looper argument, so it is bound to the thread that creates the activity. what
	 * -1 shows the error in msg.obj and -2 shows the no-network view. Anything else is parsed as a
	 * ZD_Code: a code above 0 with a non-empty list renders the first service and hides the
	 * loading view, and any other result shows the error view with the server message, or an empty
	 * one.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == -1) {
				showError(msg.obj.toString());
			} else if (msg.what == -2) {
				showNoNetwork();
			} else {
				ZD_Code zc = (ZD_Code) HTTP_MESSAGE.FormatMessage(msg);
				// The error helper is called for every parsed response, before the code is
				// checked.
				ZD_Error.getInstance().showError(context, zc);
				if (zc != null && zc.getZd_Error().getCode() > 0 && list.size() > 0) {
					Bean_lxf_server bean = list.get(0);
					loadLayoutData(bean);
					dismLoad();
				} else {
					showError(zc != null ? zc.getZd_Error().getMessage() : "");
				}
			}
		}
	};

	// 获取服务详情
	public void doGetContent(Context context) {
		// ZD_Params is a shared singleton, so its request data and type are set just before each
		// getData call; tid goes in as 0 in service mode.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("id", id);
		params.put("tid", tid);
		ZD_Params.getInstance().setZd_RequestData(new JSONObject(params));
		ZD_Params.getInstance().setZd_type(ZD_URL_lxf.Service_getService);
		HTTP_Send.getInstance().setRefresh(true).getData(context, ZD_URL_lxf.URL, ZD_Params.getInstance().login(context).getParams(), list, handler,
				new Request_JSON_Rule_Default() {

					@Override
					public HTTP_DATA getJson(String url, JSONObject json, AjaxStatus status) {
						return new ZD_JSON_lxf(json, status).Service_getService();
					}
				});
	}

	// 取消订单
	public void doActionServer(int tid) {
		// Cancels the order. The handler is bound to the main looper and always hides the loading
		// layer first. A negative what shows msg.obj, or "none" when it is null. Code 1 marks the
		// local bean cancelled and redraws the track; any other code only shows the server
		// message.
		showLoadLayout(true);
		List<Bean_lxf_add> list = new ArrayList<Bean_lxf_add>();
		Handler handler = new Handler(context.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				showLoadLayout(false);
				if (msg.what < 0) {
					// 出错状况
					ToastUtil.showMessage(context, msg.obj != null ? msg.obj.toString() : "none");
				} else {
					ZD_Code zc = (ZD_Code) HTTP_MESSAGE.FormatMessage(msg);
					ZD_Error.getInstance().showError(context, zc);
					if (zc != null) {
						if (zc.getZd_Error().getCode() == 1) {
							// Status 4 draws the cancelled track and disables the buy button
							// without a refetch.
							bean.setStatus(4);
							loadState();
							ToastUtil.showMessage(context, zc.getZd_Error().getMessage());
						} else {
							ToastUtil.showMessage(context, zc.getZd_Error().getMessage());
						}
					} else {
						System.out.println(zc);
					}
				}
			}
		};
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("tid", tid);
		ZD_Params.getInstance().setZd_RequestData(new JSONObject(params));
		ZD_Params.getInstance().setZd_type(ZD_URL_lxf.Service_cancleTransation);
		HTTP_Send.getInstance().setRefresh(true).getData(context, ZD_URL_lxf.URL, ZD_Params.getInstance().login(context).getParams(), list, handler,
				new Request_JSON_Rule_Default() {
					@Override
					public HTTP_DATA getJson(String url, JSONObject json, AjaxStatus status) {
						return new ZD_JSON_lxf(json, status).Do();
					}
				});

	}

	/**
	 * Inflated once and reused for every confirmation popup.
	 */
	View popView = null;
	public void showDel(Context context, View view, LayerShow.PopupListen lp) {
		// The caller's listener handles the yes button; the no and back listeners have empty
		// bodies. Each listener names its view through getViewId.
		showAction(context, view, lp, new LayerShow.PopupListen() {

			@Override
			public void onClick(View view) {

			}

			@Override
			public int getViewId() {
				return R.id.show_no;
			}
		}, new LayerShow.PopupListen() {

			@Override
			public void onClick(View view) {

			}

			@Override
			public int getViewId() {
				return R.id.back;
			}
		});
	}

	private void showAction(Context context, View view, LayerShow.PopupListen... pl) {
		if (popView == null) {
			popView = View.inflate(context, R.layout.tool_show_yes_no, null);
		}
		TextView show_message = (TextView) popView.findViewById(R.id.show_message);
		popView.findViewById(R.id.back);
		Button show_yes = (Button) popView.findViewById(R.id.show_yes);
		show_yes.setVisibility(View.VISIBLE);
		Button show_no = (Button) popView.findViewById(R.id.show_no);
		show_no.setVisibility(View.VISIBLE);
		show_yes.setText("是");
		show_no.setText("否");
		// The texts are set on every call because popView is shared and reused.
		show_message.setText("是否取消订单?");
		LayerShow.createPopMenu(context, popView, -1, -1, pl).showAtLocation(view, Gravity.CENTER, 0, 0);
	}

	@Override
	protected void getShare(Intent data) {
		super.getShare(data);
		if (data != null) {
			int report = data.getIntExtra("report", 0);
			doReport(context, id, type, report);
		}
	}

	@Override
	protected View createSuspensionView() {
		suspension = LayoutInflater.from(context).inflate(R.layout.suspension_lyaout, null);
		suspension_imageview = (ImageView) suspension.findViewById(R.id.imageview);
		suspension_floatView = (FloatView) suspension.findViewById(R.id.floatView);
		suspension.setVisibility(View.GONE);
		return suspension;
	}
}
