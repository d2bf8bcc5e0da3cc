/*
 * Lets the user edit their address. The text field is filled from the locally saved address. On
 * submit the input is trimmed, an empty value is refused, and the address is posted to the server
 * as the multipart field "street". The reply comes back through a Handler, which re-enables the
 * button and shows the server message. Only on success does it save the address locally, return
 * RESULT_OK and leave the screen.
 */
package com.dratabex.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.dratabex.R;
import com.dratabex.about.PreferencesUtils;
import com.dratabex.httpjsonanalyze.HTTP_JSON_K;
import com.dratabex.httpjsonanalyze.HTTP_TYPE_K;
import com.dratabex.maintopic.bean.Bean_lxf_add;
import com.evsalix.HTTP_Controller;

import org.apache.http.entity.mime.MultipartEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 修改用户地址（设置页的地址栏打开）：提交到服务器，成功后保存为本地的地址
 */
public class UpdateUserinfoActivity extends BaseActivity {

	private EditText add_text;
	private TextView submit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_user_updateuserinfo);
		initView();
	}

	@Override
	public void init() {

	}

	private void initView() {
		TextView tool_bar_title = (TextView) findViewById(R.id.tool_bar_title);
		tool_bar_title.setText("我的地址");
		add_text = (EditText) findViewById(R.id.add_text);
		add_text.setText(PreferencesUtils.getAddress(context));
		submit = (TextView) findViewById(R.id.submit);
		submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String address = add_text.getText().toString().trim();
				// The text has already been trimmed, so an address of only spaces is refused too.
				if (address.length() < 1) {
					Toast.makeText(context, "请输入地址", Toast.LENGTH_SHORT).show();
					return;
				}
				updateAddress(v, address);
			}
		});
	}

	/**
	 * 提交地址
	 */
	private void updateAddress(View view, final String address) {
		// Disabled to stop repeat submits while a request is pending; the Handler turns it back on
		// whatever the result.
		submit.setEnabled(false);
		List<Bean_lxf_add> list = new ArrayList<Bean_lxf_add>();
		// The Handler is created on the main thread, so handleMessage runs there and can touch the
		// views.
		Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				submit.setEnabled(true);
				Toast.makeText(context, msg.obj + "", Toast.LENGTH_SHORT).show();
				// Only what == 1 counts as success; any other reply just shows its message and
				// keeps the screen open.
				if (msg.what == 1) {// 修改成功
					PreferencesUtils.saveAddress(context, address);
					setResult(RESULT_OK, getIntent());
					back();
				}
			}
		};
		Map<String, Object> params = new HashMap<String, Object>();
		MultipartEntity multipartEntity = new MultipartEntity();// 参数通过 MultipartEntity 提交
		// The entity goes in params under "%entity", and the address is then written into that
		// same entity.
		params.put("%entity", multipartEntity);
		addOtherParams(multipartEntity, "street", address);// 地址
		HTTP_Controller.getList(new HTTP_JSON_K(), context, handler, list,
				HTTP_TYPE_K.UPDATE_USER_INFO(), true, false, view, params, false, false);
	}
}
