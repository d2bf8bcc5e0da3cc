/*
 * Shows a payment-password sheet that slides up over a fading backdrop, collects the password
 * through PassKeyHelp, then sends the DES-encrypted password with the order id to obtain a payment
 * certificate. While the request runs, a progress ring spins: a Timer posts ticks from a
 * background thread to mHandler, which advances the ring on the main thread. load switches the
 * screen between three states (entry, paying, success) and sets isBack. The back key, backdrop
 * taps and the success path all leave through exit_fadeout, which refuses to close while isBack is
 * false. The server reply decides whether the stored balance is updated and the sheet closes, or
 * the user returns to password entry.
 */
package com.dratabex.page.pay;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.dratabex.R;
import com.dratabex.about.ZD_Preferences;
import com.dratabex.bean.Bean_lxf_add;
import com.dratabex.bean.Bean_lxf_user;
import com.dratabex.http.Request_JSON_Rule_Default;
import com.dratabex.http.ZD_JSON_lxf;
import com.dratabex.http.ZD_Params;
import com.dratabex.http.ZD_URL_lxf;
import com.dratabex.http.help.ZD_Code;
import com.dratabex.http.help.ZD_Error;
import com.dratabex.page.pay.help.PassKeyHelp;
import com.dratabex.push.MessageReceiver;
import com.dratabex.safe.DES;
import com.dratabex.tool.ToastUtil;
import com.dratabex.tool.ToolHelp;
import com.tool.view.MyCircleProgress;
import com.elletor.HTTP_DATA;
import com.elletor.HTTP_MESSAGE;
import com.elletor.HTTP_Send;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类:支付密码输入类 上弹动画
 */
@SuppressLint("NewApi")
public class PayPassActivity extends Activity implements View.OnClickListener {

	/**
	 * Aliases of this, so the anonymous listeners and handlers below can reach the activity.
	 */
	Context context = this;
	Activity activity = this;
	private View layout_main;
	private LinearLayout layout;
	/**
	 * Duration in milliseconds shared by every slide and fade animation here.
	 */
	private long showtime = 300;
	private TextView ver_title;
	private View load_layout;
	private View passkey_layout;
	private View load_ok;
	String TAG = "PayPassActivity";
	private String orderid;
	private PassKeyHelp pkh;
	private MyCircleProgress progressView;
	/**
	 * max is the ring's full scale. progres is its current value and is shared by mHandler and
	 * load, which resets it to 0.
	 */
	int max = 1000;
	int progres = 0;
	private Timer timer_;

	/**
	 * A positive what is a step to add to the ring and -1 means finished. A what of 0, such as the
	 * startup call to invalidatePro with progres 0, matches neither branch.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what > 0) {
				// Wraps so the ring keeps looping while the request is pending: at 990 (max - 10)
				// it resets to 0, then adds the step, giving 1.
				if (progres >= (max - 10)) {
					progres = 0;
				}
				progres += msg.what;
				progressView.setProgress(progres);
				progressView.invalidate();
			} else if (msg.what == -1) {
				progressView.setProgress(max);
				progressView.invalidate();
				load(true, true);
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Inflated by hand so the root can be animated as a whole and can serve as the tap-outside
		// target.
		layout_main = LayoutInflater.from(context).inflate(
				R.layout.activity_pay_pass_select, null);
		layout = (LinearLayout) layout_main.findViewById(R.id.layout_bottom);
		setContentView(layout_main);
		// The order id comes from the launching intent. getStringExtra gives null if the caller
		// left it out, and the value is passed unchanged to the certificate request.
		orderid = getIntent().getStringExtra("orderid");
		// Fading in the root also starts the bottom panel's slide-up, from the fade's start
		// callback.
		show_fadeout(layout_main);
		initAction();
	}

	private void initAction() {
		load_ok = findViewById(R.id.load_ok);
		ver_title = (TextView) findViewById(R.id.ver_title);
		// A clickable view with an empty listener consumes its own taps, so they never reach
		// layout_main's listener, which would close the sheet.
		ver_title.setClickable(true);
		ver_title.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});
		progressView = (MyCircleProgress) findViewById(R.id.myCircleProgress);
		progressView.setShowFont(false);
		progressView.setMax(max);
		progressView.setStrokeWidth(7);
		progressView.setPointColor(Color.parseColor("#35b374"));
		invalidatePro(progres);

		// Same purpose: taps inside the bottom panel are swallowed and do not count as tapping
		// outside.
		layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		// Taps on the backdrop and on the back button both go to onClick, which tries to exit.
		layout_main.setOnClickListener(this);
		findViewById(R.id.back).setOnClickListener(this);
		load_layout = findViewById(R.id.load_layout);
		passkey_layout = findViewById(R.id.passkey_layout);
		pkh = new PassKeyHelp(context, passkey_layout, false);
		// When PassKeyHelp reports the last digit, doSubmit switches to the paying state and the
		// certificate request is sent with the entered value.
		pkh.setLastListen(new PassKeyHelp.LastListen() {

			@Override
			public void getLast() {
				doSubmit();
				Pay_getPayCertificate(context, orderid, pkh.getValueET());
			}
		});
		// Starts in the entry state: the password pad is visible and leaving is allowed.
		load(false, false);
	}

	public void doSubmit() {
		String key = pkh.getValueET();
		// A missing value, or one whose length differs from the pad's digit count, shakes the
		// input row instead of submitting.
		if (key == null || key.length() != pkh.getTv_size()) {
			ToolHelp.animShank(context, pkh.getEt_layout());
		} else {
			load(true, false);
			startLoad();
		}
	}

	/**
	 * The period is 5000 / 1000 = 5 ms and each tick adds 1, so one lap of the ring (0 to 990)
	 * takes about 4.95 s.
	 */
	private void startLoad() {
		int allTime = 5000;
		timer_ = new Timer();
		timer_.schedule(new TimerTask() {

			@Override
			public void run() {
				// Runs on the Timer thread, so it only posts a message; the view is updated by
				// mHandler on the main thread.
				mHandler.sendEmptyMessage(1);
			}
		}, allTime / (max), allTime / (max));
	}

	private void invalidatePro(int progres) {
		mHandler.sendEmptyMessage(progres);
	}

	/**
	 * b means loading. (false,false) is entry with leaving allowed; (true,false) is paying with
	 * leaving blocked; (true,true) is success, with leaving allowed and the sheet closing after
	 * 500 ms.
	 */
	private void load(boolean b, boolean isSuccess) {
		isBack = !b;
		if (isSuccess) {
			isBack = true;
		}
		load_layout.setVisibility(b ? View.VISIBLE : View.INVISIBLE);
		passkey_layout.setVisibility(b ? View.INVISIBLE : View.VISIBLE);
		ver_title.setText(isSuccess ? "支付成功" : b ? "支付中" : "请输入支付密码");
		load_ok.setVisibility(isSuccess ? View.VISIBLE : View.INVISIBLE);
		// Whenever the paying state ends, this stops the ring, resets progress and clears the
		// entered digits.
		if (!b || isSuccess) {
			if (timer_ != null) {
				timer_.cancel();
			}
			progres = 0;
			if (pkh != null) {
				pkh.clearValueET_ALl(true);
			}
		}
		if (isSuccess) {
			// The 500 ms delay keeps the success mark on screen briefly before the fade-out.
			new Handler().postDelayed(new Runnable() {
				
				@Override
				public void run() {
					exit_fadeout(layout_main);
				}
			}, 500);
		}
	}

	/**
	 * Slides the panel down by its own height (Y from 0 to 1.0 of itself) and hides it with GONE
	 * once the slide ends.
	 */
	private void hidn(final LinearLayout layout) {
		TranslateAnimation mHiddenAction = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
				0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 1.0f);
		mHiddenAction.setDuration(showtime);
		layout.startAnimation(mHiddenAction);
		layout.setVisibility(View.VISIBLE);
		mHiddenAction.setAnimationListener(new Animation.AnimationListener() {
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
	 * Slides the panel up from one own-height below into place.
	 */
	private void show(final LinearLayout layout) {
		TranslateAnimation mShowAction = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
				0.0f, Animation.RELATIVE_TO_SELF, 1.0f,
				Animation.RELATIVE_TO_SELF, 0.0f);
		mShowAction.setDuration(showtime);
		layout.startAnimation(mShowAction);
	}

	private void show_fadeout(final View layout) {
		AlphaAnimation animation = new AlphaAnimation(0.0f, 1.0f);
		animation.setDuration(showtime);
		animation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				// PayPassActivity.this.layout names the bottom-panel field, because the parameter
				// called layout shadows it.
				show(PayPassActivity.this.layout);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
			}

		});
		layout.startAnimation(animation);
	}

	/**
	 * Leaving is allowed only while true; load sets it, and the -200 reply branch sets it too.
	 */
	private boolean isBack = false;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is routed through exit_fadeout. Every key returns false without calling
		// super.onKeyDown.
		if (keyCode == KeyEvent.KEYCODE_BACK) {// 拦截返回物理按键事件
			exit_fadeout(layout_main);
			return false;
		}
		return false;
	}

	private void exit_fadeout(final View layout) {
		// While a payment is in flight, a "please wait" toast is shown and the sheet stays open.
		if (!isBack) {
			ToastUtil.showMessageStyle(context, "支付中,请稍等");
			return;
		}
		AlphaAnimation animation = new AlphaAnimation(1f, 0f);
		animation.setDuration(showtime);
		layout.startAnimation(animation);
		layout.setVisibility(View.VISIBLE);
		animation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				// The panel slides down while the backdrop fades out.
				hidn(PayPassActivity.this.layout);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				layout.setVisibility(View.GONE);
				// Every close returns RESULT_OK with the launching intent. After a successful
				// payment that intent carries state=1, which lets the caller tell success from
				// cancel.
				setResult(RESULT_OK, getIntent());
				PayPassActivity.this.finish();
			}

		});
	}

	@Override
	public void onClick(View v) {
		// Every clicked view except one with id 100 tries to close the sheet.
		if (v.getId() != 100) {
			exit_fadeout(layout_main);
		}
	}

	@Override
	protected void onDestroy() {
		// Stops the ticks so none are posted after the activity is destroyed.
		if (timer_ != null) {
			timer_.cancel();
		}
		super.onDestroy();
	}

	/** 用支付密码获取支付凭证 */
	public void Pay_getPayCertificate(final Context context, String orderid,
			String paypwd) {
		// HTTP_Send fills this list with the parsed reply. The success branch reads only its first
		// element.
		final List<Bean_lxf_add> list = new ArrayList<Bean_lxf_add>();
		Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// -1 carries an error text in obj and -2 means a network failure. Both return to
				// password entry.
				if (msg.what == -1) {
					load(false, false);
					ToastUtil.showMessageStyle(context, msg.obj.toString());
					return;
				} else if (msg.what == -2) {
					load(false, false);
					ToastUtil.showMessageStyle(context, "检查网络");
					return;
				}
				ZD_Code zc = (ZD_Code) HTTP_MESSAGE.FormatMessage(msg);
				// Runs for every parsed reply, before the result branches below.
				ZD_Error.getInstance().showError(context, zc);
				// Success requires a positive code and at least one parsed bean; otherwise the
				// -200 or generic branches apply.
				if (zc != null && zc.getZd_Error().getCode() > 0
						&& (list.size() > 0)) {
					getIntent().putExtra("state", 1);
					// 支付完成,更新本地余额
					Bean_lxf_add bean = list.get(0);
					try {
						// The new balance is read from "money" in the first bean's data JSON,
						// saved to the stored user, and then announced through MessageReceiver.
						JSONObject json = new JSONObject(bean.getData());
						Bean_lxf_user user = ZD_Preferences.getInstance()
								.getUserInfo(context);
						user.setMoney(json.getDouble("money"));
						ZD_Preferences.getInstance().setUserInfo(context, user,
								true);
						// 发送update信息
						MessageReceiver.updataUser(context);
					} catch (JSONException e) {
						e.printStackTrace();
						ToastUtil.showMessageStyle(context, "提示:解析异常");
					}
					// The success state is entered even if parsing the balance failed; in that
					// case only a toast reports it.
					load(true, true);
					return;
				} else if (zc != null && zc.getZd_Error().getCode() == -200) {
					load(false, false);
					// The -200 reply closes the sheet: leaving is re-allowed, then the exit runs.
					isBack = true;
					ToastUtil.showMessageStyle(context, zc.getZd_Error()
							.getMessage());
					exit_fadeout(layout_main);
					return;
				} else {
					load(false, false);
					ToastUtil.showMessageStyle(context, zc != null ? zc
							.getZd_Error().getMessage() : "提示:解析异常");
					return;
				}
			}
		};
		Map<String, Object> params = new HashMap<String, Object>();
		// paytype 3 with the order id. The password is DES-encrypted with the key stored under the
		// preference "value_config_Jodeskey".
		params.put("paytype", 3);
		params.put("orderid", orderid);
		params.put("paypwd", DES.encrypt(paypwd, ZD_Preferences.getString(
				context, "value_config_Jodeskey")));
		// The shared ZD_Params singleton must hold the request data and type before getParams is
		// read in the getData call.
		ZD_Params.getInstance().setZd_RequestData(new JSONObject(params));
		ZD_Params.getInstance().setZd_type(ZD_URL_lxf.Pay_getPayCertificate);
		HTTP_Send.getInstance().setRefresh(true)
				.getData(context, ZD_URL_lxf.URL,
						ZD_Params.getInstance().login(context).getParams(), list, handler,
						new Request_JSON_Rule_Default() {

							@Override
							public HTTP_DATA getJson(String url,
									JSONObject jo, AjaxStatus status) {
								// Each reply is parsed by ZD_JSON_lxf.Do into the HTTP_DATA that
								// the handler receives.
								return new ZD_JSON_lxf(jo, status).Do();
							}
						});
	}

}
