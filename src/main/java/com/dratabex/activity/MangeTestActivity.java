/*
 * Test screen that reads a user id typed into a field and opens UserActivity for it.
 */
package com.dratabex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.dratabex.R;
import com.dratabex.activity.user.UserActivity;

/**
 * 测试界面：按输入的用户id打开用户页面
 */
public class MangeTestActivity extends BaseActivity {
	private Button button_user;
	private EditText edit_user;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.a_mangetest);
		
		edit_user = (EditText) findViewById(R.id.edit_user);
		button_user = (Button) findViewById(R.id.button_user);
		button_user.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				
				String text = edit_user.getText().toString();
				// Empty input shows a prompt toast instead of navigating.
				if(text != null && text.length() >= 1){
					try {
						// Non-numeric or out-of-range text throws NumberFormatException, which the
						// empty catch swallows, so the tap does nothing.
						int uid = Integer.parseInt(text);
						Intent intent = new Intent();
						intent.setClass(context, UserActivity.class);
						// The parsed id travels in the "uid" extra, e.g. typing 42 sends uid 42.
						intent.putExtra("uid", uid);
						startActivity(arg0, intent, context,1);
					} catch (Exception e) {
					}
				}else{
					Toast.makeText(context, "请输入", Toast.LENGTH_SHORT).show();
				}
			}
		});
		
	}

	@Override
	public void init() {

	}
	
}
