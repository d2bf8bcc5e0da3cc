package com.dratabex.page.main.help;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dratabex.R;
import com.tool.Tool_ValueConvert;

public class MessagHelp {
	int w_message = 0;

	private MessagHelp() {
	}

	public static final MessagHelp getInstance() {
		return LazyHolder.INSTANCE;
	}

	private static class LazyHolder {
		private static final MessagHelp INSTANCE = new MessagHelp();
	}

	public void setTextMessage(Context context, TextView tv, int count_all) {
		if (w_message == 0)
			w_message = Tool_ValueConvert.dip2px(context, 12);
		tv.setVisibility(count_all > 0 ? View.VISIBLE : View.INVISIBLE);
		if (count_all >= 10) {//数字两边有空格
			tv.setBackgroundResource(R.drawable.tool_radius_redred);
			tv.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
			tv.getLayoutParams().height = w_message;
			tv.requestLayout();
			tv.setText("  "+(count_all>99?"99+":count_all + "")+"  ");
		} else if (count_all > 0) {
			tv.setBackgroundResource(R.drawable.round_point_redred);
			tv.getLayoutParams().width = w_message;
			tv.getLayoutParams().height = w_message;
			tv.requestLayout();
			tv.setText(count_all + "");
		}
	}
}
