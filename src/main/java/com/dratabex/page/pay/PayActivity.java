/*
 * Runs the order payment screen. It reads the amount and order parameters from the launching
 * intent and asks the server to create a transaction order. It then shows the order id, amount,
 * subject and a countdown until the order expires. The user picks a row: qb goes through a
 * pay-password screen, while zfb and wx fetch a payment certificate and hand it to the PayHelp_ZFB
 * or PayHelp_WX helper. A success on pay_handler makes the server check the order, updates the
 * cached balance and closes the page with "state" 1. The shared fields orderid, position_now,
 * order_success, back and isTwo steer the dialogs, the back key and the reorder path.
 */
package com.dratabex.page.pay;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dratabex.R;
import com.dratabex.about.ZD_Preferences;
import com.dratabex.bean.Bean_lxf_add;
import com.dratabex.bean.Bean_lxf_user;
import com.dratabex.bean.Bean_lxf_wallet;
import com.dratabex.http.Request_JSON_Rule_Default;
import com.dratabex.http.ZD_JSON_lxf;
import com.dratabex.http.ZD_Params;
import com.dratabex.http.ZD_URL_lxf;
import com.dratabex.http.help.ZD_Code;
import com.dratabex.http.help.ZD_Error;
import com.dratabex.page.BaseActivity;
import com.dratabex.page.pay.help.PayHelp;
import com.dratabex.page.pay.help.PayHelp_WX;
import com.dratabex.page.pay.help.PayHelp_ZFB;
import com.dratabex.push.MessageReceiver;
import com.dratabex.tool.LayerShow;
import com.dratabex.tool.LayerShow.PopupListen;
import com.dratabex.tool.ToastUtil;
import com.tool.activity.ZD_BaseActivity;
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

@SuppressLint("NewApi")
public class PayActivity extends BaseActivity{
	//订单类型
	public static int opertype_1=1;
	/**
	 * Only opertype_1 changes behaviour in this class, because init hides the qb row for it. Every
	 * opertype value is also sent to the server unchanged.
	 */
	public static int opertype_2=2;
	public static int opertype_3=3;
	public static int opertype_4=4;
	public static int opertype_5=5;

	/**
	 * Stays 0 when the intent has no "money" extra, because initData passes the current field
	 * value as the fallback.
	 */
	private double money = 0;
	/**
	 * The server receives all four values in the order-creation request.
	 */
	private int opertype, operId,contentId,nums;
	private Bean_lxf_user user;
	/**
	 * Index of the chosen row in zf and zf_icon: 0 is qb, 1 is zfb, 2 is wx. updateSubmit reads it
	 * to pick the payment path.
	 */
	int position_now = 0;
	private View[] zf = new View[3];
	private ImageView[] zf_icon = new ImageView[3];
	private TextView time_tv, order_tv, money_tv, type_tv, pay_tv;
	/**
	 * Once true, back() skips the cancel-order dialog and closes the page.
	 */
	boolean back  = false;
	/**
	 * Set when order creation returns a positive code other than 1. While it is true and no live
	 * order is shown, back() does nothing.
	 */
	boolean isTwo = false;
	/**
	 * Runs the countdown's text updates on the main thread. A null obj means the order expired, so
	 * the button switches to reorder mode.
	 */
	Handler timeHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			if(msg.obj == null){
				time_tv.setText("订单失效 请重新下单");
				updateSubmit(false);
			}else{
				time_tv.setText(msg.obj.toString());
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setAddViewAnim(true);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay);
		showLoad(false);
	}

	@Override
	protected void refreshPage(View v) {
		super.refreshPage(v);
		// Reloading the page runs init again, which creates a new order.
		init();
	}

	@Override
	public void init() {
		zf[0] = findViewById(R.id.qb);
		zf[1] = findViewById(R.id.zfb);
		zf[2] = findViewById(R.id.wx);
		zf_icon[0] = (ImageView) findViewById(R.id.image_qb);
		zf_icon[1] = (ImageView) findViewById(R.id.image_zfb);
		zf_icon[2] = (ImageView) findViewById(R.id.image_wx);
		for (int i = 0; i < zf_icon.length; i++) {
			// A final copy of the index, so each listener selects its own row.
			final int position = i;
			zf[i].setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					select(position);
				}
			});
		}
		//设置默认值 
		if(opertype == opertype_1){
			position_now = 1;
			findViewById(R.id.qb_line).setVisibility(View.GONE);
			zf[0].setVisibility(View.GONE);
		}else{
			position_now = 0;
			TextView qb_message = (TextView) findViewById(R.id.qb_message);
			// Depends on initData having loaded user from preferences.
			if(money>user.getMoney()){
				qb_message.setText("钱包余额不足 余额:"+PayHelp.getRMB_Y(user.getMoney()));
				// A disabled row gets no clicks, so select(0) cannot be reached by tapping it.
				zf[0].setEnabled(false);
				position_now = 1;
			}else{
				qb_message.setText("推荐使用邻居录钱包支付 余额:"+PayHelp.getRMB_Y(user.getMoney()));
				position_now = 0;
			}
		}
		// Called even when the position is already set, so the check icons match it.
		select(position_now);
		Pay_getTransactionInfo(context, money, opertype, operId,contentId);
	}


	@Override
	protected void initData() {
		// Each extra falls back to the field's current value when it is absent.
		money = getIntent().getDoubleExtra("money", money);
		opertype =getIntent().getIntExtra("opertype", opertype);
		operId = getIntent().getIntExtra("operId", operId);
		contentId = getIntent().getIntExtra("contentId", contentId);
		nums = getIntent().getIntExtra("nums", nums);
		user = ZD_Preferences.getInstance().getUserInfo(context);
	}

	@Override
	protected void initView() {
		TextView title = (TextView) findViewById(R.id.page_head_title);
		title.setText(R.string.v_wallet);
		time_tv = (TextView) findViewById(R.id.time);
		order_tv = (TextView) findViewById(R.id.order);
		money_tv = (TextView) findViewById(R.id.money);
		type_tv = (TextView) findViewById(R.id.type);
		pay_tv = (TextView) findViewById(R.id.pay);
	}
	/**
	 * Only moves the check icon and records the position. It does not check whether the row is
	 * enabled.
	 */
	private void select(int position){
		position_now = position;
		for(int i=0;i<zf_icon.length;i++){
			zf_icon[i].setImageResource((i==position?R.drawable.img_ok:R.drawable.img_ok_no));
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Every key returns false without calling super. The back key is handled by back().
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			back();
		}
		return false;
	}
	@Override
	public void back() {
		if(!back && order_success){
			showAction_close(pay_tv, new PopupListen() {
				@Override
				public int getViewId() {
					return R.id.show_no;
				}
				@Override
				public void onClick(View view) {
					
				}
			}, new PopupListen() {
				@Override
				public int getViewId() {
					return R.id.show_yes;
				}
				@Override
				public void onClick(View view) {
					// 取消订单
					String orderid = order_tv.getText().toString();
					// For a pending older order, cancel it and create a new one; the page stays
					// open.
					if(isTwo){
						Pay_cancelOrder(context, orderid,true);
					}else{
						Pay_cancelOrder(context, orderid,false);
						// Setting back first makes the recursive call skip the dialog and close.
						back = true;
						back();
					}
				}
			},new LayerShow.PopupListen() {
				@Override
				public void onClick(View v) {}
				@Override
				public int getViewId() {return R.id.back;}
			});
		}else{
			if(!isTwo){
				// Returns the launching intent, which holds "state" 1 after a payment is
				// confirmed.
				setResult(Activity.RESULT_OK, getIntent());
				super.back();
			}
		}
	};

	@Override
	protected void initAction() {
	}

	/**
	 * Fills the order views and enables paying. order_tv keeps the order id that later pay and
	 * cancel calls read back.
	 */
	private void loadData(Bean_lxf_wallet bean){
		autoTime(bean.getInvalidtime());
		order_tv.setText(bean.getId());
		money_tv.setText(PayHelp.getRMB_Y(bean.getMoney()));
		type_tv.setText(bean.getSubject_name());
		updateSubmit(true);
	}
	/**
	 * True while a valid, unexpired order is shown. back() and the pay button both read it.
	 */
	boolean order_success = false;
	/**
	 * The new click listener captures success at the time of the call, so each call rebinds the
	 * button's mode.
	 */
	private void updateSubmit(final boolean success){
		this.order_success = success;
		if(success){
			pay_tv.setText("确认支付");
		}else{
			pay_tv.setText("重新下单");
		}
		pay_tv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(success){
					// 支付
					orderid = order_tv.getText().toString();
					if(position_now == 0){
						//去设置 支付密码 or 采用钱包支付
						toPayPass(v);
					}else if(position_now == 1){
						//去支付 1
						 PayHelp_ZFB = new PayHelp_ZFB(context,activity,pay_handler);
						Pay_getPayCertificate(context, 1);
					}else if(position_now == 2){
						 PayHelp_WX = new PayHelp_WX(context,activity,pay_handler);
						//去支付 2
						if(PayHelp_WX.isWXAppInstalled()){
							Pay_getPayCertificate(context, 2);
						}
					}else{
						// Only reached when position_now is outside 0..2.
						ToastUtil.showMessageStyle(context, "请选择支付方式");
					}
				}else{
					//重新下单
					init();
				}
			}
		});
	}
	
	/**
	 * When a pay password exists (is_paypwd 1), opens PayPassActivity with orderid for
	 * requestCode_pay. Otherwise offers to create one through PassActivity for requestCode_pass.
	 */
	private void toPayPass(View v){
		if(user.getIs_paypwd() == 1){
			Intent intent = new Intent();
			intent.setClass(context, PayPassActivity.class);
			intent.putExtra("orderid", orderid);
			ZD_BaseActivity.startActivity(v, intent, activity,requestCode_pay,1);
		}else{
			showAction(v, new PopupListen() {
				@Override
				public int getViewId() {
					return R.id.show_no;
				}
				@Override
				public void onClick(View view) {
					
				}
			}, new PopupListen() {
				@Override
				public int getViewId() {
					return R.id.show_yes;
				}
				@Override
				public void onClick(View view) {
					Intent intent = new Intent();
					intent.setClass(context, PassActivity.class);
					intent.putExtra("type", PassActivity.type_create);
					ZD_BaseActivity.startActivity(v, intent, activity, requestCode_pass, 1);
				}
			},new LayerShow.PopupListen() {
				@Override
				public void onClick(View v) {}
				@Override
				public int getViewId() {return R.id.back;}
			});
		}
	}
	/**
	 * These codes let onActivityResult tell the pay-password result from the create-password
	 * result.
	 */
	int requestCode_pay = 1;
	int requestCode_pass = 2;
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A "state" of 1 from the password screen means payment went through, so the page closes
		// and passes state 1 back.
		if(requestCode == requestCode_pay){
			if(data != null){
				int state  = data.getIntExtra("state", 0);
				if(state == 1){
					back = true;
					getIntent().putExtra("state", 1);
					back();
				}
			}
		}else if(requestCode  ==requestCode_pass){
			if(data != null){
				int state = data.getIntExtra("state", 0);
				// A "state" of -1 after creating a password reloads user, so is_paypwd is current
				// on the next tap.
				if(state == -1){
					user = ZD_Preferences.getInstance().getUserInfo(context);
				}
			}
		}
	}

	/**
	 * Remaining seconds, starting seconds and start time in ms. The ticks work out the remaining
	 * time from these three values.
	 */
	int all_time = 1;
	int all_time_temp = 1;
	long temp_time = 0;
	/**
	 * Counts down from the order's invalidtime in seconds on a background Timer, ticking each
	 * second after a 1 s delay. If parsing fails, the old values stay and a toast is shown.
	 */
	private void autoTime(String time){
		try {
			all_time_temp = all_time = Integer.parseInt(time);
		} catch (Exception e) {
			e.printStackTrace();
		ToastUtil.showMessageStyle(context, "定单时间异常");
		}
		temp_time = System.currentTimeMillis();
		// Cancels any earlier countdown, so a reload does not leave two timers posting.
		if(Timer!=null)
			Timer.cancel();
		Timer = new java.util.Timer();
		Timer.schedule(new TimerTask() {
			@Override
			public void run() {
				// The text is built before all_time is updated, so it lags one tick behind.
				// Example: "125" first shows 2分5秒, and all_time then becomes 124.
				String value = all_time / 60 + "分"+ all_time % 60 + "秒";
				if (all_time < 1) {
					value = null;
					// TimerTask.cancel stops later runs, but this run still posts the null expiry
					// message.
					cancel();
				}
				// Remaining time comes from the wall clock, not a tick count, so late ticks do not
				// make the countdown drift.
				all_time = all_time_temp - (int)((System.currentTimeMillis() - temp_time)/1000);
				Message msg = timeHandler.obtainMessage();
				msg.obj = value;
				timeHandler.sendMessage(msg);
			}
		}, 1000L, 1000L);
	}
	private Timer Timer;
	@Override
	protected void onDestroy() {
		// Stops the countdown so no messages reach the views after destroy.
		super.onDestroy();
		if(Timer!=null)
			Timer.cancel();
	}
	/**
	 * Set when the pay button is tapped. The certificate response needs the matching helper to be
	 * non-null.
	 */
	protected PayHelp_WX PayHelp_WX;
	protected PayHelp_ZFB PayHelp_ZFB;
	/**
	 * A what of 1 means payment succeeded and the server should check the order. Any other value
	 * toasts msg.obj and hides the loading layer.
	 */
	Handler pay_handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 1) {
				// 支付成功，检验订单
					Pay_checkOrderPay(context);
			} else {
				// 支付失败
				ToastUtil.showMessageStyle(context,""+msg.obj);
				showLoadLayout(false);
			}
		};
	};
	/** 
	 * 获取交易订单支付凭证
	*/
	public void Pay_getPayCertificate(final Context context,final int paytype) {
		// Requests the payment certificate for orderid with paytype 1 (zfb), 2 (wx) or 3. A
		// positive code with a non-empty list passes the first item's data string to the matching
		// helper; paytype 3 posts success straight to pay_handler.
		showLoadLayout(true);
		final List<Bean_lxf_add> list = new ArrayList<Bean_lxf_add>();
		Handler handler_get = new Handler() {
			public void handleMessage(android.os.Message msg) {
				super.handleMessage(msg);
				showLoadLayout(false);
				if (msg.what == -1) {
					showError(msg.obj.toString());
				} else if (msg.what == -2) {
					showNoNetwork();;
				} else {
					ZD_Code zc = (ZD_Code) HTTP_MESSAGE
							.FormatMessage(msg);
					ZD_Error.getInstance().showError(context, zc);
					if (zc != null && zc.getZd_Error().getCode() > 0 && list.size()>0) {
						Bean_lxf_add bean = list.get(0);
						try {
							// Parsing only checks that the data is JSON; the helpers receive the
							// raw string. A parse failure skips payment and is logged.
							JSONObject json = new JSONObject(bean.getData());
							System.err.println("json:"+json);
							dismAll();
							if(paytype == 1){//支付宝
								PayHelp_ZFB.pay(bean.getData());
							}else if(paytype ==2){
								PayHelp_WX.pay(bean.getData());
							}else if(paytype == 3){
								Message message = pay_handler.obtainMessage();
								message.what = 1;
								message.obj="钱包支付成功";
								pay_handler.sendMessage(message);
							}
						} catch (Exception e) {
							e.printStackTrace();
							System.err.println("提示:解析异常");
						}
					} else if (zc != null) {
						System.err.println(zc.getZd_Error().getMessage());
					}
				}
			};
		};
		// ZD_Params is a singleton. Each request method sets its data and type right before
		// sending, so these two calls must stay directly before getData.
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("paytype",paytype);
		map.put("orderid",orderid);
		ZD_Params.getInstance().setZd_RequestData(
				new JSONObject(map));
		ZD_Params.getInstance().setZd_type(ZD_URL_lxf.Pay_getPayCertificate);
		HTTP_Send.getInstance().setRefresh(true).getData(context,
				ZD_URL_lxf.URL, ZD_Params.getInstance().login(context).getParams(),
				list, handler_get, new Request_JSON_Rule_Default() {
					@Override
					public HTTP_DATA getJson(String address,
							JSONObject jsonObject,
							com.androidquery.callback.AjaxStatus status) {
						// Parses the response into a ZD_Code message and fills list.
						return new ZD_JSON_lxf(jsonObject, status).Do();
					};
				});
	}
	protected String orderid;

	/** 
	 * 检验交易订单
	*/
	public void Pay_checkOrderPay(final Context context) {
		// Asks the server to confirm orderid was paid. On success it stores the returned "money"
		// as the new cached balance, notifies through MessageReceiver and closes with state 1.
		showLoadLayout(true);
		final List<Bean_lxf_add> list = new ArrayList<Bean_lxf_add>();
		Handler handler_get = new Handler() {
			public void handleMessage(android.os.Message msg) {
				super.handleMessage(msg);
				if (msg.what == -1) {
					showError(msg.obj.toString());
				} else if (msg.what == -2) {
					showNoNetwork();;
				} else {
					// The loading layer is hidden only on this branch. The -1 and -2 paths show
					// their error views instead.
					showLoadLayout(false);
					ZD_Code zc = (ZD_Code) HTTP_MESSAGE
							.FormatMessage(msg);
					ZD_Error.getInstance().showError(context, zc);
					if (zc != null && zc.getZd_Error().getCode() > 0 && list.size()>0) {
						Bean_lxf_add bean = list.get(0);
						try {
							JSONObject jo = new JSONObject(bean.getData());
							Bean_lxf_user user = ZD_Preferences.getInstance().getUserInfo(context);
							// getDouble throws JSONException when "money" is missing, which leads
							// to the 解析失败 toast.
							user.setMoney(jo.getDouble("money"));
							ZD_Preferences.getInstance().setUserInfo(context, user, true);
							MessageReceiver.updataUser(context);
							back = true;
							getIntent().putExtra("state", 1);
							back();
						} catch (JSONException e) {
							e.printStackTrace();
							ToastUtil.showMessageStyle(context,"解析失败");
						}
					} else {
						ToastUtil.showMessageStyle(context,zc != null ? zc.getZd_Error().getMessage() : "提示:解析异常");
					}
				}
			};
		};
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("orderid",orderid);
		ZD_Params.getInstance().setZd_RequestData(
				new JSONObject(map));
		ZD_Params.getInstance().setZd_type(ZD_URL_lxf.Pay_checkOrderPay);
		HTTP_Send.getInstance().setRefresh(true).getData(context,
				ZD_URL_lxf.URL, ZD_Params.getInstance().login(context).getParams(),
				list, handler_get, new Request_JSON_Rule_Default() {
					@Override
					public HTTP_DATA getJson(String address,
							JSONObject jsonObject,
							com.androidquery.callback.AjaxStatus status) {
						return new ZD_JSON_lxf(jsonObject, status).Do();
					};
				});
	}


	/** 
	 * 获取交易订单
	*/
	public void Pay_getTransactionInfo(final Context context,final double money, final int opertype,
			final int operId, final int contentId) {
		System.err.println("下订单");
		// Cleared on each request and set again only when the server reports an older pending
		// order.
		isTwo = false;
		final List<Bean_lxf_wallet> list = new ArrayList<Bean_lxf_wallet>();
		Handler handler_get = new Handler() {
			public void handleMessage(android.os.Message msg) {
				super.handleMessage(msg);
				if (msg.what == -1) {
					showError(msg.obj.toString());
				} else if (msg.what == -2) {
					showNoNetwork();;
				} else {
					ZD_Code zc = (ZD_Code) HTTP_MESSAGE
							.FormatMessage(msg);
					ZD_Error.getInstance().showError(context, zc);
					// Code 1 means a fresh order. Any other positive code shows the order the
					// server returned and asks the user either to handle it (马上处理) or to cancel it
					// and reorder (取消订单).
					if (zc != null && zc.getZd_Error().getCode() > 0 && list.size()>0) {
						int code = zc.getZd_Error().getCode();
						Bean_lxf_wallet bean = list.get(0);
						if(code == 1){//一种情况
							dismAll();
							loadData(bean);
						}else{
							isTwo = true;
							loadData(bean);
							showAction_pay(pay_tv, new PopupListen() {
								@Override
								public int getViewId() {
									return R.id.show_no;
								}
								@Override
								public void onClick(View view) {
									dismAll();
								}
							}, new PopupListen() {
								@Override
								public int getViewId() {
									return R.id.show_yes;
								}
								@Override
								public void onClick(View view) {
									String orderid = order_tv.getText().toString();
									Pay_cancelOrder(context, orderid,true);
								}
							});
							
						}
					} else {
						showError(zc != null ? zc.getZd_Error().getMessage() : "提示:解析异常");
					}
				}
			};
		};
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("opertype", opertype);
		map.put("money", money);
		map.put("operId", operId);
		map.put("contentId", contentId);
		// nums comes from the field, unlike the other values, which come from the parameters.
		map.put("nums", nums);
		ZD_Params.getInstance().setZd_RequestData(
				new JSONObject(map));
		ZD_Params.getInstance().setZd_type(ZD_URL_lxf.Pay_getTransactionInfo);
		HTTP_Send.getInstance().setRefresh(true).getData(context,
				ZD_URL_lxf.URL, ZD_Params.getInstance().login(context).getParams(),
				list, handler_get, new Request_JSON_Rule_Default() {
					@Override
					public HTTP_DATA getJson(String address,
							JSONObject jsonObject,
							com.androidquery.callback.AjaxStatus status) {
						// Uses the order-specific parser, which fills list with Bean_lxf_wallet
						// items.
						return new ZD_JSON_lxf(jsonObject, status).Pay_getTransactionInfo();
					};
				});
	}
	/** 
	 * 取消交易订单
	*/
	public void Pay_cancelOrder(final Context context,String orderid,final boolean toOrder) {
		final List<Bean_lxf_add> list = new ArrayList<Bean_lxf_add>();
		Handler handler_get = new Handler() {
			public void handleMessage(android.os.Message msg) {
				super.handleMessage(msg);
				ZD_Code zc = (ZD_Code) HTTP_MESSAGE
						.FormatMessage(msg);
				if (zc != null && zc.getZd_Error().getCode() > 0) {
					System.err.println("取消订单成功");
					if(toOrder){
						ToastUtil.showMessageStyle(context, "继续支付");
						Pay_getTransactionInfo(context, money, opertype, operId,contentId);
					}
				} else if (zc != null) {
					System.err.println(zc.getZd_Error().getMessage());
				}
			};
		};
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("orderid",orderid);
		ZD_Params.getInstance().setZd_RequestData(
				new JSONObject(map));
		ZD_Params.getInstance().setZd_type(ZD_URL_lxf.Pay_cancelOrder);
		HTTP_Send.getInstance().setRefresh(true).getData(context,
				ZD_URL_lxf.URL, ZD_Params.getInstance().login(context).getParams(),
				list, handler_get, new Request_JSON_Rule_Default() {
					@Override
					public HTTP_DATA getJson(String address,
							JSONObject jsonObject,
							com.androidquery.callback.AjaxStatus status) {
						return new ZD_JSON_lxf(jsonObject, status).Do();
					};
				});
	}
	View popView_nopass = null;
	/**
	 * The dialog view is inflated once and reused, and its texts are set again each time. Each
	 * PopupListen is bound to the view whose id getViewId returns.
	 */
	private void showAction(View view, PopupListen... pl) {
		if (popView_nopass == null)
			popView_nopass = View.inflate(context, R.layout.tool_show_yes_no, null);
		TextView show_message = (TextView)popView_nopass.findViewById(R.id.show_message);
		popView_nopass.findViewById(R.id.back);
		Button show_yes = (Button) popView_nopass.findViewById(R.id.show_yes);
		show_yes.setVisibility(View.VISIBLE);
		Button show_no = (Button) popView_nopass.findViewById(R.id.show_no);
		show_no.setVisibility(View.VISIBLE);
		show_yes.setText("创建");
		show_no.setText("我不");
		show_message.setText("创建支付密码?");
		LayerShow.createPopMenu(context, popView_nopass,
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT,pl)
				.showAtLocation(view, Gravity.CENTER, 0, 0);
	}
	View popView_close = null;
	/**
	 * The same reused dialog pattern, asking whether to cancel the live order; back() uses it.
	 */
	private void showAction_close(View view, PopupListen... pl) {
		if (popView_close == null)
			popView_close = View.inflate(context, R.layout.tool_show_yes_no, null);
		TextView show_message = (TextView)popView_close.findViewById(R.id.show_message);
		popView_close.findViewById(R.id.back);
		Button show_yes = (Button) popView_close.findViewById(R.id.show_yes);
		show_yes.setVisibility(View.VISIBLE);
		Button show_no = (Button) popView_close.findViewById(R.id.show_no);
		show_no.setVisibility(View.VISIBLE);
		show_yes.setText("确定");
		show_no.setText("继续");
		show_message.setText("取消订单?");
		LayerShow.createPopMenu(context, popView_close,
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT,pl)
				.showAtLocation(view, Gravity.CENTER, 0, 0);
	}
	View popView_pay = null;
	/**
	 * The same dialog pattern, shown when order creation returns an older pending order instead of
	 * a fresh one.
	 */
	private void showAction_pay(View view, PopupListen... pl) {
		if (popView_pay == null)
			popView_pay = View.inflate(context, R.layout.tool_show_yes_no, null);
		TextView show_message = (TextView)popView_pay.findViewById(R.id.show_message);
		popView_pay.findViewById(R.id.back);
		Button show_yes = (Button) popView_pay.findViewById(R.id.show_yes);
		show_yes.setVisibility(View.VISIBLE);
		Button show_no = (Button) popView_pay.findViewById(R.id.show_no);
		show_no.setVisibility(View.VISIBLE);
		show_yes.setText("取消订单");
		show_no.setText("马上处理");
		show_message.setText("你有订单未处理");
		LayerShow.createPopMenu(context, popView_pay,
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT,pl)
				.showAtLocation(view, Gravity.CENTER, 0, 0);
	}
}
