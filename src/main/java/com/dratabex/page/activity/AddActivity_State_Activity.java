/*
 * Lets a user publish a short text status with up to six picked images, sent as content type 2 to
 * the add endpoint. Picked images collect in assemblyImage. submit requires text only when no
 * image is present, then doState uploads any images through ImageUp and doExe posts the text with
 * the returned paths. On success the reply handler sets isBack and opens sharing with the text
 * stored in bean. back() leaves at once only after a success; otherwise it asks through
 * ScrollEditHelp's exit prompt.
 */
package com.dratabex.page.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.dratabex.R;
import com.dratabex.about.ZD_Preferences;
import com.dratabex.bean.Bean_lxf_activity_life;
import com.dratabex.bean.Bean_lxf_add;
import com.dratabex.http.Request_JSON_Rule_Default;
import com.dratabex.http.ZD_JSON;
import com.dratabex.http.ZD_JSON_lxf;
import com.dratabex.http.ZD_Params;
import com.dratabex.http.ZD_URL_lxf;
import com.dratabex.http.help.ZD_Code;
import com.dratabex.http.help.ZD_Error;
import com.dratabex.image.ImageUp;
import com.dratabex.page.BaseActivity;
import com.dratabex.tool.AssemblyImageLayout;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddActivity_State_Activity extends BaseActivity {
	private View addImage;

	private ScrollEditHelp ScrollEditHelp;
	private AssemblyImageLayout assemblyImage;

	private EditText edit_content;
	private TextView edit_content_count;
	private LinearLayout imageLayout;
	/**
	 * Only carries the submitted text to share; in this class it is given nothing but content.
	 */
	private Bean_lxf_activity_life bean = new Bean_lxf_activity_life();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_activity_addstate);
	}

	@Override
	public void init() {
		ToolHelp.ShowKeyboard(context, edit_content, false);
		AppManager.getAppManager().finishActivity(
				AddActivity_All_Activity.class);
	}

	@Override
	protected void initData() {
	}

	@Override
	protected void initView() {
		TextView page_head_title = (TextView) findViewById(R.id.page_head_title);
		page_head_title.setText(context.getString(R.string.v_add)
				+ context
						.getString(R.string.v_addactivity_all_title_state));
		findViewById(R.id.page_head_right).setVisibility(View.VISIBLE);

		edit_content = (EditText) findViewById(R.id.edit_content);
		edit_content_count = (TextView) findViewById(R.id.edit_content_count);
		imageLayout = (LinearLayout) findViewById(R.id.imageLayout);
		addImage = findViewById(R.id.addImage);

		ScrollEditHelp = new ScrollEditHelp();
		// Here ScrollEditHelp only serves the exit prompt, while assemblyImage holds the pictures.
		ScrollEditHelp.init(activity, context, imageLayout, false);
	}

	@Override
	protected void initAction() {
		changeCount(edit_content, 999, edit_content_count);

		assemblyImage = AssemblyImageLayout.getSelf();
		assemblyImage.setRow(2);
		assemblyImage.init(activity, context, imageLayout);
		addImage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The picker limit is six minus the images already held: with 4 held, it allows 2.
				showSelectImage(false, 1f, 6 - assemblyImage.getImageSize());
			}
		});

	}

	@Override
	protected void getShowSelectImage(Intent data) {
		super.getShowSelectImage(data);
		if (data != null) {
			// Picked paths come back under "pathlist"; a null intent or a null list adds nothing.
			ArrayList<String> pathlist = data.getStringArrayListExtra("pathlist");
			if (pathlist != null) {
				assemblyImage.addImage(pathlist);
				for (String string : pathlist) {
					System.out.println("string:"+string);
				}
			}
		}
	}

	@Override
	public void back() {
		// isBack is true only after a successful post; before that the exit prompt is shown
		// instead.
		if (isBack) {
			ToolHelp.ShowKeyboard(context, edit_content, false);
			super.back();
		} else
			ScrollEditHelp.showExit(exitListener);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is consumed and goes through back(); other keys go straight to the default
		// handling.
		if (keyCode == event.KEYCODE_BACK) {
			back();
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void submit(View view) {
		super.submit(view);
		// With no images the text must pass VerificationInput, and a true result stops the submit;
		// with images, empty text is allowed.
		if (assemblyImage.getImageSize() <= 0) {
			boolean isCon = ToolHelp.VerificationInput(context,
					null, edit_content);
			if (isCon) {
				return;
			}
		}
		doState(edit_content.getText().toString(), assemblyImage.getList_path());
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// All activity results are forwarded to assemblyImage.
		assemblyImage.onActivityResult(requestCode, resultCode, data);
	}

	private List<String> imageList = new ArrayList<String>();

	/**
	 * Builds the share the same way as the show editor, but the text is the submitted status from
	 * bean, or empty.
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
				.getString(R.string.v_addactivity_all_title_state)
				+ "\t"
				+ context
						.getString(R.string.v_addactivity_all_describe_state),// 标题
		content = (bean.getContent() != null && bean.getContent().length() > 0) ? bean
				.getContent() : "", name = ZD_Preferences.getInstance()
				.getUserInfo(context).getUsername();
		if (json != null) {
			url_big = json.optString("img", null);
			url_small = url_big;
		}

		toShare(url, url_big, url_small, content, title, name, id, 2, true,
				"close_state", false);
	}

	// 发布状态类型
	private void doState(final String content, List<String> list_path) {
		// The keyboard is hidden and the loading layer shown before any upload starts.
		ToolHelp.ShowKeyboard(context, edit_content, false);
		showLoadLayout(true);
		final List<Bean_lxf_add> list = new ArrayList<Bean_lxf_add>();
		// Bound to the main looper so view updates run on the UI thread whichever thread posts the
		// reply.
		final Handler handler = new Handler(context.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);

				showLoadLayout(false);
				if (msg.what < 0) {
					ToastUtil.showMessage(context, msg.obj != null ? msg.obj
							.toString() : "none");
				} else {
					ZD_Code zc = (ZD_Code) HTTP_MESSAGE.FormatMessage(msg);
					ZD_Error.getInstance().showError(context, zc);
					if (zc != null) {
						int isCode = zc.getZd_Error().getCode();
						// Code 1 means success. The text is stored in bean, then url and id are
						// read from the first returned item and sharing opens; a missing item or
						// bad JSON falls back to back().
						if (isCode == 1) {
							ToastUtil.showMessageStyle(context, "发布成功");
							isBack = true;
							try {
								bean.setContent(content);
								JSONObject json = new JSONObject(list.get(0)
										.getData());
								String url = json.has("url") ? json
										.getString("url") : "";
								int id = json.has("id") ? json.getInt("id")
										: -1;
								share(url, id);
							} catch (Exception e) {
								back();
							}
						} else
							ToastUtil.showMessage(context, zc.getZd_Error()
									.getMessage());
					} else
						System.out.println("none");
				}
			}
		};

		// Images are uploaded first and posted by their returned paths; with none, doExe runs at
		// once with the same empty or null list.
		if (list_path != null && list_path.size() > 0) {
			new ImageUp().updateImage(context, list_path, "content/deatil/",
					new ImageUp.ImageUpHandler() {
						@Override
						public void complete(String[] paths,
								String[] list_path_qiniu, int position,
								boolean success) {
							if (success) {
								System.err.println("七牛上传完成");
								List<String> stooges = Arrays.asList(paths);
								System.out.println("list_path_qiniu:"
										+ list_path_qiniu);
								// imageList keeps the upload results for the share cover, while
								// the paths from the callback become the post's image entries.
								imageList = Arrays.asList(list_path_qiniu);
								doExe(content, stooges, handler, list);
							} else {
								// An upload failure reuses the reply handler with what -100, so
								// the loading layer is hidden and the text is toasted.
								Message msg = handler.obtainMessage();
								msg.what = -100;
								msg.obj = "upload image error,sorry!";
								handler.sendMessage(msg);
							}
						}
					});

		} else {
			doExe(content, list_path, handler, list);
		}

	}

	private void doExe(String content, List<String> list_path,
			Handler handler, List list) {
		// bean gets the text here so share can use it.
		bean.setContent(content);
		final Map<String, Object> params = new HashMap<String, Object>();
		params.put("type", 2);
		params.put("content", content);
		// A null list sends no images key, and an empty list sends an empty array. Example: paths
		// ["p1","p2"] give images [{"img":"p1"},{"img":"p2"}].
		if (list_path != null) {
			List<JSONObject> images = new ArrayList<JSONObject>();
			int size = list_path.size();
			for (int i = 0; i < size; i++) {
				JSONObject js = new JSONObject();
				try {
					js.put("img", list_path.get(i));
				} catch (JSONException e) {
					e.printStackTrace();
				}
				images.add(js);
			}
			JSONArray array = new JSONArray(images);
			params.put("images", new JSONArray(images));
		}
		// Same order as the other requests: set the data and type on the shared ZD_Params, then
		// read login(context).getParams().
		ZD_Params.getInstance().setZd_RequestData(new JSONObject(params));
		ZD_Params.getInstance().setZd_type(ZD_URL_lxf.Content_addContent);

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

	/**
	 * Stays false until a post succeeds; until then back() shows the exit prompt.
	 */
	boolean isBack = false;

	/**
	 * Confirming the prompt calls BaseActivity's back directly, bypassing this class's back().
	 */
	LayerShow.PopupListen exitListener = new LayerShow.PopupListen() {

		@Override
		public void onClick(View view) {
			AddActivity_State_Activity.super.back();
		}

		@Override
		public int getViewId() {
			return R.id.show_no;
		}
	};

}
