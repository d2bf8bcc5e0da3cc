/*
 * Manages a sign-up button whose look and enabled state follow an integer state: 0 sign up, 1
 * signed up, 2 ended, 3 edit, 4 request in progress. init binds the views, forces state 3 for a
 * flagged user unless the state is 2, and wires the click. In any state but 3, a click checks
 * login and shows a popup with three inputs prefilled from stored profile values. It then
 * validates them and sends the sign-up request while showing progress. The handler then moves the
 * button to state 1 or back to the state it held before. In state 3 a click is only reported to
 * the listener.
 */
package com.Seldetro;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.dratabex.R;
import com.dratabex.about.PreferencesUtils;
import com.dratabex.about.ToolHelp;
import com.dratabex.activity.BaseActivity;
import com.dratabex.activity.LoginActivity;
import com.dratabex.httpfoodcommunity.HTTP_JSON_DRATABEX;
import com.dratabex.httpfoodcommunity.HTTP_TYPE_DRATABEX;
import com.dratabex.maintopic.bean.Bean_lxf_add;
import com.evsalix.HTTP_Controller;
import com.dratabex.tool.LayerShow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AssemblyBaoMingButtonAll  {
	/**
	 * Last state stored by change. State 4 is never stored, so during a request this still holds
	 * the earlier state for the handler to restore.
	 */
	private int state = 0;
	private int helper_type = 0;
	
	public static AssemblyBaoMingButtonAll getSelf() {
		return new AssemblyBaoMingButtonAll();
	}

	private ButtonListen buttonListen;

	public void setButtonListen(ButtonListen ButtonListen) {
		this.buttonListen = ButtonListen;
	}

	/**
	 * change passes (state, helper_type), while the state-3 click passes helper_type first and -1
	 * second.
	 */
	public interface ButtonListen {
		public void getSatte(int state_all,int helper_type);
	}

	private TextView action_message;
	private View action;
	private Context context;
	private View action_pb;

    List<Bean_lxf_add> list=new ArrayList<Bean_lxf_add>();

	/**
	 * Shows the initial state at once, so view must contain the action, action_message and
	 * action_pb ids.
	 */
	public void init(final View view, Context context_,final int id,int state_demp,int helper_type_temp,boolean isuser) {
		this.context=context_;
		this.state=state_demp;
		this.helper_type=helper_type_temp;
		action = view.findViewById(R.id.action);
		action_message = (TextView) view.findViewById(R.id.action_message);
		action_pb = view.findViewById(R.id.action_pb);
		// A flagged user is moved to the edit state unless sign-up has already ended.
		if(isuser&&state!=2)
			state=3;
		change(state);
		action.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// In state 3 the click goes only to the listener. Every other click passes tongguo
				// true, so requests sent from it show progress through change(4).
				if(state==3)
				{
					if(buttonListen!=null)
						buttonListen.getSatte(helper_type,-1);
				}else
				exeShow(v, id, helper_type, true);
			}
		});
	}
	/**
	 * A user who is not logged in goes to the login screen. Otherwise the input popup opens.
	 */
	private void exeShow(View view,final int id,final int helper_type,final boolean tongguo)
	{
		if (!PreferencesUtils.getPregnancy(context)) {
			BaseActivity.startActivity(view, new Intent(context,
					LoginActivity.class), context,1);
		} else {
		showAction(tongguo,view,new LayerShow.PopupListen() {
			
			@Override
			public void onClick(View view) {
				{
					if(PopupWindow!=null)
					{
				// The fields are read from the popup's content view at click time, so any edits
				// made since it opened are sent.
				EditText show_et_1=(EditText) PopupWindow.getContentView().findViewById(R.id.show_et_1);
				EditText show_et_2=(EditText) PopupWindow.getContentView().findViewById(R.id.show_et_2);
				EditText show_et_3=(EditText) PopupWindow.getContentView().findViewById(R.id.show_et_3);
				// Each field is checked in turn. A true result from ToolHelp.VerificationInput
				// keeps the popup open and sends nothing.
				if(ToolHelp.VerificationInput(context, null, show_et_1))
					return;
				if(ToolHelp.VerificationInput(context, null, show_et_2))
					return;
				if(ToolHelp.VerificationInput(context, null, show_et_3))
					return;
					exe(id, helper_type, tongguo,show_et_1.getText().toString(),show_et_2.getText().toString(),show_et_3.getText().toString());
					if(PopupWindow!=null)
						PopupWindow.dismiss();
					}
							}
			}
			
			@Override
			public int getViewId() {
				return R.id.show_yes;
			}
		},new LayerShow.PopupListen() {
			
			@Override
			public void onClick(View view) {
				if(PopupWindow!=null)
					PopupWindow.dismiss();
			}
			
			@Override
			public int getViewId() {
				return R.id.show_no;
			}
		});
		}
	}
    /**
     * Sends the form values with id and helper_type. The state set right after the call is shown
     * until the handler replaces it.
     */
    private void exe(int id,int helper_type,boolean tongguo,String realname,String phone,String street)
    {
    	
    	Map<String, Object> params = new HashMap<String, Object>();
    	params.put("id", id);
    	params.put("helper_type", helper_type);
    	params.put("realname", realname);
    	params.put("phone", phone);
    	params.put("street", street);
    	
    	list.clear();
       	HTTP_Controller.getList(new HTTP_JSON_DRATABEX(),context,handler,list,HTTP_TYPE_DRATABEX.DO_BAOMING_EXE(),true,false,null,params,false,false);
		// true shows progress without storing the state; false stores edit state 3.
		if(tongguo)
		{
			change(4);
		}else
		change(3);
    }
	
    private boolean changeBG=false;
    public void setChangeBG(boolean changeBG) {
		this.changeBG = changeBG;
	}
	/**
	 * Every value is reported to the listener first, including out-of-range ones. Only 0 to 3 set
	 * the label text.
	 */
	public void change(int state) {
		if (buttonListen != null) {
			buttonListen.getSatte(state,helper_type);
		}
		switch (state) {
		case 0:
			action.setVisibility(View.VISIBLE);
			action_message.setText(R.string.value_button_action_message_baoming);
			break;
		case 1:
			action.setVisibility(View.VISIBLE);
			action_message.setText(R.string.value_button_action_message_yibaoming);
			break;
		case 2:
			action.setVisibility(View.VISIBLE);
			action_message.setText(R.string.value_button_action_message_jieshu);
			break;
		case 3:
			action.setVisibility(View.VISIBLE);
			action_message.setText(R.string.value_button_action_message_bianji);
			break;
		case 4:
			action.setVisibility(View.VISIBLE);
			break;
		}
		// State 4 hides the label behind the progress indicator and leaves the enabled flag as it
		// was. States 1 and 2 disable the button, and any other value, including out-of-range
		// ones, is stored, styled white and enabled.
		if(state==4)
		{
			action.setBackgroundResource(R.drawable.tool_radius_button001);
			action_message.setTextColor(context.getResources().getColor(R.color.white));
			action_message.setVisibility(View.INVISIBLE);
			action_pb.setVisibility(View.VISIBLE);
		}else
		if (state == 1 || state == 2) {
			this.state=state;
			action.setBackgroundResource(R.drawable.tool_radius_button002);
			action_message.setTextColor(context.getResources().getColor(R.color.main_bar_gray));
			action_message.setVisibility(View.VISIBLE);
			action_pb.setVisibility(View.INVISIBLE);
			action.setEnabled(false);
		}
		else
		{
			this.state=state;
			action.setBackgroundResource(R.drawable.tool_radius_button001);
			action_message.setTextColor(context.getResources().getColor(R.color.white));
			action_message.setVisibility(View.VISIBLE);
			action_pb.setVisibility(View.INVISIBLE);
			action.setEnabled(true);
		}
	}

	 /**
	  * Built with the no-argument Handler constructor when the object is created, so it binds to
	  * the creating thread's Looper. Objects must be created on a thread that has one.
	  */
	 Handler handler=new Handler()
     {   	  
			@Override
			public void handleMessage(Message msg) {
			  	System.out.println("msg.arg:"+msg.arg1);
				// Success needs both a non-negative arg1 and at least one parsed result, so arg1 0
				// with an empty list counts as a failure.
				if(msg.arg1>=0&&list.size()>0)
				{
				  	change(1);
				}else
				{
				 // -202 while logged out opens the login screen and returns, leaving the progress
				 // indicator showing. -202 while logged in shows no toast and falls through to the
				 // restore.
				 if(msg.arg1==-202)
				 {
					 if(!PreferencesUtils.getPregnancy(context))
					 {
							BaseActivity.startActivity(null, new Intent(context,
									LoginActivity.class), context,1);
							return;
					 }
				 }
				 else
    			 	Toast.makeText(context, msg.obj.toString(), Toast.LENGTH_SHORT).show();
					// Runs for every failure except the early login return. It restores the state
					// stored before change(4); for example, 0 brings back the enabled sign-up
					// button.
					change(state);
				}
			}
    };
    View popView = null;
    PopupWindow PopupWindow=null;
	/**
	 * The view is inflated once, and the inputs are prefilled only then, so text typed in an
	 * earlier opening stays for later openings on the same object.
	 */
	private View loadActionView(boolean tongguo)
	{
		if(popView==null)
		{
			popView=View.inflate(context, R.layout.tool_show_input, null);
			EditText show_et_1=(EditText) popView.findViewById(R.id.show_et_1);
			EditText show_et_2=(EditText) popView.findViewById(R.id.show_et_2);
			EditText show_et_3=(EditText) popView.findViewById(R.id.show_et_3);
			show_et_1.setText(PreferencesUtils.getRealname(context));
			show_et_2.setText(PreferencesUtils.getPhone(context));
			show_et_3.setText(PreferencesUtils.getAddress(context));
		}
		return popView;
	}
	private void showAction(boolean tongguo,View view,LayerShow.PopupListen... pl)
	{
		// A new popup window is created on every show, wrapping the one reused content view.
		popView=loadActionView(tongguo);
	 	PopupWindow=LayerShow.createPopMenu(context, popView,LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT,false,pl);
		PopupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
	}

}
