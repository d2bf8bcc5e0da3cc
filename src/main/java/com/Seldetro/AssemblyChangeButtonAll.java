/*
 * Drives a follow-style toggle made of a clickable container, a label and a progress view, all
 * found under the view given to init. A click disables the container and swaps the label for the
 * progress view; handler_guanzhu later undoes that. change(ship) maps a relation state to a
 * background, text colour and label, and both it and the handler read fields that only init sets.
 */
package com.Seldetro;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.dratabex.R;
import com.dratabex.httpfoodcommunity.HTTP_TYPE_DRATABEX;
import com.dratabex.maintopic.bean.Bean_lxf_add;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AssemblyChangeButtonAll {

	private Context context;

	private TextView guanzhu_actioin_message;
	private View guanzhu_actioin_pb;
	private View guanzhu_actioin;
	private FollowButtonListen followButtonListen;

	/**
	 * Only a type equal to this value puts the id into the request map.
	 */
	public static int CHANGE_TYPE_SKILL = 1;

	/**
	 * Every call builds a new instance, which is not kept here. Keep the returned reference.
	 */
	public static AssemblyChangeButtonAll getSelf() {
		return new AssemblyChangeButtonAll();
	}

	public void init(View view, Context context, final int id, int ist, final int type) {
		this.context = context;
		guanzhu_actioin = view.findViewById(R.id.guanzhu_actioin);
		guanzhu_actioin_message = (TextView) view
				.findViewById(R.id.guanzhu_actioin_message);
		guanzhu_actioin_pb = view.findViewById(R.id.guanzhu_actioin_pb);
		guanzhu_actioin_pb.setVisibility(View.INVISIBLE);
		guanzhu_actioin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The container stays disabled until handler_guanzhu re-enables it, so repeated
				// clicks are ignored in between.
				guanzhu_actioin.setEnabled(false);
				guanzhu_actioin_pb.setVisibility(View.VISIBLE);
				guanzhu_actioin_message.setVisibility(View.INVISIBLE);
				Map<String, Object> params = new HashMap<String, Object>();
				if (type == CHANGE_TYPE_SKILL) {
					HTTP_TYPE_DRATABEX.DO_LIKE_ALL_KNOWLEDGE();
					params.put("id", id);
				}
				list.clear();
			}
		});

	}

	public void setFollowButtonListen(FollowButtonListen followButtonListen) {
		this.followButtonListen = followButtonListen;
	}

	/**
	 * The listener is told first, even when init has not bound the views. A ship outside 0 to 2
	 * keeps the default value_guanzhu label and leaves the background and colour unchanged.
	 */
	public void change(int ship) {
		if (followButtonListen != null)
			followButtonListen.getSatte(ship);
		int resid = R.string.value_guanzhu;
		switch (ship) {
		case 0:// 0没关注/喜欢
			// Checking only the container is enough here because init sets it, the label and
			// context together.
			if (guanzhu_actioin != null) {
				guanzhu_actioin
						.setBackgroundResource(R.drawable.tool_radius_button001);
				guanzhu_actioin_message.setTextColor(context.getResources()
						.getColor(R.color.white));
			}
			resid = R.string.value_guanzhu;
			break;
		case 1:// 1关注/喜欢
			if (guanzhu_actioin != null) {
				guanzhu_actioin
						.setBackgroundResource(R.drawable.tool_radius_button002);
				guanzhu_actioin_message.setTextColor(context.getResources()
						.getColor(R.color.main_bar_gray));
			}
			resid = R.string.value_guanzhuyes;
			break;
		case 2:// 2互相关注/喜欢
			if (guanzhu_actioin != null) {
				guanzhu_actioin
						.setBackgroundResource(R.drawable.tool_radius_button002);
				guanzhu_actioin_message.setTextColor(context.getResources()
						.getColor(R.color.main_bar_gray));
			}
			resid = R.string.value_guanzhuyesyes;
			break;
		default:
			break;
		}
		if (guanzhu_actioin_message != null) {
			guanzhu_actioin_message.setText(resid);
			guanzhu_actioin_message.setVisibility(View.VISIBLE);
		}
	}

	public interface FollowButtonListen {
		public void getSatte(int ship);
	}

	List<Bean_lxf_add> list = new ArrayList<Bean_lxf_add>();
	/**
	 * A no-argument Handler binds to the Looper of the thread that constructs this object, so
	 * instances must be created on a thread that has one, normally the main thread.
	 */
	Handler handler_guanzhu = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:

				break;
			// Any what other than 1 shows msg.obj as a toast, so obj must be non-null for those
			// messages.
			default:
				// 错误提示
				Toast.makeText(context, msg.obj.toString(), Toast.LENGTH_SHORT)
						.show();
				break;
			}
			guanzhu_actioin.setEnabled(true);
			guanzhu_actioin_message.setVisibility(View.VISIBLE);
			guanzhu_actioin_pb.setVisibility(View.INVISIBLE);
		};
	};

}
