/*
 * Shows one content item, fetched by id and type, with its rich or plain text, images, author,
 * reviews, like state and reward button. refreshPage and init call doGetContent, whose reply goes
 * to the shared handler; on success the first entry of the shared list goes into loadLayoutData.
 * loadLayoutData stores it as bean and wires the share, review, like and reward actions. Reviews
 * written, the review list, likes and rewards return through onActivityResult or doLike's own
 * handler, which change bean and set edit. back then returns bean to the caller when edit is set.
 */
package com.dratabex.page.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;
import com.androidquery.callback.BitmapAjaxCallback;
import com.dratabex.R;
import com.dratabex.about.ZD_Preferences;
import com.dratabex.bean.Bean_ImageUrl_lxf;
import com.dratabex.bean.Bean_lxf_activity_life;
import com.dratabex.bean.Bean_lxf_add;
import com.dratabex.bean.Bean_lxf_like;
import com.dratabex.bean.Bean_lxf_review;
import com.dratabex.bean.Bean_lxf_user;
import com.dratabex.http.Request_JSON_Rule_Default;
import com.dratabex.http.ZD_JSON;
import com.dratabex.http.ZD_JSON_lxf;
import com.dratabex.http.ZD_Params;
import com.dratabex.http.ZD_URL_lxf;
import com.dratabex.http.help.ZD_Code;
import com.dratabex.http.help.ZD_Error;
import com.dratabex.image.MyImageOptions;
import com.dratabex.page.BaseActivity;
import com.dratabex.page.BaseAdapter_me;
import com.dratabex.page.BaseAdapter_me.OnItemClickListener;
import com.dratabex.page.main.help.Adapter_Help;
import com.dratabex.page.main.help.ImageShowHelp;
import com.dratabex.page.review.ReviewList_Activity;
import com.dratabex.page.review.Review_Activity;
import com.dratabex.page.review.adapter.Adapter_lxf_review;
import com.dratabex.page.user.UserActivity;
import com.dratabex.page.user.UserList_Activity;
import com.dratabex.tool.TimerHelp;
import com.dratabex.tool.ToastUtil;
import com.tool.activity.ZD_BaseActivity;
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

public class LifeAndState_Content_Activity extends BaseActivity {

	/**
	 * Both stay -1 when the launching intent has no extra. Type 1 is the only value that shows the
	 * view count and reward button and renders content through ScrollEditHelp.
	 */
	private int id = -1;
	private int type = -1;

	private ImageView iv_share;

	private ViewGroup images_layout;
	private LinearLayout edit_layout;
	private View line;
	private TextView title;
	private TextView content;
	private TextView time;
	private ImageView usericon;
	private TextView username;
	private View user_layout;
	private TextView view_count;
	/**
	 * View count the caller passed in, or -1 if none. back compares it with the fetched count to
	 * decide whether the caller must be sent the new bean.
	 */
	private int view_count_value = -1;

	private LinearLayout review_show_layout;
	private List<Bean_lxf_review> reviews_list = new ArrayList<Bean_lxf_review>();
	private Adapter_Help ah_review;
	/**
	 * Passed to the review Adapter_Help as its row limit and forwarded to ReviewList_Activity as
	 * the "maxCount" extra.
	 */
	private int maxCount = 3;
	/**
	 * Read only by loadShare, where its first entry, when present and type is 1, becomes the share
	 * image.
	 */
	private ArrayList<String> imageList = new ArrayList<String>();
	private View review;
	private View like_action;
	private ImageView like;
	private View reward_action;
	private ImageView page_load_pb;
	/**
	 * Set after any local change to bean: a review, a review-list update, a like toggle, or a
	 * changed view count. back only puts bean into the result intent when this is true.
	 */
	private boolean edit = false;

	/**
	 * Request codes that onActivityResult switches on. Each launch site must use the matching code
	 * or its result is ignored.
	 */
	private final int requestCode_review = 1;
	private final int requestCode_review_list = 2;
	private final int requestCode_reward = 3;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAddViewAnim(true);
		setContentView(R.layout.activity_activity_lifeandstate_content);
		showLoad(false);
	}

	@Override
	protected void refreshPage(View v) {
		super.refreshPage(v);
		init();
	}

	@Override
	public void init() {
		doGetContent(context);
	}

	@Override
	protected void initData() {
		// Reads the launch extras into the fields. Each getIntExtra falls back to the field's
		// current value, so a missing extra leaves -1.
		id = getIntent().getIntExtra("id", id);
		type = getIntent().getIntExtra("type", type);
		System.out.println("bean:" + getIntent().getSerializableExtra("bean"));
		view_count_value = getIntent().getIntExtra("view_count_value",
				view_count_value);
	}

	@Override
	public void back() {
		super.back();
		// With a passed-in count of 5 and a fetched view_count of 6, edit turns true and the
		// caller gets the updated bean. A passed-in value of -1 skips this check.
		if (bean != null && view_count_value >= 0
				&& view_count_value != bean.getView_count()) {
			edit = true;
		}
		if (bean != null && edit)
			getIntent().putExtra("bean", bean);
		// The result is always RESULT_OK with the launching intent. That intent carries bean only
		// when edit is set.
		setResult(RESULT_OK, getIntent());
	}

	@Override
	protected void initView() {
		((TextView) findViewById(R.id.page_head_title)).setText("");
		// Replaces whatever is in the header's right slot with a single centred share icon. Its
		// width is set from the page_head_width dimension.
		LinearLayout page_head_right = (LinearLayout) findViewById(R.id.page_head_right);
		page_head_right.setVisibility(View.VISIBLE);
		page_head_right.removeAllViews();
		int page_head_width = (int) context.getResources().getDimension(
				R.dimen.page_head_width);
		page_head_right.getLayoutParams().width = page_head_width;
		page_head_right.requestLayout();
		iv_share = new ImageView(context);
		iv_share.setScaleType(ScaleType.CENTER_INSIDE);
		LayoutParams rl = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		rl.addRule(RelativeLayout.CENTER_IN_PARENT);
		iv_share.setLayoutParams(rl);
		iv_share.setImageResource(R.drawable.click_share);
		page_head_right.addView(iv_share);

		images_layout = (ViewGroup) findViewById(R.id.images_layout);
		edit_layout = (LinearLayout) findViewById(R.id.edit_layout);
		View edit_action_layout = ((LinearLayout) findViewById(R.id.edit_action_layout));
		edit_action_layout.setVisibility(View.GONE);
		line = findViewById(R.id.line);
		title = (TextView) findViewById(R.id.title);
		content = (TextView) findViewById(R.id.content);
		time = (TextView) findViewById(R.id.time);
		username = (TextView) findViewById(R.id.username);
		usericon = (ImageView) findViewById(R.id.usericon);
		user_layout = findViewById(R.id.user_layout);

		review_show_layout = (LinearLayout) findViewById(R.id.review_show_layout);

		view_count = (TextView) findViewById(R.id.view_count);
		// The view counter appears only for type 1. The like, review and bottom user counters are
		// always hidden on this page.
		if (type != 1) {
			view_count.setVisibility(View.GONE);
			findViewById(R.id.view_icon).setVisibility(View.GONE);
		}

		findViewById(R.id.like_count).setVisibility(View.GONE);
		findViewById(R.id.like_icon).setVisibility(View.GONE);
		findViewById(R.id.review_count).setVisibility(View.GONE);
		findViewById(R.id.review_icon).setVisibility(View.GONE);
		findViewById(R.id.user_boottom_layout).setVisibility(View.GONE);

		review = findViewById(R.id.review);
		like_action = findViewById(R.id.like_action);
		// make the like button square once its height is known
		like_action.getViewTreeObserver().addOnGlobalLayoutListener(
				new OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						int h = like_action.getHeight();
						// Heights of 0 come from layout passes before measurement and are ignored.
						// The listener is removed on the first positive height so the width is set
						// once, to that height.
						if (h > 0) {
							like_action.getViewTreeObserver()
									.removeGlobalOnLayoutListener(this);
							like_action.getLayoutParams().width = h;
							like_action.requestLayout();
						}
					}
				});
		like = (ImageView) findViewById(R.id.like);
		reward_action = findViewById(R.id.reward_action);
		page_load_pb = (ImageView) findViewById(R.id.page_load_pb);
		// Called with false here and in doLike's reply handler, and with true just before the like
		// request. This brackets the request between the page_load_pb and like views.
		showProAnim(page_load_pb, like, false);

	}

	/**
	 * Builds the "more" footer around an adapter, capped at maxCount rows. The type parameter
	 * shadows the field. Position 0 opens UserList_Activity in the life server type; position 1
	 * opens ReviewList_Activity for a result under requestCode_review_list. Other positions make
	 * "more" do nothing.
	 */
	private Adapter_Help getBottomView(BaseAdapter_me adapter, int maxCount,
			int position, int type) {
		View left = LayoutInflater.from(context).inflate(
				R.layout.activity_activity_lifeandstate_content_item, null);
		TextView left_more = (TextView) left.findViewById(R.id.more);
		ViewGroup content_layout_left = (ViewGroup) left
				.findViewById(R.id.content_layout);
		left_more.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("id", id);
				intent.putExtra("type", type);
				if (position == 0) {
					intent.putExtra("server_type",
							UserList_Activity.server_type_life);
					intent.setClass(context, UserList_Activity.class);
					ZD_BaseActivity.startActivity(v, intent, context, 1);
				} else if (position == 1) {
					intent.putExtra("maxCount", maxCount);
					intent.setClass(context, ReviewList_Activity.class);
					ZD_BaseActivity.startActivity(v, intent, activity,
							requestCode_review_list, 1);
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

		// Reviews render single-line without separators from reviews_list, which loadReview
		// refills. Tapping a review opens Review_Activity aimed at that review's author, passed as
		// bean and uid, for a requestCode_review result.
		Adapter_lxf_review<Bean_lxf_review> adapter_review = new Adapter_lxf_review<Bean_lxf_review>(
				context, reviews_list);
		adapter_review.setSingleLine(true);
		adapter_review.setShowLine(false);
		adapter_review.setListener(new OnItemClickListener() {
			@Override
			public void onItemClick(int position, Object obj) {
				// Nothing happens when verLogin returns true. Each click handler in this page acts
				// only when it returns false.
				if (!verLogin(activity, null)) {
					System.out.println("po:" + position);
					Intent intent = new Intent(context, Review_Activity.class);
					Bean_lxf_user bean = ((Bean_lxf_review) obj).getUser();
					intent.putExtra("bean", bean);
					intent.putExtra("uid", bean.getId());
					intent.putExtra("id", id);
					intent.putExtra("type", type);
					activity.startActivityForResult(intent,
							requestCode_review);
				}
			}
		});
		ah_review = getBottomView(adapter_review, maxCount, 1, type);
		review_show_layout.addView(ah_review.getView());
	}

	private Bean_lxf_activity_life bean;
	private List<Bean_lxf_activity_life> list = new ArrayList<Bean_lxf_activity_life>();
	/**
	 * Receives the detail reply started by doGetContent. what -1 shows msg.obj as an error and -2
	 * shows the no-network page. Any other value is parsed to a ZD_Code. The page only loads when
	 * the code is positive and the shared list is non-empty. Otherwise it shows the code's
	 * message, or "none" when the code is null.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			if (msg.what == -1) {
				showError(msg.obj.toString());
			} else if (msg.what == -2) {
				showNoNetwork();
			} else {
				ZD_Code zc = (ZD_Code) HTTP_MESSAGE.FormatMessage(msg);
				ZD_Error.getInstance().showError(context, zc);
				if (zc != null && zc.getZd_Error().getCode() > 0
						&& list.size() > 0) {
					Bean_lxf_activity_life bean = list.get(0);
					loadLayoutData(bean);
					dismLoad();
				} else {
					showError(zc != null ? zc.getZd_Error().getMessage() : "none");
				}
			}
		}
	};

	/**
	 * Fills every view from newBean and keeps it in bean, which the click handlers read later.
	 * Title and content views are hidden when their text is null or empty. The share, review, like
	 * and reward actions are rebuilt on each call, so a refresh replaces the old listeners.
	 */
	private void loadLayoutData(Bean_lxf_activity_life newBean) {

		bean = newBean;
		if (bean.getTitle() != null && bean.getTitle().length() >= 1) {
			line.setVisibility(View.VISIBLE);
			title.setVisibility(View.VISIBLE);
			title.setText(bean.getTitle());
		} else {
			line.setVisibility(View.GONE);
			title.setVisibility(View.GONE);
		}
		line.setVisibility(View.GONE);
		if (bean.getContent() != null && bean.getContent().length() >= 1) {
			content.setVisibility(View.VISIBLE);
			// Type 1 content is passed as HTML to ScrollEditHelp, which fills edit_layout. Other
			// types set it as plain text. loadShare runs in every branch so the share button is
			// always wired.
			if (type == 1) {
				String html = bean.getContent();
				ScrollEditHelp scrollEditHelp = new ScrollEditHelp();
				scrollEditHelp.init(context);
				scrollEditHelp.setEdit_layout(edit_layout);
				scrollEditHelp.showEditView(html, true);
				loadShare();
			} else {
				loadShare();
				content.setText(bean.getContent());
			}
		} else {
			content.setVisibility(View.GONE);
			loadShare();
		}

		// Sets up the image area with 6 as the layout argument before the bean's image list is
		// added to it.
		ImageShowHelp.addImageLayout(context, null, images_layout, 6);
		ImageShowHelp.addImage(context, null, images_layout, bean.getImages());

		time.setText(bean.getCreatetime());
		view_count.setText(bean.getView_count() + "");
		AQuery aq = new AQuery(context);
		// Without a user, the avatar falls back to the default icon, the name is blank, and
		// tapping the user area only shows a not-found toast.
		if (bean.getUser() != null) {
			aq.id(usericon).image(
					bean.getUser().getAvatar().getImage_imgcenter(),
					MyImageOptions.getImageOptions(false));
			username.setText(context.getString(R.string.v_adduser)
					+ bean.getUser().getUsername());
			user_layout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context, UserActivity.class);
					intent.putExtra("id", bean.getUser().getId());
					ZD_BaseActivity.startActivity(v, intent, context, 1);
				}
			});
		} else {
			aq.id(usericon).image(
					null,
					MyImageOptions.getImageOptions(false,
							R.drawable.img_usericon_default));
			username.setText("");
			user_layout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Toast.makeText(context, R.string.v_error_nofounduser,
							Toast.LENGTH_SHORT).show();
				}
			});
		}

		loadReview();
		loadLike();
		loadReward();

	}

	/**
	 * Chooses the share image, preloads it, and binds the share button. For type 1 with a
	 * non-empty imageList, the first URL is wrapped as {"img": url} and parsed by
	 * ZD_JSON.FormatImageUrl. Otherwise the bean's first image is used. With no image, both share
	 * URLs stay null.
	 */
	private void loadShare() {

		Bean_ImageUrl_lxf image = null;
		System.out.println("imageList:" + imageList.size());
		Object obj = content.getTag();
		System.out.println("imageList obj:" + obj);
		if (type == 1 && imageList != null && imageList.size() > 0) {
			JSONObject json = new JSONObject();
			try {
				json.put("img", imageList.get(0));
				image = ZD_JSON.FormatImageUrl(json, "img");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else if (bean.getImages() != null && bean.getImages().size() > 0) {
			image = bean.getImages().get(0);
		}
		String url_big = null;
		String url_small = null;
		if (image != null) {
			url_big = image.getImage_imgbig();
			url_small = image.getImage_imgsamll();

			// preload the share images into the cache
			AQuery aq = new AQuery(context);
			// Both URLs load into throwaway ImageViews with memory and file caching on, a target
			// width of 600 and no fallback image. The callbacks are empty, so the only effect is
			// filling the cache before sharing.
			aq.id(new ImageView(context)).image(url_big, true, true,
					600, 0, new BitmapAjaxCallback() {
						@Override
						protected void callback(String url, ImageView iv,
								Bitmap bm, AjaxStatus status) {
						}
					});
			aq.id(new ImageView(context)).image(url_small, true,
					true, 600, 0, new BitmapAjaxCallback() {
						@Override
						protected void callback(String url, ImageView iv,
								Bitmap bm, AjaxStatus status) {
						}
					});
		}
		// Copied into finals so the click listener can capture the URLs chosen at this moment. A
		// later loadShare call replaces the listener.
		final String share_url_big = url_big;
		final String share_url_small = url_small;

		iv_share.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				String title;
				String info;
				// Type 1 shares the two show strings joined by a tab, with the bean title as the
				// text. Other types use the state strings and the content, or "" when it is empty.
				if (type == 1) {
					title = (new StringBuilder()
							.append(context
									.getString(R.string.v_addactivity_all_title_show))
							.append("\t")
							.append(context
									.getString(R.string.v_addactivity_all_describe_show)))
							.toString();

					info = bean.getTitle();

				} else {
					title = (new StringBuilder()
							.append(context
									.getString(R.string.v_addactivity_all_title_state))
							.append("\t")
							.append(context
									.getString(R.string.v_addactivity_all_describe_state)))
							.toString();
					if (bean.getContent() != null
							&& bean.getContent().length() > 0)
						info = bean.getContent();
					else {
						info = "";
					}
				}

				toShare(bean.getUrl(), share_url_big, share_url_small, info,
						title, bean.getUser() != null ? bean.getUser()
								.getUsername() : "", id, type, false,
						true);
			}
		});

	}

	/**
	 * Replaces reviews_list with the bean's reviews and refreshes the footer adapter. The review
	 * button opens Review_Activity with uid -1, meaning no reply target, for a requestCode_review
	 * result.
	 */
	private void loadReview() {
		reviews_list.clear();
		reviews_list.addAll(bean.getReviews());
		ah_review.notifyDataSetChanged();

		review.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!verLogin(activity, v)) {
					Intent intent = new Intent(context, Review_Activity.class);
					intent.putExtra("id", id);
					intent.putExtra("uid", -1);
					intent.putExtra("type", type);
					activity.startActivityForResult(intent, requestCode_review);
				}
			}
		});
	}

	private void loadLike() {
		// The drawable is picked from is_like alone; 1 selects img_like_off. A click sends the
		// opposite state: is_like 1 sends an unlike, anything else sends a like.
		like.setImageResource(bean.getIs_like() == 1 ? R.drawable.img_like_off
				: R.drawable.img_like_on);
		like_action.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!verLogin(activity, v)) {
					boolean newLike = false;
					if (bean.getIs_like() == 1)

						newLike = false;
					else
						newLike = true;
					doLike(context, newLike);
				}
			}
		});
	}

	private void loadReward() {
		// The reward button shows only for type 1. On click, a missing author shows a not-found
		// toast, and the logged-in user's own content shows a message instead. Otherwise it opens
		// ActivityPayActivity with the author id and content id for a requestCode_reward result.
		reward_action.setVisibility(type == 1 ? View.VISIBLE : View.GONE);
		reward_action.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!verLogin(activity, v)) {
					Bean_lxf_user user = ZD_Preferences.getInstance()
							.getUserInfo(context);
					if (bean.getUser() == null) {
						Toast.makeText(context, R.string.v_error_nofounduser,
								Toast.LENGTH_SHORT).show();
					} else if (user != null && user.getId() == bean.getUser().getId()) {
						ToastUtil.showMessageStyle(context, "不能打赏自己的哟");
					} else {
						Intent intent = new Intent();
						intent.setClass(context, ActivityPayActivity.class);
						intent.putExtra("title", "打赏");
						intent.putExtra("type",
								ActivityPayActivity.type_reward_show);
						intent.putExtra("uid", bean.getUser().getId());
						intent.putExtra("contentId", bean.getId());
						ZD_BaseActivity.startActivity(v, intent, activity,
								requestCode_reward, context, 1);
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
		// A written review with state > 0 goes to the front of bean's reviews and raises the count
		// by one. A null review bean changes nothing.
		if (requestCode == requestCode_review && data != null) {
			System.err.println("state:" + data.getIntExtra("state", 0));
			if (data.getIntExtra("state", 0) > 0) {
				Bean_lxf_review bean = (Bean_lxf_review) data
						.getSerializableExtra("bean");

				if (bean != null) {
					this.bean.getReviews().add(0, bean);
					this.bean.setReview_count(this.bean.getReview_count() + 1);
					loadReview();
					edit = true;
				}
			}
		} else if (requestCode == requestCode_review_list && data != null) {
			// For the review list, success is a count: success 2 with 10 reviews gives 12. The
			// returned list replaces bean's reviews as given.
			int success = data.getIntExtra("success", 0);
			System.err.println("success:" + success);
			if (success > 0) {
				List<Bean_lxf_review> list = (List<Bean_lxf_review>) data
						.getSerializableExtra("list");
				bean.setReviews(list);
				this.bean.setReview_count(this.bean.getReview_count() + success);
				loadReview();
				edit = true;

			}
		} else if (requestCode == requestCode_reward && data != null) {
			// A reward with success > 0 only shows a thank-you toast with the author's name. bean
			// is not changed and edit is not set.
			int success = data.getIntExtra("success", 0);
			System.err.println("success:" + success);
			if (success > 0) {
				ToastUtil.showMessageStyle(context,
						bean.getUser().getUsername() + ": 谢谢打赏");
			}
		}
	}

	/**
	 * Sends the id as the request data for the Content_getContentDetail call to ZD_URL_lxf.URL
	 * with login parameters. The reply is parsed by ZD_JSON_lxf and handed with the shared list to
	 * the handler field. ZD_Params is a singleton, so its request data and type are set just
	 * before getParams is read.
	 */
	public void doGetContent(Context context) {

		Map<String, Object> params = new HashMap<String, Object>();
		params.put("id", id);

		ZD_Params.getInstance().setZd_RequestData(new JSONObject(params));
		ZD_Params.getInstance().setZd_type(ZD_URL_lxf.Content_getContentDetail);

		HTTP_Send http_send = HTTP_Send.getInstance().setRefresh(
				true);
		http_send.getData(context, ZD_URL_lxf.URL, ZD_Params.getInstance()
				.login(context).getParams(), list, handler,
				new Request_JSON_Rule_Default() {
					@Override
					public HTTP_DATA getJson(String url, JSONObject json,
							AjaxStatus status) {
						return new ZD_JSON_lxf(json, status)
								.Content_getContentDetail();
					}
				});
	}

	@Override
	protected void getShare(Intent data) {
		super.getShare(data);
		// A share result carrying data always sends doReport with this content's id and type. The
		// "report" extra defaults to 0.
		if (data != null) {
			int report = data.getIntExtra("report", 0);
			doReport(context, id, type, report);
		}
	}

	/**
	 * Sends operateType 1 to like or 2 to unlike, with setZd_keepedRequest, and uses a local list
	 * and main-looper handler. On code 1 it flips is_like, reads operateType back from the echoed
	 * request, and takes likeId from the first list entry's JSON data. That record is then added
	 * to or removed from bean's likes, and the like view is redrawn.
	 */
	private void doLike(final Context context, final boolean islike) {
		showProAnim(page_load_pb, like, true);
		final List<Bean_lxf_add> list = new ArrayList<Bean_lxf_add>();
		Handler handler = new Handler(context.getMainLooper()) {
			@Override
			public void handleMessage(android.os.Message msg) {
				super.handleMessage(msg);
				dismAll();
				showProAnim(page_load_pb, like, false);
				if (msg.what < 0) {
					ToastUtil.showMessage(context,
							msg.obj != null ? msg.obj.toString() : "none");
				} else {
					ZD_Code zc = (ZD_Code) HTTP_MESSAGE.FormatMessage(msg);
					ZD_Error.getInstance().showError(context, zc);
					if (zc != null) {
						int code = zc.getZd_Error().getCode();
						if (code == 1) {
							JSONObject requestData = zc.getZd_RequestData();
							System.err.println("z:" + requestData);

							int likeId = -1;
							// is_like flips as soon as code is 1, before the echoed request data
							// is checked. The like view is only redrawn when that data is present
							// and parses.
							bean.setIs_like(bean.getIs_like() != 1 ? 1 : 0);
							if (requestData != null) {
								try {
									ToastUtil.showMessageStyle(context, zc
											.getZd_Error().getMessage());
									int operateType = requestData
											.getInt("operateType");
									likeId = new JSONObject(list.get(0)
											.getData()).getInt("likeId");
									// An unlike removes every like whose id equals likeId and
									// lowers like_count by one, never below 0. A like adds one and
									// prepends a record for the stored user.
									if (operateType != 1) {
										Iterator<Bean_lxf_like> iterator = bean
												.getLikes().iterator();
										while (iterator.hasNext()) {
											Bean_lxf_like like = iterator
													.next();
											if (likeId == like.getId())
												iterator.remove();
										}
										if (bean.getLike_count() >= 1)
											bean.setLike_count(bean
													.getLike_count() - 1);
									} else {
										bean.setLike_count(bean.getLike_count()
												+ 1);
										Bean_lxf_like bean_like = new Bean_lxf_like();
										// The creation time is seconds since the epoch as a
										// string. For example, 5000 ms becomes "5" before
										// TimerHelp.getTimeAuto formats it.
										bean_like
												.setCreatetime(TimerHelp
														.getTimeAuto(new Date()
																.getTime() / 1000
																+ ""));
										bean_like.setId(likeId);
										bean_like.setUser(ZD_Preferences
												.getInstance().getUserInfo(
														context));
										bean.getLikes().add(0, bean_like);
									}

									loadLike();
									edit = true;

								} catch (JSONException e) {
									e.printStackTrace();
								}

							}

						} else {
							ToastUtil.showMessage(context, zc.getZd_Error()
									.getMessage());
						}

					} else {
						System.out.println("none");
					}
				}
			}
		};

		Map<String, Object> params = new HashMap<String, Object>();
		params.put("id", id);
		params.put("type", type);
		// islike true sends 1 and false sends 2. The reply handler compares only with 1, so any
		// other echoed value is treated as an unlike.
		params.put("operateType", islike ? 1 : 2);

		ZD_Params.getInstance().setZd_RequestData(new JSONObject(params));
		ZD_Params.getInstance().setZd_type(ZD_URL_lxf.Public_likeContent);

		HTTP_Send http_send = HTTP_Send.getInstance().setRefresh(
				true);
		http_send.getData(context, ZD_URL_lxf.URL, ZD_Params.getInstance()
				.login(context).setZd_keepedRequest().getParams(), list,
				handler, new Request_JSON_Rule_Default() {
					@Override
					public HTTP_DATA getJson(String url, JSONObject json,
							AjaxStatus status) {
						return new ZD_JSON_lxf(json, status).Do();
					}
				});
	}

}
