package com.dratabex.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

import com.dratabex.R;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;

/**
 * 微信登录、分享的回调页面
 * <p>
 * Started by WXHelp with login=true (for a result): asks WeChat to sign in and waits here; the
 * answer comes back to this page in onNewIntent. On success the code is left in
 * ZDShareValue.mapValue under mapValue_key_json for WXHelp, and the result carries installed.
 * Started by WeChat with a share answer: tells ShareListen and closes.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler{

	private static final String TAG = "WXEntryActivity";

	private IWXAPI api;
	/**分享结果监听,WXHelp登录前置空*/
	public static ShareListen ShareListen;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tool_message);

		api = LibConfig.weixinConfig(this);
		if(getIntent().getBooleanExtra("login", false)){
			((TextView)findViewById(R.id.textView)).setText("微信登录中,请稍候");
			login();
		}else{
			((TextView)findViewById(R.id.textView)).setText("微信分享中,请稍候");
			// Opened without an answer from WeChat: nothing to wait for.
			if(!api.handleIntent(getIntent(), this))
				back();
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		setIntent(intent);
		api.handleIntent(intent, this);
	}

	/**
	 * 调用微信登录
	 */
	private void login(){
		if(!api.isWXAppInstalled()){
			Intent data=new Intent();
			data.putExtra("installed", false);
			setResult(RESULT_OK, data);
			back();
			return;
		}
		SendAuth.Req req = new SendAuth.Req();
		req.scope = "snsapi_userinfo";
		req.state = "login";
		api.sendReq(req);
	}

	@Override
	public void onReq(BaseReq req) {

		Log.d(TAG, req+"");
	}

	@Override
	public void onResp(BaseResp resp) {
		Log.d(TAG, resp.errCode+"");
		if(resp instanceof SendAuth.Resp){
			//登录结果,code交给WXHelp换取token
			if(resp.errCode==BaseResp.ErrCode.ERR_OK){
				ZDShareValue.mapValue.put(ZDShareValue.mapValue_key_json, ((SendAuth.Resp)resp).code);
			}
			Intent data=new Intent();
			data.putExtra("installed", true);
			setResult(RESULT_OK, data);
		}else if(ShareListen!=null){
			//分享结果
			ShareListen.success(resp.errCode==BaseResp.ErrCode.ERR_OK);
		}
		back();
	}

	private void back(){
		this.finish();
	}
	public interface ShareListen {
		public void success(boolean issuccess);
	}
}
