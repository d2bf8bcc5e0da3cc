/*
 * Lets the user type a suggestion and submit it in the background. A click on the send button
 * copies the edit box text into a field and starts an AsyncTask, which builds a parameter map and
 * passes it to UserCenter.AddSuggest off the main thread. The task's integer result then decides,
 * back on the UI thread, whether to clear the box and thank the user or to show a failure toast.
 */
package com.dratabex.activity.set;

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
import com.dratabex.activity.BaseActivity;
import com.dratabex.user.before.users.UserCenter;

import java.util.HashMap;
import java.util.Map;

public class SuggestActivity extends BaseActivity {

	private ImageView back_btn;

	private EditText suggest_edittext;

	private View about_app_pb1;

	private Object content;

	private RelativeLayout add_suggest_btn;

	private String suggest;

	private SuggestActivity context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_suggest);
		// Kept so the inner task can reach the activity when it calls PreferencesUtils.
		context = this;
		initView();
	}

	private void initView() {
		suggest_edittext = (EditText) findViewById(R.id.suggest_edittext);// 编辑框
		add_suggest_btn = (RelativeLayout) findViewById(R.id.add_suggest_btn);// 发送按钮
		back_btn = (ImageView) findViewById(R.id.back_btn);// 返回
		add_suggest_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Stored in a field because the background task reads the text from here rather
				// than from the view.
				suggest = suggest_edittext.getText().toString();
				// Only an exactly empty string is rejected, so text of just spaces is still sent.
				if (suggest.equals("")) {
					Toast.makeText(getApplicationContext(), "您还没有添加任何建议~",
							Toast.LENGTH_SHORT).show();
				} else {
					// A new task is made on each click, since an AsyncTask instance can be
					// executed only once.
					AddSuggestAsyncTask addSuggestTask = new AddSuggestAsyncTask();
					addSuggestTask.execute();
				}

			}
		});

	}

	// 添加建议
	class AddSuggestAsyncTask extends AsyncTask<Void, Void, Integer> {

		@Override
		protected Integer doInBackground(Void... params) {
			// Stays -1 if anything below throws, which onPostExecute treats as a failure.
			int resultObj = -1;
			try {
				Map<String, String> map = new HashMap<String, String>();
				PreferencesUtils.getUserid(getApplicationContext());
				map.put("content", suggest);
				// The uid entry is added only when getPregnancy returns true; otherwise the map
				// holds just the content.
				if (PreferencesUtils.getPregnancy(context)) {
					map.put("uid",
							PreferencesUtils.getUserid(context) + "");
				}
				resultObj = UserCenter.AddSuggest(getApplication(), map);
			} catch (Exception e) {
				Log.i("syso", "e:" + e.toString());
				e.printStackTrace();
			}
			return resultObj;
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			// Only a positive result counts as success; zero or negative keeps the text so the
			// user can retry.
			if (result > 0) {
				suggest_edittext.setText("");
				Toast.makeText(getApplicationContext(), "感谢您宝贵的建议，我们会继续加油的！",
						Toast.LENGTH_SHORT).show();

			} else {
				Toast.makeText(getApplicationContext(), "提交失败了，请稍后再提交吧~",
						Toast.LENGTH_SHORT).show();
			}
		}

	}

	@Override
	public void init() {

	}

}
