/*
 * Drives a toggle button for a comment: a click either opens LoginActivity or disables the button
 * and posts a DO_TOP request carrying only comment_id. The Handler turns reply code 1 into
 * change(1) and code 2 into change(0), which set the value_top_false or value_top_true label, then
 * re-enables the button and swaps the progress view back for the message. No state field is kept,
 * so each request looks the same whichever label is showing.
 */
package com.Seldetro;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.dratabex.R;
import com.dratabex.about.PreferencesUtils;
import com.dratabex.activity.BaseActivity;
import com.dratabex.activity.LoginActivity;
import com.dratabex.httpfoodcommunity.HTTP_JSON_DRATABEX;
import com.dratabex.httpfoodcommunity.HTTP_TYPE_DRATABEX;
import com.dratabex.maintopic.bean.Bean_lxf_activity_review;
import com.evsalix.HTTP_Controller;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AssemblyTopButton
{
	private Context				context;
	private View				actioin;									// 按钮
	private TextView			actioin_message;							// 提示
	private View				actioin_pb;									// 进度
	private ButtonListen		ButtonListen;

	public static AssemblyTopButton getSelf()
	{
		return new AssemblyTopButton();
	}

	public void setButtonListen(ButtonListen ButtonListen)
	{
		this.ButtonListen = ButtonListen;
	}

	public void init(View v, Context co, final int id)
	{
		context = co;
		actioin = v.findViewById(R.id.actioin);
		actioin_message = (TextView) v.findViewById(R.id.actioin_message);
		actioin_pb = v.findViewById(R.id.actioin_pb);
		actioin_pb.setVisibility(View.INVISIBLE);

		actioin.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View arg0)
			{
				if (!PreferencesUtils.getPregnancy(context))
				{

					BaseActivity.startActivity(
							arg0,
							new Intent(context,
									LoginActivity.class),
							context, 1);
				} else
				{
					// Disabled until the handler answers, so the button can't be clicked again
					// meanwhile.
					actioin.setEnabled(false);
					actioin_pb.setVisibility(View.VISIBLE);
					actioin_message.setVisibility(View.INVISIBLE);
					System.out.println("userid:" + id);

					Map<String, Object> params = new HashMap<String, Object>();
					params.put("comment_id", id);
					list.clear();
					HTTP_Controller.getList(new HTTP_JSON_DRATABEX(),
							context, handler, list,
							HTTP_TYPE_DRATABEX.DO_TOP(), true, false,
							null, params, false, false);
				}
			}
		});

	}

	/**
	 * Changes the label used for ids other than 0 and 1; it starts as value_top_true.
	 */
	public void changeShowValue()
	{
		valueid = R.string.value_top_false;
	}

	public interface ButtonListen
	{
		void getSatte(int id);
	}

	List<Bean_lxf_activity_review>	list		= new ArrayList<Bean_lxf_activity_review>();

	private int						valueid	= R.string.value_top_true;

	Handler							handler	= new Handler()
											{
												public void handleMessage(
														android.os.Message msg)
												{

													if (msg.arg1 == 1)
													{
														change(1);
													} else if (msg.arg1 == 2)
													{
														change(0);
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

															// Returning skips the restore below, leaving the
															// button disabled with progress showing; when
															// getPregnancy is true it falls through and
															// re-enables the button.
															return;
														}
													} else
													{
														Toast.makeText(context,
																msg.obj.toString(),
																Toast.LENGTH_SHORT).show();

													}
													// Every other path ends here, so even an error toast
													// re-enables the button for another try.
													actioin.setEnabled(true);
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
		// The listener hears the id before the label changes.
		if (ButtonListen != null)
			ButtonListen.getSatte(id);

		// Any id other than 0 or 1 shows the valueid label.
		int resid = valueid;
		switch (id)
		{
		case 0:
			resid = R.string.value_top_true;

			break;

		case 1:
			resid = R.string.value_top_false;

			break;
		}

		if (actioin_message != null)
		{
			actioin_message.setText(resid);
			actioin_message.setVisibility(View.VISIBLE);
		}

	}

}
