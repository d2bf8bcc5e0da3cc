/*
 * Fills a TextViewFixTouchConsume with text built from segments, each non-empty one appended as
 * its own SpannableString. A segment with an intent gets a CC span that colours it, drops the
 * underline and starts that intent through BaseActivity.startActivity when tapped. Segments
 * without an intent are plain text. The init overloads and initPhone differ in which segments they
 * append and in what order, and each ends by installing the link movement method so taps reach the
 * spans. copy is separate and puts trimmed text on the clipboard.
 */
package com.Seldetro;

import android.annotation.TargetApi;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Toast;

import com.dratabex.R;
import com.dratabex.activity.BaseActivity;
import com.tool.VerPhoneAndTel;
import com.tool.image.TextViewFixTouchConsume;

import java.util.List;

public class AssemblyFoodShareContent {

	/**
	 * getSelf overwrites this with a new instance on each call and returns it.
	 */
	static AssemblyFoodShareContent ab = null;

	public static AssemblyFoodShareContent getSelf() {
		ab = new AssemblyFoodShareContent();
		return ab;
	}

	public void init(Context context, TextViewFixTouchConsume textview,
			String cname, Intent cintent, String name, Intent intent,
			String content, Intent intent2) {
		try {
			textview.setText("");
			SpannableString sp = new SpannableString("");
			textview.append(sp);
			boolean isClickEvent = true;
			// This check runs after the text is cleared, so an empty name or content leaves the
			// view blank. Returning from inside the try also skips the setMovementMethod call
			// below.
			if (content == null || content.length() < 1 || name == null
					|| name.length() < 1) {
				return;
			}
			// The order is cname, then name, both in app colour, then content, which is drawn in
			// black even though intent2 may make it tappable.
			go(context, textview, cname, cintent, isClickEvent);
			go(context, textview, name, intent, isClickEvent);
			go(context, textview, content, intent2, false);
		} catch (Exception e) {
			e.printStackTrace();
		}
		textview.setMovementMethod(TextViewFixTouchConsume.LocalLinkMovementMethod
				.getInstance_2());
	}

	/**
	 * 电话显示
	 */
	public void initPhone(Context context, TextViewFixTouchConsume textview,
			String content) {
		// Unlike the init methods, this does not clear the view first, so the pieces are appended
		// after any existing text.
		List<String> list_value = VerPhoneAndTel.getStringList(content);
		for (String string : list_value) {
			boolean is = VerPhoneAndTel.isMobileAndTel(string);
			if (string != null && string.length() >= 1) {
				if (is) {
					// ACTION_CALL dials straight away and needs the CALL_PHONE permission. The
					// number is trimmed in the URI, while the shown text gets a space on each
					// side.
					Intent intent = new Intent("android.intent.action.CALL",
							Uri.parse("tel:" + string.trim()));
					go(context, textview, " " + string + " ", intent, true);
				} else {
					go(context, textview, string, null, false);
				}
			}
		}
		textview.setMovementMethod(TextViewFixTouchConsume.LocalLinkMovementMethod
				.getInstance_2());
	}

	public void init(Context context, TextViewFixTouchConsume textview,
			String cname, Intent cintent, String befor, String after) {
		try {
			textview.setText("");
			SpannableString sp = new SpannableString("");
			textview.append(sp);
			boolean isClickEvent = true;
			if (cname == null || cname.length() < 1) {
				return;
			}
			go(context, textview, befor, null, false);
			go(context, textview, cname, cintent, isClickEvent);
			go(context, textview, after, null, false);
		} catch (Exception e) {
			e.printStackTrace();
		}
		textview.setMovementMethod(TextViewFixTouchConsume.LocalLinkMovementMethod
				.getInstance_2());
	}

	private void go(Context context, TextViewFixTouchConsume textview,
			String content, Intent intent, boolean change) {
		if (content != null && content.length() >= 1) {
			setTextLink(context, content, textview, intent, change);
		}
	}

	private void setTextLink(Context context, String content,
			TextViewFixTouchConsume textview, Intent intent, boolean change) {
		if (textview == null) {
			return;
		} else {
			SpannableString sp = new SpannableString(content);
			// With no intent the segment is appended without a span and takes the view's own text
			// colour.
			if (intent != null) {
				CC cc = new CC(context, intent, change);// TextView中含有点击事件跳转某页面就用这个
				sp.setSpan(cc, 0, content.length(),
						android.text.Spanned.SPAN_MARK_MARK);
			}
			textview.append(sp);
		}
	}

	// 实现ClickableSpan类
	class CC extends ClickableSpan {
		Context context;
		Intent intent;
		boolean change;// true 需要声明颜色

		public CC(Context context, Intent intent, boolean change) {
			this.context = context;
			this.intent = intent;
			this.change = change;
		}

		@Override
		public void updateDrawState(TextPaint ds) {
			super.updateDrawState(ds);
			int color = 0;
			if (change) {
				color = context.getResources().getColor(R.color.app_color);
			} else {
				color = context.getResources().getColor(R.color.black);
			}
			ds.setColor(color);
			ds.setUnderlineText(false); // 去下划线
		}

		public void onClick(View view) {
			if (intent != null) {
				BaseActivity.startActivity(view, intent, context, 1);
			}
		}
	}

	/**
	 * 复制文本
	 */

	@TargetApi(11)
	public static void copy(String content, Context context) {

		ClipboardManager cmb = (ClipboardManager) context
				.getSystemService(Context.CLIPBOARD_SERVICE);
		cmb.setText(content.trim());
		Toast.makeText(context, "已经复制到剪贴板", Toast.LENGTH_SHORT).show();
	}
}
