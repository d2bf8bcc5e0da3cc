/*
 * Offers to add the community named by the "cid" and "cname" extras and reports the outcome to the
 * caller through the result intent. An AssemblyAddComButton bound to the action_all view performs
 * the add, and its listener writes "isaddcom" onto this activity's own intent, closing on state 1.
 * The close control instead opens login or district search for a result, and onActivityResult
 * copies "isaddcom" and "isdelcom" back before closing. The back override returns RESULT_OK with
 * getIntent() as its data.
 */
package com.dratabex.activity.message;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.Seldetro.AssemblyAddComButton;
import com.Seldetro.AssemblyFoodShareContent;
import com.dratabex.R;
import com.dratabex.about.PreferencesUtils;
import com.dratabex.activity.BaseActivity;
import com.dratabex.activity.CommunityIntroActivity;
import com.dratabex.activity.LoginActivity;
import com.dratabex.page.main.ActivityMain_Bar;
import com.dratabex.activity.other.FindDistrictActivity;
import com.tool.image.TextViewFixTouchConsume;

public class ShowSelectNearComActivity extends BaseActivity {
	private View submit_pb;
	private View submit_title;
	private int cid;
	private String cname;
	private View action_all;
	AssemblyAddComButton afb;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_showselectnearcom);
		try {
			cid = this.getIntent().getIntExtra("cid", 0);
			cname = this.getIntent().getStringExtra("cname");
			// A cid below 1, including the default 0 when the extra is absent, calls back(),
			// although initView and initAction still run afterwards.
			if (cid < 1) {
				back();
			}
		} catch (Exception e) {
			e.printStackTrace();
			back();
		}
		initView();
		initAction();
	}

	private void initAction() {
		findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				goAddComActivity(arg0);
			}
		});
		findViewById(R.id.bage).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				back();
			}
		});

		action_all = findViewById(R.id.action_all);
		afb = AssemblyAddComButton.getSelf();
		afb.init(action_all, activity, cid, cname);
		// Reset to false first, so the caller sees false unless the button listener or a returned
		// result sets it to true.
		getIntent().putExtra("isaddcom", false);
		AssemblyAddComButton.ButtonListen ButtonListen = new AssemblyAddComButton.ButtonListen() {
			@Override
			public void getSatte(int state) {
				// Any state other than 1 records false and keeps the screen open.
				getIntent().putExtra("isaddcom", state == 1 ? true : false);
				if (state == 1) {
					back();
				}
			}
		};
		afb.setButtonListen(ButtonListen);
		afb.changeShowValue();
		afb.change(0);

		// 显示文本
		TextViewFixTouchConsume title = (TextViewFixTouchConsume) this
				.findViewById(R.id.title);
		String value_show_com_messge_1 = context
				.getString(R.string.value_show_com_messge_1);
		String value_show_com_messge_2 = context
				.getString(R.string.value_show_com_messge_2);

		// The intent carries cid to CommunityIntroActivity and is handed, with the title view,
		// cname and both message strings, to AssemblyFoodShareContent.
		Intent cintent = new Intent();
		cintent.setClass(context, CommunityIntroActivity.class);
		cintent.putExtra("cid", cid);
		AssemblyFoodShareContent.getSelf().init(context, title, cname, cintent,
				value_show_com_messge_1, value_show_com_messge_2);
	}

	private void addCom() {
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		System.out.println("aaaaaaadata:" + data);
		// Only results for requestCodeAddComForMain are handled, and a null data intent returns
		// without closing.
		if (requestCode == ActivityMain_Bar.requestCodeAddComForMain) {
			if (data == null) {
				System.out.println("requestCode data:" + data);
				return;
			}
			boolean isaddcom = data.getBooleanExtra("isaddcom", false);
			boolean isdelcom = data.getBooleanExtra("isdelcom", false);
			System.out.println("requestCode isaddcom:" + isaddcom);
			if (isaddcom) {
				getIntent().putExtra("isaddcom", true);
			}
			if (isdelcom) {
				getIntent().putExtra("isdelcom", true);
			}
			back();
		}
	}

	private void goAddComActivity(View view) {
		Intent intent;

		// getPregnancy picks the target: false opens LoginActivity and true opens
		// FindDistrictActivity. Both use the same request code, so onActivityResult handles either
		// one.
		if (!PreferencesUtils.getPregnancy(context)) {
			intent = new Intent(context, LoginActivity.class);
			startActivity(view, intent, activity,
					ActivityMain_Bar.requestCodeAddComForMain, 1, false);
		} else {
			intent = new Intent(context, FindDistrictActivity.class);
			startActivity(view, intent, activity,
					ActivityMain_Bar.requestCodeAddComForMain, 1, false);
		}
	}

	@Override
	public void init() {

	}

	@Override
	public void back() {
		// Setting the result before super.back lets the flags written onto getIntent() reach the
		// caller.
		setResult(RESULT_OK, getIntent());
		super.back();
	}

	private void initView() {
	}

}
