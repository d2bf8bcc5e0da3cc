/*
 * Shows one group-buy topic: a header with the topic's details, a swipeable pager of its products
 * and a join button, above a review list run by Center_Review. onCreate fetches the intent extras,
 * binds the views and wires the listeners, then starts Center_Review. Through the SendPost
 * callbacks, Controller_lxf_topic fills the shared bean_lxf_topic_hemai, and initHeadData renders
 * it into the header, pager and page dots. The join button sends a request whose reply comes back
 * on addsignhandler, which updates the button state and the buy count. Product pages are inner
 * fragments that read roductsList and aq from the activity.
 */
package com.dratabex.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.Html;
import android.text.Html.ImageGetter;
import android.text.Spanned;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.dratabex.R;
import com.dratabex.about.PreferencesUtils;
import com.dratabex.maintopic.Controller_lxf_topic;
import com.dratabex.maintopic.adapter.Center_Review;
import com.dratabex.maintopic.bean.Bean_lxf_Products;
import com.dratabex.maintopic.bean.Bean_lxf_topic_hemai;
import com.tool.TimeUtils;
import com.tool.help.HelpShow2;
import com.tool.help.HelpShow2.ShowBean;
import com.tool.image.HText;
import com.tool.image.LoadImage;
import com.tool.image.RoundImageView;
import com.dratabex.tool.LayerShow;
import com.dratabex.tool.LayerShow.PopupListen;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.maxwin.view.XListView;

public class Topic_hemai_Activity extends FragmentActivity {
	private String TAG = "Topic_huodong_Activity";
	private Context context;
	private Activity activity;
	private Center_Review center_Review;

	private View seepeople, addsign, head_action;
	private LinearLayout select_state;
	private TextView issign;
	private TextView user_count, buy_num, start_time, priceall, end_time,
			orgpriceall;

	private ProgressBar issign_pb;

	private XListView listview;
	private View mHeader,head;
	private View review, shareout;
	private TextView title,webview2;
	
	private TextView head_title, head_foodname, head_username, head_createtime;
	private RoundImageView head_icon;
	private ViewPager viewpager;
	private LinearLayout layout_html;
	protected PopupWindow pop_head;
	
	private int type;

	/**
	 * Set only in initHeadData from the loaded bean; drawRouond and the pager fragments index into
	 * it, so neither may run before the head data arrives.
	 */
	private List<Bean_lxf_Products> roductsList;

	private Map<String, Spanned> spannedMap = new HashMap<String, Spanned>();
	/**
	 * The one bean shared by the whole page: the controller fills it, and the header, goPeople,
	 * the share action and the join handler all read it.
	 */
	private Bean_lxf_topic_hemai bean_lxf_topic_hemai = new Bean_lxf_topic_hemai();
	private int id, pageIndex = 1, pageSize = 5;
	private Dialog dialog_load_myetc;
	private boolean isuser;
	private AQuery aq;
	/**
	 * Reused for every head load; it is cleared before the new content is appended, so a reload
	 * does not stack old content.
	 */
	private StringBuilder content = new StringBuilder();
	/**
	 * Replaced on each head load and passed to HText together with the content; the share action
	 * sends whatever this list holds.
	 */
	private List<String> imageList = new ArrayList<String>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Saved fragment state is not restored; the pager pages are rebuilt once the head data loads.
		super.onCreate(null);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
		setContentView(R.layout.a_topic_hemai);
		context = this;
		activity = this;

		aq = new AQuery(context);
		// The order matters: initView must bind the views before initAction uses them and builds
		// Center_Review, and Center_Review exists only after initAction, so start() comes last.
		initData();
		initView();
		initAction();
		center_Review.start();
	}

	private void initData() {
		// When the bundle exists but a key is missing, getInt gives 0 and getBoolean gives false.
		// Only a null bundle throws here.
		try {
			id = getIntent().getExtras().getInt("id");
			type = getIntent().getExtras().getInt("type");
			isuser = getIntent().getExtras().getBoolean("isuser");
		} catch (Exception e) {
			Log.e(TAG, "get Intent id or type error! so ,this page finish");
			finish();
		}
	}

	protected void onResume() {
		super.onResume();
	}

	@SuppressLint("NewApi")
	private void initAction() {
		// Center_Review gets the list, the inflated header and the review button, along with this
		// topic's id and type.
		center_Review = new Center_Review(listview, context, activity,
				mHeader, review,id,type);
		center_Review.setSp(new Center_Review.SendPost() {

			@Override
			public void onRefresh() {

			}

			@Override
			public void onLoadMore() {

			}

			@Override
			public boolean initHeadData() {
				Topic_hemai_Activity.this.initHeadData();
				return true;
			}

			@Override
			public void onHeadDate(Handler handler) {
				// Center_Review supplies the Handler. The controller writes its result into
				// bean_lxf_topic_hemai for initHeadData to read.
				Controller_lxf_topic.getContent_topic_hemai(context, handler,
						bean_lxf_topic_hemai, type, id);
			}
		});
		
		

		seepeople.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				goPeople();
			}
		});

		addsign.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// There are three cases. The owner goes to the member list. A user for whom
				// PreferencesUtils.getPregnancy is false is sent to login. Anyone else sends a
				// join request.
				if (isuser) {
					goPeople();
				} else if (!PreferencesUtils.getPregnancy(context)) {
					context.startActivity(new Intent(context,
							LoginActivity.class));
				} else {

					// The spinner replaces the label and the button is disabled, so a second tap
					// cannot send a duplicate request while this one is pending. addsignhandler
					// undoes both.
					issign.setVisibility(View.INVISIBLE);
					issign_pb.setVisibility(View.VISIBLE);
					addsign.setEnabled(false);

					String contact = PreferencesUtils
							.getPhone(Topic_hemai_Activity.this.context);

					Controller_lxf_topic.addJoinbuy(context, addsignhandler,
							new Object(), id, contact, 1, "");
				}
			}
		});

		shareout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The header's rendered text is the only text shared, paired with the images
				// collected while rendering the content and the topic URL.
				List<String> contentList = new ArrayList<String>();
				contentList.add(webview2.getText().toString());
				new LoadImage(activity, context, imageList, contentList,
						bean_lxf_topic_hemai.getUrl(), null);
			}
		});

		head_action.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Guarded because pop_head is assigned further down in this method, after the
				// listener is registered.
				if (pop_head != null)
					pop_head.showAsDropDown(head_action);
			}
		});

		head_foodname.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(context, CommunityIntroActivity.class);
				// The community id and name come from the loaded bean, so before the head data
				// arrives they hold the bean's initial values.
				intent.putExtra("cid", bean_lxf_topic_hemai.getCid());
				intent.putExtra("cname", bean_lxf_topic_hemai.getName());
				BaseActivity.startActivity(v, intent, context, 1, false);
			}
		});
		
		// This builds a two-item menu. Edit only shows a message. Delete opens a selection dialog
		// whose delete and clean buttons each close it, passing false for the same layout, and
		// delete also shows a message.
		pop_head = LayerShow.createPopMenu(
				context,
				R.layout.c_topic_head_popmenu,
				LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT,
				new PopupListen[] {
						new PopupListen() {

							@Override
							public void onClick(View view) {
								String message = context
										.getResources()
										.getString(
												R.string.value_edit_message);
								LayerShow
										.Toast(Topic_hemai_Activity.this,
												4,
												message);
							}

							@Override
							public int getViewId() {
								return R.id.edit;
							}
						},
						new PopupListen() {

							@Override
							public void onClick(View view) {
								LayerShow.loadSelectDialog(
										R.layout.tool_show_dialog_select_myetc,
										true,
										context,
										new PopupListen() {

											@Override
											public void onClick(View view) {
												LayerShow
														.loadSelectDialog(
																R.layout.tool_show_dialog_select_myetc,
																false,
																context);

												String message = context
														.getResources()
														.getString(
																R.string.value_delete_message2);
												LayerShow.Toast(activity, 4,
														message);
											}

											@Override
											public int getViewId() {
												return R.id.delete;
											}
										},
										new PopupListen() {

											@Override
											public void onClick(View view) {
												LayerShow
														.loadSelectDialog(
																R.layout.tool_show_dialog_select_myetc,
																false,
																context);
											}

											@Override
											public int getViewId() {
												return R.id.clean;
											}
										});
							}

							@Override
							public int getViewId() {
								return R.id.delete;
							}

						} });
		
		viewpager.setOnPageChangeListener(new OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int arg0) {
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageSelected(int arg0) {
				// Repaints the dot indicator so the red dot follows the selected product page.
				drawRouond(arg0);
			}
		});
	}

	/**
	 * Both branches send the same extras; isuser alone decides whether the managing screen or the
	 * read-only people screen opens.
	 */
	private void goPeople() {
		Intent intent = new Intent();
		intent.putExtra("id", id);
		intent.putExtra("type", type);
		intent.putExtra("isuser", isuser);
		intent.putExtra("peoplecount", bean_lxf_topic_hemai.getUser_count());
		if (isuser) {
			intent.setClass(context, PeopleMangerActivity.class);
			context.startActivity(intent);
		} else {
			intent.setClass(context, PeopleActivity.class);
			context.startActivity(intent);
		}
	}

	private View initView() {
		listview = (XListView) findViewById(R.id.listview);
		review = findViewById(R.id.review);
		shareout = findViewById(R.id.shareout);

		title = (TextView) findViewById(R.id.title);
		title.setText(context.getResources().getString(R.string.value_hemai));
		issign = (TextView) findViewById(R.id.issign);
		addsign = findViewById(R.id.addsign);
		issign_pb = (ProgressBar) findViewById(R.id.issign_pb);

		// The join button starts disabled behind a spinner; initHeadData sets its real state once
		// the join status is known.
		issign.setVisibility(View.INVISIBLE);
		issign_pb.setVisibility(View.VISIBLE);
		addsign.setEnabled(false);

		head_action = findViewById(R.id.head_action);
		// The topic menu button is hidden here and nothing else in this class shows it, so its
		// popup is reachable only if other code makes it visible.
		head_action.setVisibility(View.GONE);
		mHeader = getLayoutInflater().inflate(R.layout.c_topic_hemai_head, null);

		webview2 = (TextView) mHeader.findViewById(R.id.webview2);

		start_time = (TextView) mHeader.findViewById(R.id.start_time);
		end_time = (TextView) mHeader.findViewById(R.id.end_time);
		buy_num = (TextView) mHeader.findViewById(R.id.buy_num);
		user_count = (TextView) mHeader.findViewById(R.id.user_count);
		 layout_html = (LinearLayout) mHeader.findViewById(R.id.layout_html);
		select_state = (LinearLayout) mHeader.findViewById(R.id.select_state);
		
		head=mHeader.findViewById(R.id.head);
		seepeople = mHeader.findViewById(R.id.seepeople);
		head_title = (TextView) mHeader.findViewById(R.id.title);
		head_foodname = (TextView) mHeader.findViewById(R.id.foodname);
		head_username = (TextView) mHeader.findViewById(R.id.username);
		head_createtime = (TextView) mHeader.findViewById(R.id.createtime);

		orgpriceall = (TextView) mHeader.findViewById(R.id.orgpriceall);
		priceall = (TextView) mHeader.findViewById(R.id.priceall);
	head_icon = (RoundImageView) mHeader.findViewById(R.id.icon);

		viewpager = (ViewPager) mHeader.findViewById(R.id.viewpager);
		
		// The header body stays hidden until initHeadData has filled it, so empty fields are never
		// shown.
		head.setVisibility(View.GONE);
		return mHeader;

	}
	
	
   @SuppressLint("NewApi")
public void drawRouond(int position) {
	  // Rebuilds all the dots on each call instead of toggling one. Each product gets a 15x15 view
	  // with 10 px margins; with 3 products and position 1, the dots are gray, red, gray.
	  select_state.removeAllViews();
	  int num= roductsList.size();
	   for (int i = 0; i < num; i++) {
		ViewGroup.MarginLayoutParams marginLayoutParams = new ViewGroup.MarginLayoutParams(
				15, 15);
		marginLayoutParams.setMargins(10, 10, 10, 10);

		TextView tv = new TextView(context);
		if (i == position) {
			tv.setBackgroundDrawable(context.getResources().getDrawable(
					R.drawable.round_red));
		} else
			tv.setBackgroundDrawable(context.getResources().getDrawable(
					R.drawable.round_gray));
		tv.setLayoutParams(marginLayoutParams);
		tv.setText("");
		select_state.addView(tv, i);
	}
}

	@SuppressLint("NewApi")
	private void initHeadData() {
		roductsList = bean_lxf_topic_hemai.getProductsList();
		// The adapter's page count is fixed to the product count at this moment. A later change to
		// the bean's list needs a new adapter.
		viewpager.setAdapter(new MyFragmentPagerAdapter(
				getSupportFragmentManager(), roductsList.size()));
		center_Review.setK(bean_lxf_topic_hemai.getUid());
		drawRouond(0);
		
		int vaue = R.string.value_state_3;
		// Sets the join label and button state from is_join: 0 means can join (enabled), 1 and 2
		// are disabled states. Any other value keeps the state_3 label but disables the button.
		switch (bean_lxf_topic_hemai.getIs_join()) {
		case 0:
			vaue = R.string.value_state_3;
			addsign.setEnabled(true);
			break;
		case 1:
			vaue = R.string.value_state_4;
			addsign.setEnabled(false);
			break;
		case 2:
			vaue = R.string.value_state_5;
			addsign.setEnabled(false);
			break;
		default:
			addsign.setEnabled(false);
			break;
		}
		// The owner overrides the join status. For example, is_join 1 with isuser true shows the
		// state_6 label with the button enabled, and a tap then opens the member manager.
		if (isuser) {
			vaue = R.string.value_state_6;
			addsign.setEnabled(true);
		}
		issign.setText(context.getResources().getString(vaue));
		issign.setVisibility(View.VISIBLE);
		issign_pb.setVisibility(View.GONE);
		
		head_title.setText(bean_lxf_topic_hemai.getTitle());
		head_foodname.setText(bean_lxf_topic_hemai.getName());
		head_username.setText(bean_lxf_topic_hemai.getUsername());
	
		head_createtime.setText(TimeUtils.getShowTime(bean_lxf_topic_hemai
				.getCreatetime()));


		  aq.id(head_icon).image(bean_lxf_topic_hemai.getIcon(), true,
	                true, 0, R.drawable.menu_left_icon, null,
	                R.anim.showimage_anim);
		
		// The content is copied into the reused builder and the old HTML views are removed before
		// HText renders the new content into webview2 and layout_html.
		content.delete(0, content.length());
		content.append(new StringBuilder().append(
				bean_lxf_topic_hemai.getContent()).toString());
		layout_html.removeAllViews();
		imageList=new ArrayList<String>();
		HText ht = new HText(webview2, context, layout_html,content,true,imageList);
		ht.exe();
		
		buy_num.setText(new StringBuilder().append(
				bean_lxf_topic_hemai.getBuy_num()).toString());
		user_count.setText(new StringBuilder().append(
				bean_lxf_topic_hemai.getUser_count()).toString());
		start_time.setText(TimeUtils.getTime2(bean_lxf_topic_hemai
				.getStart_time()));
		end_time.setText(TimeUtils.getTime2(bean_lxf_topic_hemai.getEnd_time()));
		
		orgpriceall.setText(new StringBuilder().append(
				bean_lxf_topic_hemai.getOrgprice()).toString());
		priceall.setText(new StringBuilder().append(
				bean_lxf_topic_hemai.getPrice()).toString());
	
		head.setVisibility(View.VISIBLE);
		System.out.println("头部加载完毕，开始加载评论");
		// Shows help tips anchored to the join button, the buy count and the community name; the
		// join tip uses a different layout for the owner.
		new HelpShow2().isActivityRunning(activity,context, new ShowBean(Gravity.TOP,addsign,isuser?R.id.help_type_layout_5:R.id.help_type_layout_3)
		,new ShowBean(Gravity.TOP,buy_num,R.id.help_type_layout_4), new ShowBean(Gravity.BOTTOM,head_foodname,R.id.help_type_layout_7));
	}

	@SuppressLint("ValidFragment")
	public class MyFragment extends Fragment {
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {

			View view = null;
			try {
				view = inflater.inflate(R.layout.c_topic_hemai_head_item,
						container, false);
				ImageView image = (ImageView) view.findViewById(R.id.image);
				TextView title = (TextView) view.findViewById(R.id.title);
				View title_on = view.findViewById(R.id.title_on);
				TextView content = (TextView) view.findViewById(R.id.content);
				TextView orgprice = (TextView) view.findViewById(R.id.orgprice);
				TextView price = (TextView) view.findViewById(R.id.price);

				// The page index comes from the "arg" set by the adapter's getItem, and it picks
				// this page's product.
				int resId = getArguments().getInt("arg");
				final Bean_lxf_Products products = roductsList.get(resId);
				aq.id(image).image(products.getImage(), true, true, 0,
						R.drawable.menu_left_icon, null, R.anim.showimage_anim);
				title.setText(products.getTitle());
				content.setText(products.getContent());
				orgprice.setText(products.getOrgprice());
				price.setText(products.getPrice());

				// Only products with an http link get the prefix icon and click-through. Other
				// pages stay as plain text with no click action.
				if (products.getTb_url() != null
						&& products.getTb_url().startsWith("http")) {
					String source = "<img src='http://test'></img>"
							+ products.getTitle();
					ImageGetter imageGetter = new Html.ImageGetter() {
						@SuppressWarnings("deprecation")
						public Drawable getDrawable(String source) {
							Drawable draw = context.getResources().getDrawable(R.drawable.tb);
							draw.setBounds(0, 0, draw.getIntrinsicWidth(), draw.getIntrinsicHeight());
							return draw;
						}
					};
					title.setText(Html.fromHtml(source, imageGetter, null));
					OnClickListener chick=new OnClickListener() {

						@Override
						public void onClick(View v) {
							Intent intent = new Intent();
							intent.setClass(context, TBActivity.class);
							intent.putExtra("url", products.getTb_url());
							context.startActivity(intent);
						}
					};
					image.setOnClickListener(chick);
					title_on.setOnClickListener(chick);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return view;
		}

	}

	private final class MyFragmentPagerAdapter extends FragmentPagerAdapter {
		/**
		 * Fixed at construction; it does not follow later changes to roductsList.
		 */
		int count = 0;

		public MyFragmentPagerAdapter(FragmentManager fm, int count) {
			super(fm);
			this.count = count;
		}

		@Override
		public Fragment getItem(int position) {
			// Each call makes a new fragment that carries only its position. The product data is
			// looked up when its view is created.
			Fragment fragment = new MyFragment();
			Bundle args = new Bundle();
			args.putInt("arg", position);
			fragment.setArguments(args);
			return fragment;
		}

		@Override
		public int getCount() {
			return count;
		}
	}
	
	/**
	 * Public with a single View parameter, the signature Android requires for a layout onClick
	 * handler.
	 */
	public void back(View view) {
		finish();
	}
	
	/**
	 * Receives the result of addJoinbuy. On any outcome, msg.obj is shown as the toast text, so it
	 * must not be null.
	 */
	Handler addsignhandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			// On success the count is shown as the bean's value plus one, for example 7 becomes 8.
			// The bean itself is not updated.
			case 1:
				LayerShow.Toast(activity, 3, msg.obj.toString());
				issign.setText(context.getResources().getString(
						R.string.value_state_4));
				addsign.setEnabled(false);
				buy_num.setText(new StringBuilder().append(
						bean_lxf_topic_hemai.getBuy_num() + 1).toString());
				break;
			default:
				// Any what other than 1 counts as failure: the joinable label returns and the
				// button is re-enabled so the user can retry.
				LayerShow.Toast(activity, 2, msg.obj.toString());
				issign.setText(context.getResources().getString(
						R.string.value_state_3));
				addsign.setEnabled(true);
				break;
			}

			// Runs on both paths, so the spinner shown by the click listener is always replaced by
			// the label again.
			issign_pb.setVisibility(View.INVISIBLE);
			issign.setVisibility(View.VISIBLE);

		};
	};
	
	interface MYBitmap {
		public void setBitmap(Bitmap bitmap, String key);
	}
}
