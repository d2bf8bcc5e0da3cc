/*
 * Collects a team application form (name, address, contact number, contact name, one of four types
 * and a two-checkbox source) and posts it to the server. initView finds the views and seeds the
 * defaults through setType(0) and setSource(0). The submit button checks the four text fields in
 * order, then calls exeDo, which sends the fields together with the type and source codes. On a
 * positive reply the intent gets a "change" flag and a notice popup is shown; closing it returns
 * that intent to the caller as the result.
 */
package com.dratabex.activity.team;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.dratabex.R;
import com.dratabex.about.ToolHelp;
import com.dratabex.activity.BaseActivity;
import com.dratabex.httpfoodcommunity.HTTP_JSON_DRATABEX;
import com.dratabex.httpfoodcommunity.HTTP_TYPE_DRATABEX;
import com.dratabex.maintopic.bean.Bean_lxf_add;
import com.evsalix.HTTP_Controller;
import com.dratabex.tool.LayerShow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TeamAddActivity extends BaseActivity{
	private TextView submit;
	private EditText edit_name;
	private EditText edit_address;
	private EditText edit_contact;
	private EditText edit_contactname;
	/**
	 * Radio buttons for the four types; setType checks only the one at the chosen index and
	 * unchecks the others.
	 */
	private RadioButton[] edit_type_s = new RadioButton[4];

	/**
	 * Type code sent as "btype": the chosen radio index plus one, so 1 to 4 once initView has run.
	 */
	private int type = 0;
	/**
	 * Source code sent as "offertype", recomputed by getSource from the two checkboxes as 0, 1, 2
	 * or 3.
	 */
	private int source = 0;

	/**
	 * Progress indicator shown in place of the submit label while a request is running.
	 */
	private View actioin_pb;

	private CheckBox edit_source_1;

	private CheckBox edit_source_2;

	private View xieyi;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_team_add);
		initView();
		initAction();
	}
	@Override
	public void init(){}

	private void initAction() {
		submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// A check that returns true stops the submit, so the fields are checked top to
				// bottom and the first one that fails halts both the rest and the request.
				if(ToolHelp.VerificationInput(context, null, edit_name))return;
				if(ToolHelp.VerificationInput(context, null, edit_address))return;
				if(ToolHelp.VerificationInput(context, null, edit_contact))return;
				if(ToolHelp.VerificationInput(context, null, edit_contactname))return;
				exeDo();
			}});
	}
	@Override
	public void back() {
		super.back();
		// The result carries this activity's own intent, so the "change" extra set in exeDo
		// reaches the caller's onActivityResult.
		setResult(RESULT_OK, getIntent());
	}
	private void exeDo() {
		// Clears the submit label and shows the progress view until the handler replies.
		showAction(true);
		// Result list handed to the request; nothing here reads it back.
		List<Bean_lxf_add> list = new ArrayList<Bean_lxf_add>();
		Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// The progress view is cleared on every reply, success or not; only a reply with
				// both what and arg1 above zero sets the flag and shows the notice.
				showAction(false);
				if (msg.what > 0 && msg.arg1 > 0) {
					getIntent().putExtra("change", true);
					// The popup is anchored to the submit button, and its show_no button calls
					// back() to close this screen.
					showAction(submit, new LayerShow.PopupListen() {
						@Override
						public void onClick(View view) {
							back();
						}
						@Override
						public int getViewId() {
							return R.id.show_no;
						}
					});
				}
			}
		};
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("sname", edit_name.getText().toString());
		params.put("address", edit_address.getText().toString());
		params.put("phone", edit_contact.getText().toString());
		params.put("uname", edit_contactname.getText().toString());
		// Example: with the third radio checked the request sends btype 3, and with both
		// checkboxes ticked it sends offertype 3.
		params.put("btype", type);
		params.put("offertype", source);
		HTTP_Controller.getList(new HTTP_JSON_DRATABEX(),context, handler, list, HTTP_TYPE_DRATABEX.DO_TEAM_COMMENT(),
				true, false, null, params, false, false);
	}
	/**
	 * Stores position+1 in type, so position 0 gives type 1. Every call sets each button's click
	 * listener again, and each listener calls back here with its own index.
	 */
	private void setType(int position) {
		for (int i = 0; i < edit_type_s.length; i++) {
			edit_type_s[i].setChecked(i == position);
			final int buttonIndex = i;
			edit_type_s[i].setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					setType(buttonIndex);
				}});
		}
		type = position+1;
	}
	/**
	 * The first checkbox starts on and the second off. Each checkbox change then recomputes
	 * source, and the closing getSource call makes source start at 1.
	 */
	private void setSource(int position) {
		edit_source_1.setChecked(true);
		edit_source_2.setChecked(false);
		
		edit_source_1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				getSource();
			}});
		edit_source_2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				getSource();
			}});
		// The xieyi view opens TeamXieYiContentActivity.
		xieyi.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent();
				intent.setClass(context, TeamXieYiContentActivity.class);
				BaseActivity.startActivity(view, intent, activity, 0, 1, false);
			}});
		getSource();
	}
	private void getSource(){
		// Both boxes are tested first so that case wins over the single ones: both gives 3, first
		// only gives 1, second only gives 2, neither gives 0.
		if(edit_source_1.isChecked()&&edit_source_2.isChecked()){
			source = 3;
		}else if(edit_source_1.isChecked()){
			source = 1;
		}else if(edit_source_2.isChecked()){
			source = 2;
		}else {
			source = 0;
		}
	}
	private void initView() {
		TextView tool_bar_head_title = (TextView)findViewById(R.id.title);
		ImageView head_action = (ImageView)findViewById(R.id.head_action);
		tool_bar_head_title.setText(R.string.value_team_add_title);
		head_action.setVisibility(View.GONE);

		submit = (TextView)findViewById(R.id.submit);
		actioin_pb = findViewById(R.id.action_pb);
		xieyi = findViewById(R.id.xieyi);

		edit_name = (EditText)findViewById(R.id.edit_name);
		edit_address = (EditText)findViewById(R.id.edit_address);
		edit_contact = (EditText)findViewById(R.id.edit_contact);
		edit_contactname = (EditText)findViewById(R.id.edit_contactname);
		
		edit_type_s[0] = (RadioButton)findViewById(R.id.edit_type_1);
		edit_type_s[1] = (RadioButton)findViewById(R.id.edit_type_2);
		edit_type_s[2] = (RadioButton)findViewById(R.id.edit_type_3);
		edit_type_s[3] = (RadioButton)findViewById(R.id.edit_type_4);
		edit_source_1 = (CheckBox)findViewById(R.id.edit_source_1);
		edit_source_2 = (CheckBox)findViewById(R.id.edit_source_2);
		// setType and setSource need every view above already found, so they run last;
		// showAction(false) then hides the progress view and restores the submit label.
		setType(0);
		setSource(0);
		showAction(false);
	}
	private void showAction(boolean show){
		actioin_pb.setVisibility( show ? View.VISIBLE : View.INVISIBLE );
		submit.setText( show ? "" : context.getString(R.string.value_team_add) );
	}
	
	View popView = null;
	PopupWindow popupWindow = null;
	/**
	 * Inflates the yes/no popup layout once and reuses it. On each call it hides the yes button
	 * and its spacer and shows only the no button with the notice text.
	 */
	private View loadActionView() {
		if(popView==null)popView = View.inflate(context, R.layout.tool_show_yes_no, null);
		TextView show_message = (TextView)popView.findViewById(R.id.show_message);
		Button show_yes = (Button)popView.findViewById(R.id.show_yes);
		show_yes.setVisibility(View.GONE);
		View show_space = popView.findViewById(R.id.show_space);
		show_space.setVisibility(View.GONE);
		Button show_no = (Button)popView.findViewById(R.id.show_no);
		show_no.setVisibility(View.VISIBLE);
		show_no.setText(R.string.value_message_zhidaole);
		show_message.setText(R.string.value_message_tishi12);
		return popView;
	}
	/**
	 * Builds a full-screen popup from the reused view. Dismissing it also calls back() when the
	 * "change" flag is set, so after a success the screen closes however the popup goes away.
	 */
	private void showAction(View view,LayerShow.PopupListen... pl) {
		popView = loadActionView();
		popupWindow = LayerShow.createPopMenu(context, popView , ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, pl);
		popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			public void onDismiss() {
				if(getIntent().getBooleanExtra("change",  false)){
					back();
				}
			}});
	}
}
