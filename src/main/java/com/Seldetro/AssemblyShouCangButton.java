/*
 * Drives a favourite toggle made of an action view, an icon and a progress view. init binds the
 * views, draws the given state and makes a click call exe with the item id and the current state.
 * exe builds params for the shoucang_type, sends the request through HTTP_Controller with the
 * handler, and shows loading state 4. When the handler gets the reply it draws msg.arg1 as the new
 * state, and -202 also opens the login screen when the preference check is false. Each state
 * change is first reported to ButtonListen, with click 1 for a reply and 0 otherwise.
 */
package com.Seldetro;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.dratabex.R;
import com.dratabex.about.PreferencesUtils;
import com.dratabex.activity.BaseActivity;
import com.dratabex.activity.LoginActivity;
import com.dratabex.httpfoodcommunity.HTTP_JSON_DRATABEX;
import com.dratabex.httpfoodcommunity.HTTP_TYPE_DRATABEX;
import com.dratabex.maintopic.bean.Bean_lxf_add;
import com.evsalix.HTTP_Controller;
import com.evsalix.HTTP_TYPE;
import com.dratabex.tool.LayerShow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 收藏类 
 */
public class AssemblyShouCangButton {
	/**
	 * Choose the parameter names and request in exe; the knowledge type falls into the default
	 * branch and sends the default request with no params.
	 */
	public static final int shoucang_type_activity=0;
	public static final int shoucang_type_knowledge=1;
	public static final int shoucang_type_case=2;


	private View action;
	private View action_pb;
	private ImageView action_message;
	private ButtonListen buttonListen;
	private Context context;
	
	/**
	 * Last drawn state other than 4; it is sent as the type on the next click.
	 */
	private int state=0;
	private int shoucang_type=0;
	
	List<Bean_lxf_add> list=new ArrayList<Bean_lxf_add>();
	private boolean changeBG=false;
	public void setShoucang_type(int shoucang_type) {
		this.shoucang_type = shoucang_type;
	}

	/**
	 * Built with the no-argument constructor, so replies are handled on the looper of the thread
	 * that created this instance.
	 */
	Handler handler=new Handler(){
		public void handleMessage(Message msg) {
			System.out.println("msg.arg:"+msg.arg1);
			change(msg.arg1,1);
			if(msg.arg1==-202&&!PreferencesUtils.getPregnancy(context)){
				BaseActivity.startActivity(null,new Intent(context,LoginActivity.class),context, 1);
			}
		};
	}; 
	public static AssemblyShouCangButton getSelf(){
		return new AssemblyShouCangButton();
	}
	public void setButtonListen(ButtonListen buttonListen){
		this.buttonListen=buttonListen;
	}
	/**
	 * view must contain action, action_message and action_pb.
	 */
	public void init(View view,Context context,final int id,int state_demp){
		this.context=context;
		this.state=state_demp;
		
		System.out.println("state:state:state:"+state);
		action=view.findViewById(R.id.action);
		action_message=(ImageView)view.findViewById(R.id.action_message);
		action_pb=view.findViewById(R.id.action_pb);

		change(state);
		action.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Reads this.state at click time, so each click sends the latest drawn state, not
				// the init value.
				exe(id,AssemblyShouCangButton.this.state);
			}
		});
		
	}
	public void setContext(Context context) {
		this.context = context;
	}
	public void exe(int id,int type){
		Map<String,Object> params=new HashMap<String,Object>();
		
		HTTP_TYPE HTTP_TYPE = HTTP_TYPE_DRATABEX.DO_SHOUCANG_EXE();
		switch (shoucang_type) {
		case shoucang_type_activity:
			params.put("activity_id", id);
			params.put("type", type);
			HTTP_TYPE=HTTP_TYPE_DRATABEX.DO_SHOUCANG_EXE();
			break;
		case shoucang_type_case:
			params.put("caseid", id);
			params.put("ctype", type);
			HTTP_TYPE = HTTP_TYPE_DRATABEX.DO_SHOUCANG_CASE_EXE();
			break;
		default:
			break;
		}
		
		// The list is emptied and handed to the controller for the reply; change(4) then disables
		// the button until the handler redraws.
		list.clear();
		HTTP_Controller.getList(new HTTP_JSON_DRATABEX(), context, handler,
				list, HTTP_TYPE, true, false, null,
				params, false, false);
		change(4);
	};
	public void setChangeBG(boolean isChangeBG){
		this.changeBG=isChangeBG;
	}
	/**
	 * 按钮状态 1是已收藏  0是未收藏  -100是收藏中  4是加载中
	 * @param state
	 */
	private void change(int state){
		change(state,0);
	}
	/**
	 * States 1 to 3 share the filled icon, -100 shows the icon but disabled, and any unknown state
	 * keeps the current icon and enables the button; with unbound views only the listener is
	 * called.
	 */
	private void change(int state,int click){
		if(buttonListen!=null)
			buttonListen.getSatte(state,click);
		if(action==null||action_message==null)
			return;
		
		switch (state) {
		case 0:
			//未收藏
			action.setVisibility(View.VISIBLE);
			action_message.setImageResource(R.drawable.sc);
			break;
		case 1:
			//已收藏
			action.setVisibility(View.VISIBLE);
			action_message.setImageResource(R.drawable.sc_get);
			break;
		case 2:
			action.setVisibility(View.VISIBLE);
			action_message.setImageResource(R.drawable.sc_get);
			break;
		case 3:
			action.setVisibility(View.VISIBLE);
			action_message.setImageResource(R.drawable.sc_get);
			break;
		case 4:
			//加载中
			action.setVisibility(View.VISIBLE);
			break;

		default:
			break;
		}
		// State 4 is not stored, so this.state keeps the value from before loading until the reply
		// arrives.
		if(state==4){
			
			action_message.setVisibility(View.INVISIBLE);
			action_pb.setVisibility(View.VISIBLE);
			action.setEnabled(false);
		}else if(state==-100){//收藏中
			this.state=state;
			action_message.setVisibility(View.VISIBLE);
			action_pb.setVisibility(View.INVISIBLE);
			action.setEnabled(false);
		}
		else{//加载好了
			this.state=state;
			action_message.setVisibility(View.VISIBLE);
			action_pb.setVisibility(View.INVISIBLE);
			action.setEnabled(true);
		}
		
	}
	public interface ButtonListen{
		public void getSatte(int state,int click);
	}
	
	
	View popView=null;
	PopupWindow PopupWindow =null;
	/**
	 * popView is inflated once and reused on later calls.
	 */
	private View loadActionView(boolean edit) {
		if (popView == null) {
			popView = View.inflate(context, R.layout.tool_show_input, null);
		}
		return popView;
	}
	/**
	 * Creates a new full-screen PopupWindow on each call and shows it centred on parent.
	 */
	private void showAction(boolean edit,View parent, LayerShow.PopupListen... p) {
		popView = loadActionView(edit);
		PopupWindow= LayerShow.createPopMenu(
				context, popView,
				android.view.WindowManager.LayoutParams.MATCH_PARENT, android.view.WindowManager.LayoutParams.MATCH_PARENT,
				false, p);
		PopupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
	}
}
