/*
 * Drives a single "add" button that links the user to an item identified by cid and cname. init
 * binds the button, progress indicator and label from a given view and wires the click. A user who
 * is not logged in is sent to the login screen. In state 1 the request goes out directly, and
 * otherwise a yes/no popup asks first. exe disables the button and sends the request with a
 * handler. The handler updates the button through change, saves or clears the stored item in
 * preferences, and reruns push setup. init must run before exe or the handler, because they use
 * the bound views without null checks.
 */
package com.Seldetro;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.dratabex.R;
import com.dratabex.about.PreferencesUtils;
import com.dratabex.about.PreferencesUtilsTools;
import com.dratabex.activity.BaseActivity;
import com.dratabex.activity.LoginActivity;
import com.dratabex.httpfoodcommunity.HTTP_JSON_DRATABEX;
import com.dratabex.httpfoodcommunity.HTTP_TYPE_DRATABEX;
import com.dratabex.maintopic.bean.Bean_lxf_add;
import com.dratabex.push.Controller_lxf_push;
import com.evsalix.HTTP_Controller;
import com.dratabex.tool.LayerShow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AssemblyAddComButton  {


	/**
	 * Always returns a new instance, so state is not shared between buttons.
	 */
	public static AssemblyAddComButton getSelf() {
		return new AssemblyAddComButton();
	}
	/**
	 * Notified on every change call with its raw argument, before any restyling.
	 */
	private ButtonListen ButtonListen;
	public void setButtonListen(ButtonListen ButtonListen) {
		this.ButtonListen = ButtonListen;
	}

	public interface ButtonListen{
		public void getSatte(int state);
	}

	/**
	 * Bound in init and null until then. change skips the styling while they are null.
	 */
	private TextView actioin_message;
	private View actioin;
    private View actioin_pb;
	private Activity context;
    /**
     * Result list for the request, cleared before each send.
     */
    List<Bean_lxf_add> list=new ArrayList<Bean_lxf_add>();
    /**
     * Label shown for every state except 1. changeShowValue switches it, which affects only later
     * change calls.
     */
    private int valueid=R.string.value_add_com;
    private String cname;
    private int cid;
    /**
     * Set to 1 by change(1) and to 0 by any other change call. It decides whether a click asks for
     * confirmation first, and it is sent as the request's type.
     */
    private int add_type;
	public void init(final View view,final Activity context,final int cid,final String cname) {
		this.context=context;
		this.cname=cname;
		this.cid=cid;
		actioin= view.findViewById(R.id.actioin);
		actioin_message=(TextView) view.findViewById(R.id.actioin_message);
		actioin_pb = view.findViewById(R.id.actioin_pb);
		actioin_pb.setVisibility(LinearLayout.INVISIBLE);
		actioin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!PreferencesUtils.getPregnancy(context)) {
					BaseActivity.startActivity(v, new Intent(context,
							LoginActivity.class), context,1);
				} else {
					// In the added state the request is sent without a confirmation popup.
					if (add_type == 1) {
						{
							exe(cid);
						}
					} else
						exeShow(v,cid,add_type);
				}
			}
		});
	}

	/**
	 * Must be called before change to alter the text shown for states other than 1.
	 */
	public void changeShowValue() {
		valueid=R.string.value_add_com_1;
	}
	/**
	 * Only 0 and 1 restyle the button. Every other value still sets the label to valueid and
	 * resets add_type to 0. The colour lookup needs the context that init stores.
	 */
	public void change(int ship) {
		add_type=ship==1?1:0;
		if (ButtonListen != null) {
			ButtonListen.getSatte(ship);
		}
		int var = valueid;
		switch (ship) {
		case 0:
			if(actioin!=null)
			{
			actioin.setBackgroundResource(R.drawable.tool_radius_button001);
			actioin_message.setTextColor(context.getResources().getColor(R.color.white));
			}
			break;
		case 1:
			if(actioin!=null)
			{
			actioin.setBackgroundResource(R.drawable.tool_radius_button002);
			actioin_message.setTextColor(context.getResources().getColor(R.color.main_bar_gray));
			}
			var=R.string.value_add_com_yes;
			break;
		}
		if(actioin_message!=null)
		{
			actioin_message.setText(var);
			actioin_message.setVisibility(View.VISIBLE);
		}
	}
	/**
	 * Shows a confirmation popup whose yes button sends the request for id. Its no button has no
	 * action of its own here.
	 */
	private void exeShow(View view,final int id,final int add_type)
	{
		showAction(view,new LayerShow.PopupListen() {
			
			@Override
			public void onClick(View view) {
				exe(id);
			}
			
			@Override
			public int getViewId() {
				return R.id.show_yes;
			}
		},new LayerShow.PopupListen() {
			
			@Override
			public void onClick(View view) {
			}
			
			@Override
			public int getViewId() {
				return R.id.show_no;
			}
		});
	}
    /**
     * The button stays disabled, with the progress indicator in place of the label, until the
     * handler restores them.
     */
    private void exe(int id)
    {
		actioin.setEnabled(false);
		actioin_pb.setVisibility(LinearLayout.VISIBLE);
		actioin_message.setVisibility(LinearLayout.INVISIBLE);
    	
    	Map<String, Object> params = new HashMap<String, Object>();
    	// type carries add_type, so the server receives 1 when the button is in the added state
    	// and 0 otherwise.
    	params.put("id", id);
    	params.put("type", add_type);
    	params.put("msg", "");
    	
    	list.clear();
       	HTTP_Controller.getList(new HTTP_JSON_DRATABEX(),context,handler,list,HTTP_TYPE_DRATABEX.DO_ADD_COM(),true,false,null,params,false,false);
    }
	 /**
	  * Built with the no-argument Handler constructor when the object is created, so it binds to
	  * the creating thread's Looper. getSelf therefore has to be called on a thread that has one.
	  */
	 Handler handler=new Handler()
     {   	  
			@Override
			public void handleMessage(Message msg) {
				// arg1 1 marks the item as added and stores its id and name. arg1 11 reverts to
				// the not-added state and clears them.
				if (msg.arg1 == 1) {
					change(1);
					
					PreferencesUtilsTools.save(context, "user_cid", cid);
					PreferencesUtilsTools.save(context, "user_cname", cname);
					PreferencesUtilsTools.save(context, "user_data_update", true);
					Controller_lxf_push.init(context, cname,cid);
				} else if (msg.arg1 == 11) {
					change(0);
					PreferencesUtilsTools.save(context, "user_cid", 0);
					PreferencesUtilsTools.save(context, "user_cname", "");
					PreferencesUtilsTools.save(context, "user_data_update", true);
					Controller_lxf_push.init(context);
				} else {
					// -202 while logged out opens the login screen and returns early, leaving the
					// button disabled with its progress indicator showing. -202 while logged in
					// shows no toast and only re-enables the button.
					if (msg.arg1 == -202) {
						if (!PreferencesUtils.getPregnancy(context)) {
							BaseActivity.startActivity(null, new Intent(context,
									LoginActivity.class), context,1);
							return;
						}
					} else
						Toast.makeText(context, msg.obj.toString(),
								Toast.LENGTH_SHORT).show();
				}
			   	  // Reached for every outcome except the early login return.
			   	  actioin.setEnabled(true);
				  actioin_message.setVisibility(LinearLayout.VISIBLE);
				  actioin_pb.setVisibility(LinearLayout.INVISIBLE);
			}
     };
     View popView = null;
     PopupWindow PopupWindow=null;
 	/**
 	 * Inflates the popup view once and reuses it, refreshing only its message on each call.
 	 */
 	private View loadActionView()
 	{
 		if(popView==null)
 			popView=View.inflate(context, R.layout.tool_show_yes_no, null);

 		TextView show_message=(TextView) popView.findViewById(R.id.show_message);
		String value_com_1=context.getString(R.string.value_com_1);
		String value_com_2=context.getString(R.string.value_com_2);
		String value_com_3=context.getString(R.string.value_com_3);
		String va="";
		String new_com=cname;
		// When an earlier item id is stored, the message names both that item and the new one. The
		// message stays empty when the user is not logged in, though clicks reach here only after
		// the login check passes.
		if(PreferencesUtils.getPregnancy(context))
		{
			int old_cid=PreferencesUtilsTools.getInt(context, "user_cid");
			if(old_cid>0)
			{
			String old_com=PreferencesUtilsTools.getString(context, "user_cname");
			va=value_com_1+old_com+value_com_2+new_com+value_com_3;
			}
		else
			va=value_com_2+new_com+value_com_3;
		}
		show_message.setText(va);
 		return popView;
 	}
 	private void showAction(View view,LayerShow.PopupListen... pl)
 	{
 		popView=loadActionView();
 	 	PopupWindow=LayerShow.createPopMenu(context, popView,LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT,pl);
 		PopupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
 	}

}
