/*
 * Shows a share panel that reads its content (title, link, images, summary, app name, id, type)
 * from the launching intent and offers a row of targets: WeChat chat and timeline, Weibo, QQ Zone,
 * QQ, an optional report entry, copy link and open in browser. Each target is added only if its
 * SDK setup does not throw, and a click is routed by view id to the matching SDK call. Success
 * reports from WeChat (static listener), Weibo (onNewIntent to onResponse) and QQ
 * (onActivityResult to BaseUiListener) all go through shareSuccess. shareSuccess sets the result,
 * plays the exit animation, posts a share record to the server and may open a content screen. The
 * panel fades and slides in on create, and it finishes only when the exit fade ends.
 */
package com.dratabex.wxapi;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;
import com.dratabex.R;
import com.dratabex.about.ZD_Preferences;
import com.dratabex.bean.Bean_lxf_add;
import com.dratabex.bean.Bean_lxf_user;
import com.dratabex.http.Request_JSON_Rule_Default;
import com.dratabex.http.ZD_JSON_lxf;
import com.dratabex.http.ZD_Params;
import com.dratabex.http.ZD_URL_lxf;
import com.dratabex.page.activity.Activity_Content_Activity;
import com.dratabex.page.activity.AddActivity_Activity_Activity;
import com.dratabex.page.activity.AddActivity_Course_Activity;
import com.dratabex.page.activity.AddActivity_Server_Activity;
import com.dratabex.page.activity.AddActivity_Show_Activity;
import com.dratabex.page.activity.AddActivity_State_Activity;
import com.dratabex.page.activity.LifeAndState_Content_Activity;
import com.dratabex.page.course.Course_Content_Activity;
import com.dratabex.page.server.Server_Content_Activity;
import com.dratabex.tool.AssemblyActionViewLayout;
import com.dratabex.tool.ToastUtil;
import com.dratabex.tool.view.select.ChooseArrayLayerActivity;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMessage;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.tool.activity.AppManager;
import com.tool.activity.ZD_BaseActivity;
import com.elletor.HTTP_DATA;
import com.elletor.HTTP_Send;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

@SuppressLint("NewApi")
public class ShareLayerActivity extends Activity implements View.OnClickListener, IWeiboHandler.Response {
	/**
	 * Both alias this so inner listeners and helpers can reach the activity without the qualified
	 * ShareLayerActivity.this form.
	 */
	Context context = this;
	Activity activity=this;
	String TAG = "ShareLayerActivity";
	// 微信API
	private IWXAPI api;
	/**
	 * Read from the "report" extra with the field's own false as default; when true, initAction
	 * adds the report entry to the panel.
	 */
	private boolean report;
	private Tencent mTencent;
	private String title;
	private String url;
	private String image;
	private String image_small;
	private String info;
	private String name;
	/**
	 * Both default to 0 when the extra is missing; doRecordShare skips the server call for any id
	 * below 1, so a panel opened without an id never records shares.
	 */
	private int id;
	private int type;
	private boolean istitle;
	public static final String KEY_SHARE_TYPE = "key_share_type";
	public static final String REDIRECT_URL_SINA = "https://api.weibo.com/oauth2/default.html";

	/**
	 * 微博的Scope
	 */
	public static final String SCOPE_SINA = "email,direct_messages_read,direct_messages_write,"
			+ "friendships_groups_read,friendships_groups_write,statuses_to_me_read,"
			+ "follow_app_official_microblog," + "invitation_write";

	/** 单击授权，SSO授权 */
	public static final int SHARE_CLIENT = 1;
	// 微博key
	public static final String	APP_KEY_SINA		= "YOUR_SINA_APP_KEY";

	private View layout_main;
	private LinearLayout layout;
	private LinearLayout content_layout;
	private View title_layout;

	/**
	 * These constants double as the view ids of the inflated share items: loadOneData sets each
	 * item's id to Bean_share.id and onClick compares getId() against them, so the values must
	 * stay distinct.
	 */
	private final int click_weixin = 2;
	private final int click_weixinzone = 3;
	private final int click_qq = 4;
	private final int click_qqzone = 5;
	private final int click_sina = 6;
	private final int click_url = 7;
	private final int click_report = 8;
	private final int click_browser = 9;
	/**
	 * 接收sina消息。
	 */
	private IWeiboShareAPI  mWeiboShareAPI = null;
	/**
	 * 显示当前分享类型。
	 */
	private int mShareType = SHARE_CLIENT;
	/**
	 * The views must be looked up before initAction runs, because loadOneData fills content_layout
	 * and show() animates the bottom layout.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		layout_main = LayoutInflater.from(context).inflate(R.layout.activity_share, null);
		layout = (LinearLayout) layout_main.findViewById(R.id.layout_bottom);
		content_layout = (LinearLayout) layout_main.findViewById(R.id.content_layout);
		title_layout=layout_main.findViewById(R.id.title_layout);
		setContentView(layout_main);
		layout_main.setOnClickListener(this);
		// Passing the field as default keeps report false unless the caller explicitly asks for
		// the report entry.
		report=getIntent().getBooleanExtra("report", report);

		title = getIntent().getStringExtra("title");
		url = getIntent().getStringExtra("url");
		// After this fallback url is never null or empty, so the copy, browser and share paths
		// always have a link.
		if(url==null||url.length()<1)
			url="http://www.share.example/";
		id=getIntent().getIntExtra("id", id);
		type=getIntent().getIntExtra("type", type);
		image=getIntent().getStringExtra("image");
		image_small=getIntent().getStringExtra("image_small");
		info=getIntent().getStringExtra("info");
		// Normalised to an empty string so the SDK summary and description fields never receive
		// null.
		if(info==null||info.length()<1)
			info="";
		name=getIntent().getStringExtra("name");
		istitle=getIntent().getBooleanExtra("istitle",false);
		// The title bar is shown only when the caller passes istitle=true; otherwise it takes no
		// space.
		title_layout.setVisibility(istitle?View.VISIBLE:View.GONE);
		initAction(savedInstanceState);
		// Fading in the whole panel also starts, from its onAnimationStart, the slide-up of the
		// bottom layout, so both run together for showtime ms.
		show_fadeout(layout_main);
	}

	/**
	 * Each platform is set up in its own try block, so a failing SDK setup only drops that
	 * platform's entries; list order is the display order: WeChat timeline, WeChat, Weibo, QQ
	 * Zone, QQ, report, copy link, browser.
	 */
	private void initAction(Bundle savedInstanceState){
		Log.e(TAG, "==initAction==");
		List<Bean_share> list=new ArrayList<Bean_share>();
		try{
			//微信
			api =LibConfig.weixinConfig(context);
			//分享通知监听
			WXEntryActivity.ShareListen=new WXEntryActivity.ShareListen() {

				@Override
				public void success(boolean issuccess) {
					if(issuccess){
						shareSuccess("wechat");
					}
				}};



			list.add(new Bean_share(click_weixinzone, R.string.value_share_weixizone,R.drawable.click_share_weixinzone));
			list.add(new Bean_share(click_weixin, R.string.value_share_weixi,R.drawable.click_share_weixin));
		}catch(Exception e){
		}
		try{
			// 初始化微博分享类
			mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(this, APP_KEY_SINA);
			 // Registration and response handling happen only when the Weibo app is installed, but
			 // the Weibo entry is still added; sendMessage later shows a toast if the app is
			 // missing.
			 if (mWeiboShareAPI.isWeiboAppInstalled()){
				 mWeiboShareAPI.registerApp();
				 
				 System.err.println("注册分享监听 :"+savedInstanceState);
		        // A non-null savedInstanceState means the activity was recreated, so a Weibo
		        // response may be waiting in the original intent; fresh responses arrive through
		        // onNewIntent instead.
		        if (savedInstanceState != null)
		        	mWeiboShareAPI.handleWeiboResponse(getIntent(), this);
		    }
			list.add(new Bean_share(click_sina,R.string.value_share_sina, R.drawable.click_share_sina));
		}catch(Exception e){
		}
		try{
			//QQ
			mTencent=LibConfig.qqConfig(context);
			//QQ空间
			list.add(new Bean_share(click_qqzone,R.string.value_share_qqzone, R.drawable.click_share_qqzone));
			//qq
			list.add(new Bean_share(click_qq,R.string.value_share_qq, R.drawable.click_share_qq));
		}catch(Exception e){
		}

		if (report) {
			// 举报
			list.add(new Bean_share(click_report,R.string.value_share_report, R.drawable.click_share_report));
		}
		// URL
		list.add(new Bean_share(click_url,R.string.value_share_url, R.drawable.click_share_url));
		// 浏览器
		list.add(new Bean_share(click_browser,R.string.value_share_browser, R.drawable.click_share_browser));
		loadOneData(content_layout,list);
	}

	/**
	 * 分享到QQ
	 */
	private void shareToQq(String title, String url, String image, String info, String name) {
		// Builds the QQ share Bundle and sends it only when the QQ client supports SSO; otherwise
		// a toast tells the user QQ is unavailable and nothing is sent.
		final Bundle params = new Bundle();
		params.putInt("req_type", 1);
		// 标题
		params.putString("title", title);
		// 摘要
		params.putString("summary", info);
		// 这条分享消息被好友点击后的跳转URL。
		params.putString("targetUrl", url);
		// 分享图片的URL或者本地路径
		params.putString("imageUrl", image);
		// 应用名
		params.putString("appName", name);
		if (mTencent.isSupportSSOLogin(this)) {
			mTencent.shareToQQ(this, params, new BaseUiListener());
		} else {
			Toast.makeText(context, R.string.code_message_load_noqq, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 分享到QQ空间
	 */
	private void shareToQzone(final String title, String url, String image, String info, String name) {

		final Bundle params = new Bundle();
		params.putInt("req_type", 1);
		// 标题
		params.putString("title", title);
		// 摘要
		params.putString("summary", info);
		// 这条分享消息被好友点击后的跳转URL。
		params.putString("targetUrl", url);
		// 分享图片的URL或者本地路径
		ArrayList<String> imageUrls = new ArrayList<String>();
		// Qzone takes a list of image URLs under "imageUrl", so the single image is wrapped in a
		// one-element list.
		imageUrls.add(image);
		params.putStringArrayList("imageUrl", imageUrls);

		if (mTencent.isSupportSSOLogin(this)) {
			mTencent.shareToQzone(this, params, new BaseUiListener());
		} else {
			Toast.makeText(context, R.string.code_message_load_noqq, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 微信分享
	 *
	 * @param title
	 * @param url
	 * @param image
	 * @param info
	 * @param name
	 * @param flag
	 */
	private void share2weixin(String title, String url, String image, String info, String name, int flag) {
		// flag chooses the WeChat scene (WXSceneSession for chat, WXSceneTimeline for timeline),
		// so one method serves both panel entries; nothing is sent if WeChat is not installed.
		if (!api.isWXAppInstalled()) {

			Toast.makeText(context, R.string.code_message_load_nowx, Toast.LENGTH_SHORT).show();
			return;
		}
		// 初始化一个WXWebpageObject对象
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = url;
		// 用WXWebpageObject对象初始化一个WXMediaMessage对象
		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = title;
		msg.description =info;
		// 缓存中没有图片时使用应用图标
		AQuery aq = new AQuery(context);
		// Only the AQuery memory/file cache is consulted, with no download here; an image that was
		// never loaded falls back to the launcher icon as thumbnail.
		Bitmap thumb = aq.getCachedImage(image);
		if (thumb == null)
			thumb = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
		msg.setThumbImage(thumb);

		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// The current time in milliseconds is used as the transaction string identifying this
		// request.
		req.transaction = String.valueOf(System.currentTimeMillis());
		req.message = msg;
		req.scene = flag;
		api.sendReq(req);
	}

	/**
	 * 根据手机的分辨率把dp的单位转成px(像素)
	 */
	public static int dip2px(Context context, float dpValue) {
		// Rounds by adding 0.5 before truncation: 40dp at density 2.0 gives 80.5, so 80px; at
		// density 1.5 it gives 60.5, so 60px.
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * Returns early on a null or empty list. AssemblyActionViewLayout calls getView once per
	 * position, and each item is inflated with the matching Bean_share's label, icon and id. The
	 * list of empty strings passed to init only supplies the item count.
	 */
	private void loadOneData(LinearLayout view_layout, final List<Bean_share> list) {
		if (list == null || list.size() < 1)
			return;

		int leftandright = dip2px(context, 40);
		AssemblyActionViewLayout aavl = AssemblyActionViewLayout.getSelf();
		AssemblyActionViewLayout.ViewListen viewListen = new AssemblyActionViewLayout.ViewListen() {

			@Override
			public void getView(LinearLayout parent, int position) {
				Bean_share bean = list.get(position);
				if (bean != null) {
					View view_head = LayoutInflater.from(context).inflate(R.layout.share_item, null);
					parent.addView(view_head);
					// Weight 1 on every item makes the items in a row share its width equally.
					view_head.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1));

					TextView title = (TextView) view_head.findViewById(R.id.title);
					ImageView imageview = (ImageView) view_head.findViewById(R.id.imageview);
					if (title != null)
						title.setText(bean.titleResid);
					imageview.setImageResource(bean.imageResId);
					// Setting the click constant as view id is what lets onClick tell the targets
					// apart.
					view_head.setId(bean.id);
					view_head.setOnClickListener(ShareLayerActivity.this);
				}
			}
		};
		aavl.setViewListen(viewListen);
		aavl.setMarleft(leftandright);
		aavl.setMarright(leftandright);
		aavl.setSpacingRight(leftandright);
		aavl.setSign(false);
		aavl.setRelativeRatio(1);
		List<String> views = new ArrayList<String>();
		for (Bean_share bean_share : list) {
			views.add("");
		}
		aavl.init(context, view_layout, views, 3);
	}

	@SuppressWarnings("deprecation")
	private void hidn(final LinearLayout layout) {
		TranslateAnimation mHiddenAction = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1);
		mHiddenAction.setDuration(showtime);
		layout.startAnimation(mHiddenAction);
		// Forced visible so the slide can be seen even if the layout was hidden before.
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

	// 主界面动画效果_ATY
	private void show(LinearLayout layout) {
		TranslateAnimation mShowAction = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0.0f);
		mShowAction.setDuration(showtime);
		layout.startAnimation(mShowAction);
	}

	/**
	 * Shared duration in milliseconds for all four panel animations, which keeps the fade and
	 * slide in step.
	 */
	private long showtime=300;
	// 主界面动画效果_ATY
	private void show_fadeout(final View layout) {
		AlphaAnimation animation = new AlphaAnimation(0, 1);
		animation.setDuration(showtime);
		animation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation anim) {
				show(ShareLayerActivity.this.layout);
			}

			@Override
			public void onAnimationRepeat(Animation anim) {
			}

			@Override
			public void onAnimationEnd(Animation anim) {

			}
		});
		layout.startAnimation(animation);
	}

	// 主界面动画效果_ATY
	private void exit_fadeout(final View layout) {
		AlphaAnimation animation = new AlphaAnimation(1, 0);
		animation.setDuration(showtime);
		layout.startAnimation(animation);
		layout.setVisibility(View.VISIBLE);
		animation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation anim) {
				hidn(ShareLayerActivity.this.layout);
			}

			@Override
			public void onAnimationRepeat(Animation anim) {
			}

			@Override
			public void onAnimationEnd(Animation anim) {
				layout.setVisibility(View.GONE);
				finish();
			}
		});
	}

	/**
	 * Set false after the first back press so repeated presses do not restart the exit animation
	 * while it is running.
	 */
	boolean isback=true;
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if(isback)
				exit_fadeout(layout_main);
			isback=false;
			// super is not called for the back key, so the activity closes through exit_fadeout's
			// finish rather than the default back handling.
			return false;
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
		System.err.println("注册分享监听 :onNewIntent");
		// The Weibo client returns its result as a new intent to this activity;
		// handleWeiboResponse decodes it and calls onResponse on this object.
		mWeiboShareAPI.handleWeiboResponse(intent, this);
	}
	@Override
    public void onResponse(BaseResponse baseResp) {

        // 0 leads to shareSuccess with "sina"; 1 only logs; 2 shows a long toast with the SDK
        // error message; any other code is ignored.
        switch (baseResp.errCode) {
        case 0:
        	System.err.println("微博分享成功");
        	shareSuccess("sina");
            break;
        case 1:
        	System.err.println("微博分享取消");
            break;
        case 2:
        	System.err.println("微博分享失败");
            Toast.makeText(this, "分享错误信息" + baseResp.errMsg, Toast.LENGTH_LONG).show();
            break;
        default:
            break;
        }
    }
	
	private void sendMessage(boolean hasText, boolean hasImage, boolean hasWebpage, boolean hasMusic, boolean hasVideo, boolean hasVoice) {

        // Requires the Weibo app to be installed and to support the share API; the installed app's
        // reported API level then picks the multi-message path (10351 or higher) or the
        // single-message path.
        if (mWeiboShareAPI.isWeiboAppInstalled() && mWeiboShareAPI.isWeiboAppSupportAPI()) {
            int supportApi = mWeiboShareAPI.getWeiboAppSupportAPI();

            if (supportApi >= 10351) {
                sendMultiMessage(hasText, hasImage, hasWebpage, hasMusic, hasVideo, hasVoice);
            } else {
                sendSingleMessage(hasText, hasImage, hasWebpage, hasMusic, hasVideo);
            }
        } else {
            Toast.makeText(this, getString(R.string.weibosdk_demo_no), Toast.LENGTH_SHORT).show();
        }
    }
	 /**
     * 第三方应用发送请求消息到微博，唤起微博分享界面。
     * @param hasText    分享的内容是否有文本
     * @param hasImage   分享的内容是否有图片
     * @param hasWebpage 分享的内容是否有网页
     * @param hasMusic   分享的内容是否有音乐
     * @param hasVideo   分享的内容是否有视频
     * @param hasVoice   分享的内容是否有声音
     */
    private void sendMultiMessage(boolean hasText, boolean hasImage, boolean hasWebpage, boolean hasMusic, boolean hasVideo, boolean hasVoice) {

        // 1. 初始化微博的分享消息
        WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
        // The text comes from getTextObj; the image object can be null when the image is not
        // cached, which leaves that part of the message empty.
        if (hasText) {
            weiboMessage.textObject = getTextObj();
        }

        if (hasImage) {
            weiboMessage.imageObject = getImageObj();
        }

        // 2. 初始化从第三方到微博的消息请求
        SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
        // 用transaction唯一标识一个请求
        request.transaction = String.valueOf(System.currentTimeMillis());
        request.multiMessage = weiboMessage;

        // 3. 发送请求消息到微博，唤起微博分享界面
            mWeiboShareAPI.sendRequest(request);
    }
    
    /**
     * 构建单条微博分享消息。
     * @param hasText    分享的内容是否有文本
     * @param hasImage   分享的内容是否有图片
     * @param hasWebpage 分享的内容是否有网页
     * @param hasMusic   分享的内容是否有音乐
     * @param hasVideo   分享的内容是否有视频
     */
    private void sendSingleMessage(boolean hasText, boolean hasImage, boolean hasWebpage, boolean hasMusic, boolean hasVideo) {
    	
        // 1. 初始化微博的分享消息
        WeiboMessage weiboMessage = new WeiboMessage();
        // A single message carries one media object, so when both flags are set the image,
        // assigned second, replaces the text, and it may be null if nothing is cached.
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
    }
    
     /**
      * 分享文字。
      */
     private String getSharedText() {
         return "分享1";
     }


      /**
       * Only the value assigned just before String.format is used: the webpage template, filled
       * with the title plus a tab and a mention as first argument and the url as second.
       */
      private TextObject getTextObj() {
          TextObject textObject = new TextObject();
          int formatId = R.string.weibosdk_demo_share_text_template;
          String sharedText =getString(formatId);

          sharedText =url;

          sharedText = getString(R.string.weibosdk_demo_share_text_template);
          sharedText=getString(R.string.weibosdk_demo_share_webpage_template);
          sharedText=String.format(sharedText, title	+"\t@示例社区 ",url);
          textObject.text = sharedText;
          return textObject;
      }

      /**
       * 创建图片消息对象。
       *
       * @return 图片消息对象。
       */
      private ImageObject getImageObj() {
          // Returns null rather than an empty object when the image is not in the AQuery cache, so
          // callers get no image part.
          ImageObject imageObject = new ImageObject();

          AQuery aq=new AQuery (context);

          Bitmap thumb= aq.getCachedImage(image);
          if(thumb==null)
              imageObject=null;
          else
              imageObject.setImageObject(thumb);

          return imageObject;
      }

	/**
	 * Routes clicks by view id. WeChat sends image_small while QQ and Qzone send image. Weibo asks
	 * for text plus image. Any other id, in practice the root layout whose listener onCreate set,
	 * closes the panel. Exceptions from the SDK calls become a generic error toast.
	 */
	@Override
	public void onClick(View v) {
		try{
		if (v.getId() == click_report) {
			toSendActivity(v);
		} else if (v.getId() == click_weixin) {
			share2weixin(title, url,image_small,info,name, SendMessageToWX.Req.WXSceneSession);
		} else if (v.getId() == click_weixinzone) {
			share2weixin(title, url,image_small,info,name, SendMessageToWX.Req.WXSceneTimeline);
		} else if (v.getId() == click_qq) {
			shareToQq(title, url, image, info, name);
		} else if (v.getId() == click_qqzone) {
			shareToQzone(title, url, image, info, name);
		} else if (v.getId() == click_sina) {
			sendMessage(true, true, false, false, false, false);
		} else if (v.getId() == click_url) {
			copy(url, context);
		} else if (v.getId() == click_browser) {
			Uri uri = Uri.parse(url);
			Intent it = new Intent(Intent.ACTION_VIEW, uri);
			// NEW_TASK with CLEAR_TOP is set so the browser opens as its own task.
			it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			context.startActivity(it);
		} else {
			// exit_activity runs right away, so any follow-up screen is started while the exit
			// fade is still playing.
			exit_fadeout(layout_main);
			exit_activity();
		}
		}catch(Exception e){
			Toast.makeText(context, R.string.code_message_load_error, Toast.LENGTH_SHORT).show();
		
		e.printStackTrace();
		}
	}
	/**
	 * The "close" extra names the add screen that led here; that screen is finished through
	 * AppManager and the matching content screen is opened with this id. The life and state cases
	 * both open LifeAndState_Content_Activity and differ only by type 1 or 2. A missing or unknown
	 * value does nothing, and since the values differ at most one branch runs.
	 */
	private void exit_activity() {
		String close=getIntent().getStringExtra("close");
		
		if("close_life".equals(close)){
			
			AppManager.getAppManager().finishActivity(AddActivity_Show_Activity.class);
			Intent intent = new Intent(context, LifeAndState_Content_Activity.class);
			intent.putExtra("id", id);
			intent.putExtra("type", 1);
			ZD_BaseActivity.startActivity(null, intent, activity, 0, context, 2);
		}
		if("close_state".equals(close)){
			
			AppManager.getAppManager().finishActivity(AddActivity_State_Activity.class);
			Intent intent = new Intent(context, LifeAndState_Content_Activity.class);
			intent.putExtra("id", id);
			intent.putExtra("type", 2);
			ZD_BaseActivity.startActivity(null, intent, activity, 0, context, 2);
		}
		if("close_activity".equals(close)){
			
			AppManager.getAppManager().finishActivity(AddActivity_Activity_Activity.class);
			Intent intent = new Intent(context, Activity_Content_Activity.class);
			intent.putExtra("id", id);
			ZD_BaseActivity.startActivity(null, intent, activity, 0, context, 2);
		}
		if("close_server".equals(close)){
			
			AppManager.getAppManager().finishActivity(AddActivity_Server_Activity.class);
			Intent intent = new Intent(context, Server_Content_Activity.class);
			intent.putExtra("id", id);
			ZD_BaseActivity.startActivity(null, intent, activity, 0, context, 2);
		}
		if("close_course".equals(close)){
			
			AppManager.getAppManager().finishActivity(AddActivity_Course_Activity.class);
			Intent intent = new Intent(context, Course_Content_Activity.class);
			intent.putExtra("id", id);
			ZD_BaseActivity.startActivity(null, intent, activity, 0, context, 2);
		}
	}

	private void openSelectType() {
	}

	/**
	 * Request code that lets onActivityResult recognise the report-reason picker's result.
	 */
	private final int AddActionTypeActivity = 5;// 报告

	/**
	 * Copies the report string array into an ArrayList for the picker and preselects position 0;
	 * the picker's result is handled in onActivityResult.
	 */
	private void toSendActivity(View v) {
		Intent intent = null;
		intent = new Intent(context, ChooseArrayLayerActivity.class);
		String[] report = context.getResources().getStringArray(R.array.report);
		List<String> list = new ArrayList<String>();
		for (String string : report) {
			list.add(string);
		}
		intent.putStringArrayListExtra("list", (ArrayList<String>) list);
		intent.putExtra("position", 0);
		startActivityForResult(intent, AddActionTypeActivity);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		System.out.println("aaaaaaadata:" + data);
		if (requestCode == AddActionTypeActivity) {
			if (data != null) {
				// -1 is the fallback when no selection came back; the result is shifted by one, so
				// picking the first reason returns report=1.
				int selectType = data.getIntExtra("select", -1);
				System.out.println("selectType:" + selectType);
				if (selectType > -1) {
					Intent intent = new Intent();
					intent.putExtra("report", selectType+1);
					setResult(Activity.RESULT_OK, intent);
					exit_fadeout(layout_main);
				}
			}
		}
		// Every result, the report one included, is also passed to the Tencent SDK, which is how
		// QQ share outcomes reach BaseUiListener.onComplete.
		if (mTencent != null) {
			com.tencent.tauth.Tencent.onActivityResultData(requestCode, resultCode, data, new BaseUiListener());
		}
	}

	/**
	 * Receives QQ and Qzone share outcomes; cancel and error only log.
	 */
	class BaseUiListener implements IUiListener {
		@Override
		public void onCancel() {
			System.out.println("QQ onCancel:");
		}
		@Override
		public void onComplete(Object response) {
			System.out.println("QQ arg0" + response);
			try {
				// A share counts as successful only when the response JSON has "ret" equal to 0;
				// missing "ret" or parse failures are logged and ignored.
				JSONObject json = new JSONObject(response.toString());
				if (json.has("ret")) {
					int ret = json.getInt("ret");
					if (ret == 0) {
						shareSuccess("qq");
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onError(UiError e) {
			System.out.println("QQ onError:code:" + e.errorCode + ", msg:" + e.errorMessage + ", detail:" + e.errorDetail);
		}

	}

	/**
	 * Shows a "no link" toast when the url field is null; otherwise puts the trimmed content on
	 * the clipboard and confirms with a toast.
	 */
	public void copy(String content, Context context) {
		if(url==null){
		
		ToastUtil.showMessageStyle(context, "无链接");
		return;}
		ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
		cmb.setText(content.trim());
		ToastUtil.showMessageStyle(context, "已经复制到剪贴板");
	}

	/**
	 * One panel entry: id is the click constant used as view id, plus the label string and icon
	 * drawable resource ids.
	 */
	class Bean_share {
		int id;
		int imageResId;
		int titleResid;
		public Bean_share(int id, int titleResid, int imageResId) {
			super();
			this.id = id;
			this.titleResid = titleResid;
			this.imageResId = imageResId;
		}
	}

	/**
	 * Maps the type key to a display label ("qq" gives QQ, "sina" gives Weibo, "wechat" gives
	 * WeChat; anything else gives an empty label). It then returns share=true, id and shareType to
	 * the caller, starts the exit fade, records the share and opens any follow-up screen.
	 */
	private void shareSuccess(String shareType){
		String value="";
		if("qq".equals(shareType))
			value="QQ";
		if("sina".equals(shareType))
			value="微博";
		if("wechat".equals(shareType))
			value="微信";

		ToastUtil.showMessageStyle(context, "分享"+value+"成功");
		
			Intent intent = new Intent();
			intent.putExtra("share", true);
			intent.putExtra("id", id);
			intent.putExtra("shareType", shareType);
			setResult(Activity.RESULT_OK, intent);
			exit_fadeout(layout_main);
			doRecordShare(context, id, type, shareType);
			exit_activity();
		
	}
	/**
	 * Posts a share record only when shareType is non-null, id is at least 1 and a user is stored
	 * in preferences. Parameters go into the shared ZD_Params singleton, request data first and
	 * then the request type, before getParams builds the request. The handler only calls super, so
	 * the server's reply is parsed by ZD_JSON_lxf and not otherwise used here.
	 */
	protected void doRecordShare(Context context,int id,int type,String shareType){
		
		
		System.err.println("执行统计分享 id:"+id);
		System.err.println("执行统计分享  type:"+type);
		System.err.println("执行统计分享 shareType:"+shareType);
		if(shareType==null||id<1)
			return;
		Bean_lxf_user userinfo = ZD_Preferences.getInstance().getUserInfo(context);
		if(userinfo==null){
			
			System.err.println("执行统计分享 未登录");
			return;
		}
		
		List<Bean_lxf_add> list = new ArrayList<Bean_lxf_add>();

		Handler handler = new Handler(context.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
			}
		};
		
		Map<String,Object> params=new HashMap<String,Object>();
		params.put("id", id);
		params.put("type", type);
		params.put("uid", userinfo.getId());
		params.put("shareType", shareType);
		ZD_Params.getInstance().setZd_RequestData(new JSONObject(params));
		ZD_Params.getInstance().setZd_type(ZD_URL_lxf.Public_recordShare);
		HTTP_Send.getInstance().setRefresh(true).getData(context, ZD_URL_lxf.URL, ZD_Params.getInstance().login(context).setZd_keepedRequest().getParams(), list, handler, new Request_JSON_Rule_Default() {
			@Override
			public HTTP_DATA getJson(final String url, final JSONObject json, final AjaxStatus status) {
				ZD_JSON_lxf lxf=new ZD_JSON_lxf(json, status);
				return lxf.Do();
			}
		});
		
	}
}
