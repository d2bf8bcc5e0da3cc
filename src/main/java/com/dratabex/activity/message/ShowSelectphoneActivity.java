/*
 * Asks for a phone number, prefilled from the "phone" extra, and returns it to the caller. On
 * submit, the number is checked with ToolHelp.VerificationInput_Phone. When the check passes, the
 * number goes back as the "phone" result extra with RESULT_OK, is stored with
 * PreferencesUtils.saveTemp, and the screen closes.
 */
package com.dratabex.activity.message;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.dratabex.R;
import com.dratabex.about.PreferencesUtils;
import com.dratabex.about.ToolHelp;
import com.dratabex.activity.BaseActivity;

public class ShowSelectphoneActivity extends BaseActivity {
	private View submit;
	private View close;
	private EditText phone;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_showselectphone);
		initView();
		initAction();
	}

	private void initAction() {
		submit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				boolean isError = ToolHelp
						.VerificationInput_Phone(context, null, phone);
				// VerificationInput_Phone returns true on an error, so the number is kept only
				// when it returns false.
				if (!isError) {
					String phone_ = phone.getText().toString();
					System.out.println("=========phone_" + phone_);
					setResult(RESULT_OK, getIntent().putExtra("phone", phone_));
					PreferencesUtils.saveTemp(context, phone_);
					back();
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

	@Override
	public void init() {

	}

	private void initView() {
		submit = findViewById(R.id.submit);
		close = findViewById(R.id.close);
		phone = (EditText) findViewById(R.id.phone);
		String phone_ = this.getIntent().getStringExtra("phone");
		if (phone_ != null) {
			phone.setText(phone_);
		}
	}

}
