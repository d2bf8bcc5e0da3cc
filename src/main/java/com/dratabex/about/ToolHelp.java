/*
 * Static helpers for activity screens: passing extras on an Intent, checking form input,
 * scrolling, showing popups and toggling the soft keyboard. The Intent helpers pair up by key
 * ("bean", "beanshop", "submit", "tempBundle"), so a value set with one setter is read back by its
 * matching getter on the receiving side. The input checks return true when the check fails. On
 * failure they play R.anim.shake on the checked view, in most cases after scrolling the ScrollView
 * to its bottom. The popup helpers build LayerShow.PopupListen objects that tie a view id in a
 * layout to a click action, then hand them to LayerShow.createPopMenu.
 */
package com.dratabex.about;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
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

/**
 * 简单易用工具方法
 */
public class ToolHelp {
	public interface ListenMessage{
		/**回调TextView设置其显示格式**/
		public void getView(TextView tv);
	}
	/**
	 * Click callback used by showSelect; either listener may be null and is then ignored.
	 */
	public interface Listen {
		public void onClick(View v);
	}
	/** 带本应用基本参数**/
	public static Bean_lxf_buy getBean_lxf_buy(Intent intent){
		if(intent==null)
			return null;
		// Returns null when the extra is absent; the cast throws ClassCastException if "bean"
		// holds some other Serializable type.
		return (Bean_lxf_buy) intent.getSerializableExtra("bean");
	}
	/** 带本应用基本参数**/
	public static Bean_lxf_buy_shop getBean_lxf_buy_shop(Intent intent){
		if(intent==null)
			return null;
		return (Bean_lxf_buy_shop) intent.getSerializableExtra("beanshop");
	}

	/** 带本应用基本参数**/
	public static void setBean_lxf_buy_shop(Intent intent, Bean_lxf_buy_shop bean_lxf_buy_shop){
		// Stores the bean under "beanshop", the key that getBean_lxf_buy_shop reads.
		intent.putExtra("beanshop", bean_lxf_buy_shop);
	}
	
	public static void setBean_lxf_buy(Intent intent, Bean_lxf_buy bean_lxf_buy){
		intent.putExtra("bean", bean_lxf_buy);
	}
	
	public static void setSubmit(Intent intent,int num){
		intent.putExtra("submit", num);
	}
	
	public static int getSubmit(Intent intent){
		// Returns -1 when no "submit" extra was set.
		return intent.getIntExtra("submit", -1);
	}
	
	
	
	
	
	
	 /**
	  * Public and non-final, so any caller can change this value for every user of the class.
	  */
	 public static int maxDim = 1280;
	
	
	
	 /**
	  * 传递临时参数
	  * @param intent
	  * @param position
	  */
	public static void setBundle(Intent intent,int position){
		// A negative position leaves bundle null, so the extra is stored as null and getBundle
		// then yields -1. For example, setBundle(i, -5) reads back as -1, while setBundle(i, 0)
		// reads back as 0.
		Bundle bundle=null;
		if(position>-1){
			bundle = new Bundle();
			bundle.putInt("position", position);
		}
		intent.putExtra("tempBundle", bundle);
	}
	public static int getBundle(Intent intent){
		int position = -1;
		// Any exception while reading the extra is swallowed and -1 is returned.
		try {
			if(intent!=null){
				Bundle bundle = intent.getBundleExtra("tempBundle");
				if(bundle!=null)
					position = bundle.getInt("position",-1);
			}
		} catch (Exception e) { }
		return position;
	}
	/**
	 * 验证输入资料有效性:
	 * 返回true则表示未通过验证
	 * @param et_Input
	 * @return true表示未通过验证
	 */
	public static boolean VerificationInput(Context context,ScrollView scrollview,EditText et_Input){
		// Starts out as failed, so a null EditText returns true without any feedback.
		boolean state = true;
		if(et_Input!=null){
			// getText().toString() does not return null, so the check reduces to whether the text
			// is non-empty; whitespace such as " " passes.
			String phone = et_Input.getText().toString();
			if(phone!=null&&phone.length()>0)
				state = false;
			else
				state = true;
			if(state){
				ToolHelp.toBottomForScrollview(scrollview);
				Toast.makeText(context, "请输入", Toast.LENGTH_SHORT).show();
				et_Input.requestFocus();
				Animation shake = AnimationUtils.loadAnimation(context, R.anim.shake);
				et_Input.startAnimation(shake);
			}
		}
		return state;
	}
	
	
	
	/**
	 * Like VerificationInput, but the text must also match isMobileNum. An empty field scrolls,
	 * focuses and shakes with no toast, while a non-empty wrong number only shakes.
	 */
	public static boolean VerificationInput_Phone(Context context,ScrollView scrollview,EditText et_Input){
		boolean state = true;
		if(et_Input!=null){
			String phone = et_Input.getText().toString();
			if(phone!=null&&phone.length()>0)
				state = false;
			else
				state = true;
			if(state){
				ToolHelp.toBottomForScrollview(scrollview);
				et_Input.requestFocus();
				Animation shake = AnimationUtils.loadAnimation(context, R.anim.shake);
				et_Input.startAnimation(shake);
			}else {
				state = !isMobileNum(phone);
				if(state){
					Animation shake = AnimationUtils.loadAnimation(context, R.anim.shake);
					et_Input.startAnimation(shake);
				}
			}
		}
		return state;
	}
	
	/**
	 * matches requires the whole string to fit the pattern, so exactly 11 digits are needed:
	 * "13812345678" passes, while "+8613812345678" and "12812345678" fail.
	 */
	public static boolean isMobileNum(String mobiles) {
		if(mobiles==null)
			return false;
        String telRegex = "[1][3587]\\d{9}";// "[1]"代表第1位为数字1，"[3587]"代表第二位可以为3、5、8、7中的一个，"\\
                                            // d{9}"代表后面是可以是0～9的数字，有9位。
        return mobiles.matches(telRegex);
    }
	
	
	
	/**
	 * 验证输入资料有效性:
	 * 返回true则表示未通过验证
	 * @param view
	 * @param num
	 * @return true表示未通过验证
	 */
	public static boolean VerificationInput(Context context,ScrollView scrollview,View view,int num){
		// A num below 1 fails: num 0 shows the "请选择" toast and shakes the view, while num 2
		// passes. A null view returns true without any feedback.
		boolean state = true;
		if(view!=null){
			if(num>=1)
				state = false;
			else
				state = true;
			if(state){
				ToolHelp.toBottomForScrollview(scrollview);
				Toast.makeText(context, "请选择", Toast.LENGTH_SHORT).show();
				Animation shake = AnimationUtils.loadAnimation(context, R.anim.shake);
				view.startAnimation(shake);
			}
		}
		return state;
	}
	
	/**
	 * scrollview到最底部
	 * @param scrollview
	 */
	public static void toBottomForScrollview(final ScrollView scrollview){
		if(scrollview==null)
			return;
		// Posting through a new Handler defers the scroll until the current message on the calling
		// thread's Looper finishes; the call must come from a thread that has a Looper, such as
		// the main thread.
		Handler mHandler = new Handler();
		mHandler.post(new Runnable() {
		   public void run() {
		    scrollview.fullScroll(ScrollView.FOCUS_DOWN);
		    }
		});
	}
	/**
	 * HorizontalScrollView按指定方向滚动到尽头
	 * @param scrollview
	 * @param direction
	 */
	public static void toBottomForHorizontalScrollview(final HorizontalScrollView scrollview,final int direction){
		if(scrollview==null)
			return;
		// direction is passed straight to fullScroll, for example View.FOCUS_RIGHT or
		// View.FOCUS_LEFT.
		Handler mHandler = new Handler();
		mHandler.post(new Runnable() {
		   public void run() {
		    scrollview.fullScroll(direction);
		    }
		});
	}
	
	
	
	/**
	 * 显示取消与删除
	 * 执行传递过来的对象的操作-灰层显示相关内容
	 */
	public static PopupWindow showSelect(Context context,Listen listendel,Listen listenreset){
		// Each listener wraps the caller's callback in a null check and names the view id in the
		// layout that it binds to.
		LayerShow.PopupListen pldel= new LayerShow.PopupListen() {
			@Override
			public void onClick(View v) {
				if(listendel!=null)
					listendel.onClick(v);
			}
			@Override
			public int getViewId() {
				return R.id.select_del;
			}
		};
		LayerShow.PopupListen plreset= new LayerShow.PopupListen() {
			@Override
			public void onClick(View v) {
				if(listenreset!=null)
					listenreset.onClick(v);
			}
			@Override
			public int getViewId() {
				return R.id.select_reset;
			}
		};
		// The reset listener is passed before the delete one, and the popup wraps its content in
		// both directions.
		return LayerShow.createPopMenu(context, R.layout.tool_show_buy_select, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT,
				new LayerShow.PopupListen[]{plreset, pldel});
	}
	/**
	 * 弹出可关闭显示消息
	 * 确定即关闭
	 */
	public static PopupWindow showMessage(Context context,View view){
		// Its onClick is empty, so tapping R.id.tool_close runs no action of its own from this
		// code.
		LayerShow.PopupListen plclose= new LayerShow.PopupListen() {
			@Override
			public void onClick(View v) {	}
			@Override
			public int getViewId() {
				return R.id.tool_close;
			}
		};
		PopupWindow pw = LayerShow.createPopMenu(context,
				R.layout.tool_show_buy_message,LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT,new LayerShow.PopupListen[]{plclose});
		// Expects the layout to hold a LinearLayout with id tool_main. Its existing children are
		// replaced by the caller's view, which must not already have a parent or addView throws.
		LinearLayout ll_main=(LinearLayout) pw.getContentView().findViewById(R.id.tool_main);
		ll_main.removeAllViews();
		ll_main.addView(view);
		return pw;
	}
	/**
	 * 展现或者隐藏输入法
	 * @param context
	 * @param v
	 * @param state
	 */
	public static void ShowKeyboard(Context context,View v,boolean state) {
		// Returns quietly when the context or the view is null.
		if(context==null||v==null)
			return;
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (state) {
            // Showing passes SHOW_FORCED. Hiding uses the view's window token, so the view must be
            // attached to a window for the hide to have any effect.
            imm.showSoftInput(v, InputMethodManager.SHOW_FORCED);
        } else {
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }
}
