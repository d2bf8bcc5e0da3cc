/*
 * Shows an error prompt with yes and no buttons, and on yes uploads a log file before going to the
 * welcome screen. onCreate reads two intent extras into fields, and initAction builds the message
 * and wires both buttons. Both buttons start WelcomeActivity and then call back(). Only the yes
 * button first calls upload with the stored file path.
 */
package com.dratabex.activity.message;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.dratabex.R;
import com.dratabex.about.PreferencesUtils;
import com.dratabex.activity.BaseActivity;
import com.dratabex.activity.WelcomeActivity;
import com.dratabex.httpfoodcommunity.HTTP_JSON_DRATABEX;
import com.dratabex.httpfoodcommunity.HTTP_TYPE_DRATABEX;
import com.dratabex.maintopic.bean.Bean_lxf_add;
import com.evsalix.HTTP_Controller;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.entity.mime.MultipartEntity;

public class ShowErrorActivity extends BaseActivity {
	@Override
	public void init() {
	}

	/**
	 * Log file path from the "filepath" extra; it may be null, and then upload sends nothing.
	 */
	private String filepath;
	/**
	 * Extra detail from the "errorconnect" extra, appended in red to the message only when it is
	 * non-empty.
	 */
	private String errorconnect;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tool_show_yes_no);
		filepath = this.getIntent().getStringExtra("filepath");
		errorconnect = this.getIntent().getStringExtra("errorconnect");
		initView();
		initAction();
	}

	/**
	 * Builds a multipart body with a "uid" field holding "version_" plus the app version name, and
	 * the file at path under "log". It then hands the body to HTTP_Controller through the
	 * "%entity" key of params.
	 */
	public void upload(final String path) {
		if (path != null) {
			Map<String, Object> params = new HashMap<String, Object>();

			MultipartEntity multipartEntity = new MultipartEntity();
			addOtherParams(
					multipartEntity,
					"uid",
					"version_"
							+ PreferencesUtils
									.getVersionName(getApplicationContext()));
			addFileParams(multipartEntity, "log", path);

			params.put("%entity", multipartEntity);

			// The reply is only printed to standard error, and nothing about it reaches the
			// screen.
			Handler handler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					System.err.println("error:" + msg.obj);
				}
			};
			List<Bean_lxf_add> list = new ArrayList<Bean_lxf_add>();
			HTTP_Controller.getList(new HTTP_JSON_DRATABEX(), context,
					handler,
					list,
					HTTP_TYPE_DRATABEX.DO_ERROR(), true, false, null,
					params, false, false);
		}
	}

	private void initAction() {
		TextView show_message = (TextView) findViewById(R.id.show_message);
		String source = getString(R.string.value_message_errormessage);
		// Wrapping the base text in a div lets the optional font tag follow it as HTML, and
		// Html.fromHtml renders both parts together.
		source = "<div>" + source + "</div>";

		if (errorconnect != null && errorconnect.length() > 0) {
			source += "<font color='red' >" + errorconnect + "</font>";
		}
		show_message.setText(Html.fromHtml(source));

		findViewById(R.id.show_no).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				startActivity(arg0, new Intent(context, WelcomeActivity.class),
						context, 1);
				back();
			}
		});
		findViewById(R.id.show_yes).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// upload only starts the request; its reply arrives later on the handler, after
				// this screen has already moved on.
				upload(filepath);
				startActivity(arg0, new Intent(context, WelcomeActivity.class),
						context, 1);
				back();
			}
		});

	}

	private void initView() {

	}
}
