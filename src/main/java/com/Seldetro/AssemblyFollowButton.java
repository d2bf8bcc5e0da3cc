/*
 * Binds a follow button for one user. A click either opens the login screen or disables the
 * button, shows progress and passes handler_guanzhu and the shared bean_lxf_follow to
 * Controller_lxf_topic.doFollow. The handler then reads the result from that same bean object and
 * calls change. change maps relation state 0, 1 or 2 to a background, text colour and label and
 * reports the state to the listener.
 */
package com.Seldetro;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.dratabex.R;
import com.dratabex.about.PreferencesUtils;
import com.dratabex.activity.BaseActivity;
import com.dratabex.activity.LoginActivity;
import com.dratabex.maintopic.Controller_lxf_topic;
import com.dratabex.maintopic.bean.Bean_lxf_follow;

public class AssemblyFollowButton {

	private Context context;
	/**
	 * Shared between request and reply: doFollow receives this object, and handleMessage reads
	 * getFollow and getFollowsuccess from it.
	 */
	private Bean_lxf_follow bean_lxf_follow = new Bean_lxf_follow();

	private TextView action_message;
	private View action_pb;
	private View action;

	private FollowButtonListen followButtonListen;

	public static AssemblyFollowButton getSelf() {
		return new AssemblyFollowButton();
	}

	public void init(View view, final Context context, final int userid) {
		this.context = context;
		// With a null view nothing is bound and no click listener is set; only context is stored.
		if (view != null) {
			action = view.findViewById(R.id.action);
			action_message = (TextView) view.findViewById(R.id.action_message);
			action_pb = view.findViewById(R.id.action_pb);
			action_pb.setVisibility(View.INVISIBLE);
			// The button starts in state 0 until a handled reply changes it.
			change(0);
			action.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// PreferencesUtils.getPregnancy returning false marks the not-logged-in case,
					// as the inline note says.
					if (!PreferencesUtils.getPregnancy(context)) {// 未登录状态
						BaseActivity.startActivity(arg0, new Intent(context,
								LoginActivity.class), context, 1);
					} else {
						action.setEnabled(false);
						action_pb.setVisibility(View.VISIBLE);
						action_message.setVisibility(View.INVISIBLE);
						System.out.println("userid:" + userid);
						Controller_lxf_topic.doFollow(context,
								handler_guanzhu, bean_lxf_follow, userid);
					}
				}
			});
		}
	}

	public void setFollowButtonListen(FollowButtonListen followButtonListen) {
		this.followButtonListen = followButtonListen;
	}

	public void change(int ship) {
		if (followButtonListen != null)
			followButtonListen.getSatte(ship);
		int resid = R.string.value_guanzhu;
		switch (ship) {
		case 0:// 0没关注/喜欢
			if (action != null) {
				action.setBackgroundResource(R.drawable.tool_radius_button001);
				action_message.setTextColor(context.getResources().getColor(
						R.color.white));
			}
			resid = R.string.value_guanzhu;
			break;
		case 1:// 1关注/喜欢
			if (action != null) {
				action.setBackgroundResource(R.drawable.tool_radius_button002);
				action_message.setTextColor(context.getResources().getColor(
						R.color.main_bar_gray));
			}
			resid = R.string.value_guanzhuyes;
			break;
		case 2:// 2互相关注/喜欢
			if (action != null) {
				action.setBackgroundResource(R.drawable.tool_radius_button002);
				action_message.setTextColor(context.getResources().getColor(
						R.color.main_bar_gray));
			}
			resid = R.string.value_guanzhuyesyes;
			break;
		default:
			break;
		}
		if (action_message != null) {
			action_message.setText(resid);
		}
		action_message.setVisibility(View.VISIBLE);
	}

	public interface FollowButtonListen {
		public void getSatte(int ship);
	}

	Handler handler_guanzhu = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				// A getFollow of 1 takes getFollowsuccess as the new state, for example 2 for
				// mutual; any other value resets the button to 0.
				if (bean_lxf_follow.getFollow() == 1) {
					change(bean_lxf_follow.getFollowsuccess());
				} else {
					change(0);
				}
				break;
			// An arg1 of -202 while logged out opens the login screen and returns before the
			// restore steps below. When logged in, it falls through to the toast.
			default:
				// 错误提示
				if (msg.arg1 == -202)
				{
					if (!PreferencesUtils.getPregnancy(context)) {// 未登录状态
						BaseActivity.startActivity(null, new Intent(context,
								LoginActivity.class), context, 1);
						return;
					}
				}
				Toast.makeText(context, msg.obj.toString(), Toast.LENGTH_SHORT)
						.show();
				break;
			}
			action.setEnabled(true);
			action_message.setVisibility(View.VISIBLE);
			action_pb.setVisibility(View.INVISIBLE);
		};
	};
}
