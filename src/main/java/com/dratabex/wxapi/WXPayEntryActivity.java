/*
 * Receives WeChat payment results. onCreate shows a waiting message and gives the launching Intent
 * to the WeChat SDK, which calls onResp with the outcome. onResp closes the screen and reports
 * through the static PayListen, which must be set before payment starts.
 */
package com.dratabex.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

import com.dratabex.R;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler{
	
	private static final String TAG = "MicroMsg.SDKSample.WXPayEntryActivity";
	
    private IWXAPI api;
    /**
     * Static so the caller can register it before this activity exists. When it is null, onResp
     * neither reports nor finishes.
     */
    public static PayListen PayListen;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tool_message);
		
		 ((TextView)findViewById(R.id.textView)).setText("微信支付中,请稍候");
		 
    	api = LibConfig.weixinConfig(this);
        api.handleIntent(getIntent(), this);
	}

	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		
		// Replacing the stored Intent keeps getIntent current when a running instance receives a
		// new result.
		setIntent(intent);
        api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
		
		Log.d(TAG, req+"");
	}

	@Override
	public void onResp(BaseResp resp) {
		Log.d(TAG, resp.errCode+"");
		if(PayListen!=null){
			back();
			// Only ERR_OK counts as success. ERR_COMM gets an explanatory message, while cancel
			// and every other code report failure with an empty message.
			if(resp.errCode==BaseResp.ErrCode.ERR_OK){
				PayListen.success(true,"微信支付成功");
			}else if(resp.errCode==BaseResp.ErrCode.ERR_COMM){
				PayListen.success(false,"原因 1:检查您的微信是否正常 2:签名错误 3:其他异常等");
			}else if(resp.errCode==BaseResp.ErrCode.ERR_USER_CANCEL){
				PayListen.success(false,"");
			}else{
				PayListen.success(false,"");
			}
		}
	}
	
	private void back(){
    	this.finish();
	}
	public interface PayListen {
		public void success(boolean is,String message);
	}
}
