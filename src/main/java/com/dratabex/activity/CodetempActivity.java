/*
 * A test screen whose button handler fills a ListView through Controller_name_actionorother and
 * shows the reply text. show(View) dispatches on the clicked view's id. test_list clears the
 * shared list and hands it, with handler, to the controller, and a what 1 message refreshes the
 * adapter. The activity registers itself with AppManager on creation and asks it to finish the
 * activity on destruction.
 */
package com.dratabex.activity;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.Toast;

import com.dratabex.R;
import com.tool.activity.AppManager;
import com.dratabex.codetemp.Bean_name_actionorother;
import com.dratabex.codetemp.Controller_name_actionorother;
import com.dratabex.codetemp.adapter.Adapter_name_actionorother;

import java.util.ArrayList;
import java.util.List;

public class CodetempActivity extends Activity {

	private ListView test_list;

	private Context context;

	private List<Bean_name_actionorother> list = new ArrayList<Bean_name_actionorother>();

	private Adapter_name_actionorother<Bean_name_actionorother> adapter_n_a;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must run before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
		setContentView(R.layout.a_codetemp);
		context = CodetempActivity.this;
		AppManager.getAppManager().addActivity(this);

		initView();
		initAction();
	}

	private void initView() {
		test_list = (ListView) findViewById(R.id.test_list);
	}

	private void initAction() {
		adapter_n_a = new Adapter_name_actionorother<Bean_name_actionorother>(
				context, list);
		test_list.setAdapter(adapter_n_a);
	}

	/**
	 * Only the list button starts a request; the object button only shows a toast, and other ids
	 * do nothing.
	 */
	public void show(View v) {
		switch (v.getId()) {
		case R.id.test_button_list:
			Toast.makeText(context,
					"" + getString(R.string.test_button_list),
					Toast.LENGTH_SHORT).show();
			test_list();
			break;
		case R.id.test_button_object:
			Toast.makeText(context,
					"" + getString(R.string.test_button_object),
					Toast.LENGTH_SHORT).show();
			break;

		default:
			break;
		}
	}

	private void test_list() {
		// Cleared before the request, so rows from a previous run do not stay in the list the
		// adapter shows.
		list.clear();
		Controller_name_actionorother.getList(context, handler, list,
				new Bean_name_actionorother(),0);
	}

	Handler handler = new Handler() {
		public void handleMessage(Message msg) {

			switch (msg.what) {

			// Only what 1 refreshes the list and shows msg.obj; other codes are dropped without
			// feedback.
			case 1:

				adapter_n_a.notifyDataSetChanged();
				Toast.makeText(CodetempActivity.this.context,
						msg.obj.toString(), Toast.LENGTH_SHORT).show();
				break;

			default:
				break;
			}

		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		AppManager.getAppManager().finishActivity(this);
	}
}
