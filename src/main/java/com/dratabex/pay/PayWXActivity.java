/*
 * Fetches WeChat payment parameters from the server when the screen opens, and opens the WeChat
 * payment screen when the user taps the pay button. onCreate gets the WeChat API handle and starts
 * getSign. getSign's handler stores the server's reply string in the data field. The WeChat button
 * hands that string to toPay, so a tap before the reply arrives parses an empty string and throws
 * a JSONException, which is caught and printed. The second button sends a fixed text message
 * through the Alipay share SDK.
 */
package com.dratabex.pay;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.alipay.share.sdk.openapi.APAPIFactory;
import com.alipay.share.sdk.openapi.APMediaMessage;
import com.alipay.share.sdk.openapi.APTextObject;
import com.alipay.share.sdk.openapi.IAPApi;
import com.alipay.share.sdk.openapi.SendMessageToZFB;
import com.androidquery.callback.AjaxStatus;
import com.dratabex.R;
import com.dratabex.bean.Bean_lxf_add;
import com.dratabex.http.Request_JSON_Rule_Default;
import com.dratabex.http.ZD_JSON_lxf;
import com.dratabex.http.ZD_Params;
import com.dratabex.http.ZD_URL_lxf;
import com.dratabex.page.BaseActivity;
import com.dratabex.wxapi.LibConfig;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.elletor.HTTP_DATA;
import com.elletor.HTTP_Send;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PayWXActivity extends BaseActivity {
	private IWXAPI api;
	/**
	 * Holds the raw JSON payment parameters from the server; it stays empty until getSign's
	 * handler copies in the first result.
	 */
	String data = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_wx);
		api = LibConfig.weixinConfig(context);
		// This request is asynchronous, so data is not ready when the listeners below are
		// attached.
		getSign(context);
		Button appayBtn = (Button) findViewById(R.id.openwxpay);
		appayBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				try {
					toPay(data);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});

		Button openzfbpay = (Button) findViewById(R.id.openzfbpay);
		openzfbpay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				IAPApi api = APAPIFactory.createZFBApi(getApplicationContext(),
						"YOUR_ZFB_APP_ID", false);
				APTextObject textObject = new APTextObject();
				textObject.text = "123";

				APMediaMessage mediaMessage = new APMediaMessage();
				mediaMessage.mediaObject = textObject;

				SendMessageToZFB.Req req = new SendMessageToZFB.Req();
				req.message = mediaMessage;

				api.sendReq(req);

			}
		});
	}

	private void toPay(String data) throws JSONException {
		Log.e("get server pay params:", data);
		// Parses the server reply; an empty or malformed string throws here and the click listener
		// catches it.
		JSONObject json = new JSONObject(data);
		// A reply without "retcode" is taken as success; each getString below throws if its key is
		// absent, so all seven fields must be present.
		if (null != json && !json.has("retcode")) {
			PayReq req = new PayReq();
			req.appId = json.getString("appid");
			req.partnerId = json.getString("partnerid");
			req.prepayId = json.getString("prepayid");
			req.nonceStr = json.getString("noncestr");
			req.timeStamp = json.getString("timestamp");
			req.packageValue = json.getString("package");
			req.sign = json.getString("sign");
			Toast.makeText(context, "正常调起支付", Toast.LENGTH_SHORT).show();
			api.sendReq(req);
		} else {
			// Error path: the server's "retmsg" text is logged and shown; a reply with neither
			// "retcode" fields nor "retmsg" throws instead.
			Log.d("PAY_GET",
					"返回错误" + json.getString("retmsg"));
			Toast.makeText(context, "返回错误" + json.getString("retmsg"),
					Toast.LENGTH_SHORT).show();
		}
	}

	private void getSign(Context context) {
		// The HTTP layer receives this list along with the handler, and the handler reads the
		// first element from it.
		final List<Bean_lxf_add> list = new ArrayList<Bean_lxf_add>();
		Handler handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// Only the first result is used; if the list is empty, data keeps its previous
				// value.
				if (list.size() > 0) {
					data = list.get(0).getData();
				}
			}

		};
		// The request body is an empty JSON object; only the request type set next tells the
		// server which call this is.
		Map<String, Object> params = new HashMap<String, Object>();
		ZD_Params.getInstance().setZd_RequestData(new JSONObject(params));
		ZD_Params.getInstance().setZd_type(ZD_URL_lxf.wxpay_unifiedorder);
		// getParams reads the singleton ZD_Params, so the request data and type must be set on it
		// just before this call.
		HTTP_Send.getInstance().setRefresh(true)
				.getData(context, ZD_URL_lxf.URL, ZD_Params.getInstance().getParams(), list,
						handler, new Request_JSON_Rule_Default() {

							@Override
							public HTTP_DATA getJson(String url,
									JSONObject object, AjaxStatus status) {
								return new ZD_JSON_lxf(object, status).Do();
							}

						});
	}

	/**
	 * These BaseActivity hooks are left empty; all setup happens in onCreate.
	 */
	@Override
	public void init() {

	}

	@Override
	protected void initData() {

	}

	@Override
	protected void initView() {

	}

	@Override
	protected void initAction() {

	}

}
