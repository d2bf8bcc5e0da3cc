/*
 * Lets a user compose a titled post in an inline image editor and either publish it as new or save
 * changes to an existing one, chosen by the "add_type" extra. In edit mode init fetches the
 * existing item by "id" and fills the form. submit validates the form, then doShow uploads the
 * body's images, swaps their paths in the body for the returned keys and posts through
 * postContent. Both requests set the shared ZD_Params instance before HTTP_Send reads its params.
 * isBack becomes true only after a successful post and decides whether back leaves at once or asks
 * for confirmation.
 */
package com.dratabex.page.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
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
import com.dratabex.bean.Bean_lxf_activity_life;
import com.dratabex.bean.Bean_lxf_add;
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
public class AddActivity_Show_Activity extends BaseActivity {
	private ScrollEditHelp ScrollEditHelp;
	private View addImage;
	private TextView bar_title;
	private Bean_lxf_activity_life bean;
	private EditText edit_title;
	/**
	 * Zero means a new post; any other value makes init load existing content, but only 1 switches
	 * the request to the save endpoint.
	 */
	private int ADD_TYPE = 0;// 0:新增-1：编辑
	private int id = 0;
	/**
	 * Set after a successful edit so back() puts the updated bean into the result intent.
	 */
	private boolean edit = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setAddViewAnim(true);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_activity_addshow);
	}

	@Override
	protected void refreshPage(View v) {
		super.refreshPage(v);
		init();
	}

	@Override
	public void init() {
		// A non-zero type means editing, so the existing item is fetched and the form is filled
		// when the reply arrives.
		if (ADD_TYPE != 0) {
			doGetContent(context, id);
		}
		ToolHelp.ShowKeyboard(context, edit_title, false);
		// Asks AppManager to finish any open AddActivity_All_Activity.
		AppManager.getAppManager().finishActivity(
				AddActivity_All_Activity.class);
	}

	@Override
	protected void initData() {
		// Both extras default to 0, so a missing "add_type" means a new post and a missing "id"
		// sends 0 in the request.
		ADD_TYPE = getIntent().getIntExtra("add_type", 0);
		id = getIntent().getIntExtra("id", 0);
	}

	@Override
	protected void initView() {
		if (ADD_TYPE != 0) {
			// In edit mode the loading state stays up until doGetContent's handler calls dismLoad.
			showLoad(false);
		}
		bar_title = (TextView) findViewById(R.id.page_head_title);
		bar_title.setText(context.getString(ADD_TYPE == 0 ? R.string.v_add
				: R.string.v_edit)
				+ context
						.getString(R.string.v_addactivity_all_title_show));
		findViewById(R.id.page_head_right).setVisibility(View.VISIBLE);

		addImage = findViewById(R.id.addImage);
		edit_title = (EditText) findViewById(R.id.edit_title);
		View scrollview_edit = findViewById(R.id.scrollview_edit);

		ScrollEditHelp = new ScrollEditHelp();
		// ScrollEditHelp manages the body editor inside scrollview_edit; submit, key events,
		// activity results and the exit prompt are all routed to it.
		ScrollEditHelp.init(activity, context, scrollview_edit);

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
		// list_path is passed in empty and its size is checked afterwards, so getContentInitImage
		// supplies the body's image paths through it while returning the body text.
		List<String> list_path = new ArrayList<String>();
		String sb = ScrollEditHelp.getContentInitImage(list_path);
		// Checks run in order: title, body, then at least one image as the cover. Only the first
		// failure is toasted and nothing is sent.
		if (edit_title.getText().toString().trim().length() < 1) {
			Toast.makeText(context, "请输入标题", Toast.LENGTH_SHORT).show();
		} else if (sb.trim().length() < 1) {
			Toast.makeText(context, "请输入正文", Toast.LENGTH_SHORT).show();
		} else if (list_path.size() < 1) {
			Toast.makeText(context, "请添加最少一张图片,作为封面", Toast.LENGTH_SHORT)
					.show();
		} else {
			// The untrimmed title is sent, and id is 0 for a new post.
			doShow(list_path, edit_title.getText().toString(), sb, id);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is routed through back() so an unsaved post asks for confirmation; other
		// keys go to the editor and then to the default handling.
		if (keyCode == event.KEYCODE_BACK) {
			back();
			return false;
		}
		ScrollEditHelp.onKeyDown(keyCode, event);
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void back() {
		// isBack is true only after the server accepted the post; the result intent then also
		// carries the bean if an edit succeeded.
		if (isBack) {
			ToolHelp.ShowKeyboard(context, edit_title, false);
			if (bean != null && edit) {
				getIntent().putExtra("bean", bean);
			}
			setResult(Activity.RESULT_OK, getIntent());
			super.back();
		} else
			ScrollEditHelp.showExit(exitListener);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		System.out.println("onActivityResultonActivityResultonActivityResult");
		ScrollEditHelp.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 填充数据
	 */
	private void loadOneData(FrameLayout layout_one,
			Bean_lxf_topic_huodong bean) {
		// Fills the form like loadLayoutData, but from a topic bean and without keeping the bean
		// or moving focus.
		edit_title.setText(bean.getTitle());
		ScrollEditHelp.showEditView(bean.getContent());

	}

	private void postContent(Map<String, Object> params,
			List<String> list_path, final Handler handler, final List list) {

		// The request data and type are written into the shared ZD_Params instance, and
		// login(context).getParams() then reads them, so both must be set before the send.
		ZD_Params.getInstance().setZd_RequestData(new JSONObject(params));
		// Only ADD_TYPE 1 saves over the existing item; every other value adds a new one.
		if (ADD_TYPE == 1)
			ZD_Params.getInstance().setZd_type(ZD_URL_lxf.Content_saveContent);
		else
			ZD_Params.getInstance().setZd_type(ZD_URL_lxf.Content_addContent);

		// The reply is parsed by ZD_JSON_lxf.Do into list, and the outcome is delivered to
		// handler.
		HTTP_Send.getInstance().setRefresh(true).getData(context,
				ZD_URL_lxf.URL,
				ZD_Params.getInstance().login(context).getParams(), list,
				handler, new Request_JSON_Rule_Default() {

					@Override
					public HTTP_DATA getJson(String url, JSONObject json,
							AjaxStatus status) {
						return new ZD_JSON_lxf(json, status).Do();
					}
				});
	}

	private List<String> imageList = new ArrayList<String>();

	/**
	 * Uses the first uploaded image, passed through ZD_JSON.FormatImageUrl, as both the big and
	 * small share picture; with no uploads both stay null. The share text is the post title, and
	 * the heading joins two string resources with a tab.
	 */
	private void share(String url, int id) {
		JSONObject json = null;
		if (imageList != null && imageList.size() > 0) {
			json = new JSONObject();
			try {
				json.put("img", imageList.get(0));
				ZD_JSON.FormatImageUrl(json, "img");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		String url_big = null, url_small = null, title = context
				.getString(R.string.v_addactivity_all_title_show)
				+ "\t"
				+ context
						.getString(R.string.v_addactivity_all_describe_show),// 标题
		content = edit_title.getText().toString(), name = ZD_Preferences
				.getInstance().getUserInfo(context).getUsername();
		if (json != null) {
			url_big = json.optString("img", null);
			url_small = url_big;
		}

		toShare(url, url_big, url_small, content, title, name, id, 1, true,
				"close_life", false);
	}

	// 发布
	private void doShow(final List<String> list_path, final String title,
			final String content, final int myaid) {
		showLoadLayout(true);
		final List<Bean_lxf_add> list = new ArrayList<Bean_lxf_add>();
		// Bound to the main looper so reply handling, which touches views, runs on the UI thread
		// even when the upload callback posts from another thread.
		final Handler handler = new Handler(context.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);

				showLoadLayout(false);
				// Negative codes are local failures, such as the -100 upload error, and their text
				// is toasted.
				if (msg.what < 0) {
					ToastUtil.showMessage(
							context,
							msg.obj != null ? msg.obj.toString() : "none");
				} else {
					ZD_Code zc = (ZD_Code) HTTP_MESSAGE.FormatMessage(msg);
					ZD_Error.getInstance().showError(context, zc);
					if (zc != null) {
						int isCode = zc.getZd_Error().getCode();
						// Code 1 means success. A new post reads url and id from the first
						// returned item's data JSON and opens sharing; if that item or its JSON is
						// missing, the exception leads to back(). An edit updates the kept bean
						// and leaves.
						if (isCode == 1) {
							// Set before any exit so back() returns with a result instead of
							// showing the discard prompt.
							isBack = true;
							if (ADD_TYPE == 0) {
								ToastUtil.showMessageStyle(context, "发布成功");
								try {
									System.out
											.println("Bean_lxf_add:"
													+ list.get(0).getData());
									JSONObject json = new JSONObject(list
											.get(0).getData());
									String url = json.has("url") ? json
											.getString("url") : "";
									int id = json.has("id") ? json
											.getInt("id") : -1;
									share(url, id);
								} catch (Exception e) {
									back();
								}
							} else {
								edit = true;
								if (bean != null) {
									bean.setContent(content);
									bean.setTitle(title);
								}
								Toast.makeText(context, "编辑成功",
										Toast.LENGTH_SHORT).show();
								back();
							}
						} else
							ToastUtil.showMessage(context, zc.getZd_Error()
									.getMessage());
					} else
						System.out.println("zc is null");
				}
			}
		};

		// content starts as the body with local paths and is rewritten once the upload finishes.
		final Map<String, Object> params = new HashMap<String, Object>();
		params.put("type", 1);
		params.put("title", title);
		params.put("content", content);
		params.put("id", myaid);

		// Every path goes to ImageUp, including ones that are already remote; the loop below
		// assumes paths[i] lines up with list_path.get(i).
		new ImageUp().updateImage(context, list_path, "content/deatil/",
				new ImageUp.ImageUpHandler() {
					@Override
					public void complete(String[] paths,
							String[] list_path_qiniu, int position,
							boolean success) {
						if (success) {
							System.err.println("七牛上传完成");
							System.out.println("paths:" + paths);
							// Keeps the uploaded locations; share uses the first one as the cover.
							imageList = Arrays.asList(list_path_qiniu);
							List<String> stooges = Arrays.asList(paths);
							int size = stooges.size();
							for (int i = 0; i < size; i++) {
								String h = list_path.get(i);
								String key = stooges.get(i);
								// A path starting with http is already a remote image, so its key
								// comes from ScrollEditHelp instead of from the upload result.
								if (h.startsWith("http")) {
									key = ScrollEditHelp
											.getQNkeyForSrc(h);
								}
								// Every occurrence is replaced. Example: list_path
								// ["/sdcard/a.jpg"] and paths ["k1"] turn each "/sdcard/a.jpg" in
								// content into "k1".
								params.put(
										"content",
										params.get("content").toString()
												.replace(h, key));
								System.out.println("position:" + i);
								System.out.println("positionkey:" + i);
							}
							// The post is sent only after all keys have been substituted.
							postContent(params, list_path, handler, list);
						} else {
							// An upload failure reuses the reply handler with what -100, so the
							// loading layer is hidden and the text is toasted.
							Message msg = handler.obtainMessage();
							msg.what = -100;
							msg.obj = "upload image error,sorry!";
							handler.sendMessage(msg);
						}
					}
				});
	}

	private void loadLayoutData(Bean_lxf_activity_life bean) {
		// The bean is kept so a later successful edit can update it and back() can return it.
		this.bean = bean;

		edit_title.setText(bean.getTitle());
		ScrollEditHelp.showEditView(bean.getContent());

		ToolHelp.focu(edit_title);
		ToolHelp.cursor(edit_title);
	}

	/**
	 * Handler() binds to the looper of the calling thread, so the caller's thread needs a looper.
	 */
	public void doGetContent(final Context context, final int id) {// 获取帖子详情
		final List<Bean_lxf_activity_life> list = new ArrayList<Bean_lxf_activity_life>();
		final Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// -1 shows the error text and -2 the no-network view; anything else is parsed as a
				// server reply.
				if (msg.what == -1)
					showError(msg.obj.toString());
				else if (msg.what == -2)
					showNoNetwork();
				else {
					ZD_Code zc = (ZD_Code) HTTP_MESSAGE.FormatMessage(msg);
					ZD_Error.getInstance().showError(context, zc);
					if (zc != null) {
						// A positive code with at least one parsed item fills the form and hides
						// the loader; otherwise the server message is shown.
						if (zc.getZd_Error().getCode() > 0 && list.size() > 0) {
							Bean_lxf_activity_life bean = list.get(0);
							loadLayoutData(bean);
							dismLoad();
						} else {
							showError(zc.getZd_Error().getMessage());
						}
					} else
						showError(msg.obj != null ? msg.obj.toString() : "none");
				}
			}
		};

		Map<String, Object> params = new HashMap<String, Object>();
		params.put("id", id);
		ZD_Params.getInstance().setZd_RequestData(new JSONObject(params));
		ZD_Params.getInstance().setZd_type(ZD_URL_lxf.Content_getContentDetail);
		HTTP_Send.getInstance().setRefresh(true).getData(context,
				ZD_URL_lxf.URL,
				ZD_Params.getInstance().login(context).getParams(), list,
				handler, new Request_JSON_Rule_Default() {
					@Override
					public HTTP_DATA getJson(String url, JSONObject json,
							AjaxStatus status) {
						return new ZD_JSON_lxf(json, status)
								.Content_getContentDetail();
					}
				});

	}

	/**
	 * Stays false until a post succeeds; until then back() shows the exit prompt.
	 */
	boolean isBack = false;

	/**
	 * Confirming the prompt calls BaseActivity's back directly, which skips this class's back()
	 * and its setResult.
	 */
	LayerShow.PopupListen exitListener = new LayerShow.PopupListen() {

		@Override
		public void onClick(View view) {
			AddActivity_Show_Activity.super.back();
		}

		@Override
		public int getViewId() {
			return R.id.show_no;
		}
	};

}
