/*
 * Drives an invite button: init shows the given state, and each click sends a DO_YAOQING_EXE
 * request with id, helper_type, mtype 1 and userid, then switches to the loading view with
 * change(4). The Handler treats a non-negative reply code with a non-empty list as success and
 * moves to state 1; any other reply shows a toast or the login screen and calls change(state) to
 * restore the state from before the click. change() reports each id with the current helper_type
 * to the listener and keeps state, which the loading id 4 leaves untouched.
 */
package com.Seldetro;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.dratabex.R;
import com.dratabex.about.PreferencesUtils;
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

public class AssemblyYaoQingButton
{
	private Context					context;
	private View					action;										// 按钮
	private TextView				action_message;								// 提示

	private View					action_pb;									// 进度
	private ButtonListen			buttonListen;

	public static AssemblyYaoQingButton getSelf()
	{
		return new AssemblyYaoQingButton();
	}

	public void setButtonListen(ButtonListen ButtonListen)
	{
		this.buttonListen = ButtonListen;
	}

	/**
	 * Last settled state: 1 and 2 disable the button, 0, 3 and other ids leave it enabled, and 4
	 * is only a loading view.
	 */
	private int	state			= 0;
	private int	helper_type		= 0;

	/**
	 * Must run before clicks or replies. helper_type is set only here and read at click time, so
	 * every request from this button carries the same value.
	 */
	public void init(View v, Context co, final int id, final int uid,
			int state_demp, int helper_type_temp)
	{
		context = co;
		state = state_demp;
		helper_type = helper_type_temp;
		System.out.println("state:state:state:" + state);
		action = v.findViewById(R.id.action);
		action_message = (TextView) v.findViewById(R.id.action_message);
		action_pb = v.findViewById(R.id.action_pb);

		change(state);

		action.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View arg0)
			{
				exe(id, uid, helper_type);

			}
		});

	}

	/**
	 * The helper_type parameter shadows the field; the click passes the field, so both hold the
	 * same value.
	 */
	private void exe(int id, int uid, int helper_type)
	{
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("id", id);
		params.put("helper_type", helper_type);
		params.put("mtype", 1);
		params.put("userid", uid);

		list.clear();
		HTTP_Controller.getList(new HTTP_JSON_DRATABEX(), context,
				handler, list, HTTP_TYPE_DRATABEX.DO_YAOQING_EXE(), true,
				false, null, params, false, false);
		// The button stays disabled until the handler calls change() again or re-enables it on the
		// login path.
		change(4);
	}

	public interface ButtonListen
	{
		void getSatte(int id, int helper_type);
	}

	List<Bean_lxf_add>	list			= new ArrayList<Bean_lxf_add>();

	private boolean		changeBG		= false;

	public void setChangeBG(boolean changeBG)
	{
		this.changeBG = changeBG;
	}

	Handler	handler	= new Handler()
					{
						public void handleMessage(
								android.os.Message msg)
						{
							System.out.println("msg.arg:" + msg.arg1);
							// Success needs both checks: a reply with arg1 of 0 or more but an
							// empty list goes to the else branch and is restored as a failure.
							// Example: from state 0, arg1 0 with one entry toasts msg.obj and
							// calls change(1), showing the grey, disabled label.
							if (msg.arg1 >= 0 && list.size() > 0)
							{
								// String concatenation turns a null msg.obj into the text null
								// rather than throwing.
								Toast.makeText(context, "" + msg.obj, Toast.LENGTH_SHORT)
										.show();

								change(1);
							} else
							{
								if (msg.arg1 == -202)
								{
									// 未登录
									if (!PreferencesUtils.getPregnancy(context))
									{
										BaseActivity.startActivity(
												null,
												new Intent(context,
														LoginActivity.class),
												context, 1);
										// Re-enables the button before returning, but the message
										// stays hidden and the progress view visible, since
										// change() is skipped.
										action.setEnabled(true);
										return;
									}
								} else
								{
									Toast.makeText(context,
											msg.obj.toString(), Toast.LENGTH_SHORT).show();
								}
								// Restores the pre-click state, for example 0 back to the enabled
								// white invite label; also reached on -202 when getPregnancy is
								// true.
								change(state);

							}

						}

					};

	/**
	 * 改变显示状态
	 */
	public void change(int id)
	{
		// The listener hears every id, including loading id 4, with the current helper_type.
		if (buttonListen != null)
			buttonListen.getSatte(id, helper_type);
		// Ids outside 0 to 4 keep the current text but still reach the enabled branch below and
		// become the state.
		switch (id)
		{
		case 0:
			action.setVisibility(View.VISIBLE);
			action_message
					.setText(R.string.value_button_action_message_yaoqing);

			break;
		case 1:
			action.setVisibility(View.VISIBLE);
			action_message
					.setText(R.string.value_button_action_message_yiyaoqing);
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
		// Loading keeps the normal background, disables the button and does not change state.
		if (id == 4)
		{// 加载中
			action.setEnabled(false);
			action.setBackgroundResource(R.drawable.tool_radius_button001);
			action_message.setTextColor(context.getResources().getColor(
					R.color.white));
			action_message.setVisibility(View.INVISIBLE);
			action_pb.setVisibility(View.VISIBLE);
		} else if (id == 1 || id == 2)
		{
			this.state = id;
			action.setBackgroundResource(R.drawable.tool_radius_button002);

			action_message.setTextColor(context.getResources().getColor(
					R.color.main_bar_gray));
			action_message.setVisibility(View.VISIBLE);
			action_pb.setVisibility(View.INVISIBLE);
			action.setEnabled(false);
		} else
		{
			this.state = id;
			action.setBackgroundResource(R.drawable.tool_radius_button001);
			action_message.setTextColor(context.getResources().getColor(
					R.color.white));
			action_message.setVisibility(View.VISIBLE);
			action_pb.setVisibility(View.INVISIBLE);
			action.setEnabled(true);
		}

	}

	View						popView			= null;
	PopupWindow			PopupWindow		= null;

	/** 提示浮动提示按钮 **/
	@SuppressWarnings("deprecation")
	private View loadActionView(boolean shareStatus)
	{
		// Inflates tool_show_input once and reuses it; shareStatus does not affect the result.
		if (popView == null)
		{
			popView = View.inflate(context, R.layout.tool_show_input, null);

		}
		return popView;
	}

	/** 提示浮动提示 **/
	@SuppressWarnings("deprecation")
	private void showAction(boolean shareStatus, View parent,
			final LayerShow.PopupListen... pl)
	{

		popView = loadActionView(shareStatus);

		// Each call builds a new PopupWindow over the cached view and centres it on parent.
		PopupWindow = LayerShow.createPopMenu(context, popView, -1, -1, false,
				pl);

		PopupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);

	}

}
