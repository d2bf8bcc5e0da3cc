/*
 * Shows an available app version and lets the user update in the app, open the link in a browser,
 * postpone to tomorrow or skip that version, depending on the force level in the "version" intent
 * extra. initData reads the bean and its force level. initView uses that level to choose which
 * buttons to show. initAction binds the click handlers and fills the text views, so initView must
 * already have assigned the views. Postponing and skipping each save a value through
 * ZD_Preferences and then close the screen.
 */
package com.dratabex.page.update;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.dratabex.R;
import com.dratabex.about.ZD_Preferences;
import com.dratabex.bean.Bean_lxf_config_version;
import com.dratabex.page.BaseActivity;
import com.dratabex.tool.TimerHelp;
import com.tool.activity.ZD_BaseActivity;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class ShowVersionActivity extends BaseActivity implements View.OnClickListener {

	// 版本强制更新：0=正常使用；1=必须更新，无法进入；2=必须更新，可稍后进入
	private int force = 0;
	/**
	 * close postpones until the next day, close_yes skips this version code, submit downloads
	 * inside the app and open_bw opens the URL in a browser; force 3, beyond the values listed
	 * above, shows open_bw in place of submit.
	 */
	private View close, close_yes, submit, open_bw;// 版本
	private View submit_pb;
	private TextView submit_title;
	private TextView version_code, version_createtime, version_content;
	/**
	 * Deserialized version bean; initAction and the click handlers read its version, creation
	 * time, content, URL and version code from it.
	 */
	private Bean_lxf_config_version bean_temp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_showversion);
	}

	protected void initData() {
		try {
			// An extra of the wrong type fails the cast, lands in the catch and closes the screen;
			// a missing extra leaves bean_temp null and force at 0.
			bean_temp = (Bean_lxf_config_version) getIntent().getSerializableExtra("version");
			if (bean_temp != null) {
				force = bean_temp.getForce();
			}
		} catch (Exception e) {
			back();
		}
	}

	protected void initAction() {
		findViewById(R.id.page).setOnClickListener(this);
		submit.setOnClickListener(this);
		close.setOnClickListener(this);
		open_bw.setOnClickListener(this);
		close_yes.setOnClickListener(this);

		version_code.setText("版本号:" + bean_temp.getVersion());
		version_createtime.setText(new StringBuilder().append(TimerHelp.getTimeAuto(bean_temp.getCreatetime())).toString());
		version_content.setText(new StringBuilder().append(bean_temp.getContent()).toString());
	}

	protected void initView() {
		close = findViewById(R.id.close);
		close_yes = findViewById(R.id.close_yes);
		submit = findViewById(R.id.submit);
		open_bw = findViewById(R.id.open_bw);
		submit_pb = findViewById(R.id.submit_pb);
		submit_title = (TextView) findViewById(R.id.submit_title);

		version_code = (TextView) findViewById(R.id.version_code);
		version_createtime = (TextView) findViewById(R.id.version_createtime);
		version_content = (TextView) findViewById(R.id.version_content);

		// A force value outside 0 to 3 changes no visibility, so the layout defaults stay as they
		// are.
		if (force == 0) {
			open_bw.setVisibility(View.GONE);
			submit.setVisibility(View.VISIBLE);
			close.setVisibility(View.VISIBLE);
			close_yes.setVisibility(View.VISIBLE);
		} else if (force == 1) {
			open_bw.setVisibility(View.GONE);
			submit.setVisibility(View.VISIBLE);
			// Force 1 hides both dismiss buttons, so the update button is the only way forward.
			close.setVisibility(View.GONE);
			close_yes.setVisibility(View.GONE);
		} else if (force == 2) {
			open_bw.setVisibility(View.GONE);
			submit.setVisibility(View.VISIBLE);
			close.setVisibility(View.VISIBLE);
			close_yes.setVisibility(View.VISIBLE);
		} else if (force == 3) {
			open_bw.setVisibility(View.VISIBLE);
			submit.setVisibility(View.GONE);
			close.setVisibility(View.VISIBLE);
			close_yes.setVisibility(View.VISIBLE);
		}
		// Starts with the spinner hidden and the idle label shown.
		change(false);
	}

	/**
	 * isLoad true shows the progress spinner and swaps the label string; the only caller here is
	 * initView, with false.
	 */
	private void change(boolean isLoad) {
		submit_pb.setVisibility(isLoad ? View.VISIBLE : View.GONE);
		submit_title.setText(isLoad ? R.string.value_version_load_false : R.string.value_version_load_true);
	}

	@Override
	public void init() {
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only force 0 hands the key to the base handler; for every other force the key, Back
		// included, is dropped. The method returns false whatever super would have returned.
		if (force == 0) {
			super.onKeyDown(keyCode, event);
		} else if (force == 1) {
		} else if (force == 2) {
		}
		return false;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.page:
				// Tapping the background dismisses the screen unless the update is mandatory
				// (force 1).
				if (force != 1) {
					back();
				}
				break;

			case R.id.open_bw:
				Intent intent = new Intent();
				intent.setAction("android.intent.action.VIEW");
				Uri content_url = Uri.parse(bean_temp.getUrl());
				intent.setData(content_url);
				startActivity(intent);
				break;

			case R.id.submit:
				// Download and install happen in UpdateApkActivity, which receives only the URL.
				Intent updateIntent = new Intent(context, UpdateApkActivity.class);
				updateIntent.putExtra("url", bean_temp.getUrl());
				ZD_BaseActivity.startActivity(null, updateIntent, context, 2);
				break;

			case R.id.close:
				// 保持时间
				Calendar calendar = GregorianCalendar.getInstance();
				calendar.setTimeInMillis(new Date().getTime());
				// Builds midnight at the start of tomorrow in local time; the Date constructor
				// normalizes overflow, so the last day of a month plus one rolls into the first
				// day of the following month.
				Date defaultDate = new Date(calendar.get(Calendar.YEAR) - 1900, calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE) + 1, 0, 0, 0);
				System.out.println("下一次要更新的时间点:" + defaultDate.toLocaleString());
				// Stored as the epoch-millisecond value, turned into a string, under
				// value_versioncode_time.
				ZD_Preferences.getInstance().save(context, "value_versioncode_time", new StringBuilder().append(defaultDate.getTime()).toString());
				back();
				break;
			case R.id.close_yes:
				// 忽略_保持_VersionCode
				ZD_Preferences.getInstance().save(context, "value_versioncode_no", bean_temp.getVersionCode());
				back();
				break;
		}
	}
}
