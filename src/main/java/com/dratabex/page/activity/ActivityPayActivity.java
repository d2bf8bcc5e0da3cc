/*
 * Shows a payment confirmation sheet over the caller: the whole view fades in while a bottom panel
 * slides up. The "type" extra picks one of four content layouts: a reward with a preset or custom
 * amount, a paid event sign-up, a refund notice, or a quantity-based service purchase. The next
 * button turns the chosen mode into an amount and an operation type and hands them to PayActivity,
 * except in refund mode, which closes directly. A positive "state" in PayActivity's result, or the
 * refund confirmation, adds success=1 to this activity's own intent. Every exit runs exit_fadeout,
 * which returns that intent with RESULT_OK, so callers tell success apart by the extra, not by the
 * result code.
 */
package com.dratabex.page.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputFilter.LengthFilter;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.dratabex.R;
import com.dratabex.about.ZD_Preferences;
import com.dratabex.bean.Bean_lxf_topic_huodong;
import com.dratabex.bean.Bean_lxf_user;
import com.dratabex.image.MyImageOptions;
import com.dratabex.page.pay.PayActivity;
import com.dratabex.page.user.UserActivity;
import com.dratabex.tool.ToastUtil;
import com.dratabex.tool.ToolHelp;
import com.tool.activity.ZD_BaseActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.Timer;

@SuppressLint("NewApi")
public class ActivityPayActivity extends Activity implements OnClickListener {
	/**
	 * Values of the "type" extra that select the mode: 1 and 4 are rewards (sent on as opertype_2
	 * and opertype_4), 2 is a paid event, 3 a refund and 5 a service purchase; an absent extra
	 * means 1.
	 */
	public static int type_reward_show = 1;
	public static int type_reward_course = 4;
	public static int type_activity = 2;
	public static int type_activity_no = 3;
	public static int type_server = 5;

	Context context = this;
	Activity activity = this;

	private LinearLayout layout;// 底部的layout
	private View layout_main;// 顶层的layout
	private TextView ver_title;
	private Timer timer_;
	/**
	 * Duration in milliseconds shared by the fade and slide animations on open and close.
	 */
	private long showtime = 300;
	private TextView next;
	String TAG = "ActivityPayActivity";

	private String title;
	private Bean_lxf_topic_huodong bean_lxf_topic_huodong;
	/**
	 * Service-purchase state: server_id comes from the "id" extra, serverbuy_num is the typed or
	 * stepped quantity and serverbuy_money is price times that quantity, recomputed on each edit.
	 */
	private int server_id=0;
	private double serverbuy_money;
	private int serverbuy_num=1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The bottom panel must be looked up before show_fadeout, whose start callback slides it
		// in.
		layout_main = LayoutInflater.from(context).inflate(
				R.layout.activity_activity_pay, null);
		layout = (LinearLayout) layout_main.findViewById(R.id.layout_bottom);
		setContentView(layout_main);
		// title and type must be read before initAction, which uses both to fill the header and
		// pick the content layout.
		title = this.getIntent().getStringExtra("title");
		type = this.getIntent().getIntExtra("type", type_reward_show);
		show_fadeout(layout_main);
		initAction();
	}

	private void initAction() {
		next = (TextView) findViewById(R.id.next);

		ver_title = (TextView) findViewById(R.id.ver_title);
		ver_title.setText(title);
		// Tapping the area outside the panel reaches onClick and closes the sheet.
		layout_main.setOnClickListener(this);
		// The empty listener makes the panel clickable, so taps inside it are consumed and do not
		// fall through to layout_main's close handler.
		layout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});

		findViewById(R.id.back).setOnClickListener(this);

		LinearLayout content_layout = (LinearLayout) findViewById(R.id.content_layout);
		if (type == type_reward_show || type == type_reward_course) {
			// uid and contentId are only read in the reward modes; they keep their field default
			// of 0 when the extra is missing.
			uid = this.getIntent().getIntExtra("uid", uid);
			contentId = this.getIntent().getIntExtra("contentId", contentId);
			View root = LayoutInflater.from(context).inflate(
					R.layout.activity_activity_pay_reward, null);
			initAction_reward(root);
			content_layout.addView(root);
		} else if (type == type_activity) {
			bean_lxf_topic_huodong = (Bean_lxf_topic_huodong) this.getIntent()
					.getSerializableExtra("bean");

			View root = LayoutInflater.from(context).inflate(
					R.layout.activity_activity_pay_activity, null);
			initAction_activity(root, bean_lxf_topic_huodong);
			content_layout.addView(root);

		} else if (type == type_activity_no) {
			// In refund mode the button is relabelled, and its click below returns success without
			// starting any payment.
			next.setText("退款");
			bean_lxf_topic_huodong = (Bean_lxf_topic_huodong) this.getIntent()
					.getSerializableExtra("bean");
			View root = LayoutInflater.from(context).inflate(
					R.layout.activity_activity_pay_activity_no, null);
			initAction_activity_no(root, bean_lxf_topic_huodong);
			content_layout.addView(root);
		} else if(type==type_server){
			String unit=getIntent().getStringExtra("unit");
			// A missing price becomes 0, which makes every total 0.
			Double price=getIntent().getDoubleExtra("price", 0);
			server_id=getIntent().getIntExtra("id", server_id);
			View root = LayoutInflater.from(context).inflate(
					R.layout.activity_activity_pay_serverbuy, null);
			initAction_serverbuy(root,unit,price);
			content_layout.addView(root);
		}

		next.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Any exception in this handler, such as NumberFormatException from an empty or
				// non-numeric reward amount, ends in a single amount error toast, and nothing is
				// launched.
				try {
					Intent intent = new Intent();
					intent.setClass(context, PayActivity.class);
					double money = 0.0;
					if (type == type_reward_show || type == type_reward_course) {
						money = Double.parseDouble(getRewardValue());
						if (type == type_reward_show) {
							intent.putExtra("opertype", PayActivity.opertype_2);
						} else if (type == type_reward_course) {
							intent.putExtra("opertype", PayActivity.opertype_4);
						}
						intent.putExtra("operId", uid);
						intent.putExtra("contentId", contentId);

						// The 5000 cap is checked before the self-reward check, so an oversized
						// reward to oneself only shows the cap message.
						if (money > 5000) {
							ToastUtil.showMessageStyle(context, "土豪土豪,太多了 最多5000哦");
							return;
						}
						Bean_lxf_user myuser = ZD_Preferences.getInstance()
								.getUserInfo(context);
						if (myuser != null && myuser.getId() == uid) {
							ToastUtil.showMessageStyle(context, "不能打赏自己的哟");

							return;
						}
					} else {
						if (type == type_activity) {
							// The event cost is a string parsed the same way, so a non-numeric
							// cost also ends in the catch below.
							money = Double
									.parseDouble(bean_lxf_topic_huodong
											.getCost());
							intent.putExtra("opertype", PayActivity.opertype_3);
							intent.putExtra("operId",
									bean_lxf_topic_huodong.getId());
							MobclickAgent.onEvent(context,
									"activity_sign_pay_order");

						} else if(type == type_activity_no){
							// Marks success on this activity's own intent, which exit_fadeout
							// hands back to the caller as the result; PayActivity is never started
							// for refunds.
							getIntent().putExtra("success", 1);
							exit_fadeout(layout_main);
							return;
						}else if(type==type_server){
							
							// Both limits use the values kept current by the quantity watcher; a
							// quantity of 0, from empty or invalid input, is rejected here.
							if(serverbuy_num<1){
								ToastUtil.showMessageStyle(context, "购买数量最少为1");
								return;
							}
							if(serverbuy_money>999999999){
								ToastUtil.showMessageStyle(context, "交易金额太大了");
								return;
							}
							intent.putExtra("opertype", PayActivity.opertype_5);
							intent.putExtra("nums", serverbuy_num);
							intent.putExtra("operId", server_id);
							money = serverbuy_money;
						}
					}

					// The amount is sent multiplied by 100 as a double, e.g. a reward of 12.5
					// becomes 1250.0, and 3 units at 2.5 become 750.0.
					intent.putExtra("money", money * 100);
					// RESULT_FIRST_USER has the value 1, the same value as requestCode_pay, which
					// onActivityResult checks.
					ZD_BaseActivity.startActivity(v, intent, activity,
							RESULT_FIRST_USER, 1);

				} catch (Exception err) {
					Toast.makeText(context, "金额不对哦", Toast.LENGTH_SHORT).show();
				}

			}
		});
	}

	private void initAction_serverbuy(View root, String unit, Double price) {
		final EditText value_diy =(EditText) root.findViewById(R.id.value_diy);
		final TextView money=(TextView) root.findViewById(R.id.money);
		final TextView allmoney=(TextView) root.findViewById(R.id.allmoney);
		final View auto_min=root.findViewById(R.id.auto_min);
		final View auto_max=root.findViewById(R.id.auto_max);
		
		money.setText(price+"元/"+unit);
		
		// Nine digits keep Integer.parseInt within int range, since 999999999 is below
		// Integer.MAX_VALUE.
		value_diy.setFilters(new InputFilter[] { new LengthFilter(9) });

		value_diy.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
				// Empty or unparseable text counts as quantity 0 and negatives are clamped to 0,
				// so the shown total is never negative; e.g. price 2.5 and text "3" give 7.5.
				if (s.length() > 0) {
					try {
						serverbuy_num = Integer.parseInt(s.toString());
					} catch (Exception e) {
						serverbuy_num=0;
					}
				} else {
					serverbuy_num = 0;
				}
				if(serverbuy_num<0){
					serverbuy_num=0;
				}
				serverbuy_money=price*serverbuy_num;
				allmoney.setText(""+serverbuy_money);
			
			}
		});
		
		// Setting the initial text fires the watcher, so the total starts at one unit's price
		// before any user input.
		value_diy.setText(""+serverbuy_num);
		ToolHelp.cursor(value_diy);
		
		OnClickListener click=new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Plus and minus step the stored quantity by one, floored at 0; with an empty
				// field either button resets it to 1. Writing the text back re-runs the watcher,
				// which recomputes the total.
				if (value_diy.getText().toString().length() > 0) {
					serverbuy_num += (v.getId() == R.id.auto_max) ? 1 : -1;
					if (serverbuy_num < 0) {
						serverbuy_num = 0;
					}
				} else {
					serverbuy_num=1;
				}
				
				value_diy.setText(""+serverbuy_num);
				ToolHelp.cursor(value_diy);
			}
		};
		auto_min.setOnClickListener(click);
		auto_max.setOnClickListener(click);
		
		
		
	}

	private void autoValue() {

	}

	private void initAction_reward(View root) {
		// Index 0 is the preset reward and index 1 the custom one; the three arrays keep the same
		// order and are indexed together by initAction_reward_select.
		final View[] selects = new View[] {
				root.findViewById(R.id.reward_layout),
				root.findViewById(R.id.reward_layout_diy) };
		final ImageView[] selects_icon = new ImageView[] {
				(ImageView) root.findViewById(R.id.reward_icon),
				(ImageView) root.findViewById(R.id.reward_icon_diy) };
		final TextView[] selects_value = new TextView[] {
				(TextView) root.findViewById(R.id.reward_value),
				(TextView) root.findViewById(R.id.reward_value_diy) };

		// Preselects the preset option, which also sets tv, so getRewardValue has a source from
		// the start.
		initAction_reward_select(2, selects, selects_icon, selects_value, 0);

		for (int i = 0; i < selects.length; i++) {
			final int position = i;
			selects[i].setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					initAction_reward_select(2, selects, selects_icon,
							selects_value, position);
				}
			});
		}

		selects_value[1].setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				System.out.println("1111******");
				initAction_reward_select(2, selects, selects_icon,
						selects_value, 1);
			}
		});

		// Typing a custom amount switches the selection to the custom option; emptying the field
		// leaves the selection as it is.
		selects_value[1].addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (s.length() > 0) {
					initAction_reward_select(2, selects, selects_icon,
							selects_value, 1);
				}
			}
		});

	}

	/**
	 * Index of the selected reward option (-1 before the first selection) and the TextView whose
	 * text is the reward amount; exit_fadeout also uses tv to hide the keyboard.
	 */
	int position_now = -1;
	TextView tv = null;

	/**
	 * Marks the selected option by disabling its row and icon and enabling the other one, then
	 * points tv at its value. The keyboard is shown only for the custom option (position 1) and
	 * hidden for the preset one. Choosing the current position again returns early, so the
	 * keyboard is not toggled twice.
	 */
	private void initAction_reward_select(int count, View[] v, ImageView[] iv,
			TextView[] selects_value, int position) {
		if (position_now == position) {
			return;
		}
		for (int i = 0; i < count; i++) {
			v[i].setEnabled(i == position ? false : true);
			iv[i].setEnabled(i == position ? false : true);
			tv = selects_value[position];
		}
		ToolHelp.ShowKeyboard(context, tv, position == 0 ? false : true);
		position_now = position;
	}

	/**
	 * An empty string here makes Double.parseDouble throw in the next-button handler, which then
	 * shows the amount error toast.
	 */
	private String getRewardValue() {
		if (tv == null) {
			return "";
		}

		return tv.getText().toString();
	}

	private void initAction_activity_no(View root,
			Bean_lxf_topic_huodong bean_lxf_topic_huodong2) {
		TextView activity_message = (TextView) root
				.findViewById(R.id.activity_message);
		TextView activity_money = (TextView) root
				.findViewById(R.id.activity_money);

		// The stored message is used only when it is longer than one character; otherwise a
		// default refund text is built from the event title.
		if (bean_lxf_topic_huodong2.getBackmessage() != null
				&& bean_lxf_topic_huodong2.getBackmessage().length() > 1) {
			activity_message.setText(bean_lxf_topic_huodong2.getBackmessage());
		} else {
			activity_message.setText("你所报名的 "
					+ bean_lxf_topic_huodong2.getTitle() + " 进行退款");
		}

		// cost_type 1 means a paid event, shown as currency symbol, cost, unit and cost name; any
		// other value shows the free label.
		if (bean_lxf_topic_huodong2.getCost_type() == 1) {
			activity_money.setText(context.getString(R.string.v_rmb) + " "
					+ bean_lxf_topic_huodong2.getCost() + "/"
					+ bean_lxf_topic_huodong2.getCost_unit() + "\t"
					+ bean_lxf_topic_huodong2.getCost_name());
		} else {
			activity_money.setText(R.string.v_free);
		}
	}

	private void initAction_activity(View root,
			final Bean_lxf_topic_huodong bean_lxf_topic_huodong2) {

		View right_icon = root.findViewById(R.id.right_icon);
		View life_icon = root.findViewById(R.id.life_icon);
		View line = root.findViewById(R.id.line);

		TextView life = (TextView) root.findViewById(R.id.life);
		TextView com = (TextView) root.findViewById(R.id.com);
		TextView username = (TextView) root.findViewById(R.id.username);
		ImageView usericon = (ImageView) root.findViewById(R.id.usericon);
		ImageView sex = (ImageView) root.findViewById(R.id.sex);
		View user_layout = root.findViewById(R.id.user_layout);

		// The arrow and divider are hidden and the background cleared, so the organizer row reads
		// as plain information inside the sheet.
		right_icon.setVisibility(View.GONE);
		line.setVisibility(View.GONE);
		user_layout.setBackgroundColor(Color.TRANSPARENT);

		TextView aictivity_title = (TextView) root
				.findViewById(R.id.activity_title);
		TextView activity_address = (TextView) root
				.findViewById(R.id.activity_address);
		TextView activity_time = (TextView) root
				.findViewById(R.id.activity_time);
		TextView activity_money = (TextView) root
				.findViewById(R.id.activity_money);

		// A null or empty title hides the title view instead of leaving a blank line.
		if (bean_lxf_topic_huodong2.getTitle() == null
				|| bean_lxf_topic_huodong2.getTitle().length() < 1) {
			aictivity_title.setVisibility(View.GONE);
		} else {
			aictivity_title.setVisibility(View.VISIBLE);
			aictivity_title.setText(bean_lxf_topic_huodong2.getTitle());
		}

		activity_address.setText(bean_lxf_topic_huodong2.getLocation_address()+ "\t"+ bean_lxf_topic_huodong2.getLocation());

		if (bean_lxf_topic_huodong2.getCost_type() == 1) {
			activity_money.setText(context.getString(R.string.v_rmb) + " "
					+ bean_lxf_topic_huodong2.getCost() + "/"
					+ bean_lxf_topic_huodong2.getCost_unit() + "\t"
					+ bean_lxf_topic_huodong2.getCost_name());
		} else {
			activity_money.setText(R.string.v_free);
		}

		activity_time.setText(bean_lxf_topic_huodong2.getFormatTime());

		AQuery aq = new AQuery(context);

		// With an organizer, the card shows avatar, name, community and gender icon (1 is boy, any
		// other value girl), and a tap opens their profile; the expert badge appears only when
		// getIsExpert is above 1.
		if (bean_lxf_topic_huodong2.getUser() != null) {
			aq.id(usericon)
					.image(bean_lxf_topic_huodong2.getUser().getAvatar()
							.getImage_imgcenter(),
							MyImageOptions.getImageOptions(false));

			username.setText(context.getString(R.string.v_adduser)
					+ bean_lxf_topic_huodong2.getUser().getUsername());
			com.setText(bean_lxf_topic_huodong2.getUser().getCommunityName());
			sex.setImageResource(bean_lxf_topic_huodong2.getUser().getGender() == 1 ? R.drawable.img_sex_boy
					: R.drawable.img_sex_girl);
			if (bean_lxf_topic_huodong2.getUser().getIsExpert() > 1) {
				life_icon.setVisibility(View.VISIBLE);
				life.setVisibility(View.VISIBLE);
			} else {
				life_icon.setVisibility(View.INVISIBLE);
				life.setVisibility(View.INVISIBLE);
			}

			user_layout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context, UserActivity.class);
					intent.putExtra("id", bean_lxf_topic_huodong2.getUser()
							.getId());
					ZD_BaseActivity.startActivity(v, intent, context, 1);
				}
			});
		} else {
			// Without an organizer the card shows placeholders, and a tap only toasts a not-found
			// message.
			aq.id(usericon)
					.image(null,
							MyImageOptions.getImageOptions(false,
									R.drawable.img_usericon_default));
			username.setText("");
			com.setText("");
			sex.setImageResource(R.drawable.img_sex_girl);
			life_icon.setVisibility(View.INVISIBLE);
			life.setVisibility(View.INVISIBLE);
			user_layout.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Toast.makeText(context, R.string.v_error_nofounduser,
							Toast.LENGTH_SHORT).show();

				}
			});
		}
	}

	/**
	 * Slides the panel down by its own height and sets it GONE once the animation ends; it stays
	 * VISIBLE while the animation runs.
	 */
	private void hidn(final LinearLayout layout) {
		TranslateAnimation mHiddenAction = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
				0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 1.0f);
		mHiddenAction.setDuration(showtime);
		layout.startAnimation(mHiddenAction);
		layout.setVisibility(View.VISIBLE);
		mHiddenAction.setAnimationListener(new AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				layout.setVisibility(View.GONE);
			}
		});

	}

	/**
	 * Slides the panel up from one of its own heights below to its resting place; visibility is
	 * left unchanged.
	 */
	private void show(final LinearLayout layout) {
		TranslateAnimation mShowAction = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
				0.0f, Animation.RELATIVE_TO_SELF, 1.0f,
				Animation.RELATIVE_TO_SELF, 0.0f);
		mShowAction.setDuration(showtime);
		layout.startAnimation(mShowAction);
	}

	/**
	 * Fades the given view from transparent to opaque and starts the panel slide-up at the same
	 * moment.
	 */
	private void show_fadeout(final View layout) {

		AlphaAnimation animation = new AlphaAnimation(0, 1);
		/* 透明度从0到1 */
		animation.setDuration(showtime);
		animation.setAnimationListener(new AnimationListener() {

			@Override
			public void onAnimationStart(Animation arg0) {
				show(ActivityPayActivity.this.layout);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
			}
		});
		layout.startAnimation(animation);// 启动动画

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes through the same fade-out as the other exits; false is returned without
		// calling super.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			exit_fadeout(layout_main);
		}

		return false;
	}

	/**
	 * Hides the keyboard, fades the view out while the panel slides down, and when the fade ends
	 * finishes with RESULT_OK and this activity's intent, which carries success=1 only after a
	 * successful payment or a refund.
	 */
	private void exit_fadeout(final View layout) {
		if (tv != null) {
			ToolHelp.ShowKeyboard(context, tv, false);
		}

		AlphaAnimation animation = new AlphaAnimation(1, 0);
		/* 透明度从1到0 */
		animation.setDuration(showtime);
		layout.startAnimation(animation);// 启动动画
		layout.setVisibility(View.VISIBLE);
		animation.setAnimationListener(new AnimationListener() {

			@Override
			public void onAnimationStart(Animation arg0) {
				hidn(ActivityPayActivity.this.layout);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				layout.setVisibility(View.GONE);
				setResult(RESULT_OK, getIntent());
				ActivityPayActivity.this.finish();

			}
		});

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// Clicks on the back button and on the outer layout close the sheet through the default
		// branch.
		case 100:
			break;
		default:
			exit_fadeout(layout_main);
			break;
		}

	}

	private int contentId;
	private final int requestCode_pay = 1;
	/**
	 * type starts at 0 here, but onCreate overwrites it from the extra before anything reads it,
	 * falling back to type_reward_show.
	 */
	private int type = 0;
	private int uid = 0;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		System.err.println("requestCode:" + requestCode);
		System.err.println("data:" + data);

		// Only a result for request code 1 with a positive "state" extra counts as success; a null
		// result or a non-positive state leaves the sheet open.
		if (requestCode == requestCode_pay) {
			if (data != null) {
				int state = data.getIntExtra("state", 0);
				if (state > 0) {
					getIntent().putExtra("success", 1);
					exit_fadeout(layout_main);
				}
			}

		}
	}
}
