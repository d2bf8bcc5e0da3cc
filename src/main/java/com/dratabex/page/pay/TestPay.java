/*
 * Builds a test screen in code with two inputs and two buttons. The first button parses an amount
 * and a user id and opens PayActivity in opertype_2 with those values. The second button
 * DES-encrypts the amount field's text with a fixed key, decrypts it again and prints the plain,
 * encrypted and decrypted texts to standard output. The BaseActivity hooks are left empty.
 */
package com.dratabex.page.pay;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.dratabex.page.BaseActivity;
import com.dratabex.safe.DES;
import com.tool.activity.ZD_BaseActivity;

/**
 * 测试类:
 */
public class TestPay extends BaseActivity{

	private Button button;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout ll = new LinearLayout(context);
		ll.setOrientation(LinearLayout.VERTICAL);
		final EditText et = new EditText(context);
		et.setHint("输入打赏的钱.(元)");
		et.setMaxEms(9);
		ll.addView(et);
		final EditText et_user = new EditText(context);
		et_user.setHint("输入用户ID");
		ll.addView(et_user);
		button = new Button(context);
		ll.addView(button);
		button.setText("打赏");
		button.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				try {
					// A failure to parse either field is caught below and shown as a short toast.
					double money = Double.parseDouble(et.getText().toString());
					int userid = Integer.parseInt(et_user.getText().toString());
					Intent intent = new Intent();
					intent.setClass(context, PayActivity.class);
					intent.putExtra("opertype", PayActivity.opertype_2);
					intent.putExtra("operId", userid);
					// The entered amount is multiplied by 100 and sent as a double, so 2.5 becomes
					// 250.0.
					intent.putExtra("money", 100 * money);
					// Request code 1; the trailing 1 is passed through to
					// ZD_BaseActivity.startActivity.
					ZD_BaseActivity.startActivity(v, intent, activity, 1,1);
				} catch (Exception e) {
					Toast.makeText(context, "正确填写哦", Toast.LENGTH_SHORT).show();
				}
			}
		});
		Button topay = new Button(context);
		ll.addView(topay);
		topay.setText("打开支付密码的框");
		topay.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				try {
					String key = "TEST_KEY";
					// Reuses the amount field's text as the plain text for the round trip.
					String data = et.getText().toString();

					System.out.println("原文:" + data);
					System.out.println("密钥:" + key);
					// android 加密方式
					String encryptData_android = DES.encrypt(data, key);
					System.out.println("android 加密之后:" + encryptData_android);
					String decryptData_android = DES.decrypt(encryptData_android,
					key);
					System.out.println("android 解密之后:" + decryptData_android);
				} catch (Exception e) {
					// Any exception from encrypting or decrypting is only printed.
					e.printStackTrace();
				}
			}
		});
		// The view tree is built in code, so it is set only after both buttons are wired.
		setContentView(ll);
	}

	@Override
	public void init() {
	}

	@Override
	protected void initData() {
	}

	@Override
	protected void initView() {
	}

	@Override
	protected void initAction() {
	}

}
