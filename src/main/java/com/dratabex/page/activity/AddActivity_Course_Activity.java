/*
 * Screen for creating or editing a course post made of a title and a body with embedded images.
 * The add_type intent extra picks the mode: 0 adds, while any other value first loads the course
 * named by the id extra through doGetContent and fills the editor. On submit the inputs are
 * checked, ImageUp uploads the images, their paths in the body are replaced by uploaded keys, and
 * sendCourseRequest posts through the shared ZD_Params singleton and HTTP_Send, with replies
 * handled on a Handler. The isBack flag, set only after a reply with code 1, decides whether
 * back() leaves or shows the exit dialog.
 */
package com.dratabex.page.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.callback.AjaxStatus;
import com.dratabex.R;
import com.dratabex.about.ZD_Preferences;
import com.dratabex.bean.Bean_lxf_add;
import com.dratabex.bean.Bean_lxf_course;
import com.dratabex.bean.Bean_lxf_topic_huodong;
import com.dratabex.http.Request_JSON_Rule_Default;
import com.dratabex.http.ZD_JSON;
import com.dratabex.http.ZD_JSON_lxf;
import com.dratabex.http.ZD_Params;
import com.dratabex.http.ZD_URL_lxf;
import com.dratabex.http.help.ZD_Code;
import com.dratabex.http.help.ZD_Error;
import com.dratabex.image.ImageUp;
import com.dratabex.page.BaseActivity;
import com.dratabex.tool.LayerShow;
import com.dratabex.tool.ToastUtil;
import com.dratabex.tool.ToolHelp;
import com.tool.activity.AppManager;
import com.elletor.HTTP_DATA;
import com.elletor.HTTP_MESSAGE;
import com.elletor.HTTP_Send;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class AddActivity_Course_Activity extends BaseActivity {
	/**
	 * Named like its class, so every use below reaches this instance, which handles the editor
	 * body, image picking, key events, activity results and the exit dialog.
	 */
	private ScrollEditHelp ScrollEditHelp;
	private TextView bar_title;
	/**
	 * 0 means add; any other value loads an existing course, but only 1 selects the save endpoint
	 * in sendCourseRequest.
	 */
	private int ADD_TYPE = 0;
	private int id = 0;
	private Bean_lxf_course bean;
	/**
	 * Set only when an edit succeeds, so back() returns the updated bean to the caller.
	 */
	private boolean edit = false;
	private View addImage;
	private EditText edit_title;
	/**
	 * Dialog button bound to show_no; it calls BaseActivity's back() directly, skipping this
	 * class's override so the dialog does not reopen.
	 */
	LayerShow.PopupListen exitListener = new LayerShow.PopupListen() {
		@Override
		public void onClick(View v) {
			AddActivity_Course_Activity.super.back();
		}

		@Override
		public int getViewId() {
			return R.id.show_no;
		}
	};
	/**
	 * Stays false until a save succeeds, so leaving earlier goes through the exit dialog.
	 */
	boolean isBack = false;
	
	/**
	 * Replaced with the uploaded keys after an upload; share() uses the first entry as the preview
	 * image.
	 */
	private List<String> imageList = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setAddViewAnim(true);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_activity_addcourse);
	}

	@Override
	protected void refreshPage(View v) {
		super.refreshPage(v);
		init();
	}

	@Override
	public void init() {
		// In edit mode the course is fetched; initView has already shown the loading layer for
		// this case.
		if (ADD_TYPE != 0)
			doGetContent(context, id);
		ToolHelp.ShowKeyboard(context, edit_title, false);
		AppManager.getAppManager().finishActivity(
				AddActivity_All_Activity.class);
	}

	@Override
	protected void initData() {
		ADD_TYPE = getIntent().getIntExtra("add_type", 0);
		id = getIntent().getIntExtra("id", 0);
	}

	@Override
	protected void initView() {
		if (ADD_TYPE != 0)
			showLoad(false);
		bar_title = (TextView) findViewById(R.id.page_head_title);
		// Joins the mode word with the course label, for example the v_add text followed by the
		// course title text.
		bar_title.setText(context
				.getString((ADD_TYPE == 0 ? R.string.v_add : R.string.v_edit))
				+ context
						.getString(R.string.v_addactivity_all_title_course));
		findViewById(R.id.page_head_right).setVisibility(View.VISIBLE);
		addImage = findViewById(R.id.addImage);
		edit_title = (EditText) findViewById(R.id.edit_title);
		View scrollview_edit = findViewById(R.id.scrollview_edit);
		ScrollEditHelp = new ScrollEditHelp();
		ScrollEditHelp.init(activity,context, scrollview_edit);
	}

	@Override
	protected void initAction() {
		addImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ScrollEditHelp.showSelectImage(-1);
			}
		});
	}

	@Override
	public void submit(View view) {
		super.submit(view);
		List<String> list_path = new ArrayList<String>();
		// Fills list_path with the body's image paths as a side effect and returns the body text.
		String content = ScrollEditHelp.getContentInitImage(list_path);
		if (edit_title.getText().toString().trim().length() < 1)
			Toast.makeText(context, "请输入标题", Toast.LENGTH_SHORT).show();
		else if (content.trim().length() < 1)
			Toast.makeText(context, "请输入正文", Toast.LENGTH_SHORT).show();
		else if (list_path.size() < 1) {
			// This case only shows a hint and does not submit, so a post needs at least one image.
			Toast.makeText(context, "建议首图为成品图做为封面", Toast.LENGTH_SHORT).show();
		} else
			doShow(list_path, edit_title.getText().toString(), content, id);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag;
		// The back key is routed to back() so unsaved input triggers the exit dialog.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			back();
			flag = false;
		} else {
			// Keys other than back go to the editor helper first, then to the base class.
			ScrollEditHelp.onKeyDown(keyCode, event);
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

	@Override
	public void back() {
		if (isBack) {
			ToolHelp.ShowKeyboard(context, edit_title, false);
			// The bean is only set by loadLayoutData, so in add mode no extra is attached.
			if (bean != null && edit)
				getIntent().putExtra("bean", bean);
			// The bean extra is attached only after a successful edit.
			setResult(RESULT_OK, getIntent());
			super.back();
		} else {
			ScrollEditHelp.showExit(exitListener);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwarded so the helper can take the result of an image pick it started.
		ScrollEditHelp.onActivityResult(requestCode, resultCode, data);
	}

	private void loadOneData(FrameLayout layout_one, Bean_lxf_topic_huodong bean) {
		edit_title.setText(bean.getTitle());
		ScrollEditHelp.showEditView(bean.getContent());
	}

	private void sendCourseRequest(Map<String, Object> params, List<String> list_path,
			Handler handler, List list) {
		// The request data and type go into the shared singleton just before getParams reads them,
		// so another request in between would overwrite them.
		ZD_Params
				.getInstance()
				.setZd_RequestData(new JSONObject(params));
		if (ADD_TYPE == 1)
			ZD_Params.getInstance()
					.setZd_type(ZD_URL_lxf.Course_saveCourse);
		else
			ZD_Params.getInstance()
					.setZd_type(ZD_URL_lxf.Course_addCourse);
		HTTP_Send
				.getInstance()
				.setRefresh(true)
				.getData(
						context,
						ZD_URL_lxf.URL,
						ZD_Params.getInstance()
								.login(context).getParams(), 
						list,
						handler,
						new Request_JSON_Rule_Default() {
							@Override
							public HTTP_DATA getJson(String url,
									JSONObject json, AjaxStatus status) {
								// ZD_JSON_lxf.Do parses the reply and fills list, which doShow's
								// handler reads as list.get(0).
								return new ZD_JSON_lxf(json, status).Do();
							}
						});
	}

	private void share(String url, int id) {
		// url_big and url_small are the first uploaded image, or null when there is none.
		String url_big = null, url_small = null;
		// The image key is put in a temporary JSON object so ZD_JSON.FormatImageUrl can turn it
		// into a full URL; both preview sizes use the same URL.
		if(imageList!=null&&imageList.size()>0){
			JSONObject json = new JSONObject();
			try {
				json.put("img", imageList.get(0));
				ZD_JSON.FormatImageUrl(json, "img");
				url_big = json.optString("img", null);
				url_small = url_big;
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		String title = context
				.getString(R.string.v_addactivity_all_title_course)
				+ "\t"
				+ context.getString(R.string.v_addactivity_all_describe_course);
		String desc = edit_title.getText().toString();
		String user = ZD_Preferences.getInstance().getUserInfo(context)
				.getUsername();
		toShare(url, url_big, url_small, desc, title, user, id, 1 , true, "close_course",false);
	}

	private void doShow(final List<String> list_path, final String title,final String content,
			final int myaid) {
		showLoadLayout(true);
		final List<Bean_lxf_add> list = new ArrayList<Bean_lxf_add>();
		// Runs on the main looper because the upload callback may post from another thread; a
		// negative what, such as -100 for a failed upload, only shows its text.
		final Handler handler = new Handler(context.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				showLoadLayout(false);
				if (msg.what < 0)
					ToastUtil.showMessage(context,
							msg.obj != null ? msg.obj.toString() : "none");
				else {
					ZD_Code zc = (ZD_Code) HTTP_MESSAGE.FormatMessage(msg);
					ZD_Error.getInstance().showError(context, zc);
					if (zc != null) {
						int isCode = zc.getZd_Error().getCode();
						// Code 1 means success; other codes show the server message and leave
						// isBack false.
						if (isCode == 1) {
							isBack = true;
							// In add mode the reply's url and id are read, defaulting to an empty
							// string and -1; any error, such as an empty list, falls back to
							// back(), which now leaves because isBack is true.
							if (ADD_TYPE == 0){
								ToastUtil.showMessageStyle(context, "发布成功");
								try{
									System.out.println("Bean_lxf_add:"+list.get(0).getData());
									JSONObject json = new JSONObject(list.get(0).getData());
									String url="";
									if(json.has("url")){
										url = json.getString("url");
									}
									int i = -1;
									if(json.has("id")){
										i = json.getInt("id");
									}
									share(url,i);
								}catch(Exception e){
									back();
								}
							}else 
							{
								// In edit mode the cached bean is updated locally, so the caller
								// sees the new title and body without reloading.
								edit = true;
								if(bean!=null){
									bean.setContent(content);
									bean.setTitle(title);
								}
								Toast.makeText(context, "编辑成功", Toast.LENGTH_SHORT)
										.show();
								back();
							}
						} else
							ToastUtil.showMessage(context, zc.getZd_Error().getMessage());
					} else
						System.out.println(msg.obj);
				}
			}
		};
		final Map<String, Object> params = new HashMap<String, Object>();
		// The body stored here is the local version; the upload callback rewrites it before the
		// request is sent.
		params.put("type", 1);
		params.put("title", title);
		params.put("content", content);
		params.put("id", myaid);

		// Uploads every path under the content/deatil/ prefix; complete receives the upload keys
		// and uploaded paths, with b reporting success.
		new ImageUp().updateImage(context, list_path, "content/deatil/",
				new ImageUp.ImageUpHandler() {

					@Override
					public void complete(String[] paths,
							final String[] list_path_qiniu, int position,
							boolean b) {
						if (b) {
							System.err.println("七牛上传完成");
							System.out.println("paths:" + paths);
							imageList = Arrays.asList(list_path_qiniu);
							List<String> stooges = Arrays.asList(paths);
							
							int size = stooges.size();
							// replace local image paths in the content with the uploaded keys
							for (int i = 0; i < size; i++) {
								// Assumes list_path holds at least as many entries as paths,
								// matching them by index.
								String h = list_path.get(i);
								String key = stooges.get(i);
								// A path that already starts with http gets its key from
								// getQNkeyForSrc instead of the new upload result.
								if(h.startsWith("http")){
									key = ScrollEditHelp.getQNkeyForSrc(h);
								}
								// String.replace changes every occurrence, so an image inserted
								// twice gets the same key in both places.
								params.put("content", params.get("content")
										.toString().replace(h, key));
								System.out.println("position:" + i);
								System.out.println("positionkey:" + i);
							}
							sendCourseRequest(params, list_path, handler, list);
						} else {
							// Failure goes through the same handler so the loading layer closes
							// and the message is shown.
							Message msg = handler.obtainMessage();
							msg.what = -100;
							msg.obj = "upload image error,sorry!";
							handler.sendMessage(msg);
						}
					}
				});
	}

	private void loadLayoutData(Bean_lxf_course bean) {
		// Kept so a later successful edit can update it and hand it back in back().
		this.bean = bean;
		edit_title.setText(bean.getTitle());
		ScrollEditHelp.showEditView(bean.getContent());
		ToolHelp.focu(edit_title);
		ToolHelp.cursor(edit_title);
	}

	public void doGetContent(final Context context, final int id) {
		final List<Bean_lxf_course> list = new ArrayList<Bean_lxf_course>();
		// Created without a looper, so it binds to the calling thread's looper, here the UI thread
		// that runs init.
		final Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// -1 shows the given error text and -2 the no-network view; other messages are
				// parsed as a server reply.
				if (msg.what == -1)
					showError(msg.obj.toString());
				else if (msg.what == -2)
					showNoNetwork();
				else {
					ZD_Code zc = (ZD_Code) HTTP_MESSAGE.FormatMessage(msg);
					ZD_Error.getInstance().showError(context, zc);
					// The course is shown only when the code is positive and the parser returned
					// at least one bean; otherwise the error view replaces the loading layer.
					if (zc != null && zc.getZd_Error().getCode() > 0) {
						if (list.size() > 0) {
							Bean_lxf_course bean = list.get(0);
							loadLayoutData(bean);
							dismLoad();
						} else {
							showError(zc.getZd_Error().getMessage());
						}
					} else {
						showError(zc != null ? zc.getZd_Error().getMessage() : "none");
					}
				}
			}
		};
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("id", id);
		ZD_Params
				.getInstance()
				.setZd_RequestData(new JSONObject(params));
		// The getCourse type picks the ZD_JSON_lxf.Course_getCourse parser below, which fills
		// list.
		ZD_Params.getInstance()
					.setZd_type(ZD_URL_lxf.Course_getCourse);
			
		HTTP_Send
				.getInstance()
				.setRefresh(true)
				.getData(
						context,
						ZD_URL_lxf.URL,
						ZD_Params.getInstance()
								.login(context)
								.getParams(),
						list,
						handler,
						new Request_JSON_Rule_Default() {
							@Override
							public HTTP_DATA getJson(String url,
									JSONObject json, AjaxStatus status) {
								return new ZD_JSON_lxf(json, status)
										.Course_getCourse();
							}
						});
	}
}
