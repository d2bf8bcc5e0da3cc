/*
 * Drives a sign-up button for an activity: init binds the action, message and progress views from
 * a layout and shows a starting state, and each click either hands state 6 to the listener or
 * posts a DO_ACTIVITY_SIGN request through HTTP_Controller. The reply reaches the Handler, whose
 * arg1 code picks the next state for change(), which sets the label, text colour and enabled flag
 * and records the state. The shared state field decides the next sign_action sent, and the
 * listener hears every change() call, including the loading one.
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

public class AssemblySignActivityButton
{
	private Context							context;
	private View							action;										// 按钮
	private TextView						action_message;								// 提示

	private View							action_pb;									// 进度
	private ButtonListen					buttonListen;

	/**
	 * Every call builds a new instance, so each button keeps its own state, list and handler.
	 */
	public static AssemblySignActivityButton getSelf()
	{
		return new AssemblySignActivityButton();
	}

	public void setButtonListen(ButtonListen ButtonListen)
	{
		this.buttonListen = ButtonListen;
	}

	/**
	 * Last settled display state; change() stores each id of 0 or more but leaves it untouched for
	 * negative loading ids, so after a failed reply it still holds the state from before the
	 * click.
	 */
	private int	state	= 0;

	/**
	 * Must run before any click or reply, since change() and the handler use the views and context
	 * set here. With isuser true every state but 3 becomes 6, so the button shows the
	 * value_button_action_message_bianji label and clicks go to the listener instead of the
	 * server.
	 */
	public void init(View v, Context co, final int id, int state_demp,
			boolean isuser)
	{
		context = co;
		state = state_demp;
		System.out.println("state_sign:" + state);
		action = v.findViewById(R.id.action);
		action_message = (TextView) v.findViewById(R.id.action_message);
		action_pb = v.findViewById(R.id.action_pb);
		if (isuser)
		{
			if (state != 3)
				state = 6;
		}
		change(state);
		action.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View arg0)
			{
				if (state == 6)
				{

					if (buttonListen != null)
						buttonListen.getSatte(state, -1);

				} else
				{
					Map<String, Object> params = new HashMap<String, Object>();
					params.put("activity_id", id);

					// Toggles from the current state: state 1 sends sign_action 2, while 2, 0 or
					// any other non-6 state sends 1.
					params.put("sign_action", state == 1 ? 2 : 1);
					list.clear();
					// The same list and handler instance serve every request from this button, so
					// replies arrive in handleMessage below.
					HTTP_Controller.getList(new HTTP_JSON_DRATABEX(),
							context, handler, list,
							HTTP_TYPE_DRATABEX.DO_ACTIVITY_SIGN(), true,
							false, null, params, false, false);
					// Shows the spinner straight after posting; the listener is also told -1 with
					// helper type 0.
					change(-1);
				}

			}
		});

	}

	public interface ButtonListen
	{
		void getSatte(int id, int helper_type);
	}

	List<Bean_lxf_add>		list					= new ArrayList<Bean_lxf_add>();

	private boolean			changeBG				= false;

	public void setChangeBG(boolean changeBG)
	{
		this.changeBG = changeBG;
	}

	/**
	 * The no-argument Handler constructor binds to the Looper of the thread that builds this
	 * instance, so replies are handled there.
	 */
	Handler	handler	= new Handler()
					{
						public void handleMessage(
								android.os.Message msg)
						{
							// 1 and 2 map straight onto states, -115 onto 3 and -116 onto 5.
							// -202 and the toast path swap the progress view back for the
							// message without calling change(), so state and the listener are
							// left as they are.
							if (msg.arg1 == 1)
							{
								change(1);
							} else if (msg.arg1 == 2)
							{
								change(2);
							} else if (msg.arg1 == -202)
							{
								// 未登录
								action_message.setVisibility(View.VISIBLE);
								action_pb.setVisibility(View.INVISIBLE);
								// The login screen opens only when
								// PreferencesUtils.getPregnancy(context) is false; either way
								// state stays as it was before the click.
								if (!PreferencesUtils.getPregnancy(context))
									BaseActivity.startActivity(
											null,
											new Intent(context,
													LoginActivity.class),
											context, 1);
							} else if (msg.arg1 == -115)
							{
								change(3);
							} else if (msg.arg1 == -116)
							{
								change(5);
							} else
							{
								action_message.setVisibility(View.VISIBLE);
								action_pb.setVisibility(View.INVISIBLE);
								// msg.obj must be non-null here.
								Toast.makeText(context, msg.obj.toString(), Toast.LENGTH_SHORT)
										.show();
							}

						}

					};

	/**
	 * 改变显示状态
	 */
	public void change(int id)
	{
		// The listener is told first, with helper type 0, for every id including -1, before any
		// view changes.
		if (buttonListen != null)
			buttonListen.getSatte(id, 0);
		// Ids 1, 2, 3, 5 and 6 each pick a label; any other id, such as -1 or 0, keeps the current
		// text.
		switch (id)
		{
		case 1:

			action.setVisibility(View.VISIBLE);
			action_message.setText(R.string.value_activity_state_exitsign);

			break;
		case 2:

			action.setVisibility(View.VISIBLE);
			action_message.setText(R.string.value_activity_state_sign);

			break;
		case 3:

			action.setVisibility(View.VISIBLE);
			action_message.setText(R.string.value_activity_state_end);

			break;

		case 5:

			action.setVisibility(View.VISIBLE);
			action_message.setText(R.string.value_activity_state_maxuser);

			break;
		case 6:

			action.setVisibility(View.VISIBLE);
			action_message.setText(R.string.value_button_action_message_bianji);

			break;
		default:

			action.setVisibility(View.VISIBLE);

			break;
		}
		if (id < 0)// 加载中
		{
			action_message.setVisibility(View.INVISIBLE);
			action_pb.setVisibility(View.VISIBLE);
		} else
		{
			// States 3 and 5 get grey text and a disabled button, so no further request can be
			// sent from this view.
			if (id == 3 || id == 5)
			{
				this.state = id;
				action_message.setTextColor(context.getResources().getColor(
						R.color.main_bar_gray));
				action_message.setVisibility(View.VISIBLE);
				action_pb.setVisibility(View.INVISIBLE);
				action.setEnabled(false);
			} else
			{
				this.state = id;
				action_message.setTextColor(context.getResources().getColor(
						R.color.app_color));
				action_message.setVisibility(View.VISIBLE);
				action_pb.setVisibility(View.INVISIBLE);
				action.setEnabled(true);
			}
		}

	}

	View	popView			= null;
	PopupWindow		PopupWindow		= null;

	/** 提示浮动提示按钮 **/
	@SuppressWarnings("deprecation")
	private View loadActionView(boolean shareStatus)
	{
		// Inflates the tool_show_input layout once and reuses it on later calls; shareStatus does
		// not affect the result.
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

		// Builds a new PopupWindow around the cached view on each call, replacing the field, and
		// centres it over parent.
		PopupWindow = LayerShow.createPopMenu(context, popView, -1, -1, false,
				pl);

		PopupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);

	}

}
