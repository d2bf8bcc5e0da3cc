/*
 * Collects details to claim the ticket named by the "id" extra and sends them to the server. The
 * "type" extra picks the form: 0 hides phone, name and address and checks only the code, while any
 * other value checks all four fields. sendState locks the inputs and shows a progress view while a
 * request is out, and the reply handler unlocks them and shows the server message as a toast.
 * Field contents are saved under the id on back and restored in onResume, and the stored phone and
 * real name fill any empty fields.
 */
package com.dratabex.activity.message;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.dratabex.R;
import com.dratabex.about.PreferencesUtils;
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

public class ShowTicketActivity extends BaseActivity {
	private View submit;
	private View close;
	private TextView title_view;
	private TextView submit_title;
	private EditText phone_view;
	private EditText name_view;
	private EditText address_view;
	private EditText code_view;
	private View actioin_pb;
	private int type;
	String TAG = "ShowTicketActivity";
	/**
	 * Defaults to 0 when the extra is missing. As a string, it is also the key for saving and
	 * restoring the field values.
	 */
	private int id = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_showticket);
		id = getIntent().getIntExtra("id", 0);
		initView();

		initAction();
	}

	private void initAction() {
		submit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Checks stop at the first failing field, since each ToolHelp call returns true on
				// an error and later checks run only while isError is false.
				if (type == 1) {
					boolean isError = false;
					isError = ToolHelp.VerificationInput_Phone(context, null,
							phone_view);
					if (!isError) {
						isError = ToolHelp.VerificationInput(context, null,
								name_view);
					}
					if (!isError) {
						isError = ToolHelp.VerificationInput(context, null,
								address_view);
					}
					if (!isError) {
						isError = ToolHelp.VerificationInput(context, null,
								code_view);
					}
					if (isError) {
						return;
					}

					String phone = phone_view.getText().toString();
					String name = name_view.getText().toString();
					String address = address_view.getText().toString();

					String code = code_view.getText().toString();

					PreferencesUtils.saveTemp(context, phone);
					send_message(phone, address, name, code, 0);
				} else {
					// For type 0 only the code is checked, but the text of the hidden fields is
					// still read and sent.
					boolean isError = false;

					isError = ToolHelp.VerificationInput(context, null,
							code_view);
					if (isError) {
						return;
					}

					String phone = phone_view.getText().toString();
					String name = name_view.getText().toString();
					String address = address_view.getText().toString();
					String code = code_view.getText().toString();

					PreferencesUtils.saveTemp(context, phone);
					send_message(phone, address, name, code, 0);
				}
			}
		});
		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				try {
					back();
				} catch (Exception e) {
				}
			}
		});
	}

	private void send_message(final String phone, String address,
			String uname, String code, int shop_id) {
		sendState(true);
		final List<Bean_lxf_add> list = new ArrayList<Bean_lxf_add>();
		Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				sendState(false);
				// Any positive arg1 counts as success and closes the screen before the toast;
				// otherwise the screen stays open and only shows the message.
				if (msg.arg1 > 0) {
					back();
					Toast.makeText(context, "" + msg.obj, Toast.LENGTH_SHORT)
							.show();
				} else {
					Toast.makeText(context, "" + msg.obj, Toast.LENGTH_SHORT)
							.show();
				}
			}
		};

		final Map<String, Object> params = new HashMap<String, Object>();
		params.put("id", id);
		// prize_type sends the raw type extra, so the server gets the same 0 or other value that
		// chose the form.
		params.put("prize_type", type);
		params.put("phone", phone);
		params.put("code", code);
		params.put("uname", uname);
		params.put("address", address);
		HTTP_Controller.getList(new HTTP_JSON_DRATABEX(), context,
				handler,
				list, HTTP_TYPE_DRATABEX.DO_SEND_TICKET(), true, false,
				null, params, false, false);
	}

	private void initView() {
		submit = findViewById(R.id.submit);
		close = findViewById(R.id.close);
		actioin_pb = findViewById(R.id.actioin_pb);
		title_view = (TextView) findViewById(R.id.title);
		submit_title = (TextView) findViewById(R.id.submit_title);
		phone_view = (EditText) findViewById(R.id.phone);
		name_view = (EditText) findViewById(R.id.name);
		address_view = (EditText) findViewById(R.id.address);
		code_view = (EditText) findViewById(R.id.code);
		type = this.getIntent().getIntExtra("type", 0);
		if (type == 0) {
			title_view.setText(R.string.value_ticket_now);
			phone_view.setVisibility(View.GONE);
			name_view.setVisibility(View.GONE);
			address_view.setVisibility(View.GONE);
		} else {
			title_view.setText(R.string.value_ticket_old);
		}
		// The form starts unlocked, with the progress view invisible and the submit label shown.
		sendState(false);
	}

	private void sendState(boolean isSend) {
		phone_view.setEnabled(!isSend);
		name_view.setEnabled(!isSend);
		address_view.setEnabled(!isSend);
		code_view.setEnabled(!isSend);
		// INVISIBLE rather than GONE keeps space for both views, so swapping them does not shift
		// the layout.
		actioin_pb.setVisibility(isSend ? View.VISIBLE : View.INVISIBLE);
		submit_title.setVisibility(!isSend ? View.VISIBLE : View.INVISIBLE);
	}

	@Override
	public void init() {

	}

	@Override
	public void back() {
		super.back();
		// The id string used as the key here is the same one restoreValue reads in onResume.
		saveValue(activity, id + "", phone_view, name_view, address_view,
				code_view);
	}

	@Override
	protected void onResume() {
		super.onResume();
		restoreValue(activity, id + "", phone_view, name_view, address_view,
				code_view);
		// The stored phone and real name fill only fields still empty after restoring, so restored
		// text takes precedence.
		if (phone_view.getText().toString().length() < 1) {
			phone_view.setText(PreferencesUtils.getPhone(context));
		}
		if (name_view.getText().toString().length() < 1) {
			name_view.setText(PreferencesUtils.getRealname(context));
		}
	}

}
