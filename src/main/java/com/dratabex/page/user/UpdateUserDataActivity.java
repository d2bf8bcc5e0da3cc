/*
 * Edits one profile field of the logged-in user, chosen by the "state" extra: username, specialty
 * and interest use the text box, gender uses two tappable choices. initData stores the mode in the
 * static change_state, and initAction loads the stored user, sets title, text and length limit,
 * then calls changeLayout to show the text editor or the gender picker. Text is sent from submit,
 * while a gender tap sends at once; both go through doUpdateUserData. It writes the new value into
 * the user bean and posts it, and on reply code 1 saves that bean to preferences, marks state -1
 * and closes.
 */
package com.dratabex.page.user;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.dratabex.R;
import com.dratabex.about.ZD_Preferences;
import com.dratabex.bean.Bean_lxf_add;
import com.dratabex.bean.Bean_lxf_user;
import com.dratabex.http.Request_JSON_Rule_Default;
import com.dratabex.http.ZD_JSON_lxf;
import com.dratabex.http.ZD_Params;
import com.dratabex.http.ZD_URL_lxf;
import com.dratabex.http.help.ZD_Code;
import com.dratabex.http.help.ZD_Error;
import com.dratabex.page.BaseActivity;
import com.dratabex.tool.ToastUtil;
import com.dratabex.tool.ToolHelp;
import com.elletor.HTTP_DATA;
import com.elletor.HTTP_MESSAGE;
import com.elletor.HTTP_Send;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 功能:修改用户数据
 * 
 */
public class UpdateUserDataActivity extends BaseActivity {
	public static final int change_state_username = 1;// 更换用户名
	public static final int change_state_specialty = 2;// 修改特长
	public static final int change_state_interest = 3;// 修改兴趣
	public static final int change_state_sex = 4;// 修改性别
	/**
	 * Static and read with itself as the default, so a launch without a "state" extra keeps the
	 * mode left by the previous screen, or -1 if none ran.
	 */
	public static int change_state = -1;
	private TextView page_head_title;

	private EditText edit_content;

	private TextView edit_content_count;

	private View page_head_right;
	private View count_layout;
	private View girl_layout;
	private View boy_layout;
	/** 0为女 1为男 */
	private final View[] sex_views = new View[2];

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setAddViewAnim(true);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_updateuserdata);
		showLoad(false);
	};

	@Override
	protected void refreshPage(View v) {// 刷新页面
		super.refreshPage(v);
		init();
	}

	@Override
	public void init() {
		dismLoad();
	}

	@Override
	protected void initData() {
		change_state = getIntent().getIntExtra("state", change_state);
	}

	@Override
	protected void initView() {
		page_head_title = (TextView) findViewById(R.id.page_head_title);
		page_head_right = findViewById(R.id.page_head_right);
		girl_layout = findViewById(R.id.girl_layout);
		boy_layout = findViewById(R.id.boy_layout);
		count_layout = findViewById(R.id.count_layout);
		// Index 0 holds the girl icon and 1 the boy icon, matching the gender values selectSex
		// writes.
		sex_views[0] = girl_layout.findViewById(R.id.icon);
		sex_views[1] = boy_layout.findViewById(R.id.icon);
		edit_content = (EditText) findViewById(R.id.edit_content);
		edit_content_count = (TextView) findViewById(R.id.edit_content_count);
	}

	/**
	 * 根据state改变页面展示模式
	 * 
	 */
	private void changeLayout(int change_state) {
		// Gender mode hides the text box, its counter and the header's right view, and shows the
		// stored gender without sending anything.
		if (change_state == change_state_sex) {
			edit_content.setVisibility(View.GONE);
			count_layout.setVisibility(View.GONE);
			page_head_right.setVisibility(View.INVISIBLE);
			boy_layout.setVisibility(View.VISIBLE);
			girl_layout.setVisibility(View.VISIBLE);
			selectSex(user.getGender(), false);
			boy_layout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					selectSex(1, true);
				}
			});
			girl_layout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					selectSex(0, true);
				}
			});

		} else {
			edit_content.setVisibility(View.VISIBLE);
			count_layout.setVisibility(View.VISIBLE);
			page_head_right.setVisibility(View.VISIBLE);
			boy_layout.setVisibility(View.GONE);
			girl_layout.setVisibility(View.GONE);
			ToolHelp.cursor(edit_content);
			ToolHelp.focu(edit_content);
		}
	}

	/**
	 * 选择用户性别
	 * 
	 * @param position
	 */
	private void selectSex(int position, boolean isDo) {
		// position is both the icon index and the gender value: 1 shows only the boy icon and
		// stores gender 1.
		for (int i = 0; i < sex_views.length; i++) {
			sex_views[i].setVisibility(position == i ? View.VISIBLE
					: View.INVISIBLE);
		}
		// The shared user bean is changed before any reply; with isDo true the change is posted at
		// once.
		user.setGender(position);
		if (isDo) {
			doUpdateUserData();
		}
	}

	private Bean_lxf_user user;

	@Override
	protected void initAction() {
		// The user must be loaded here, before changeLayout, because gender mode reads it through
		// selectSex.
		user = ZD_Preferences.getInstance().getUserInfo(context);
		// Text modes raise the limit to 20; gender mode keeps 10, though its text box is hidden.
		int maxLength = 10;
		switch (change_state) {
		case change_state_username:
			page_head_title.setText(R.string.v_update_username);
			edit_content.setText(user.getUsername());
			edit_content.setHint(R.string.v_update_hint_username);
			maxLength = 20;
			break;
		case change_state_specialty:
			page_head_title.setText(R.string.v_update_specialty);
			edit_content.setText(user.getSpeciality());
			edit_content.setHint(R.string.v_update_hint_specialty);
			maxLength = 20;
			break;
		case change_state_interest:
			page_head_title.setText(R.string.v_update_interest);
			edit_content.setText(user.getInterest());
			edit_content.setHint(R.string.v_update_hint_interest);
			maxLength = 20;
			break;

		case change_state_sex:
			page_head_title.setText(R.string.v_update_sex);
			break;
		}
		changeLayout(change_state);
		changeCount(edit_content, maxLength, edit_content_count);

	}

	@Override
	public void submit(View view) {
		super.submit(view);
		// The update is sent only when VerificationInput returns false.
		if (!ToolHelp.VerificationInput(context, null, edit_content)) {
			doUpdateUserData();
		}
	}

	@Override
	public void back() {
		setResult(RESULT_OK, getIntent());
		super.back();
	}

	/**
	 * 提交用户信息
	 * 
	 */
	public void doUpdateUserData() {
		showLoadLayout(true);
		final List<Bean_lxf_add> list = new ArrayList<Bean_lxf_add>();
		Handler handler = new Handler(context.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				showLoadLayout(false);
				// A negative what shows msg.obj as text, or "none" when there is no object.
				if (msg.what < 0) {
					ToastUtil.showMessage(context,
							msg.obj != null ? msg.obj.toString() : "none");
				} else {
					ZD_Code zc = (ZD_Code) HTTP_MESSAGE.FormatMessage(msg);
					ZD_Error.getInstance().showError(context, zc);
					if (zc != null) {
						int isCode = zc.getZd_Error().getCode();
						// On code 1 the bean already holding the new value is saved to
						// preferences, and state -1 tells the caller on close that the profile
						// changed.
						if (isCode == 1) {
							ZD_Preferences.getInstance().setUserInfo(context,
									user, true);
							getIntent().putExtra("state", -1);
							System.err.println("user:" + user.getUsername());
							Bean_lxf_user u = ZD_Preferences.getInstance()
									.getUserInfo(context);
							System.err.println("user:u:" + u.getUsername());
							back();
						} else {
							ToastUtil.showMessage(context, zc.getZd_Error()
									.getMessage());
						}

					} else {
						System.out.println("zc:null");
					}

				}
			};
		};
		Map<String, Object> params = new HashMap<String, Object>();
		// Each text mode copies the box text into both the request and the bean, the specialty
		// value under the key "nspecialty"; gender mode sends the value selectSex already put in
		// the bean.
		switch (change_state) {
		case change_state_username:
			params.put("username", edit_content.getText().toString());
			user.setUsername(edit_content.getText().toString());
			break;
		case change_state_specialty:
			params.put("nspecialty", edit_content.getText().toString());
			user.setSpeciality(edit_content.getText().toString());
			break;
		case change_state_interest:
			params.put("interest", edit_content.getText().toString());
			user.setInterest(edit_content.getText().toString());
			break;
		case change_state_sex:
			params.put("gender", user.getGender());
			break;
		}
		// Request data and type must be on the ZD_Params singleton before
		// login(context).getParams() reads them.
		ZD_Params.getInstance().setZd_RequestData(new JSONObject(params));
		ZD_Params.getInstance().setZd_type(ZD_URL_lxf.User_updateUser);
		HTTP_Send.getInstance().setRefresh(true).getData(context,
				ZD_URL_lxf.URL, ZD_Params.getInstance().login(context)
						.getParams(), list, handler,
				new Request_JSON_Rule_Default() {
					@Override
					public HTTP_DATA getJson(String url, JSONObject json,
							AjaxStatus status) {
						return new ZD_JSON_lxf(json, status).Do();
					}
				});

	}
}
