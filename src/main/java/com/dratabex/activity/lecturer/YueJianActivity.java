/*
 * Form that sends a meeting request, with a contact phone and a message, to the user whose id
 * arrives in the extras. Submit checks both fields and posts them. While waiting, a spinner
 * replaces the button text. The server's reply is shown as a toast, and on success the screen
 * finishes with change set to true.
 */
package com.dratabex.activity.lecturer;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dratabex.R;
import com.dratabex.about.ToolHelp;
import com.dratabex.activity.BaseActivity;
import com.dratabex.httpfoodcommunity.HTTP_JSON_DRATABEX;
import com.dratabex.httpfoodcommunity.HTTP_TYPE_DRATABEX;
import com.dratabex.maintopic.bean.Bean_lxf_add;
import com.evsalix.HTTP_Controller;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class YueJianActivity extends BaseActivity {

	private TextView submit;

	private View actioin_pb;
	private EditText edit_connect, edit_contact;

	private int id = 0;

	@Override
	public void init() {}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.a_yuejian_add);

		// id stays 0 when the extra is absent.
		id = getIntent().getExtras().getInt("id", id);
		this.initView();
		this.initAction();
	}

	private void initAction() {
		submit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The contact field is checked before the message field; a true result from
				// VerificationInput stops the submit.
				if (ToolHelp.VerificationInput(context, null, edit_contact))
					return;
				if (ToolHelp.VerificationInput(context, null, edit_connect))
					return;
				exeDo();
			}
		});
	}

	@Override
	public void back() {
		super.back();
		setResult(Activity.RESULT_OK, getIntent());
	}

	private void exeDo() {
		showAction(true);
		List<Bean_lxf_add> list = new ArrayList<Bean_lxf_add>();
		Handler handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				showAction(false);
				try {
					// Any failure to build or show the toast, such as a missing msg.obj, is
					// ignored.
					Toast.makeText(context, msg.obj.toString(), Toast.LENGTH_SHORT).show();
				} catch (Exception e) {}
				// Success needs both a positive what and a positive arg1; only then is change
				// added and the screen closed.
				if (msg.what > 0 && msg.arg1 > 0) {
					getIntent().putExtra("change", true);
					back();
				}
			}

		};
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("phone", edit_contact.getText().toString());
		params.put("msg", edit_connect.getText().toString());
		// phone comes from the contact box, msg from the message box, and to_id is the target id
		// from the extras.
		params.put("to_id", id);
		HTTP_Controller.getList(new HTTP_JSON_DRATABEX(), context, handler, list, HTTP_TYPE_DRATABEX.DO_YUEJIAN_COMMENT(), true, false, null,
				params, false, false);
	}

	private void initView() {
		TextView tool_bar_head_title = (TextView) findViewById(R.id.title);
		ImageView head_action = (ImageView) findViewById(R.id.head_action);
		tool_bar_head_title.setText(R.string.value_message_shi_yjshj);
		head_action.setVisibility(View.GONE);
		submit = (TextView) findViewById(R.id.submit);
		actioin_pb = findViewById(R.id.action_pb);
		edit_connect = (EditText) findViewById(R.id.edit_connect);
		edit_contact = (EditText) findViewById(R.id.edit_contact);

		showAction(false);
	}

	private void showAction(boolean show) {
		// INVISIBLE keeps the spinner's space; the button text is blanked while busy and restored
		// afterwards.
		actioin_pb.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
		submit.setText(show ? "" : context.getString(R.string.value_team_add));
	}

}
