/*
 * Sends the user's feedback text to the server in the background and reports the outcome with a
 * toast. A click on the submit button reads the text box; empty input only shows a prompt,
 * otherwise AddSuggestAsyncTask posts it through UserCenter.AddSuggest and onPostExecute clears
 * the box on success.
 */
package com.dratabex.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.dratabex.R;
import com.dratabex.about.PreferencesUtils;
import com.dratabex.user.before.users.UserCenter;

import java.util.HashMap;
import java.util.Map;

/**
 * 意见反馈 
 * 
 */
public class SuggestActivity extends BaseActivity{
	private ImageView back_btn;
	private View about_app_pb1;
	private EditText suggest_edittext;
	private RelativeLayout add_suggest_btn;
	private Object content;
	private String suggest;
	private SuggestActivity context;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_suggest);
		context=this;
		initView();
	}

	private void initView(){
		suggest_edittext=(EditText) findViewById(R.id.suggest_edittext);
		add_suggest_btn=(RelativeLayout) findViewById(R.id.add_suggest_btn);
		back_btn=(ImageView) findViewById(R.id.back_btn);
		add_suggest_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				suggest=suggest_edittext.getText().toString();
				// Only the exact empty string is rejected, so input made of spaces alone is still
				// sent.
				if(suggest.equals("")){
					Toast.makeText(getApplicationContext(), "您还没有添加任何建议~", Toast.LENGTH_SHORT).show();
				}else{
					AddSuggestAsyncTask AddSuggestAsyncTask1=new AddSuggestAsyncTask();
					AddSuggestAsyncTask1.execute();
				}
			}
		});
	}

	class AddSuggestAsyncTask extends AsyncTask<Void, Void, Integer>{

		@Override
		protected Integer doInBackground(Void... params) {
			// -1 stays the result if any step throws, so a failed request ends in the failure
			// toast.
			int status = -1;
			try {
				Map<String, String> map = new HashMap<String, String>();
				PreferencesUtils.getUserid(getApplicationContext());
				map.put("content", SuggestActivity.this.suggest);
				// The user id goes into the request only when getPregnancy returns true; otherwise
				// the suggestion is sent with its content alone.
				if(PreferencesUtils.getPregnancy(context))
					map.put("uid",PreferencesUtils.getUserid(context)+"");
				
				status=UserCenter.AddSuggest(getApplication(),map);
			} catch (Exception e) {
				Log.i("syso","e:"+e.toString());
				e.printStackTrace();
			}
			return status;

		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			// Any positive status counts as accepted; zero or a negative value shows the retry
			// message and keeps the text for another attempt.
			if(result>0){
				suggest_edittext.setText("");
				Toast.makeText(getApplicationContext(), "感谢您宝贵的建议，我们会继续加油的！", Toast.LENGTH_SHORT).show();
			}else{
				Toast.makeText(getApplicationContext(), "提交失败了，请稍后再提交吧~", Toast.LENGTH_SHORT).show();
			}
		}

	}


	/**
	 * Required by BaseActivity and left empty; all setup happens in onCreate.
	 */
	@Override
	public void init() {

	}
}
