/*
 * Takes a top-up amount and passes it to PayActivity. The confirm button is enabled only while the
 * text parses as a double and PayHelp.verValue returns false for it, with bounds 0.01 and 5000.0.
 * Confirming checks again and sends the amount multiplied by 100. When PayActivity reports state
 * 1, this screen puts state 1 on its own intent, returns RESULT_OK and closes; WalletActivity then
 * shows its success toast.
 */
package com.dratabex.page.pay;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dratabex.R;
import com.dratabex.page.BaseActivity;
import com.dratabex.page.pay.help.PayHelp;
import com.dratabex.tool.ToastUtil;
import com.dratabex.tool.ToolHelp;
import com.tool.activity.ZD_BaseActivity;

@SuppressLint("NewApi") public class WalletInActivity extends BaseActivity
{
	private EditText inputvalue;
	private View yes;

	@SuppressLint("NewApi") @Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay_wallet_in);
		showLoad(false);
	}
	
	@Override
	protected void refreshPage(View v) 
	{
		super.refreshPage(v);
		init();
	}
	
	@Override
	public void init() 
	{}

	@Override
	protected void initData() 
	{}

	@Override
	protected void initView() 
	{
		((TextView)findViewById(R.id.page_head_title)).setText(R.string.v_wallet_in);
		inputvalue=(EditText)findViewById(R.id.inputvalue);
		yes=findViewById(R.id.yes);
	}
	@Override
	protected void initAction()
	{
		// Every edit re-validates the whole field text, not just the changed part.
		inputvalue.addTextChangedListener(new TextWatcher() 
		{
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) 
			{}
			
			@Override
			public void afterTextChanged(Editable s) 
			{
				try 
				{
					double value=Double.parseDouble( inputvalue.getText().toString());
					// verValue returning false enables the button. Text such as "" or "." makes
					// parseDouble throw, which disables it.
					changeYes(!PayHelp.verValue(false, context, value, 0.01, false, 5000.0, -1.0, false));//数额大小验证
				} 
				catch (Exception e) 
				{
					changeYes(false);
				}
			}
		});
		
		// Starts disabled, because an empty field has not yet fired afterTextChanged.
		changeYes(false);
		
		yes.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(final View v)
			{
				try 
				{
					double value=Double.parseDouble( inputvalue.getText().toString());
					// The click validates again, using the overload without the leading flag.
					if(!PayHelp.verValue(context, value, 0.01, false, 5000.0, -1.0, false))//数额大小验证
					{
						Intent intent = new Intent();
			    		intent.setClass(context, PayActivity.class);
			    		intent.putExtra("opertype", PayActivity.opertype_1);
			    		// The amount is scaled by 100 and sent as an unrounded double, e.g. 25.5
			    		// becomes 2550.0.
			    		intent.putExtra("money", 100.0*value);
			    		ZD_BaseActivity.startActivity(v, intent,activity, requestCode_in,1);
					}
				}
				catch(Exception e)
				{
					// Reached when the text cannot be parsed.
					ToastUtil.showMessageStyle(context, "请输入正确的金额");
				}
			}
		});
	}
	
	private void changeYes(boolean b) 
	{
		yes.setEnabled(b);
	}
	
	int requestCode_in=1;
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Only state 1 from PayActivity counts; any other result leaves this screen open.
		if(requestCode==requestCode_in&&data!=null)
		{
			if(data.getIntExtra("state", 0)==1)
			{
				getIntent().putExtra("state", 1);
				setResult(RESULT_OK,getIntent());
				back();
			}
		}		
	}
	
	@Override
	public void back() 
	{
		super.back();
		// Hides the keyboard for the amount field after the base back() runs.
		ToolHelp.ShowKeyboard(context, inputvalue, false);
	}
	
}
