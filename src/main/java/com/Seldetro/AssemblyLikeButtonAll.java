/*
 * Drives a like button with an optional icon and a label that shows either a count or a message.
 * init binds the views, draws the starting state through change, and sets a click listener that,
 * once logged in, sends a like or unlike request through HTTP_Controller.getList with handler as
 * the reply target. change both redraws the button and sets like_type, the action the next click
 * will send. handler feeds each successful reply back into change. The show and value setters must
 * run before init to affect the first drawing.
 */
package com.Seldetro;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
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
import com.evsalix.HTTP_TYPE;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AssemblyLikeButtonAll {

	private Context context;

	private TextView actioin_message;
	private View actioin_pb;
	private View actioin;
	private ButtonListen buttonListen;
	private ImageView like_icon;

	public static int LIKE_TYPE_FOR_KNOWLEDGE = 1;
	public static int LIKE_TYPE_FOR_SKILL = 2;
	/**
	 * Here 1 asks the server to like and 2 to unlike; these are not the LIKE_TYPE_ constants,
	 * though they share the numbers. change keeps this value opposite to the shown state.
	 */
	private int like_type = 1;

	private int value_icon_yes = R.drawable.like2;
	private int value_icon_no = R.drawable.like1;
	private int value_message_yes = R.string.value_guanzhuyes;
	private int value_message_no = R.string.value_guanzhu;

	private boolean changeBG = false;
	private boolean show_message = false;
	private boolean show_icon = true;

	public static AssemblyLikeButtonAll getSelf() {
		return new AssemblyLikeButtonAll();
	}

	public void setButtonListen(ButtonListen ButtonListen) {
		this.buttonListen = ButtonListen;
	}

	public void init(View view, final Context context, final int id, int is_like,
			int likenum, final int type) {
		this.context = context;
		actioin = view.findViewById(R.id.actioin);
		actioin_message = (TextView) view.findViewById(R.id.like);
		actioin_pb = view.findViewById(R.id.actioin_pb);

		like_icon = (ImageView) view.findViewById(R.id.like_icon);

		if (show_icon) {
			like_icon.setVisibility(View.VISIBLE);
		} else {
			like_icon.setVisibility(View.GONE);
		}
		actioin_pb.setVisibility(View.INVISIBLE);

		change(is_like, likenum);
		actioin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (!PreferencesUtils.getPregnancy(context)) {// 未登录状态
					BaseActivity.startActivity(arg0, new Intent(context,
							LoginActivity.class), context, 1);
				} else {
					actioin.setEnabled(false);
					actioin_pb.setVisibility(View.VISIBLE);
					actioin_message.setVisibility(View.INVISIBLE);
					if (show_icon) {
						like_icon.setVisibility(View.INVISIBLE);
					}
					Map<String, Object> params = new HashMap<String, Object>();
					HTTP_TYPE method = null;
					// type picks the endpoint, knowledge or skill; both send the same id and
					// like_type parameters.
					if (type == LIKE_TYPE_FOR_KNOWLEDGE) {
						method = HTTP_TYPE_DRATABEX.DO_LIKE_ALL_KNOWLEDGE();
						params.put("id", id);
						params.put("like_type", like_type);
					} else if (type == LIKE_TYPE_FOR_SKILL) {
						method = HTTP_TYPE_DRATABEX.DO_LIKE_ALL_SKILL();
						params.put("id", id);
						params.put("like_type", like_type);
					}
					// list is cleared before each request and handed to getList along with
					// handler.
					list.clear();
					HTTP_Controller.getList(new HTTP_JSON_DRATABEX(),
							context, handler, list, method, true, false, null,
							params, false, false);
				}
			}
		});

	}

	public void setShow_icon(boolean show_icon) {
		this.show_icon = show_icon;
	}

	public void setShow_message(boolean show_message) {
		this.show_message = show_message;
	}

	public void setChangeBG(boolean changeBG) {
		this.changeBG = changeBG;
	}

	public void setValue_no(int value_no) {
		this.value_icon_no = value_no;
	}

	public void setValue_yes(int value_yes) {
		this.value_icon_yes = value_yes;
	}

	public void setValue_message_no(int value_message_no) {
		this.value_message_no = value_message_no;
	}

	public void setValue_message_yes(int value_message_yes) {
		this.value_message_yes = value_message_yes;
	}

	/**
	 * Only states 0 and 1 are mapped; any other ship leaves like_type as it was and both resource
	 * ids at 0. With show_message false the label is the count, and with true it is the yes or no
	 * message. changeBG alone decides whether the background and text colour change.
	 */
	private void change(int ship, int num) {
		if (buttonListen != null)
			buttonListen.getSatte(ship, num);
		int resid = 0;
		int valueid = 0;
		switch (ship) {
		case 0:// 0没关注/喜欢
			like_type = 1;
			if (actioin != null) {
				if (changeBG) {
					actioin.setBackgroundResource(R.drawable.tool_radius_button001);
					actioin_message.setTextColor(context.getResources().getColor(
							R.color.white));
				}
			}
			resid = value_icon_no;
			valueid = value_message_no;
			break;
		case 1:// 1关注/喜欢
			like_type = 2;
			if (actioin != null) {
				if (changeBG) {
					actioin.setBackgroundResource(R.drawable.tool_radius_button002);
					actioin_message.setTextColor(context.getResources().getColor(
							R.color.main_bar_gray));
				}
			}
			resid = value_icon_yes;
			valueid = value_message_yes;
			break;
		default:
			break;
		}
		if (actioin_message != null) {
			if (show_message) {
				actioin_message.setText(valueid);
			} else {
				actioin_message.setText(num + "");
			}
			actioin_message.setVisibility(View.VISIBLE);
		}
		if (like_icon != null && show_icon) {
			like_icon.setImageResource(resid);
			like_icon.setVisibility(View.VISIBLE);
		}
	}

	public interface ButtonListen {
		public void getSatte(int ship, int num);
	}

	List<Bean_lxf_add> list = new ArrayList<Bean_lxf_add>();
	/**
	 * A no-argument Handler binds to the Looper of the thread that constructs this object, so that
	 * thread must have one.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {

			System.out.println("msg.arg:" + msg.arg1);
			// A non-negative arg1 is the new like count. For example, shown as unliked with 5,
			// like_type is 1, so a reply of 6 calls change(1, 6); that shows the liked icon and 6
			// and sets like_type to 2 for the next click.
			if (msg.arg1 >= 0) {
				if (like_type == 1) {
					change(1, msg.arg1); // 点赞成功
				} else if (like_type == 2) {
					change(0, msg.arg1); // 取消点赞成功
				}
			} else if (msg.arg1 == -202) {
				if (!PreferencesUtils.getPregnancy(context)) {// 未登录状态
					BaseActivity.startActivity(null, new Intent(context,
							LoginActivity.class), context, 1);
					return;
				}
			} else {// 错误提示
				Toast.makeText(context, msg.obj.toString(), Toast.LENGTH_SHORT)
						.show();
			}
			actioin.setEnabled(true);
			actioin_message.setVisibility(View.VISIBLE);
			if (show_icon)
				like_icon.setVisibility(View.VISIBLE);
			actioin_pb.setVisibility(View.INVISIBLE);
		};
	};
}
