/*
 * Shows a bottom panel of share targets over a full-screen backdrop and sends the page described
 * by the launching intent's extras to whichever target is tapped. onCreate builds the backdrop and
 * panel in code, getMyIntent reads the extras into fields, and initAction turns the available
 * targets into Bean_share entries whose ids become the item views' ids. onClick matches the tapped
 * view's id to pick a Weixin, QQ, Qzone, Weibo, clipboard or user-picker path, then starts
 * exit_fadeout. That animation slides the panel down, fades the backdrop out and finishes the
 * activity when the fade ends.
 */
package com.dratabex.activity.share;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import com.Seldetro.AssemblyActionViewLayout;
import com.androidquery.AQuery;
import com.dratabex.R;
import com.dratabex.about.FoodMain;
import com.dratabex.activity.BaseActivity;
import com.dratabex.activity.user.find.FindUserListActivity;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMessage;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public class ShareLayerActivity extends Activity implements View.OnClickListener,IWeiboHandler.Response{

	/**
	 * Integer.MAX_VALUE is the backdrop's view id and MAX_VALUE-1 the panel's, far above the click
	 * ids 1 to 7, so a tap on the backdrop matches no share branch in onClick and only closes the
	 * sheet.
	 */
	private final int layoutid = Integer.MAX_VALUE-0;

	private LinearLayout	layout, layout_main;	
	/**
	 * Duration in milliseconds shared by all four animations, so the fade and the slide start and
	 * end together.
	 */
	private long showtime=300;
	String TAG="ShareLayerActivity";
	Context context=this;
	Activity activity=this;
	/**
	 * Cleared on the first back press so that later presses do not start a second exit animation.
	 */
	boolean  isback=true;
	private String title,url,info, name;
	private int id;
	/**
	 * Request code passed when opening the user list and checked again in onActivityResult.
	 */
	public static int requestCodeFindUser=0x001;
	/**
	 * Each value becomes a Bean_share id and then the id of its item view, which is what onClick
	 * compares against.
	 */
	private int click_message = 0x001,click_weixin=0x002,click_weixinzone=0x003,click_qq=0x004,click_qqzone=0x005,click_sina=0x006,click_url=0x007;
	private String image,image_small;
	/**
	 * Defaults to true, so the message entry is shown unless the caller passes isMessage=false.
	 */
	private boolean isMessage=true;
	
	private Uri uri_temp;
	
	/** QQ分享接口实例 */
	private Tencent mTencent;

	private static final String APP_ID_QQ = "YOUR_QQ_APP_ID";
	private static final String APP_ID_WEIXIN = FoodMain.APP_ID_WEIXIN;

	/**
	 * Modes for sendMessage; mShareType starts as SHARE_ALL_IN_ONE, which sends through
	 * sendMultiMessage with an auth fallback.
	 */
	public static final int SHARE_CLIENT = 1;
	public static final int SHARE_ALL_IN_ONE = 2;
	public static final String KEY_SHARE_TYPE = "key_share_type";
	public static final String APP_KEY_SINA = "YOUR_SINA_APP_KEY";
	public static final String REDIRECT_URL_SINA = "http://www.sina.com";
	public static final String SCOPE_SINA = 
		"email,direct_messages_read,direct_messages_write,"
		+ "friendships_groups_read,friendships_groups_write,statuses_to_me_read,"
		+ "follow_app_official_microblog," + "invitation_write";

	/** 微信分享接口实例 */
	private IWXAPI api;
	/**
	 * 微博微博分享接口实例
	 */
	private IWeiboShareAPI mWeiboShareAPI = null;
	/**
	 * 微博分享方式
	 */
	private int mShareType = SHARE_ALL_IN_ONE;
	
	/**
	 * 展示信息
	 * @param savedInstanceState
	 */
	protected void onCreate(Bundle savedInstanceState) {
		// Android requires the no-title feature to be requested before any content view is set, so
		// this comes first.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
		super.onCreate(savedInstanceState);
		layout_main = new LinearLayout(context);
		LayoutParams params_main = new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT);
		layout_main.setLayoutParams(params_main);
		layout_main.setOrientation(LinearLayout.VERTICAL);
		layout_main.setBackgroundColor(Color.parseColor("#7D000000"));
		// Bottom gravity keeps the panel pinned to the lower edge, with the backdrop filling the
		// rest of the screen.
		layout_main.setGravity(Gravity.BOTTOM);
		layout_main.removeAllViews();
		layout_main.setId(layoutid);
		// Taps on the backdrop reach onClick, fall through every id check and end in exit_fadeout.
		layout_main.setOnClickListener(this);
		setContentView(layout_main);
		// Extras must be read before initAction checks isMessage, and initView must create the
		// panel before initAction fills it.
		getMyIntent();// 获取所有需要的数据

		initView();

		initAction(savedInstanceState);
		
		// The backdrop fade-in triggers the panel's slide-up from its onAnimationStart.
		show_fadeout(layout_main);
	}
	
	/** 
	 * 获取所有需要的数据
	 */
	private void getMyIntent(){
		// The current field value, true, is the default when the extra is absent.
		isMessage=getIntent().getBooleanExtra("isMessage", isMessage);
		
		title= getIntent().getStringExtra("title");
		url = getIntent().getStringExtra("url");
		// A missing or empty url, for example "", is replaced by the default address, so url is
		// never null after this method.
		if(url==null || url.length()<1){
			url="http://www.community.example/";
		}
		// Falls back to the field's initial 0 when absent; it is forwarded to the user list as
		// "mid".
		id = getIntent().getIntExtra("id", id);
		image= getIntent().getStringExtra("image");
		image_small= getIntent().getStringExtra("image_small");
		info= getIntent().getStringExtra("info");
		// A null summary becomes "" so later share paths never see null info.
		if(info==null || info.length()<1){
			info="";
		}
		name= getIntent().getStringExtra("name");

	}
	
	/**
	 * 选择展示默认分享平台 isMessage=true 选择短信分享；其他选择其它；
	 * @param savedInstanceState
	 */
	private void initAction(Bundle savedInstanceState){
		Log.e(TAG, "==initAction==");
		// With isMessage true and both SDK setups succeeding, the list holds six entries in this
		// order: message, Weixin, Weixin zone, QQ, Qzone, URL.
		List<Bean_share> list = new ArrayList<Bean_share>();
		
		if(isMessage){
			Bean_share bean_share = new Bean_share(click_message, R.string.value_share_message, R.drawable.share_message);
			list.add(bean_share);
		}
		// The Weixin entries are added only after the API is created and registered, so any
		// exception there drops both entries and keeps the rest of the sheet.
		try {
			/** 获取微信分享接口实例 */
			api = WXAPIFactory.createWXAPI(context, APP_ID_WEIXIN, true);
			// 将应用的appId注册到微信
			api.registerApp(APP_ID_WEIXIN);
			
			Bean_share bean_share_weixi = new Bean_share(click_weixin, R.string.value_share_weixi, R.drawable.share_weixin);
			list.add(bean_share_weixi);
			
			Bean_share bean_share_weixinzone = new Bean_share(click_weixinzone, R.string.value_share_weixizone, R.drawable.share_weixinzone);
			list.add(bean_share_weixinzone);
			
		} catch (Exception e) {
		}
		// If creating the QQ instance throws, both QQ entries are skipped; the URL entry below is
		// always added.
		try{
			mTencent = Tencent.createInstance(APP_ID_QQ, getApplicationContext());
			Bean_share click_qq_t = new Bean_share(click_qq, R.string.value_share_qq, R.drawable.share_qq);
			list.add(click_qq_t);
			
			Bean_share click_qqzone_t = new Bean_share(click_qqzone, R.string.value_share_qqzone, R.drawable.share_qqzone);
			list.add(click_qqzone_t);
		}catch(Exception e){
		}
		Bean_share click_url_t = new Bean_share(click_url, R.string.value_share_url, R.drawable.share_url);
		list.add(click_url_t);
		// The panel created by initView receives the item views.
		loadOneData(layout,list);
	}
	
	/** 
	 * 初始化框架
	 */
	private void initView(){
		Log.e(TAG, "==initView==");
		layout = new LinearLayout(context);
		// One below the backdrop's id, keeping the two container ids distinct.
		layout.setId(layoutid-1);
		LayoutParams params = new LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		layout.setLayoutParams(params);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setBackgroundColor(Color.parseColor("#F2FFFFFF"));
		layout.setGravity(Gravity.BOTTOM);

		layout.removeAllViews();
		
		layout_main.addView(layout);
	}
	
	/**
	 * 展示对应的view信息
	 * @param view_layout
	 * @param list
	 */
	private void loadOneData(final LinearLayout view_layout, final List<Bean_share> list){
		// An empty list leaves the panel blank; initAction always adds at least the URL entry.
		if(list==null || list.size()<1){
			return;
		}
		AssemblyActionViewLayout aavl = AssemblyActionViewLayout
				.getSelf();
		AssemblyActionViewLayout.ViewListen viewListen = new AssemblyActionViewLayout.ViewListen() {
			@Override
			public void getView(LinearLayout parent, int position) {
				// position indexes the same list that sized the placeholder list below, so each
				// cell maps to one bean.
				Bean_share bean = list.get(position);
				if(bean==null){
					return;
				}
				View view_head = LayoutInflater.from(context)
						.inflate(R.layout.share_item, null);
				parent.addView(view_head);
				// Weight 1 shares the row width equally among the items placed in it.
				view_head.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT, 1));
				
				TextView title=(TextView) view_head.findViewById(R.id.title);
				ImageView imageview=(ImageView)view_head.findViewById(R.id.imageview);
				if(title!=null){
				title.setText(bean.titleResid);
				}
				imageview.setImageResource(bean.imageResId);
				// The bean's click id becomes the view id so onClick can tell which target was
				// tapped.
				view_head.setId(bean.id);
				view_head.setOnClickListener(ShareLayerActivity.this);
			}
		};
		aavl.setViewListen(viewListen);
		aavl.setMarleft(0);
		aavl.setMarright(0);
		aavl.setSpacingRight(2);
		aavl.setSpacingBottom(2);
		aavl.setSpacingTop(2);
		aavl.setSign(false);
		aavl.setRelativeRatio(-2.0f);
		
		// One empty placeholder per bean only sets the cell count; the actual content comes from
		// getView above.
		List<String> views=new ArrayList<String>();
		for (Bean_share bean_share : list) {
			views.add("");
		}
		aavl.init(context, view_layout, views, 4);
	}
	
	private void hidn(final LinearLayout layout){
		// Moves the panel from its resting place down by its own full height (toY of 1.0 relative
		// to itself), then hides it when the animation ends.
		final TranslateAnimation mHiddenAction = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
				0.0F, Animation.RELATIVE_TO_SELF, 0.0F,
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
	
	private void show(final LinearLayout layout){
		// The reverse of hidn: starts one panel height below and slides up to rest.
		final TranslateAnimation mShowAction = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
				0.0F, Animation.RELATIVE_TO_SELF, 1.0F,
				Animation.RELATIVE_TO_SELF, 0.0f);
		mShowAction.setDuration(showtime);
		layout.startAnimation(mShowAction);
	}
	
	private void show_fadeout(final LinearLayout layout){
		// Fades the backdrop in from fully transparent, with the panel's slide-up started at the
		// same moment.
		AlphaAnimation animation=new AlphaAnimation(0.0f, 1f);
		animation.setDuration(showtime);
		animation.setAnimationListener(new AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
				show(ShareLayerActivity.this.layout);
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
	
	private void exit_fadeout(final LinearLayout layout){
		// Fades the backdrop out while the panel slides down; the activity finishes only when the
		// fade ends, so both animations are visible first.
		AlphaAnimation animation=new AlphaAnimation(1f, 0f);
		animation.setDuration(showtime);
		layout.startAnimation(animation);
		layout.setVisibility(View.VISIBLE);
		animation.setAnimationListener(new AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
				hidn(ShareLayerActivity.this.layout);
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				layout.setVisibility(View.GONE);
				finish();
			}
		});
	}
	
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back press starts the exit; the method returns false for every key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (isback) {
				exit_fadeout(layout_main);
			}
			isback = false;
		}
		return false;
	}
	
	@Override
	protected void onStop() {
		super.onStop();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		Log.e(TAG, "==onResume==");
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}
	
	/**
	 * Holds one share target: its click id, title string resource and icon drawable resource.
	 */
	class Bean_share{
		int id;
		int titleResid;
		int imageResId;
		
		public Bean_share(int id,int titleResid, int imageResId) {
			super();
			this.id=id;
			this.titleResid = titleResid;
			this.imageResId = imageResId;
		}
		
	}

	/**
	 * 微信分享实现
	 */
	private void share2weixin(String title,String url,String image,String info, String title2, int flag) {
		// When the Weixin app is absent only a toast is shown and no request is sent.
		if (!api.isWXAppInstalled()) {
			 Toast.makeText(context, "no weixin" , Toast.LENGTH_SHORT).show();
		} else {
			// 初始化一个WXWebpageObject对象
			WXWebpageObject webpage = new WXWebpageObject();
			webpage.webpageUrl = url;
			// 用WXWebpageObject对象初始化一个WXMediaMessage对象
			WXMediaMessage msg = new WXMediaMessage(webpage);

			msg.title = title;
			msg.description = info;
			AQuery aq_inage=new AQuery(context);
			// Uses the image from AQuery's cache if it is already there, otherwise the launcher
			// icon, so the message always carries a thumbnail.
			Bitmap thumb=aq_inage.getCachedImage(image);
			if(thumb==null){
				thumb=BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
			}
			msg.setThumbImage(thumb);
			
			// 构造一个Req
			SendMessageToWX.Req req = new SendMessageToWX.Req();
			// The current time in milliseconds labels the request so its response can be matched.
			req.transaction = String.valueOf(System.currentTimeMillis());
			// 把消息内容设置进去
			
			req.message = msg;
			
			// onClick passes 0 for the Weixin entry and 1 for the Weixin-zone entry, which the SDK
			// reads as different scenes.
			req.scene=flag;
			// 调用api接口发送数据到微信
			api.sendReq(req);
		}
	}
	
	/**
	 * QQ分享到朋友
	 */
	private void shareToQq(String title,String url, String image, String info, String title2) {
		Bundle params = new Bundle();
		// Parameters go in under string keys; req_type 1 is sent the same way for both QQ and
		// Qzone.
		params.putInt("req_type", 1);
		params.putString("title", title);
		params.putString("summary", info);
		params.putString("targetUrl",
				url);
		params.putString("imageUrl", image);
		params.putString("appName", title2);
		mTencent.shareToQQ(this, params, new BaseUiListener());
	}
	/**
	 * QQ分享到空间
	 */
	private void shareToQzone (String title,String url, String image,
			String info, String title2) {
		Bundle params = new Bundle();
		params.putInt("req_type", 1);
		params.putString("title", title);// 必填
		params.putString("summary", info);// 选填
		params.putString("targetUrl", url);// 必填
		// Qzone takes a list of image URLs, so the single image is wrapped in a one-element list.
		ArrayList<String> imageUrls = new ArrayList<String>();
		imageUrls.add(image);
		params.putStringArrayList("imageUrl", imageUrls);
		mTencent.shareToQzone(this, params, new BaseUiListener());
	}
	
	
	@Override
	public void onClick(View view) {
		try {
			if(view.getId()==click_message){
				toSendActivity(view);
			}
			if(view.getId()==click_weixin){
				// Weixin gets the small image for its thumbnail, while QQ and Qzone get the full
				// image URL.
				share2weixin(title, url, image_small, info, name,0);
			}
			if(view.getId()==click_weixinzone){
				share2weixin(title, url, image_small, info, name, 1);
			}
			if(view.getId()==click_qq){
				shareToQq(title, url, image, info, name);
			}
			if(view.getId()==click_qqzone){
				shareToQzone(title, url, image, info, name);
			}
			if(view.getId()==click_sina){
				sendMessage(true, true, false, false, false, false);
			}
			if(view.getId()==click_url){
				copy(url, context);
			}
			
			exit_fadeout(layout_main);
			
		} catch (Exception e) {
			e.printStackTrace();
			exit_fadeout(layout_main);
		}
	}
	
	/**
	 * 跳转到相关页面
	 */
	private void toSendActivity(View view){
		// Opens the user list with this item's id and type 2; any result comes back through
		// onActivityResult.
		Intent intent=new Intent();
		intent.setClass(context, FindUserListActivity.class);
		intent.putExtra("mid", id);
		intent.putExtra("mtype", 2);
		BaseActivity.startActivity(view, intent, activity, requestCodeFindUser, 1, false);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		System.out.println("aaaaaaadata:"+data);
		// Only results for the user-list request are handled here.
		if(requestCode==requestCodeFindUser){
			getRequestCodeFindUser(data);
		}
	}
	
	/**
	 * 根据requestCodeFindUser，获取到对应存储返回的信息
	 * @param data
	 */
	private void getRequestCodeFindUser(Intent data){
		// A null result, for example when the picker closes without setting one, is logged and
		// ignored.
		if(data==null){
			System.out.println("requestCode data:"+data);
			return;
		}
		boolean state=data.getBooleanExtra("state", false);
		if(state){
			Toast.makeText(context, R.string.value_suess, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * QQ and Qzone callbacks only print the outcome; nothing is shown to the user.
	 */
	class BaseUiListener implements IUiListener {
		@Override
		public void onComplete(Object response) {
			System.out.println("onCancel:"+response);
		}

		@Override
		public void onError(UiError e) {
			System.out.println("onError:"+"code:" + e.errorCode + ", msg:"
					+ e.errorMessage + ", detail:" + e.errorDetail);
		}

		@Override
		public void onCancel() {
			System.out.println("onCancel:");
		}
	}
	

	@Override
	public void onResponse(BaseResponse baseResp) {
		// Codes 0 and 1 show a toast, code 2 logs the response fields and shows its errMsg, and
		// any other code is ignored.
		switch (baseResp.errCode) {
		case 0:
			Toast.makeText(this, "ERR_OK", Toast.LENGTH_LONG).show();
			break;
		case 1:
			Toast.makeText(this, "ERR_CANCEL", Toast.LENGTH_LONG).show();
			break;
		case 2:
			System.out.println("baseResp:" + baseResp.toString());
			System.out.println("errCode:" + baseResp.errCode);
			System.out.println("errMsg:" + baseResp.errMsg);
			System.out.println("reqPackageName:"
					+ baseResp.reqPackageName);
			System.out.println("transaction:"
					+ baseResp.transaction);

			Toast.makeText(this,
					"Error Message: " + baseResp.errMsg,
					Toast.LENGTH_LONG).show();
			break;
		}
	}
	
	/**
	 * 发微博
	 */
	private void sendMessage(boolean hasText, boolean hasImage, boolean hasWebpage, boolean hasMusic, boolean hasVideo,
            boolean hasVoice) {

		// In client mode the installed Weibo app must support the API; a supported level of 10351
		// or higher uses the multi-message request, and any lower level uses the single-message
		// request.
		if (mShareType == SHARE_CLIENT) {
			if (mWeiboShareAPI.isWeiboAppSupportAPI()) {
				int supportApi = mWeiboShareAPI.getWeiboAppSupportAPI();
				if (supportApi >= 10351) {
					sendMultiMessage(hasText, hasImage, hasWebpage, hasMusic, hasVideo, hasVoice);
				} else {
					sendSingleMessage(hasText, hasImage, hasWebpage, hasMusic, hasVideo);
				}
			} else {
				Toast.makeText(this, getString(R.string.weibosdk_demo_no), Toast.LENGTH_SHORT).show();
			}
		} else if (mShareType == SHARE_ALL_IN_ONE) {
			// The initial SHARE_ALL_IN_ONE mode goes straight to the multi-message request.
			sendMultiMessage(hasText, hasImage, hasWebpage, hasMusic, hasVideo, hasVoice);
		}
	
	
	}

    /**
     * 第三方应用发送请求消息到微博，唤起微博分享界面。
     * @see {@link #sendMultiMessage} 或者
     * @see {@link #sendSingleMessage}
     */
	private void sendMultiMessage(boolean hasText, boolean hasImage, boolean hasWebpage, boolean hasMusic, boolean hasVideo,
            boolean hasVoice) {
        

        // 初始化微博的分享消息
        WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
        if (hasText) {
        	weiboMessage.textObject = getTextObj();
        }

        if (hasImage) {
        	weiboMessage.imageObject=getImageObj();
        }
        
        // 2. 初始化从第三方到微博的消息请求
        SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
        // 用transaction唯一标识一个请求
        request.transaction = String.valueOf(System.currentTimeMillis());
        request.multiMessage = weiboMessage;

        // 3. 发送请求消息到微博，唤起微博分享界面
        if (mShareType == SHARE_CLIENT) {
            mWeiboShareAPI.sendRequest(this, request);
        } else if (mShareType == SHARE_ALL_IN_ONE) {
            // In all-in-one mode the request carries auth info and any stored token; an empty
            // string is sent when no token has been saved.
            AuthInfo authInfo = new AuthInfo(this, APP_KEY_SINA, REDIRECT_URL_SINA, SCOPE_SINA);
            
            Oauth2AccessToken accessToken = AccessTokenKeeper.readAccessToken(getApplicationContext());
            String token = "";
            if (accessToken != null) {
                token = accessToken.getToken();
            }
            // MyWeiboAuthListener stores a token newly granted during this request for later
            // shares.
            mWeiboShareAPI.sendRequest(this, request, authInfo, token, new MyWeiboAuthListener());
        }
	}

	private void sendSingleMessage(boolean hasText, boolean hasImage, boolean hasWebpage, boolean hasMusic, boolean hasVideo) {

        // 1. 初始化微博的分享消息
        WeiboMessage weiboMessage = new WeiboMessage();
        // A single message has one mediaObject, so when both flags are set the image replaces the
        // text.
        if (hasText) {
            weiboMessage.mediaObject = getTextObj();
        }
        if (hasImage) {
            weiboMessage.mediaObject = getImageObj();
        }

        // 2. 初始化从第三方到微博的消息请求
        SendMessageToWeiboRequest request = new SendMessageToWeiboRequest();
        // 用transaction唯一标识一个请求
        request.transaction = String.valueOf(System.currentTimeMillis());
        request.message = weiboMessage;

        // 3. 发送请求消息到微博，唤起微博分享界面
        mWeiboShareAPI.sendRequest(this, request);
    }

	//准备分享的文本内容  
	
	    private String getSharedText() {  
	        return "分享1";  
	    }  
	
	/**
     * 获取分享的文本模板。
     * 
     * @return 分享的文本模板
     */
    private String getSharedHintText() {
        int formatId = R.string.weibosdk_demo_share_text_template;
        return getString(formatId);
    }
    
    /**
     * Fills the webpage template's format arguments with the title first and the url second.
     */
    private TextObject getTextObj() {
        TextObject textObject = new TextObject();
        getSharedHintText();
        String demo_url=url;
        getString(R.string.weibosdk_demo_share_text_template);
        
        String mShareWebpageTemplate =getString(R.string.weibosdk_demo_share_webpage_template);

        String tempText =  mShareWebpageTemplate ;
		String text=String.format(tempText, title,demo_url);
        textObject.text =text;
        return textObject;
    }

    /**
     * 创建图片消息对象。
     * 
     * @return 图片消息对象。
     */
    private ImageObject getImageObj() {
        // Uses the full image from the AQuery cache, falling back to the launcher icon on a cache
        // miss.
        AQuery aq_inage=new AQuery(context);
        Bitmap bitmap=aq_inage.getCachedImage(image);
        
        if(bitmap==null){
        	bitmap=BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
        }
        ImageObject imageObject = new ImageObject();
        imageObject.setImageObject(bitmap);
        return imageObject;
    }
    
	/**
	 * Only onComplete acts: it parses the returned bundle into a token, saves it and shows it in a
	 * toast.
	 */
	class MyWeiboAuthListener implements WeiboAuthListener {

		@Override
		public void onWeiboException(WeiboException arg0) {
			
		}

		@Override
		public void onComplete(Bundle bundle) {
			Oauth2AccessToken newToken = Oauth2AccessToken.parseAccessToken(bundle);
			AccessTokenKeeper.writeAccessToken(getApplicationContext(), newToken);
			Toast.makeText(getApplicationContext(), "onAuthorizeComplete token = " + newToken.getToken(), Toast.LENGTH_SHORT).show();

		}

		@Override
		public void onCancel() {
		}
	}
	
	/**
	 * The null check reads the url field, and onClick passes that same field as content; the
	 * copied text is trimmed first.
	 */
	public void copy(String content,Context context) {
		if(url==null){
			Toast.makeText(context, "无链接", Toast.LENGTH_SHORT).show();
		}else{
			ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
			cmb.setText(content.trim());
			Toast.makeText(context, "已经复制到剪贴板", Toast.LENGTH_SHORT).show();
		}
	}
}
