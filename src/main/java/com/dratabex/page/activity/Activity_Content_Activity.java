/*
 * Shows the detail page for one activity, the one whose id comes from the launching intent. It
 * fetches that activity's detail, fills the views from the returned bean, and wires the like,
 * message, sign-up and share actions. The shared state is the bean field, the id and the now_time
 * snapshot. Like and sign-up results flip flags on the bean, and the page then redraws through
 * loadLike and loadUser without fetching again. Paid sign-up and paid cancellation go through
 * ActivityPayActivity and come back in onActivityResult, keyed by request codes 1 and 2. Each
 * request sets data and type on the ZD_Params singleton before HTTP_Send is called, so those
 * settings must come first.
 */
package com.dratabex.page.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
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
import com.dratabex.bean.Bean_lxf_add;
import com.dratabex.bean.Bean_lxf_like;
import com.dratabex.bean.Bean_lxf_topic_huodong;
import com.dratabex.bean.Bean_lxf_user;
import com.dratabex.http.Request_JSON_Rule_Default;
import com.dratabex.http.ZD_JSON_lxf;
import com.dratabex.http.ZD_Params;
import com.dratabex.http.ZD_URL_lxf;
import com.dratabex.http.help.ZD_Code;
import com.dratabex.http.help.ZD_Error;
import com.dratabex.image.MyImageOptions;
import com.dratabex.lib.OpenBaiDuMap;
import com.dratabex.page.BaseActivity;
import com.dratabex.page.chat.ChatActivity;
import com.dratabex.page.main.help.Adapter_Help;
import com.dratabex.page.user.UserActivity;
import com.dratabex.page.user.UserList_Activity;
import com.dratabex.page.user.adapter.Adapter_lxf_user_icon;
import com.dratabex.tool.TimerHelp;
import com.dratabex.tool.ToastUtil;
import com.tool.Tool_Screen;
import com.tool.activity.ZD_BaseActivity;
import com.umeng.analytics.MobclickAgent;
import com.elletor.HTTP_DATA;
import com.elletor.HTTP_MESSAGE;
import com.elletor.HTTP_Send;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Activity_Content_Activity extends BaseActivity {

	private LinearLayout page_head_right;
	private View openmap;
	private TextView activity_address;
	private TextView activity_time;
	private TextView activity_people;
	private TextView activity_type;
	private TextView activity_money;
	private TextView title;

	// 描述内容
	private LinearLayout edit_layout;

	private View life_icon;
	private TextView life;
	private TextView com_2;
	private TextView username;
	private ImageView usericon;
	private ImageView sex;
	private View user_layout;

	/**
	 * Row that holds the avatars of users who signed up, laid out in seven equal cells once its
	 * width is known.
	 */
	private ViewGroup signuser_layout;
	private View signuser_layout_list;
	private View signuser_layout_title;
	private View signuser_more;

	private ImageView like;
	private View like_action;
	private View message_action;

	private ImageView page_load_pb;

	private TextView sign;

	private View more_read;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAddViewAnim(true);
		setContentView(R.layout.activity_activity_activity_content);
		showLoad(false);
	}

	/**
	 * A refresh simply runs init again, which sends the detail request again.
	 */
	@Override
	protected void refreshPage(View v) {
		super.refreshPage(v);
		init();
	}

	@Override
	public void init() {
		// Starts the detail request and records the analytics event "activity_open" each time the
		// page loads.
		doGetContent(context);
		MobclickAgent.onEvent(context, "activity_open");
	}

	@Override
	protected void initData() {
		// The current id, -1 by default, is passed as the fallback, so a missing extra leaves id
		// at -1. It must be set before doGetContent runs, because doGetContent sends it as the
		// request parameter.
		id = getIntent().getIntExtra("id", id);
	}

	@Override
	public void submit(View view) {
		super.submit(view);
	}

	@Override
	protected void initView() {
		((TextView) findViewById(R.id.page_head_title)).setText("");
		// The header's right slot is cleared and given one share icon built in code. The click
		// listener is set on the whole slot later, in loadShare, not on the icon.
		page_head_right = (LinearLayout) findViewById(R.id.page_head_right);
		page_head_right.setVisibility(View.VISIBLE);
		page_head_right.removeAllViews();

		int page_head_width = (int) context.getResources().getDimension(R.dimen.page_head_width);
		page_head_right.getLayoutParams().width = page_head_width;
		page_head_right.requestLayout();


		ImageView iv_share = new ImageView(context);
		iv_share.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		rl.addRule(RelativeLayout.CENTER_IN_PARENT);
		iv_share.setLayoutParams(rl);
		iv_share.setImageResource(R.drawable.click_share);
		page_head_right.addView(iv_share);

		openmap = findViewById(R.id.openmap);
		edit_layout = (LinearLayout) findViewById(R.id.edit_layout);

		activity_address = (TextView) findViewById(R.id.activity_address);
		activity_time = (TextView) findViewById(R.id.activity_time);
		activity_people = (TextView) findViewById(R.id.activity_people);
		activity_type = (TextView) findViewById(R.id.activity_type);
		activity_money = (TextView) findViewById(R.id.activity_money);

		title = (TextView) findViewById(R.id.title);
		life_icon = findViewById(R.id.life_icon);
		life = (TextView) findViewById(R.id.life);
		com_2 = (TextView) findViewById(R.id.com);
		username = (TextView) findViewById(R.id.username);
		usericon = (ImageView) findViewById(R.id.usericon);
		sex = (ImageView) findViewById(R.id.sex);
		user_layout = findViewById(R.id.user_layout);
		findViewById(R.id.user_layout_out).findViewById(R.id.line).setVisibility(View.GONE);
		findViewById(R.id.user_layout_out).findViewById(R.id.right_icon).setVisibility(View.GONE);

		signuser_layout = (ViewGroup) findViewById(R.id.signuser_layout);
		signuser_layout_list = findViewById(R.id.signuser_layout_list);
		signuser_layout_title = findViewById(R.id.signuser_layout_title);
		signuser_more = findViewById(R.id.signuser_more);

		like = (ImageView) findViewById(R.id.like);
		like_action = findViewById(R.id.like_action);
		message_action = findViewById(R.id.message_action);

		// Waits for the first layout pass with a nonzero height, then sets the width to 1.5 times
		// the height. For example, 40 px tall becomes 60 px wide. The listener is removed before
		// requestLayout so the resize does not start it again.
		like_action.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			
			@Override
			public void onGlobalLayout() {
				int h = like_action.getHeight();
				if (h > 0) {
					like_action.getViewTreeObserver().removeGlobalOnLayoutListener(this);
					like_action.getLayoutParams().width = (int) (h * 1.5);
					like_action.requestLayout();
				}
			}
		});
		message_action.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			
			@Override
			public void onGlobalLayout() {
				int h = message_action.getHeight();
				if (h > 0) {
					message_action.getViewTreeObserver().removeGlobalOnLayoutListener(this);
					message_action.getLayoutParams().width = (int) (h * 1.5);
					message_action.requestLayout();
				}
			}
		});

		like = (ImageView) findViewById(R.id.like);
		page_load_pb = (ImageView) findViewById(R.id.page_load_pb);
		// Same call as the one doLike's handler makes when a response arrives, with false used
		// here because no request is pending yet.
		showProAnim(page_load_pb, like, false);

		sign = (TextView) findViewById(R.id.sign);
		more_read = findViewById(R.id.more_read);
	}

	@Override
	protected void initAction() {
	}

	private ImageView imageview;

	/**
	 * Stores the bean in the field that every later listener and loader reads. It must run before
	 * loadLike, loadMessage, loadUser and loadShare.
	 */
	private void loadLayoutData(final Bean_lxf_topic_huodong bean) {
		this.bean = bean;
		System.out.println("bean:" + bean);

		View main_layout = findViewById(R.id.main_layout);
		// Header image area is 0.6 of the screen width, for example 648 px on a 1080 px wide
		// screen.
		main_layout.getLayoutParams().height = (int) (Tool_Screen.getInstance().getScreenWidth(context) * 0.6);
		main_layout.requestLayout();

		imageview = (ImageView) findViewById(R.id.imageview);

		AQuery aq = new AQuery(context);

		// 标签
		View tag_layout = findViewById(R.id.tag_layout);
		TextView tag = (TextView) findViewById(R.id.tag);
		// An empty tag uses INVISIBLE so the tag row keeps its space. An empty title and empty
		// content use GONE instead.
		if (bean.getTag() != null && bean.getTag().length() > 0) {
			tag.setText(bean.getTag());
			tag_layout.setVisibility(View.VISIBLE);
		} else {
			tag_layout.setVisibility(View.INVISIBLE);
		}

		if (bean.getTitle() != null && bean.getTitle().length() >= 1) {
			title.setVisibility(View.VISIBLE);
			title.setText(bean.getTitle());
		} else {
			title.setVisibility(View.GONE);
		}

		if (bean.getContent() != null && bean.getContent().length() >= 1) {
			edit_layout.setVisibility(View.VISIBLE);

			// The content string is passed as-is to ScrollEditHelp, which renders it into
			// edit_layout.
			String html = bean.getContent();
			ScrollEditHelp scrollEditHelp = new ScrollEditHelp();
			scrollEditHelp.init(context);
			scrollEditHelp.setEdit_layout(edit_layout);
			scrollEditHelp.showEditView(html, true);
		} else {
			edit_layout.setVisibility(View.GONE);
		}

		// Collapses long content to the same 0.6-of-screen-width height. With width 1080 and 900
		// px of content, the box is clamped to 648 px and more_read appears. The listener removes
		// itself after its first callback, so only the first layout is measured. A hidden,
		// zero-height layout leaves more_read hidden.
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

		// Expanding to WRAP_CONTENT is permanent for this load, because the clamping listener has
		// already removed itself.
		more_read.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				more_read.setVisibility(View.GONE);
				edit_layout.getLayoutParams().height = LinearLayout.LayoutParams.WRAP_CONTENT;
				edit_layout.requestLayout();
			}
		});

		// 用户信息
		if (bean.getUser() != null) {
			aq.id(usericon).image(bean.getUser().getAvatar().getImage_imgcenter(), MyImageOptions.getImageOptions(false));
			username.setText(context.getString(R.string.v_adduser) + bean.getUser().getUsername());
			com_2.setText(bean.getUser().getCommunityName());
			// Gender 1 shows the boy icon, and any other value shows the girl icon.
			sex.setImageResource((bean.getUser().getGender() == 1) ? R.drawable.img_sex_boy : R.drawable.img_sex_girl);
			// Only values above 1 show the badge, so isExpert equal to 1 hides it.
			if(bean.getUser().getIsExpert()>1){
				life_icon.setVisibility(View.VISIBLE);
				life.setVisibility(View.VISIBLE);
			}else{
				life_icon.setVisibility(View.INVISIBLE);
				life.setVisibility(View.INVISIBLE);
			}
			user_layout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context, UserActivity.class);
					// Opens the publisher's profile with that user's id.
					intent.putExtra("id", bean.getUser().getId());
					ZD_BaseActivity.startActivity(v, intent, context, 1);
				}
			});
		} else {
			// With no publisher, the page shows the default avatar and blank text, and a tap only
			// shows a "user not found" toast.
			aq.id(usericon).image(null, MyImageOptions.getImageOptions(false, R.drawable.img_usericon_default));
			username.setText("");
			com_2.setText("");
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

		activity_address.setText(bean.getLocation_address() + "\t" + bean.getLocation());
		// cost_type 1 means paid and shows "symbol cost/unit" followed by a tab and the cost name.
		// Every other value shows the free label.
		if (bean.getCost_type() == 1) {
			activity_money.setText(context.getString(R.string.v_rmb) + " " + bean.getCost() + "/" + bean.getCost_unit() + "\t" + bean.getCost_name());
		} else {
			activity_money.setText(R.string.v_free);
		}
		activity_time.setText(bean.getFormatTime());
		activity_type.setText(bean.getActivity_cate_name());

		openmap.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The map gets address and location joined with no separator, while the screen
				// shows them separated by a tab.
				OpenBaiDuMap.start(context, bean.getLocation_address() + bean.getLocation(), bean.getLat(), bean.getLng());
			}
		});
		
		
		loadLike();
		loadMessage();
		loadUser();
		loadShare();
	}

	private void loadShare() {
		AQuery aq = new AQuery(context);
		// The big image goes into the header. With no image, a null URL is passed with the same
		// options.
		final String url_big = bean.getImage() != null ? bean.getImage().getImage_imgbig() : null;
		if (bean.getImage() != null) {
			aq.id(imageview).image(url_big, MyImageOptions.getImageOptions(false));
		} else {
			aq.id(imageview).image(null, MyImageOptions.getImageOptions(false));
		}
		
		final String url_small = bean.getImage() != null ? bean.getImage().getImage_imgsamll() : null;
		// Loads the small image into a throwaway ImageView with memory and file caching and a
		// target width of 600 px. The callback is empty, so the result is never shown on screen.
		aq.id(new ImageView(context)).image(url_small, true, true, 600, 0, new BitmapAjaxCallback() {
			@Override
			protected void callback(String url, ImageView iv, Bitmap bm, AjaxStatus status) {
			}
		});
		
		page_head_right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Times are second counts held as strings and compared with now_time. The end
				// check runs last and overrides the start check. For example, start 1000, end 2000
				// and now 1500 give the "started" text. A parse failure keeps whatever text was
				// already chosen.
				String info = context.getString(R.string.v_activity_info);
				try {
					if (Long.parseLong(bean.getCreatetime2()) <= now_time) {
						// 已经开始
						info = context.getString(R.string.v_activity_info_start);
					}
					if (Long.parseLong(bean.getEnddatetime()) <= now_time) {
						// 已经结束
						info = context.getString(R.string.v_activity_info_end);
					}
				} catch (Exception e) {}

				// Type 3 matches the type that getShare passes to doReport for this page.
				toShare(bean.getUrl(), url_big, url_small, info, bean.getTitle(), bean.getUser() != null ? bean.getUser().getUsername() : "", id, 3, false, true);
			}
		});
	}

	private void loadMessage() {
		message_action.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// verLogin returning true means the user still has to log in, so the click stops
				// here.
				if (verLogin(activity, view)) {
					return;
				}

				Bean_lxf_user user = ZD_Preferences.getInstance().getUserInfo(context);
				// Chat opens only when there is a publisher whose id differs from the logged-in
				// user. With no publisher, the same "can't chat with yourself" toast is shown.
				if (bean.getUser() != null && bean.getUser().getId() != user.getId()) {
					Intent intent = new Intent();
					intent.setClass(context, ChatActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.putExtra("bean", bean.getUser());
					ZD_BaseActivity.startActivity(view, intent, context, 1);
				} else {
					ToastUtil.showMessageStyle(context, "不能和自己聊天哦!");
				}
			}
		});
	}

	private void loadLike() {
		// The icon follows is_like, and a click asks for the opposite state. is_like 1 calls
		// doLike(false), which sends type 2, and any other value sends type 1.
		like.setImageResource(bean.getIs_like() == 1 ? R.drawable.img_like_hollow_off : R.drawable.img_like_hollow_on);
		like_action.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (verLogin(activity, v)) {
					return;
				}

				doLike(context, (bean.getIs_like() == 1 ? false : true));
			}
		});
	}

	/**
	 * Localized suffix for the people count, loaded once and then reused.
	 */
	String people = null;
	private void loadUser() {
		if (people == null) {
			people = context.getString(R.string.v_people);
		}
		activity_people.setText(bean.getMax_number() + people);

		// The button is enabled first, then labelled. Not logged in gives sign or full. The
		// publisher gets edit. A signed-up user gets success. Anyone else gets sign, or full when
		// max_number equals sign_count exactly.
		sign.setEnabled(true);
		Bean_lxf_user user = ZD_Preferences.getInstance().getUserInfo(context);
		if (user == null) {
			sign.setText(R.string.v_sing);
			if (bean.getMax_number() == bean.getSign_count()) {
				sign.setText(R.string.v_sing_max);
			}
		} else {
			// 判断是否自己发布
			if (bean.getUser() != null && user.getId() == bean.getUser().getId()) {
				sign.setText(R.string.v_edit);
			} else {
				if (bean.getIs_sign() == 1) {
					sign.setText(R.string.v_sing_success);
				} else {
					sign.setText(R.string.v_sing);
					if (bean.getMax_number() == bean.getSign_count()) {
						sign.setText(R.string.v_sing_max);
					}
				}
			}
		}

		try{
			// Events lasting at most 86400 seconds lock the button once their start has passed.
			// Longer events lock only at their end. For example, start 0 and end 7200 lock at
			// second 0, while start 0 and end 200000 stay open until 200000. After either case, a
			// passed end always shows the "ended" label. A parse failure leaves the label and the
			// enabled state untouched.
			boolean isTime = (Long.parseLong(bean.getEnddatetime()) - Long.parseLong(bean.getCreatetime2())<= 24 * 60 * 60);
			if(isTime){
				// 一天以内
				if (Long.parseLong(bean.getCreatetime2()) <= now_time) {
					if (user != null && bean.getUser() != null && user.getId() == bean.getUser().getId()) {
						sign.setText(R.string.v_edit_start);
					} else {
						sign.setText(R.string.v_sing_start);
					}
					sign.setEnabled(false);
				}
			}else{
				// 多天
				if (Long.parseLong(bean.getEnddatetime()) <= now_time) {
					if (user != null && bean.getUser() != null && user.getId() == bean.getUser().getId()) {
						sign.setText(R.string.v_edit_start);
					} else {
						sign.setText(R.string.v_sing_start);
					}
					sign.setEnabled(false);
				}
			}
			if (Long.parseLong(bean.getEnddatetime()) <= now_time) {
				sign.setText(R.string.v_sing_end);
				sign.setEnabled(false);
			}
		}catch (Exception e) {}
		

		sign.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Passes requestCode_login so a finished login returns to onActivityResult and
				// redraws this button.
				if (verLogin(activity, sign, null, requestCode_login)) {
					return;
				}

				Bean_lxf_user user = ZD_Preferences.getInstance().getUserInfo(context);
				// 判断是否自己发布
				if (bean.getUser() != null && user.getId() == bean.getUser().getId()) {
					// 编辑
					if(isStart(bean.getCreatetime2())){
						// 编辑提示
						ToastUtil.showMessageStyle(context, "活动已开始,不能进行编辑");
					}else{
						Intent intent = new Intent();
						intent.setClass(context, AddActivity_Activity_Activity.class);
						intent.putExtra("add_type", 1);
						intent.putExtra("aid", bean.getId());
						ZD_BaseActivity.startActivity(v, intent, context, 1);
					}
				} else {
					// 报名
					// 判断是否报名
					boolean sign = (bean.getIs_sign() == 1) ? false : true;
					// 判断是否收费
					if (!(bean.getCost_type() == 1)) {
						MobclickAgent.onEvent(context, "activity_sign_none_"+(sign ? "yes":"no"));
						// 没收费
						dosign(context, sign);
					} else {
						if (sign) {
							if(bean.getMax_number() == bean.getSign_count()){
								// 已经报名最大数
								ToastUtil.showMessageStyle(context, context.getString(R.string.v_sing_max));
							}else{
								Intent intent = new Intent();
								intent.setClass(context, ActivityPayActivity.class);
								intent.putExtra("title", "报名");
								intent.putExtra("type", ActivityPayActivity.type_activity);
								intent.putExtra("bean", bean);
								ZD_BaseActivity.startActivity(v, intent, activity,requestCode_activity, context, 1);
								
								MobclickAgent.onEvent(context, "activity_sign_pay");
							}
						} else {
							Intent intent = new Intent();
							intent.setClass(context, ActivityPayActivity.class);
							intent.putExtra("title", "取消报名");
							intent.putExtra("type", ActivityPayActivity.type_activity_no);
							intent.putExtra("bean", bean);
							ZD_BaseActivity.startActivity(v, intent, activity,requestCode_activity_no, context, 1);
							
							MobclickAgent.onEvent(context, "activity_sign_clear");
						}
					}
				}
			}
		});

		List<Bean_lxf_like> list_user = new ArrayList<Bean_lxf_like>();
		// The sign-up entries are copied into a new list. Changes to the bean's list reach the
		// screen only when loadUser runs again and builds a fresh adapter.
		list_user.addAll(bean.getUserSigns());
		final Adapter_lxf_user_icon<Bean_lxf_like> adapter_user = new Adapter_lxf_user_icon<Bean_lxf_like>(context, list_user);
		final Adapter_Help ah = new Adapter_Help();
		// Seven matches the divisor used for the cell width below.
		ah.setMaxCount(7);
		ah.addView1(signuser_layout_list, signuser_layout_title);
		ah.addView3(signuser_more);
		final int rightMar = (int) context.getResources().getDimension(R.dimen.padding_b1_2);
		signuser_layout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

			@Override
			public void onGlobalLayout() {
				int w = signuser_layout.getWidth();
				if (w > 0) {
					signuser_layout.getViewTreeObserver().removeGlobalOnLayoutListener(this);

					// Each cell is a seventh of the row width, with height aw minus rightMar and a
					// right margin of rightMar. For example, a 700 px row with a 10 px margin
					// gives cells 100 px wide and 90 px tall.
					final int aw = w / 7;
					ah.setAddViewListener(new Adapter_Help.AddViewListener() {

						@Override
						public void getView(View view) {
							LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(aw, aw - rightMar);
							params.setMargins(0, 0, rightMar, 0);
							view.setLayoutParams(params);
						}
					});
					// The adapter is attached only after the width is known, so the cell size is
					// never computed from zero.
					ah.init(signuser_layout, adapter_user);
				}
			}
		});

		signuser_layout_list.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opens the full participant list for this activity id, using the activity server
				// type.
				Intent intent = new Intent();
				intent.setClass(context, UserList_Activity.class);
				intent.putExtra("id", id);
				intent.putExtra("server_type", UserList_Activity.server_type_activity);
				ZD_BaseActivity.startActivity(v, intent, context, 1);
			}
		});
	}

	private Bean_lxf_topic_huodong bean;
	/**
	 * Request codes: 1 is a paid sign-up, 2 is a paid cancellation, 3 is a login started from the
	 * sign button.
	 */
	int requestCode_activity = 1;
	int requestCode_activity_no = 2;
	int requestCode_login= 3;
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		System.err.println("requestCode:"+requestCode);
		System.err.println("data:"+data);
		// A null data intent is ignored for every request code.
		if (requestCode == requestCode_activity && data != null) {
			int success = data.getIntExtra("success", 0);
			System.err.println("success:"+success);
			// Paid sign-up success is applied locally without fetching again. The count goes up by
			// one, the user's own entry is put first with the current time, is_sign becomes 1, and
			// loadUser redraws the button and the avatars.
			if (success > 0) {
				ToastUtil.showMessageStyle(context, "报名成功");

				Bean_lxf_user user = ZD_Preferences.getInstance().getUserInfo(context);

				bean.setSign_count(bean.getSign_count() + 1);
				Bean_lxf_like bean_like = new Bean_lxf_like();
				bean_like.setCreatetime(TimerHelp.getTimeAuto("" + new Date().getTime() / 1000));
				bean_like.setId(user.getId());
				bean_like.setUser(user);
				bean.getUserSigns().add(0, bean_like);

				bean.setIs_sign(1);
				loadUser();
				
				MobclickAgent.onEvent(context, "activity_sign_pay_success");
			}
		} else if (requestCode == requestCode_activity_no && data != null) {
			int success = data.getIntExtra("success", 0);
			if (success > 0) {
				// After a successful paid cancellation, dosign(false) sends type 2 to the server
				// and removes the user's entry once the reply arrives.
				dosign(context, false);
				
				MobclickAgent.onEvent(context, "activity_sign_clear_success");
			}
		} else if (requestCode == requestCode_login && data != null) {
			int loginstate = data.getIntExtra("loginstate", 0);
			data.getIntExtra("arg1", 0);
			// Only a loginstate of -1 redraws the sign button, which now uses the logged-in user.
			if (loginstate == -1) {
				loadUser();
			}
		}
	}

	/**
	 * Current time in seconds, captured once when the page instance is created. Every time
	 * comparison on this page uses this one value.
	 */
	long now_time = new Date().getTime() / 1000;
	/**
	 * Whether the given time (in seconds) has already passed.
	 */
	private boolean isStart(String time){
		boolean flag = false;
		try{
			flag = (Long.parseLong(time) - now_time < 0);
		}catch (Exception e){}
		return flag;
	}
	
	/**
	 * -1 until initData reads the intent extra.
	 */
	private int id = -1;

	public void doGetContent(final Context context) {
		final List<Bean_lxf_topic_huodong> list = new ArrayList<Bean_lxf_topic_huodong>();
		// msg.what -1 carries error text and -2 means no network. Any other value is parsed as a
		// ZD_Code.
		Handler handler = new Handler() {
			public void handleMessage(android.os.Message msg) {
				super.handleMessage(msg);
				if (msg.what == -1) {
					// 返回错误信息
					showError(msg.obj.toString());
				} else if (msg.what == -2) {
					showNoNetwork();
				} else {
					// 返回正确信息
					ZD_Code zc = (ZD_Code) HTTP_MESSAGE.FormatMessage(msg);
					ZD_Error.getInstance().showError(context, zc);
					// ZD_Error shows its result first for every parsed response. The page fills in
					// only when the code is positive and the list passed to getData has at least
					// one element, and it uses the first one. Otherwise the error view shows the
					// server message, or "none" when nothing was parsed.
					if (zc != null && zc.getZd_Error().getCode() > 0 && list.size() > 0) {
						Bean_lxf_topic_huodong bean = list.get(0);
						loadLayoutData(bean);
						dismLoad();
					} else {
						showError(zc != null ? zc.getZd_Error().getMessage() : "none");
					}
				}
			};
		};

		Map<String, Object> params = new HashMap<String, Object>();
		// The request body is just {"id": id}, sent as the detail-request type.
		params.put("id", id);

		ZD_Params.getInstance().setZd_RequestData(new JSONObject(params));
		ZD_Params.getInstance().setZd_type(ZD_URL_lxf.Party_getPartyDetail);

		HTTP_Send.getInstance().setRefresh(true).getData(context, ZD_URL_lxf.URL, ZD_Params.getInstance().login(context).getParams(), list, handler, new Request_JSON_Rule_Default() {

			@Override
			public HTTP_DATA getJson(String url, JSONObject params, AjaxStatus status) {
				return new ZD_JSON_lxf(params, status).Party_getPartyDetail();
			}
		});
	}

	@Override
	protected void getShare(Intent data) {
		super.getShare(data);
		// A null result does nothing. Otherwise the "report" extra, 0 when absent, goes to
		// doReport with the page id and type 3.
		if (data != null) {
			final int report = data.getIntExtra("report", 0);
			doReport(context, id, 3, report);
		}
	}

	private void doLike(final Context context, final boolean islike) {
		// Shows the progress animation on the like icon, and the handler hides it again on every
		// response.
		showProAnim(page_load_pb, like, true);

		final List<Bean_lxf_add> list = new ArrayList<Bean_lxf_add>();
		Handler handler = new Handler(context.getMainLooper()) {
			public void handleMessage(android.os.Message msg) {
				super.handleMessage(msg);
				dismAll();
				showProAnim(page_load_pb, like, false);
				// Negative msg.what values are failures, shown as a plain toast with the message
				// or "none".
				if (msg.what < 0) {
					ToastUtil.showMessage(context, msg.obj != null ? msg.obj.toString() : "none");
				} else {
					// 返回正确信息
					ZD_Code zc = (ZD_Code) HTTP_MESSAGE.FormatMessage(msg);
					ZD_Error.getInstance().showError(context, zc);

					if (zc != null) {
						int isCode = zc.getZd_Error().getCode();
						if (isCode == 1) {
							JSONObject z = zc.getZd_RequestData();
							System.err.println("z:" + z);
							// is_like flips as soon as the code is 1. The icon is redrawn only
							// when the request data is present, because loadLike runs inside that
							// branch.
							bean.setIs_like(bean.getIs_like() == 1 ? 0 : 1);
							if (z != null) {
								try {
									ToastUtil.showMessageStyle(context, zc.getZd_Error().getMessage());

									// Type 1 adds one like. Any other type removes one but never
									// goes below zero, so a count of 0 with type 2 stays 0.
									int type = z.getInt("type");
									if (type == 1) {
										bean.setLike_count(bean.getLike_count() + 1);
									} else {
										if (bean.getLike_count() >= 1)
											bean.setLike_count(bean.getLike_count() - 1);
									}
									loadLike();

								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						} else {
							ToastUtil.showMessageStyle(context, zc.getZd_Error().getMessage());
						}
					} else {
						System.out.println("zc:" + zc);
					}
				}
			};
		};
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("id", id);
		// Type 1 likes the activity and 2 removes the like. The same numbering is read back from
		// the request data in the handler.
		params.put("type", islike ? 1 : 2);

		ZD_Params.getInstance().setZd_RequestData(new JSONObject(params));
		ZD_Params.getInstance().setZd_type(ZD_URL_lxf.Party_collectParty);

		HTTP_Send.getInstance().setRefresh(true).getData(context, ZD_URL_lxf.URL, ZD_Params.getInstance().login(context).setZd_keepedRequest().getParams(), list, handler, new Request_JSON_Rule_Default() {
			@Override
			public HTTP_DATA getJson(String url, JSONObject params, AjaxStatus status) {
				return new ZD_JSON_lxf(params, status).Do();
			}
		});
	}

	private void dosign(final Context context, final boolean isSign) {
		// Uses the page-wide loading layout, which the handler hides first on every response.
		showLoadLayout(true);

		final List<Bean_lxf_add> list = new ArrayList<Bean_lxf_add>();
		Handler handler = new Handler(context.getMainLooper()) {
			public void handleMessage(android.os.Message msg) {
				super.handleMessage(msg);
				showLoadLayout(false);
				if (msg.what < 0) {
					ToastUtil.showMessage(context, msg.obj != null ? msg.obj.toString() : "none");
				} else {
					// 返回正确信息
					ZD_Code zc = (ZD_Code) HTTP_MESSAGE.FormatMessage(msg);
					ZD_Error.getInstance().showError(context, zc);

					if (zc != null) {
						int isCode = zc.getZd_Error().getCode();
						if (isCode == 1) {
							JSONObject z = zc.getZd_RequestData();
							System.err.println("z:" + z);
							// On code 1, is_sign flips before the request data is checked.
							bean.setIs_sign(bean.getIs_sign() == 1 ? 0 : 1);
							if (z != null) {
								try {
									int type = z.getInt("type");
									Bean_lxf_user user = ZD_Preferences.getInstance().getUserInfo(context);
									// For a cancellation, every entry whose id equals the current
									// user's id is removed, duplicates included, through the
									// iterator so the list can change while it is walked. The
									// count then drops by one, but never below zero.
									if (type != 1) {
										Iterator<Bean_lxf_like> iterator = bean.getUserSigns().iterator();
										while (iterator.hasNext()) {
											Bean_lxf_like like = iterator.next();
											if (user.getId() == like.getId()) {
												iterator.remove();
											}
										}
										if (bean.getSign_count() >= 1)
											bean.setSign_count(bean.getSign_count() - 1);
									} else {
										// For a sign-up, the count goes up and the user's own
										// entry is put first. The server message is shown only in
										// this branch.
										bean.setSign_count(bean.getSign_count() + 1);

										Bean_lxf_like bean_like = new Bean_lxf_like();
										bean_like.setCreatetime(TimerHelp.getTimeAuto("" + new Date().getTime() / 1000));
										bean_like.setId(user.getId());
										bean_like.setUser(user);
										bean.getUserSigns().add(0, bean_like);
										ToastUtil.showMessageStyle(context, zc.getZd_Error().getMessage());
									}
									// Redraws the button and the avatar row from the updated bean.
									loadUser();
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						} else {
							ToastUtil.showMessage(context, zc.getZd_Error().getMessage());
						}
					} else {
						System.out.println("zc:" + zc);
					}
				}
			};
		};
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("id", id);
		// Type 1 signs up and 2 cancels, and the handler reads the same value back to decide which
		// local update to apply.
		params.put("type", isSign ? 1 : 2);

		ZD_Params.getInstance().setZd_RequestData(new JSONObject(params));
		ZD_Params.getInstance().setZd_type(ZD_URL_lxf.Party_signParty);

		HTTP_Send.getInstance().setRefresh(true).getData(context, ZD_URL_lxf.URL, ZD_Params.getInstance().login(context).setZd_keepedRequest().getParams(), list, handler, new Request_JSON_Rule_Default() {
			@Override
			public HTTP_DATA getJson(String url, JSONObject params, AjaxStatus status) {
				return new ZD_JSON_lxf(params, status).Do();
			}
		});
	}

}
