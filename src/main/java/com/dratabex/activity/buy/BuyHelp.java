/*
 * Static helpers shared by the buy screens. They move beans, a submit index and a list position
 * through Intent extras under fixed keys, and the getters fall back to null or -1. The validation
 * helpers return true when a check fails; they scroll the form to the bottom, move focus where
 * relevant, show a toast and shake the offending view. The popup helpers build LayerShow menus
 * whose listeners each tie a view id to a callback.
 */
package com.dratabex.activity.buy;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.dratabex.R;
import com.dratabex.maintopic.bean.Bean_lxf_buy;
import com.dratabex.maintopic.bean.Bean_lxf_buy_shop;
import com.dratabex.tool.LayerShow;

public class BuyHelp {

	public interface Listen {
		public void onClick(View view);
	}

	public interface ListenMessage {
		public void getView(TextView textView);
	}

	/**
	 * Returns null when the intent is null, and also when no "beanshop" extra is present.
	 */
	public static Bean_lxf_buy_shop getBean_lxf_buy_shop(Intent data) {
		return data == null ? null : (Bean_lxf_buy_shop) data
				.getSerializableExtra("beanshop");
	}

	public static Bean_lxf_buy getBean_lxf_buy(Intent data) {
		return data == null ? null : (Bean_lxf_buy) data
				.getSerializableExtra("bean");
	}

	public static void setBean_lxf_buy_shop(Intent data, Bean_lxf_buy_shop bean) {
		data.putExtra("beanshop", bean);
	}

	public static void setBean_lxf_buy(Intent data, Bean_lxf_buy bean) {
		data.putExtra("bean", bean);
	}

	public static void setSubmit(Intent data, int index) {
		data.putExtra("submit", index);
	}

	public static int getSubmit(Intent data) {
		// -1 means no submit index was stored.
		return data.getIntExtra("submit", -1);
	}

	/**
	 * A position below 0 stores a null bundle, so getBundle later reports -1.
	 */
	public static void setBundle(Intent data, int pisiton) {
		Bundle bundle = null;
		if (pisiton > -1) {
			bundle = new Bundle();
			bundle.putInt("position", pisiton);
		}
		data.putExtra("tempBundle", bundle);
	}

	/**
	 * Gives -1 for a null intent, a missing bundle, a missing key or any exception, so callers can
	 * test for -1 alone.
	 */
	public static int getBundle(Intent data) {
		int index = -1;
		try {
			if (data != null) {
				Bundle bundle = data.getBundleExtra("tempBundle");
				if (bundle != null) {
					index = bundle.getInt("position", -1);
				}
			}
		} catch (Exception e) {
		}
		return index;
	}

	/**
	 * 验证输入
	 * 
	 * @return 验证未通过时返回true
	 */
	public static boolean VerificationInput(Context context,
			ScrollView scrollview, EditText view) {
		boolean state = true;
		// A null view skips every check and still returns true, so the input counts as failed
		// without feedback.
		if (view != null) {
			String input = view.getText().toString();

			// Any non-empty text passes, including whitespace.
			if (input != null && input.length() > 0) {
				state = false;
			}
			if (state) {
				toBottomForScrollview(scrollview);
				Toast.makeText(context, "请输入", Toast.LENGTH_SHORT).show();
				view.requestFocus();
				Animation shake = AnimationUtils
						.loadAnimation(context, R.anim.shake);
				view.startAnimation(shake);
			}
		}
		return state;
	}

	/**
	 * 验证手机号输入
	 * 
	 * @return 验证未通过时返回true
	 */
	public static boolean VerificationInput_Phone(Context context,
			ScrollView scrollview, EditText view) {
		boolean state = true;
		if (view != null) {
			String input = view.getText().toString();

			if (input != null && input.length() > 0) {
				state = false;
			}
			// An empty field is shaken without a toast, unlike the general input check.
			if (state) {
				toBottomForScrollview(scrollview);
				view.requestFocus();
				Animation shake = AnimationUtils
						.loadAnimation(context, R.anim.shake);
				view.startAnimation(shake);
			} else {
				// Non-empty text must then pass the mobile pattern, and the result is inverted to
				// keep true meaning failed.
				boolean stateok = isMobileNum(input);
				if (!stateok) {
					Animation shake = AnimationUtils.loadAnimation(context,
							R.anim.shake);
					view.startAnimation(shake);
				}
				state = !stateok;
			}
		}
		return state;
	}

	/**
	 * 手机号验证
	 * 
	 * @param mobiles
	 * @return 验证通过返回true
	 */
	public static boolean isMobileNum(String mobiles) {
		if (mobiles == null) {
			return false;
		} else {
			// matches() needs the whole string to fit, so exactly 11 digits: "13812345678" passes,
			// while "12812345678" fails on its second digit and a 12-digit string fails on length.
			String telRegex = "[1][3587]\\d{9}";
			// "[1]"代表第1位为数字1，"[3578]"
			// 代表第二位可以为3、5、7、8中的一个，"\\d{9}"
			// 代表后面是可以是0～9的数字，有9位。
			return mobiles.matches(telRegex);
		}
	}

	/**
	 * 验证是否已经选择
	 * 
	 * @return 验证未通过时返回true
	 */
	public static boolean VerificationInput(Context context,
			ScrollView scrollview, View view, int length) {
		boolean state = true;

		if (view != null) {
			// length is the number of chosen items the caller passes; zero or a negative count
			// fails.
			state = length < 1 ? true : false;

			if (state) {
				toBottomForScrollview(scrollview);
				Toast.makeText(context, "请选择", Toast.LENGTH_SHORT).show();
				Animation shake = AnimationUtils
						.loadAnimation(context, R.anim.shake);
				view.startAnimation(shake);
			}

		}

		return state;
	}

	public static void toBottomForScrollview(final ScrollView scrollview) {
		if (scrollview != null) {
			// new Handler() binds to the calling thread's Looper, so these helpers must run on a
			// thread that has one, such as the UI thread.
			Handler mHandler = new Handler();
			// Posting defers the scroll until queued layout work has run, so the scroll reaches
			// the real bottom.
			mHandler.post(new Runnable() {
				public void run() {
					scrollview.fullScroll(ScrollView.FOCUS_DOWN);
				}
			});
		}
	}

	public static void toBottomForHorizontalScrollview(
			final HorizontalScrollView scrollview, final int direction) {
		if (scrollview != null) {
			Handler mHandler = new Handler();
			mHandler.post(new Runnable() {
				public void run() {
					// direction is passed straight to fullScroll, for example View.FOCUS_LEFT or
					// View.FOCUS_RIGHT.
					scrollview.fullScroll(direction);
				}
			});
		}
	}

	public static PopupWindow showSelect(Context context, final Listen listendel,
			final Listen listenreset) {
		// A null listener makes its button do nothing instead of throwing.
		LayerShow.PopupListen pldel = new LayerShow.PopupListen() {
			@Override
			public void onClick(View view) {
				if (listendel != null) {
					listendel.onClick(view);
				}
			}

			@Override
			public int getViewId() {
				return R.id.select_del;
			}
		};
		LayerShow.PopupListen plreset = new LayerShow.PopupListen() {
			@Override
			public void onClick(View view) {
				if (listenreset != null) {
					listenreset.onClick(view);
				}
			}

			@Override
			public int getViewId() {
				return R.id.select_reset;
			}
		};
		return LayerShow.createPopMenu(context, R.layout.tool_show_buy_select,
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
				new LayerShow.PopupListen[] { plreset, pldel });
	}

	public static PopupWindow showMessage(Context context,View child) {
		LayerShow.PopupListen plclose = new LayerShow.PopupListen() {
			@Override
			public void onClick(View view) {
			}

			@Override
			public int getViewId() {
				return R.id.tool_close;
			}
		};
		PopupWindow pw = LayerShow.createPopMenu(context,
				R.layout.tool_show_buy_message, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT,
				new LayerShow.PopupListen[] { plclose });
		// Replaces whatever the layout held in tool_main with the caller's view, so each popup
		// shows only that child.
		LinearLayout ll_main=(LinearLayout)pw.getContentView().findViewById(R.id.tool_main);
		ll_main.removeAllViews();
		ll_main.addView(child);
		return pw;
	}

	public static int maxDim = 1280;

}
