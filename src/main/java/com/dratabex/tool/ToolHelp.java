/*
 * Holds static helpers for Android screens: tagging Intents with small int extras, checking form
 * fields, scrolling, keyboard and cursor control, and splitting HTML into text and image sources.
 * The VerificationInput family returns true when a field fails its check. On failure it scrolls
 * the given ScrollView to the bottom, may show a Toast, focuses the field and plays the shake
 * animation. The phone and email checks add isMobileNum and isEmail after the empty check.
 * getImgSrc relies on replaceFirst, a literal substring replacement, to remove each handled
 * segment from its working copy of the HTML.
 */
package com.dratabex.tool;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Selection;
import android.text.Spannable;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ScrollView;
import android.widget.Toast;

import com.dratabex.R;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ToolHelp
{

	public static int maxDim = 1280;

	/**
	 * 向intent写入submit值，用于区分页面返回的路径
	 * 
	 * @param intent
	 * @param num
	 */
	public static void setSubmit(Intent intent, int num)
	{
		intent.putExtra("submit", num);
	}

	/**
	 * 读取setSubmit写入的值，没有时返回-1
	 * 
	 * @param intent
	 * @return
	 */
	public static int getSubmit(Intent intent)
	{
		return intent.getIntExtra("submit", -1);
	}

	/***
	 * 在intent中记录点击时的position，position小于0时写入空的bundle
	 * 
	 * @param position
	 */
	public static void setBundle(Intent intent, int position)
	{
		// A negative position stores a null bundle under the key, so getBundle then reads back -1.
		Bundle bundle = null;
		if (position > -1)
		{
			bundle = new Bundle();
			bundle.putInt("position", position);
		}
		intent.putExtra("tempBundle", bundle);
	}

	/**
	 * 与上一方法成对使用，取出setBundle记录的position，没有时返回-1
	 * 
	 * @return
	 */
	public static int getBundle(Intent intent)
	{
		int position = -1;
		if (intent != null)
		{
			// Any exception while reading the extra is swallowed and gives -1.
			try
			{
				Bundle bundle = intent.getBundleExtra("tempBundle");
				if (bundle != null)
				{
					position = bundle.getInt("position", -1);
				}
			}
			catch (Exception e)
			{
			}
		}
		return position;
	}

	/**
	 * 用来获取点击事件的按钮<br>
	 * 一般在false时使用，表示可以执行其命令了<br>
	 * true时不行<br>
	 * 通过在此对edittext判断为空即scrollview滚动到底部，同时edittext获取焦点，同时向其添加了动画
	 * 
	 * @param context
	 * @param scrollview
	 * @param v
	 * @return
	 */
	public static boolean VerificationInput(Context context, ScrollView scrollview, EditText v)
	{
		return VerificationInput(context, scrollview, v, "请输入");
	}

	/**
	 * Returns true when the field is blank after trimming, meaning invalid, and false when it has
	 * text; a null field returns true without any feedback.
	 */
	public static boolean VerificationInput(Context context, ScrollView scrollview, EditText v, String hint)
	{
		boolean b = true;
		if (v != null)
		{
			String value = v.getText().toString();
			if (value != null && value.trim().length() > 0)
				b = false;
			if (b)
			{

				toBottomForScrollview(scrollview);

				Toast.makeText(context, hint, Toast.LENGTH_SHORT).show();
				v.requestFocus();
				Animation shake = AnimationUtils.loadAnimation(context, R.anim.shake); // 加载动画资源文件
				v.startAnimation(shake); // 给组件播放动画效果
			}
		}
		return b;
	}

	/***
	 * 对某视图添加动画
	 * 
	 * @param context
	 * @param v
	 */
	public static void animShank(Context context, View v)
	{

		if (v != null)
		{
			v.requestFocus();
			Animation shake = AnimationUtils.loadAnimation(context, R.anim.shake); // 加载动画资源文件
			v.startAnimation(shake); // 给组件播放动画效果
		}

	}

	/**
	 * 验证手机号输入框
	 * 
	 * @param context
	 * @param scrollview
	 * @param v
	 * @return
	 */
	public static boolean VerificationInput_Phone(Context context, ScrollView scrollview, EditText v)
	{
		// Unlike VerificationInput, the empty check here does not trim and shows no Toast.
		boolean b = true;
		if (v != null)
		{
			String value = v.getText().toString();
			if (value != null && value.length() > 0)
				b = false;
			if (b)
			{

				toBottomForScrollview(scrollview);

				v.requestFocus();
				Animation shake = AnimationUtils.loadAnimation(context, R.anim.shake); // 加载动画资源文件
				v.startAnimation(shake); // 给组件播放动画效果
			}
			else
			{
				b = isMobileNum(value);
				if (!b)
				{
					Animation shake = AnimationUtils.loadAnimation(context, R.anim.shake); // 加载动画资源文件
					v.startAnimation(shake); // 给组件播放动画效果
				}
				// isMobileNum gives true for a valid number; flipping it keeps the method's rule
				// that true means invalid.
				b = !b;
			}
		}
		return b;
	}

	/**
	 * 验证邮箱
	 * 
	 * @param context
	 * @param scrollview
	 * @param v
	 * @return
	 */
	public static boolean VerificationInput_Email(Context context, ScrollView scrollview, EditText v)
	{
		boolean b = true;
		if (v != null)
		{
			String value = v.getText().toString();
			if (value != null && value.length() > 0)
				b = false;
			if (b)
			{

				toBottomForScrollview(scrollview);

				v.requestFocus();
				Animation shake = AnimationUtils.loadAnimation(context, R.anim.shake); // 加载动画资源文件
				v.startAnimation(shake); // 给组件播放动画效果
			}
			else
			{
				b = isEmail(value);
				if (!b)
				{
					Animation shake = AnimationUtils.loadAnimation(context, R.anim.shake); // 加载动画资源文件
					v.startAnimation(shake); // 给组件播放动画效果
				}
				b = !b;
			}
		}
		return b;
	}

	/***
	 * 验证手机号
	 * 
	 * @param mobiles
	 * @return 验证成功返回true，验证失败返回false
	 */
	public static boolean isMobileNum(String mobiles)
	{
		if (mobiles == null)
		{
			return false;
		}
		else
		{
			// Accepts exactly 11 digits starting with 1, e.g. 13800000000; spaces or a country
			// prefix fail.
			String telRegex = "[1]\\d{10}";// "[1]"代表第一位为数字1，"\\d{10}"代表后面是可以是0～9的数字，有10位。
			return mobiles.matches(telRegex);
		}
	}

	/**
	 * 验证邮箱，不做完全验证，只简单验证
	 * 
	 * @param email
	 * @return
	 */
	public static boolean isEmail(String email)
	{

		if (email == null)
		{
			return false;
		}
		else
		{
			Pattern pattern = Pattern.compile("^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$");
			Matcher matcher = pattern.matcher(email);
			return matcher.matches();
		}
	}

	/***
	 * 只判断是否包含链接，不做完整验证
	 * 
	 * @param url
	 * @return
	 */
	public static boolean isUrl(String url)
	{
		boolean b = false;
		if (url != null)
		{
			Pattern pattern = Pattern.compile("(https://|http://)(([a-zA-z0-9]|-){1,}\\.){1,}[a-zA-z0-9]{1,}-*");
			Matcher matcher = pattern.matcher(url);
			// find searches anywhere in the string, so text that only contains a link still
			// returns true.
			if (matcher.find())
			{
				b = true;
			}
		}
		return b;
	}

	/**
	 * Fails when the text is shorter than minnum, e.g. minnum 6 rejects a 5-character entry; no
	 * Toast is shown.
	 */
	public static boolean VerificationInput(Context context, ScrollView scrollview, EditText v, int minnum)
	{
		boolean b = true;
		if (v != null)
		{
			String value = v.getText().toString();
			if (value != null && value.length() >= minnum)
				b = false;
			if (b)
			{

				toBottomForScrollview(scrollview);
				v.requestFocus();
				Animation shake = AnimationUtils.loadAnimation(context, R.anim.shake);
				v.startAnimation(shake);
			}
		}
		return b;
	}

	public static boolean VerificationInput(Context context, ScrollView scrollview, View v, int num)
	{
		return VerificationInput(context, scrollview, v, num, "请选择");
	}

	/**
	 * Here num is a count supplied by the caller, such as items chosen; any value below 1 fails
	 * and shows the hint.
	 */
	public static boolean VerificationInput(Context context, ScrollView scrollview, View v, int num, String hint)
	{
		boolean b = true;
		if (v != null)
		{
			if (num >= 1)
				b = false;
			if (b)
			{
				toBottomForScrollview(scrollview);
				Toast.makeText(context, hint, Toast.LENGTH_SHORT).show();
				Animation shake = AnimationUtils.loadAnimation(context, R.anim.shake);
				v.startAnimation(shake);
			}
		}
		return b;
	}

	public static void toBottomForScrollview(final ScrollView scrollview)
	{
		if (scrollview != null)
		{
			// Posting defers the scroll until the view's queued layout work has run; new Handler()
			// needs a Looper on the calling thread, normally the main thread.
			Handler mHandler = new Handler();
			mHandler.post(new Runnable()
			{
				public void run()
				{
					// 滚动到底部
					scrollview.fullScroll(ScrollView.FOCUS_DOWN);
				}
			});
		}
	}

	public static void toBottomForHorizontalScrollview(final HorizontalScrollView scrollview, final int direction)
	{
		if (scrollview != null)
		{
			Handler mHandler = new Handler();
			mHandler.post(new Runnable()
			{
				public void run()
				{
					// 按direction方向滚动到边缘
					scrollview.fullScroll(direction);
				}
			});
		}
	}

	public static void toBottomForScrollviewByTime(final ScrollView scrollview, int scrollview_time)
	{
		if (scrollview != null)
		{
			Handler mHandler = new Handler();
			// Same scroll as toBottomForScrollview, delayed by scrollview_time milliseconds.
			mHandler.postDelayed(new Runnable()
			{
				public void run()
				{
					// 滚动到底部
					scrollview.fullScroll(ScrollView.FOCUS_DOWN);
				}
			}, scrollview_time);
		}
	}

	/**
	 * 通过参数判断，是否显示，隐藏键盘
	 */
	public static void ShowKeyboard(Context context, View v, boolean show)
	{
		if (context != null && v != null)
		{
			InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
			// SHOW_FORCED asks the keyboard to stay open; hiding uses the view's window token, so
			// the view must be attached to a window.
			if (show)
				imm.showSoftInput(v, InputMethodManager.SHOW_FORCED);
			else
				imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
		}
	}

	/***
	 * 强制隐藏软键盘
	 * 
	 * @param context
	 */
	public static void Hidden(Activity context)
	{
		// Changes the window's soft input mode rather than hiding a keyboard that is already open.
		context.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	}

	/**
	 * 让EditText的游标一直处于文本末端，无论怎么触发EditText都是如此
	 */
	public static void cursor(EditText password)
	{
		if (password != null)
		{
			password.postInvalidate();
			CharSequence text = password.getText();
			if (text instanceof Spannable)
			{
				Spannable spanText = (Spannable) text;
				// Placing both ends of the selection at the text length puts the cursor after the
				// last character.
				Selection.setSelection(spanText, text.length());
			}
		}
	}

	public static void focu(EditText editText)
	{
		editText.setFocusable(true);
		editText.setFocusableInTouchMode(true);
		editText.requestFocus();
	}

	/**
	 * 正则表达式匹配图片链接
	 * 
	 * @param htmlStr
	 * @return
	 */
	public static List<String> getImgSrc(String htmlStr)
	{
		List<String> pics = new ArrayList<String>();
		String regEx_img = "src\\s*=\\s*('[^']*'|\"[^\"]*\"|[^\\s*]+)\\s*";
		String regEx_img2 = "<\\s*img\\s+([^>]*)\\s*>";
		int modify = Pattern.MULTILINE | Pattern.CASE_INSENSITIVE;
		// Placeholder tags at both ends ensure the text before the first real image and after the
		// last one are each captured just before a tag; their sources are removed again at the
		// end.
		htmlStr = "<img src='123?' />" + htmlStr + "<img src='123?' />";
		Pattern PATTERN_SRC = Pattern.compile(regEx_img, modify);
		Pattern PATTERN_IMG = Pattern.compile(regEx_img2, modify);
		String result = htmlStr;

		Matcher matcher_image = PATTERN_IMG.matcher(result);
		int count = 0;
		// Produces text and src= entries in document order, e.g. a<img src='x.png'>b yields [a,
		// src=x.png, b]. Each matched tag and the text before it are removed from result, so
		// indexOf always finds the next segment at the start.
		while (matcher_image.find())
		{
			String image = matcher_image.group(1);
			if (image != null)
			{
				String code_image = matcher_image.group(0);
				if (code_image != null)
				{
					int index_text = result.indexOf(code_image);
					String text = result.substring(0, index_text);
					if (text != null && text.length() > 0)
					{
						pics.add(text);
						result = replaceFirst(result, text, "");
					}
					result = replaceFirst(result, code_image, "");
					count++;
					Matcher matcher = PATTERN_SRC.matcher(code_image);
					while (matcher.find())
					{
						String res = matcher.group(1);

						// A quoted value ends at its matching quote; an unquoted one ends at the
						// first whitespace or the tag's closing bracket.
						if (res.startsWith("'"))
						{
							res = res.substring(1, res.indexOf("'", 1));
						}
						else if (res.startsWith("\""))
						{
							res = res.substring(1, res.indexOf("\"", 1));
						}
						else
						{
							res = res.split("[\\s>]")[0];
						}
						pics.add("" + "src=" + res);
					}
				}
			}
		}
		// 去掉首尾两个占位图片的链接
		if (pics.size() > 0)
		{
			pics.remove(0);

			pics.remove(pics.size() - 1);
		}
		return pics;
	}

	/**
	 * Replaces the first literal occurrence, with no regex meaning; oldValue must occur in str, or
	 * the -1 index makes substring throw.
	 */
	public static String replaceFirst(String str, String oldValue, String replacedValue)
	{
		int index = str.indexOf(oldValue);
		String result = str.substring(0, index) + replacedValue + str.substring(index + oldValue.length(), str.length());
		return result;
	}
}
