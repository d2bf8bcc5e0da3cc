/*
 * Shows one page-by-page list of users fetched from the server for a given id, and an intent extra
 * picks which of three server requests supplies them. initView relies on initData having already
 * read server_type and id from the intent, because it builds the title from them. initAction binds
 * the shared list to an Adapter_lxf_user. load fills the ZD_Params singleton with paging and
 * filter values and hands its params to HTTP_Send, which parses the reply into the list and
 * signals the base class handler.
 */
package com.dratabex.page.user;

import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.callback.AjaxStatus;
import com.dratabex.R;
import com.dratabex.about.ZD_Preferences;
import com.dratabex.bean.Bean_lxf_like;
import com.dratabex.bean.Bean_lxf_user;
import com.dratabex.http.Request_JSON_Rule_Default;
import com.dratabex.http.ZD_JSON_lxf;
import com.dratabex.http.ZD_Params;
import com.dratabex.http.ZD_URL_lxf;
import com.dratabex.page.BaseActivity_List;
import com.dratabex.page.user.adapter.Adapter_lxf_user;
import com.elletor.HTTP_DATA;
import com.elletor.HTTP_Send;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.maxwin.view.XListView;

import org.json.JSONObject;

public class UserList_Activity extends BaseActivity_List {

	/**
	 * load maps each of these server_type values to a request type: life to Public_getLikeList,
	 * activity to Party_getSignList and followfans to User_getFollowList.
	 */
	public static int server_type_life     = 1;
	public static int server_type_activity = 2;
	public static int server_type_followfans = 3;
	private XListView listview;
	/**
	 * -1 stays when the intent has no id extra, and that -1 is still sent as the request id.
	 */
	private int id                   = -1;
	private int type                 = -1;
	// 1生活，2活动，3关注/粉丝
	private int server_type = server_type_life;

	private final int requestCode_review = 1;
	private List<Bean_lxf_like> list = new ArrayList<Bean_lxf_like>();
	private Adapter_lxf_user<Bean_lxf_like> adapter = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		setAddViewAnim(true);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_public_list);
	}

	@Override
	public void init() {
		start();
	}

	@Override
	protected void initData() {
		// Each extra falls back to the field's current value, so a missing extra keeps -1 or
		// server_type_life.
		id = getIntent().getIntExtra("id", id);
		type = getIntent().getIntExtra("type", type);
		server_type = getIntent().getIntExtra("server_type", server_type);
	}

	@Override
	protected void initView() {

		TextView page_head_title = (TextView) findViewById(R.id.page_head_title);
		if (server_type==server_type_followfans) {

			String title = "";
			Bean_lxf_user userInfo = ZD_Preferences.getInstance().getUserInfo(activity);
			// With no saved login user, or a different id, the title uses the other-user string.
			if (userInfo!=null&&userInfo.getId()==id) {
				title = context.getString(R.string.v_isme);
			} else {
				title = context.getString(R.string.v_isother);
			}
			// type 1 picks the follow title, and any other type, -1 included, shows the fans
			// title.
			if (type==1) {
				page_head_title.setText(title+context.getString(R.string.v_follow));
			} else {
				page_head_title.setText(title+context.getString(R.string.v_fans));
			}

		} else {
			page_head_title.setText(R.string.v_userall);
		}
		listview = (XListView) findViewById(R.id.listview);
	}

	@Override
	protected void initAction() {
		adapter = new Adapter_lxf_user<Bean_lxf_like>(context, list);
		initAction_list(list, listview, adapter);
	}

	@Override
	protected void load() {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("p", pageIndex);
		params.put("pc", pageSize);
		params.put("id", id);
		params.put("type", type);
		// ZD_Params is a shared singleton, so the data and type set here are what getParams
		// returns in the send call below.
		ZD_Params.getInstance().setZd_RequestData(new JSONObject(params));
		if (server_type==server_type_life) {
			ZD_Params.getInstance().setZd_type(ZD_URL_lxf.Public_getLikeList);
		} else if (server_type==server_type_activity) {
			ZD_Params.getInstance().setZd_type(ZD_URL_lxf.Party_getSignList);
		} else if (server_type==server_type_followfans) {
			ZD_Params.getInstance().setZd_type(ZD_URL_lxf.User_getFollowList);
		} else {
			// An unknown server_type only shows this toast, and the request below is still sent.
			Toast.makeText(context, "no found server_type", Toast.LENGTH_SHORT).show();
		}

		// Results are written into list and reported through getHandler(), and all three request
		// types are parsed with the same Public_getUserList.
		HTTP_Send.getInstance().setRefresh(true).getData(context, ZD_URL_lxf.URL, ZD_Params.getInstance().getParams(), list, getHandler(),
				new Request_JSON_Rule_Default() {

					@Override
					public HTTP_DATA getJson(String HTTP_URL, JSONObject json, AjaxStatus status) {
						return new ZD_JSON_lxf(json, status).Public_getUserList();

					}
				});
	}
}
