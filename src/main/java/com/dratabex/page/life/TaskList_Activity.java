/*
 * Shows the user's task list and a button for applying to become an official member, with the
 * button and labels driven by the user's isExpert value. The base list activity calls initData,
 * initView, initAction and load. load fills the shared list from the Expert_getExpertKpi request,
 * and its reply reaches toHandleMessage. That method enables the apply button only on reply code
 * 2, shows the reply message as the time text when isExpert is 4, and then calls loadAdd. doSubmit
 * sends the application on its own handler; on code 1 it stores isExpert 3 and marks the intent so
 * back() returns it.
 */
package com.dratabex.page.life;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.dratabex.R;
import com.dratabex.about.ZD_Preferences;
import com.dratabex.bean.Bean_lxf_add;
import com.dratabex.bean.Bean_lxf_task;
import com.dratabex.bean.Bean_lxf_user;
import com.dratabex.http.Request_JSON_Rule_Default;
import com.dratabex.http.ZD_JSON_lxf;
import com.dratabex.http.ZD_Params;
import com.dratabex.http.ZD_URL_lxf;
import com.dratabex.http.help.ZD_Code;
import com.dratabex.http.help.ZD_Error;
import com.dratabex.page.BaseActivity_List;
import com.dratabex.page.life.adapter.Adapter_lxf_task;
import com.dratabex.tool.ToastUtil;
import com.elletor.HTTP_DATA;
import com.elletor.HTTP_MESSAGE;
import com.elletor.HTTP_Send;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.maxwin.view.XListView;

import org.json.JSONObject;

/**
 * 任务列表
 */
public class TaskList_Activity extends BaseActivity_List {
	private XListView listview;
	private TextView action_add;

	/**
	 * The same instance is handed to the adapter and to HTTP_Send, which fills it. loadEndForNet
	 * checks its size.
	 */
	private List<Bean_lxf_task> list = new ArrayList<Bean_lxf_task>();
	private Adapter_lxf_task<Bean_lxf_task> adapter = null;

	/**
	 * Read from preferences in initData. Its isExpert value picks the titles and the button state,
	 * and doSubmit changes it to 3 on success.
	 */
	private Bean_lxf_user user;
	private View Agreement;

	private TextView task_title;
	private TextView action_state;

	private View action_time_layout;
	private TextView action_time;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setAddViewAnim(true);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_life_task);
	}

	@Override
	public void init() {
		start();
	}

	@Override
	protected void initData() {
		user = ZD_Preferences.getInstance().getUserInfo(context);
	}

	@Override
	protected void initView() {
		TextView head_title = (TextView) findViewById(R.id.page_head_title);
		head_title.setText("");
		listview = (XListView) findViewById(R.id.listview);
		action_add = (TextView) findViewById(R.id.action_add);

		task_title = (TextView) findViewById(R.id.task_title);//任务栏title
		action_state  = (TextView) findViewById(R.id.action_state);//状态

		Agreement  = findViewById(R.id.Agreement);
		action_time_layout = findViewById(R.id.action_time_layout);
		action_time = (TextView) findViewById(R.id.action_time);

		// The button starts disabled. toHandleMessage enables it only after a load reply with code
		// 2.
		action_add.setEnabled(false);

		// isExpert 4 gets the task title and the time row. Every other value, including 3, gets
		// the trainee title and no time row.
		if (user.getIsExpert() == 4) {
			task_title.setText("生活家任务");
			action_time_layout.setVisibility(View.VISIBLE);
		}else {
			task_title.setText("见习任务");
			action_time_layout.setVisibility(View.GONE);
		}

	}

	/**
	 * For 3, shows the under-review text and disables the button. For any other value, shows the
	 * agreement link only when the stored URL has at least one character, and sets the apply text.
	 * For 4, it then hides the link, the button and the state label. It never enables the button;
	 * toHandleMessage decides that before calling it.
	 */
	private void loadAdd() {
		if (user.getIsExpert() == 3) {
			action_add.setText("审核中(正式生活家)");
			action_add.setEnabled(false);
		}else{

			// Declared final so the click listener below can capture it.
			final String value_config_web_lifehomoAgreement_2 = ZD_Preferences.getInstance().getString(context, "value_config_web_lifehomoAgreement_2");
			if(value_config_web_lifehomoAgreement_2 != null && value_config_web_lifehomoAgreement_2.length() >= 1){
				Agreement.setVisibility(View.VISIBLE);
				Agreement.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						String title= context.getString(R.string.v_agreement_2);
						openBrowserActivity(activity, v, value_config_web_lifehomoAgreement_2, title);
					}
				});
			}else{
				Agreement.setVisibility(View.GONE);
			}
			action_add.setText("申请成为生活家");
		}

		// Runs after the else branch, so for 4 the agreement link made visible above is hidden
		// again.
		if (user.getIsExpert() == 4) {
			Agreement.setVisibility(View.GONE);
			action_add.setVisibility(View.GONE);
			action_state.setVisibility(View.GONE);
		}

	}

	@Override
	protected void initAction() {
		// The adapter wraps this same list, so rows loaded into it appear once the adapter is
		// notified.
		adapter = new Adapter_lxf_task<Bean_lxf_task>(context, list);
		initAction_list(list, listview, adapter);
		action_add.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				doSubmit();
			}
		});
	}

	@Override
	protected void load() {
		Map<String, Object> params = new HashMap<String, Object>();
		// The request data is an empty JSON object, so only the request type selects the service.
		// ZD_Params is a shared singleton, so the type has to be set just before the send.
		ZD_Params.getInstance().setZd_RequestData(new JSONObject(params));
		ZD_Params.getInstance().setZd_type(ZD_URL_lxf.Expert_getExpertKpi);

		// The reply is delivered through getHandler() and ends up in toHandleMessage.
		HTTP_Send.getInstance()
				.setRefresh(true)
				.getData(context, ZD_URL_lxf.URL, ZD_Params.getInstance().getParams(), list, getHandler(), new Request_JSON_Rule_Default() {
					@Override
					public HTTP_DATA getJson(String url, JSONObject json, AjaxStatus status) {
						return new ZD_JSON_lxf(json, status).Expert_getExpertKpi();
					}
				});
	}

	@Override
	public void toHandleMessage(Message msg) {
		super.toHandleMessage(msg);

		ZD_Code zc = (ZD_Code) HTTP_MESSAGE.FormatMessage(msg);

		// The time text is updated only for isExpert 4 and only when the reply carries an error
		// object with a message.
		if (zc != null && zc.getZd_Error() != null &&  user.getIsExpert() == 4 ) {
			action_time.setText(zc.getZd_Error().getMessage());
		}

		// Code 2 enables the apply button. Any other code, or a null zc, leaves it disabled.
		if (zc != null && zc.getZd_Error().getCode() == 2) {
			action_add.setEnabled(true);
		} else {
			action_add.setEnabled(false);
		}
		// Runs after the enable decision. For isExpert 3, loadAdd disables the button again
		// whatever the code was.
		loadAdd();

	}


	@Override
	protected void loadEndForNet() {
		super.loadEndForNet();
		// Pull refresh and load-more are switched off after each load, so the list is fetched only
		// once.
		listview.setPullRefreshEnable(false);
		listview.setPullLoadEnable(false);
		if (list.size() < 1) {
			ToastUtil.showMessageStyle(context, "无任务列表");
		}
	}

	@Override
	public void back() {
		super.back();
		// After a successful application the intent also carries state -1.
		setResult(RESULT_OK, getIntent());
	}

	/**
	 * Sends the application with login-augmented params and a private main-looper handler, so the
	 * reply bypasses toHandleMessage. The local list shadows the field and only receives the
	 * parser's output.
	 */
	private void doSubmit() {
		showLoadLayout(true);

		final List<Bean_lxf_add> list = new ArrayList<Bean_lxf_add>();
		Handler handler = new Handler(context.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);

				showLoadLayout(false);

				// A negative what carries a failure text in obj. It is shown as is, or "none" when
				// obj is null.
				if (msg.what < 0) {
					ToastUtil.showMessage(context, msg.obj != null ? msg.obj.toString() : "none");
				} else {
					ZD_Code zc = (ZD_Code) HTTP_MESSAGE.FormatMessage(msg);
					// showError runs for every parsed reply before the code is checked.
					ZD_Error.getInstance().showError(context, zc);
					if (zc != null) {
						int isCode = zc.getZd_Error().getCode();
						// On code 1 the user becomes isExpert 3 and is saved, the intent gets
						// state -1, and loadAdd switches the button to its disabled under-review
						// text. Any other code shows the server message.
						if(isCode == 1){
							ToastUtil.showMessageStyle(context,"申请成功,请耐心等待!");
							user.setIsExpert(3);//成功后修改为已提交但等待审核状态
							ZD_Preferences.getInstance().setUserInfo(context, user, true);
							getIntent().putExtra("state", -1);
							loadAdd();
						}else{
							ToastUtil.showMessage(context, zc.getZd_Error().getMessage());
						}

					} else {
						System.out.println("zc:" + zc);
					}
				}
			}

		};
		Map<String, Object> params = new HashMap<String, Object>();
		ZD_Params.getInstance().setZd_RequestData(new JSONObject(params));
		ZD_Params.getInstance().setZd_type(ZD_URL_lxf.Expert_applyOfficialExpert);
		// login(context) adds login data to the params here, unlike load.
		HTTP_Send.getInstance()
				.setRefresh(true)
				.getData(context, ZD_URL_lxf.URL, ZD_Params.getInstance().login(context).getParams(), list, handler, new Request_JSON_Rule_Default() {
					@Override
					public HTTP_DATA getJson(String url, JSONObject json, AjaxStatus status) {
						return new ZD_JSON_lxf(json, status).Do();
					}
				});
	}
}
