/*
 * Shows a comment box over the previous screen and posts one comment, or a reply when a user bean
 * is passed in. initData reads the target. initAction restores any draft from
 * ZD_ShareValue.mapValue, fades the panel in and watches the layout to see when the keyboard
 * closes. submit checks the input, and doReview posts it; on server code 1 it builds a local
 * Bean_lxf_review. Every exit goes through exit_fadeout. It saves or clears the draft, returns
 * RESULT_OK with "state" and any bean, and then finishes after the fade-out animation.
 */
package com.dratabex.page.review;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.callback.AjaxStatus;
import com.dratabex.R;
import com.dratabex.about.ZD_Preferences;
import com.dratabex.about.ZD_ShareValue;
import com.dratabex.bean.Bean_lxf_add;
import com.dratabex.bean.Bean_lxf_review;
import com.dratabex.bean.Bean_lxf_user;
import com.dratabex.http.Request_JSON_Rule_Default;
import com.dratabex.http.ZD_JSON_lxf;
import com.dratabex.http.ZD_Params;
import com.dratabex.http.ZD_URL_lxf;
import com.dratabex.http.help.ZD_Code;
import com.dratabex.http.help.ZD_Error;
import com.dratabex.page.BaseActivity;
import com.dratabex.tool.TimerHelp;
import com.dratabex.tool.ToastUtil;
import com.dratabex.tool.ToolHelp;
import com.tool.Tool_Screen;
import com.elletor.HTTP_DATA;
import com.elletor.HTTP_MESSAGE;
import com.elletor.HTTP_Send;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 评论
 * 
 */
public class Review_Activity extends BaseActivity {
	Context context = this;
	Activity activity = this;
	private View layout_main, layout;
	private final int layoutid = Integer.MAX_VALUE;
	/**
	 * Duration in milliseconds of every fade and slide here.
	 */
	private long showtime = 400;

	private EditText edit_content;
	private View activityRootView;
	private TextView edit_content_count;
	private int year = 2015, month = 5, day = 1;
	private int thisSelect = -1;
	private int id = -1, type = -1;

	protected int heightDiff;
	/**
	 * Becomes 1 only after a successful post. exit_fadeout sends it back and uses it to decide
	 * whether to keep the draft.
	 */
	private int state =0;
	/**
	 * Keeps the last keyboard state, so that only a change from open to closed closes the screen.
	 */
	private boolean keyopen = false;
	/**
	 * -1 unless a reply target's id was passed in.
	 */
	private int uid=-1;
	private Bean_lxf_user user_refer;

	/**
	 * 初始化 数据 优先
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		layout_main = LayoutInflater.from(context).inflate(R.layout.activity_review, null);
		

		edit_content = (EditText) layout_main.findViewById(R.id.edit_content);
		edit_content_count = (TextView) layout_main
				.findViewById(R.id.edit_content_count);
		layout = layout_main.findViewById(R.id.show_layout);
		// The panel stays invisible until the fade-in ends, so its slide-up starts hidden.
		layout.setVisibility(View.INVISIBLE);

		activityRootView = layout_main.findViewById(R.id.activityRootView);

		setContentView(layout_main);
	}

	@Override
	public void init() {
	}

	@Override
	protected void initData() {
		
		// 获取页面中传递的值
		id = getIntent().getIntExtra("id", id);
		uid = getIntent().getIntExtra("uid", uid);
		type = getIntent().getIntExtra("type", type);
		Serializable bean = getIntent().getSerializableExtra("bean");
		
		 System.err.println("bean beanbeanbean:"+bean);
		// Only a Bean_lxf_user extra makes this a reply; anything else, or no extra, gives a plain
		// comment.
		if (bean != null &&  bean instanceof Bean_lxf_user) {
			user_refer = (Bean_lxf_user) bean;
		}else{
			user_refer =null;
		}

	}

	/**
	 * 初始化 组件
	 */
	@Override
	protected void initView() {
	}

	/**
	 * 绑定事件
	 */
	@Override
	protected void initAction() {
		changeCount(edit_content, 150, edit_content_count);
		if(user_refer!=null){
			edit_content.setHint("回复 "+user_refer.getUsername());
		}else{
			edit_content.setHint("请输入你的评论");
		}
		
		// The draft key joins type, id and uid, e.g. "share_edit_value_type:2,id:7,uid:-1". Each
		// item and each reply target therefore keeps its own unsent text.
		Object shared =ZD_ShareValue.mapValue.get("share_edit_value_type:"+type+",id:"+id+",uid:"+uid);
		if(shared!=null){
			edit_content.setText(shared.toString());
		}else{
			edit_content.setText("");
		}
	
		
		ToolHelp.focu(edit_content);
		ToolHelp.cursor(edit_content);

		// A tap anywhere on the root layout closes the screen, keeping the typed text as a draft.
		addListen(layout_main);
		show_fadeout(layout_main);

		final int statusBarHeight = Tool_Screen.getInstance()
				.getStatusBarHeight(context);
		// heightDiff is the root view height minus this view's height. Example: 1920 − 1100 = 820,
		// which is above a 75 status bar, so the keyboard is open. When it drops back while
		// keyopen is true, the page exits, so hiding the keyboard closes the page.
		activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						// a height gap larger than the status bar means the keyboard is shown
						heightDiff = activityRootView.getRootView().getHeight()
								- activityRootView.getHeight();
						
						 System.out.println("=== key heightDiff:"+heightDiff); 
						if (heightDiff > statusBarHeight) {
							keyopen = true;
						} else {
							 if(keyopen){
								 System.out.println("键盘打开?退出页面");
								 exit_fadeout(layout_main);
							 }
							keyopen = false;

						}
						if (keyopen) {
							 System.out.println("键盘打开");
						} else {
							 System.out.println("键盘关闭");
						}
					}
				});
	}

	/**
	 * 单位换算
	 */
	private int dip2px(Context context, double dpValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncation rounds positive values: 10dp at density 1.5 gives 15.5,
		// which becomes 15.
		return (int) (dpValue * scale + 0.5f);
	}

	private void show_fadeout(View layout) {
		// Fades the whole root in. When that ends, show() makes the inner panel visible and slides
		// it up.
		AlphaAnimation animation = new AlphaAnimation(0.0f, 1.0f);
		animation.setDuration(showtime);
		animation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				show(Review_Activity.this.layout);
			}
		});
		layout.startAnimation(animation);
	}

	private void show(View layout) {
		layout.setVisibility(View.VISIBLE);
		// The Y move runs from one panel height below its place up to 0, so the panel rises from
		// the bottom.
		TranslateAnimation mShowAction = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
				0.0f, Animation.RELATIVE_TO_SELF, 1.0f,
				Animation.RELATIVE_TO_SELF, 0.0f);
		mShowAction.setDuration(showtime);
		layout.startAnimation(mShowAction);
	}

	private void addListen(View view) {

		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				exit_fadeout(layout_main);
			}

		});
	}

	private void exit_fadeout(final View layout) {
		exit_fadeout(layout, null);
	}
	
	private void exit_fadeout(final View layout,Bean_lxf_review bean) {
		System.err.println("====");
		System.err.println("===="+edit_content.getText().toString());
		
		// The draft is kept when nothing was posted and cleared after a post. A reopened screen
		// then starts either with the old text or empty.
		Intent data=new Intent();
		data.putExtra("state", state);
		
		if(state!=1){
			ZD_ShareValue.mapValue.put("share_edit_value_type:"+type+",id:"+id+",uid:"+uid, edit_content.getText().toString());
		}else{
			ZD_ShareValue.mapValue.put("share_edit_value_type:"+type+",id:"+id+",uid:"+uid,"");
		}
		if(bean!=null){
			data.putExtra("bean", bean); 
		}
		 
		// RESULT_OK is set on cancel as well; the caller tells the cases apart by "state".
		setResult(Activity.RESULT_OK, data);

		AlphaAnimation animation = new AlphaAnimation(1.0f, 0.0f);
		animation.setDuration(showtime);
		layout.startAnimation(animation);
		// The root is set GONE right after its fade starts. onAnimationStart slides the panel
		// down, and onAnimationEnd hides the keyboard and finishes.
		layout.setVisibility(View.GONE);
		animation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				hidn(Review_Activity.this.layout);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				ToolHelp.ShowKeyboard(context, edit_content, false);
				Review_Activity.this.finish();
			}
		});
	}

	@Override
	public void submit(View view) {
		super.submit(view);
		System.out.println("submit:+++submi");
		if (!ToolHelp.VerificationInput(context, null, edit_content)) {
			doReview(edit_content.getText().toString());
		}

	}

	@Override
	public void finish() {
		super.finish();
	}

	private void hidn(View layout) {
		// Moves the panel from its place down by its own height.
		TranslateAnimation mHiddenAction = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
				0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 1.0f);
		mHiddenAction.setDuration(showtime);
		layout.startAnimation(mHiddenAction);
		layout.setVisibility(View.GONE);
	}

	boolean isback = true;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// The back key goes through exit_fadeout only while isback is true, so the draft and
		// result are still stored.
		if (keyCode == KeyEvent.KEYCODE_BACK && isback) {

			exit_fadeout(layout_main);
		}
		return false;

	}
	private long defaulttime;
	private void doReview(final String content ){
		// The loading view stays until the handler gets the reply.
		showLoadLayout(true);
		final List<Bean_lxf_add> list = new ArrayList<Bean_lxf_add>(); 
		Handler handler = new Handler(context.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {

				super.handleMessage(msg);
				showLoadLayout(false);
				// A negative what is a request failure; its obj, or "none", is shown as the
				// message.
				if (msg.what < 0) {
					ToastUtil.showMessage(context, msg.obj != null ? msg.obj
							.toString() : "none");
				} else {
					ZD_Code zc = (ZD_Code) HTTP_MESSAGE.FormatMessage(msg);
					ZD_Error.getInstance().showError(context, zc);
					if (zc != null) {

						int isCode = zc.getZd_Error().getCode();
						// Code 1 is success. The parser has filled list, and the first item's data
						// holds JSON with "commentId".
						if (isCode == 1) {
							String code = list.get(0).getData();
							Bean_lxf_review bean = new  Bean_lxf_review();
							bean.setUser(ZD_Preferences
									.getInstance().getUserInfo(context));
							if(user_refer!=null){
								bean.setUser_refer(user_refer);
							}
							bean.setContent(content);
							 
							// The creation time is the current time in seconds, formatted by
							// TimerHelp.
							bean.setCreatetime(TimerHelp.getTimeAuto(new Date().getTime()/1000+""));

							// If "commentId" is missing or not a number, the id is left unset and
							// the bean is still returned.
							try {
								bean.setId(new JSONObject(code).getInt("commentId"));

							} catch (Exception e) {
							}
							state  =1;
							Toast.makeText(context, "发表成功", Toast.LENGTH_SHORT).show();
							exit_fadeout(layout_main,bean);

						} else {
							ToastUtil.showMessage(context, zc.getZd_Error()
									.getMessage());
						}

					}

				}
			}
		};

		Map<String, Object> params = new HashMap<String, Object>();
		  params.put("content", content);
		  params.put("type", type);
		  params.put("id", id);
		  // referUid is sent only for replies; top-level comments leave it out.
		  if(user_refer!=null){
			  params.put("referUid", user_refer.getId());
		  }
		   
		  ZD_Params.getInstance().setZd_RequestData( new JSONObject(params));
		  ZD_Params.getInstance().setZd_type(ZD_URL_lxf.Public_addComment);
		

		HTTP_Send.getInstance().setRefresh(true).getData(context, ZD_URL_lxf.URL,
		 						ZD_Params.getInstance().login(context).getParams(),
		 						list,handler,new Request_JSON_Rule_Default()
		 						
		{
					@Override
					public HTTP_DATA getJson(String url, JSONObject json,AjaxStatus status) {
						return new ZD_JSON_lxf(json,
								status).Do();
					}

		});
	}
	
	
	 
}
