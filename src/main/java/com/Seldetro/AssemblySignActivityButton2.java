/*
 * Drives a sign-up button that also shows a status icon: a click either opens LoginActivity or
 * disables the button and posts a DO_ACTIVITY_SIGN request with the current sign_action. The
 * Handler maps the reply code to change(), which picks icon, label and the next sign_action, and
 * then swaps the progress view back for the message. sign_action is the shared state: 1 means the
 * next click sends 1, 2 means it sends 2, and 0 disables the button. Nothing is labelled until the
 * first change() call, since init only hides the progress view.
 */
package com.Seldetro;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AssemblySignActivityButton2
{
	private Context							context;
	private View							actioin;									// 按钮
	private ImageView						actioin_icon;								// 图标
	private TextView						actioin_message;							// 提示
	private View							actioin_pb;									// 进度
	private ButtonListen					ButtonListen;

	public static AssemblySignActivityButton2 getSelf()
	{
		return new AssemblySignActivityButton2();
	}

	public void setButtonListen(ButtonListen ButtonListen)
	{
		this.ButtonListen = ButtonListen;
	}

	/**
	 * Sent with the next click; only change() updates it, and it starts at 1.
	 */
	int	sign_action	= 1;

	/**
	 * Must run before clicks or replies; the layout has to carry the actioin, actioin_message,
	 * actioin_pb and actioin_icon ids.
	 */
	public void init(View v, Context co, final int id)
	{
		context = co;
		actioin = v.findViewById(R.id.actioin);
		actioin_message = (TextView) v.findViewById(R.id.actioin_message);
		actioin_pb = v.findViewById(R.id.actioin_pb);
		actioin_pb.setVisibility(View.INVISIBLE);
		actioin_icon = (ImageView) v.findViewById(R.id.actioin_icon);

		actioin.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View arg0)
			{
				// The check runs before any request, so no request is sent while getPregnancy
				// returns false.
				if (!PreferencesUtils.getPregnancy(context))
				{

					BaseActivity.startActivity(
							arg0,
							new Intent(context,
									LoginActivity.class),
							context, 1);
				} else
				{
					// Disabling here blocks a second click until the handler re-enables it.
					actioin.setEnabled(false);
					actioin_pb.setVisibility(View.VISIBLE);
					actioin_message.setVisibility(View.INVISIBLE);
					System.out.println("activity_id:" + id);

					Map<String, Object> params = new HashMap<String, Object>();
					params.put("activity_id", id);
					params.put("sign_action", sign_action);
					list.clear();
					HTTP_Controller.getList(new HTTP_JSON_DRATABEX(),
							context, handler, list,
							HTTP_TYPE_DRATABEX.DO_ACTIVITY_SIGN(), true,
							false, null, params, false, false);
				}
			}
		});

	}

	/**
	 * Sets the fallback label that change() shows for ids outside 1 to 4.
	 */
	public void changeShowValue()
	{
		valueid = R.string.value_activity_state_sign;
	}

	public interface ButtonListen
	{
		void getSatte(int id);
	}

	List<Bean_lxf_add>	list			= new ArrayList<Bean_lxf_add>();

	/**
	 * Fallback label for change(); starts as value_activity_state_sign.
	 */
	private int			valueid			= R.string.value_activity_state_sign;

	Handler				handler			= new Handler()
										{
											public void handleMessage(
													android.os.Message msg)
											{
												// Example: reply code 1 calls change(1), so
												// sign_action becomes 2 and the next click sends 2;
												// -116 calls change(4), sign_action becomes 0 and
												// the button stays disabled.
												if (msg.arg1 == 1)
												{
													change(1);
												} else if (msg.arg1 == 2)
												{
													change(2);
												} else if (msg.arg1 == -202)
												{
													// 未登录
													if (!PreferencesUtils
															.getPregnancy(context))
													{
														BaseActivity.startActivity(
																null,
																new Intent(
																		context,
																		LoginActivity.class),
																context, 1);

														// Returning skips the restore below, so the button
														// stays disabled with the progress view showing;
														// when getPregnancy is true the code falls through
														// and restores the button with its old sign_action.
														return;
													}
												} else if (msg.arg1 == -115)
												{
													change(3);
												} else if (msg.arg1 == -116)
												{
													change(4);
												} else
												{
													Toast.makeText(context,
															msg.obj.toString(),
															Toast.LENGTH_SHORT).show();

												}
												// Reached by every branch but the login return, so
												// the enabled flag follows sign_action as change()
												// left it.
												actioin.setEnabled(sign_action != 0);
												actioin_message
														.setVisibility(View.VISIBLE);
												actioin_pb
														.setVisibility(View.INVISIBLE);

											}

										};

	/**
	 * 改变显示状态
	 */
	public void change(int id)
	{
		// The listener is told before any view changes.
		if (ButtonListen != null)
			ButtonListen.getSatte(id);

		int resid = valueid;
		switch (id)
		{
		case 1:
			if (actioin_icon != null)
			{
				actioin_icon.setVisibility(View.VISIBLE);
				actioin_icon.setImageResource(R.drawable.sign1);
			}
			sign_action = 2;
			resid = R.string.value_activity_state_exitsign;
			break;
		case 2:
			if (actioin_icon != null)
			{
				actioin_icon.setVisibility(View.VISIBLE);
				actioin_icon.setImageResource(R.drawable.sign2);

			}
			sign_action = 1;
			resid = R.string.value_activity_state_sign;
			break;
		case 3:
			if (actioin_icon != null)
			{
				actioin_icon.setVisibility(View.VISIBLE);
				actioin_icon.setImageResource(R.drawable.sign3);
			}
			sign_action = 0;
			resid = R.string.value_activity_state_end;
			break;
		case 4:
			if (actioin_icon != null)
			{
				actioin_icon.setVisibility(View.VISIBLE);
				actioin_icon.setImageResource(R.drawable.sign4);
			}
			sign_action = 0;
			resid = R.string.value_activity_state_maxuser;
			break;

		// Unknown ids keep the valueid label and set sign_action to 0, disabling the button.
		default:

			sign_action = 0;

			break;
		}
		// The icon is made visible even for unknown ids, keeping whatever image it already had.
		if (actioin_icon != null)
		{
			actioin_icon.setVisibility(View.VISIBLE);
		}
		if (actioin_message != null)
		{
			actioin_message.setText(resid);
			actioin_message.setVisibility(View.VISIBLE);
		}
		if (sign_action == 0)
		{
			actioin.setEnabled(false);
		} else
		{

			actioin.setEnabled(true);
		}

	}

}
