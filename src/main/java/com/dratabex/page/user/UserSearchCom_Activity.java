/*
 * Searches communities by keyword and lets the user join one, saving the joined community into the
 * stored user profile and returning RESULT_OK to the caller. Each edit of the field and each valid
 * submit sets keywords and calls start(), and load then sends a page-by-page
 * Community_getCommunityList request into list. The clear button empties the field, the list and
 * keywords without starting a load. Tapping an item's tag runs doJoin, which sends
 * Community_joinCommunity with its own handler and, on code 1, updates the saved user through
 * setCom and closes the screen. Both requests fill the shared ZD_Params singleton right before
 * sending.
 */
package com.dratabex.page.user;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.androidquery.callback.AjaxStatus;
import com.dratabex.R;
import com.dratabex.about.ZD_Preferences;
import com.dratabex.bean.Bean_lxf_add;
import com.dratabex.bean.Bean_lxf_com;
import com.dratabex.bean.Bean_lxf_user;
import com.dratabex.http.Request_JSON_Rule_Default;
import com.dratabex.http.ZD_JSON_lxf;
import com.dratabex.http.ZD_Params;
import com.dratabex.http.ZD_URL_lxf;
import com.dratabex.http.help.ZD_Code;
import com.dratabex.http.help.ZD_Error;
import com.dratabex.page.BaseActivity_List;
import com.dratabex.page.BaseAdapter_me;
import com.dratabex.page.user.adapter.Adapter_lxf_user_searchcom;
import com.dratabex.tool.ToastUtil;
import com.dratabex.tool.ToolHelp;
import com.elletor.HTTP_DATA;
import com.elletor.HTTP_MESSAGE;
import com.elletor.HTTP_Send;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.maxwin.view.XListView;

import org.json.JSONObject;

public class UserSearchCom_Activity extends BaseActivity_List {

	private View clear_action;
	private EditText edit_content;
	private XListView listview;

	private List<Bean_lxf_com> list = new ArrayList<Bean_lxf_com>();
	private Adapter_lxf_user_searchcom<Bean_lxf_com> adapter = null;

	private String keywords;
	private Bean_lxf_user user;
	/**
	 * True only while clear() empties the field, so the text watcher skips that change made by
	 * code.
	 */
	private boolean isClearing = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setAddViewAnim(true);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_searchcom);
	}

	@Override
	public void init() {
		start();
	}

	@Override
	protected void initData() {

	}

	@Override
	protected void initView() {
		clear_action = findViewById(R.id.clear_action);
		edit_content = (EditText) findViewById(R.id.edit_content);
		listview = (XListView) findViewById(R.id.listview);
	}

	private void setCom(int comid, String comname) {
		// Needs the user read in initAction to be non-null, and it edits that same object before
		// saving it.
		user.setCommunityId(comid);
		user.setCommunityName(comname);
		ZD_Preferences.getInstance().setUserInfo(context, user, true);
		// The state extra of -1 reaches the caller because back() returns this same intent as the
		// result.
		getIntent().putExtra("state", -1);
		back();
	}

	/**
	 * Every exit through back, the one after joining included, reports RESULT_OK with the
	 * activity's own intent, so the caller sees any extras put on it.
	 */
	@Override
	public void back() {
		/* 设置结果，并进行传送结果 */
		this.setResult(Activity.RESULT_OK, getIntent());
		super.back();
	}

	@Override
	protected void initAction() {
		user = ZD_Preferences.getInstance().getUserInfo(context);
		adapter = new Adapter_lxf_user_searchcom<Bean_lxf_com>(context, list);
		adapter.setListener(new BaseAdapter_me.OnItemClickListener() {

			@Override
			public void onItemClick(int position, Object obj) {
				// obj is the Bean_lxf_com the adapter passed for the tapped tag.
				doJoin(context, (Bean_lxf_com) obj);
			}
		});
		initAction_list(list, listview, adapter);
		clear_action.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				clear();
			}
		});
		edit_content.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Every edit starts a new search with the field's current text, including an edit
				// that empties it, except the one made by clear().
				if (isClearing) {
					return;
				}
				keywords = s.toString();
				start();
			}
		});

	}

	private void clear() {
		clear(true);
	}

	/**
	 * Only the one-argument clear calls this, always with true; false would keep the text and only
	 * reset the list and keywords.
	 */
	private void clear(boolean isclearEdit) {
		if (isclearEdit) {
			// setText fires afterTextChanged right away; isClearing keeps it from starting a load.
			isClearing = true;
			edit_content.setText("");
			isClearing = false;
		}
		list.clear();
		adapter.notifyDataSetChanged();
		keywords = null;
		dismAll(false);
	}

	@Override
	public void submit(View button) {
		super.submit(button);
		// The search starts only when VerificationInput returns false for the field.
		if (!ToolHelp.VerificationInput(context, null, edit_content)) {
			keywords = edit_content.getText().toString();
			start();
		}
	}

	@Override
	protected void load() {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("p", pageIndex);
		params.put("pc", pageSize);
		params.put("keywords", keywords);
		ZD_Params.getInstance().setZd_RequestData(new JSONObject(params));
		ZD_Params.getInstance().setZd_type(ZD_URL_lxf.Community_getCommunityList);

		// Unlike the user list screen, this chains login(context) on ZD_Params before getParams.
		HTTP_Send.getInstance().setRefresh(true).getData(this.context, ZD_URL_lxf.URL, ZD_Params.getInstance().login(context).getParams(), list, getHandler(),
				new Request_JSON_Rule_Default() {

					@Override
					public HTTP_DATA getJson(String HTTP_URL, JSONObject json, AjaxStatus status) {
						return new ZD_JSON_lxf(json, status).Community_getCommunityList();

					}
				});

	}

	/* 加入圈子 */
	private void doJoin(final Context context, final Bean_lxf_com bean) {
		showLoadLayout(true);

		// This local list holds the join reply, separate from the search results field it shadows,
		// so the shown results are not touched.
		List<Bean_lxf_add> list = new ArrayList<Bean_lxf_add>();
		// The handler is bound to the main looper, so the dialogs and toasts inside run on the UI
		// thread.
		Handler listener = new Handler(context.getMainLooper()) {

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				dismAll();
				showLoadLayout(false);
				// A negative what carries its message object, which is shown as is; other messages
				// are formatted into a ZD_Code.
				if (msg.what < 0) {
					ToastUtil.showMessage(context, msg.obj != null ? msg.obj.toString() : "none");
				} else {
					ZD_Code zc = (ZD_Code) HTTP_MESSAGE.FormatMessage(msg);
					// showError runs before the null check, so it also gets a null zc.
					ZD_Error.getInstance().showError(context, zc);
					if (zc != null) {
						// Code 1 is the joined case, where setCom saves and closes; any other code
						// shows the server's message.
						if (zc.getZd_Error().getCode() == 1) {
							// 加入成功
							setCom(bean.getId(), bean.getName());
						} else {
							ToastUtil.showMessage(context, zc.getZd_Error().getMessage());
						}
					} else {
						System.out.println("none");
					}
				}
			}
		};
		/* 赋值 */
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("id", bean.getId());

		ZD_Params.getInstance().setZd_RequestData(new JSONObject(params));
		ZD_Params.getInstance().setZd_type(ZD_URL_lxf.Community_joinCommunity);
		// setZd_keepedRequest is chained only for this join request.
		HTTP_Send.getInstance().setRefresh(true).getData(context, ZD_URL_lxf.URL, ZD_Params.getInstance().login(context).setZd_keepedRequest().getParams(), list, listener,
				new Request_JSON_Rule_Default() {

					@Override
					public HTTP_DATA getJson(String HTTP_URL, JSONObject json, AjaxStatus status) {
						return new ZD_JSON_lxf(json, status).Do();

					}
				});
	}
}
