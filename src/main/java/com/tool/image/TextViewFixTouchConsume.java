/*
 * Makes clickable spans respond to taps while other touches pass on to parent views. The nested
 * movement method hit-tests each touch against the text layout and sets linkHit on the owning
 * view. onTouchEvent clears linkHit, lets TextView run the movement method, then returns linkHit
 * in place of TextView's own result.
 */
package com.tool.image;

import android.content.Context;
import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * 含可点击文字（ClickableSpan）的 TextView。只有点到链接文字时才消费触摸事件，
 * 点在其它位置时事件交给父控件（如列表行的点击）。配合 LocalLinkMovementMethod 使用。
 */
public class TextViewFixTouchConsume extends TextView {

	/** 本次触摸是否点中了链接 */
	boolean linkHit;

	public TextViewFixTouchConsume(Context context) {
		super(context);
	}

	public TextViewFixTouchConsume(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Cleared on every event so that a hit from an earlier event cannot carry into this one.
		linkHit = false;
		boolean res = super.onTouchEvent(event);
		// With any other movement method, the normal TextView result is kept.
		if (getMovementMethod() instanceof LocalLinkMovementMethod) {
			return linkHit;
		}
		return res;
	}

	/**
	 * 只处理链接点击的 LinkMovementMethod，点中链接时告诉 TextViewFixTouchConsume
	 */
	public static class LocalLinkMovementMethod extends LinkMovementMethod {

		private static LocalLinkMovementMethod sInstance;

		/**
		 * One shared instance created lazily; the per-view hit state lives in the view's linkHit
		 * field, not here.
		 */
		public static LocalLinkMovementMethod getInstance_2() {
			if (sInstance == null)
				sInstance = new LocalLinkMovementMethod();
			return sInstance;
		}

		@Override
		public boolean onTouchEvent(TextView widget, Spannable buffer,
				MotionEvent event) {
			int action = event.getAction();
			if (action == MotionEvent.ACTION_UP
					|| action == MotionEvent.ACTION_DOWN) {
				int x = (int) event.getX();
				int y = (int) event.getY();
				// Converts the touch to layout coordinates: padding is removed, then scroll is
				// added so that scrolled text maps to the right line.
				x -= widget.getTotalPaddingLeft();
				y -= widget.getTotalPaddingTop();
				x += widget.getScrollX();
				y += widget.getScrollY();

				Layout layout = widget.getLayout();
				if (layout == null) {
					return false;
				}
				// The character offset nearest x on the touched line; spans that cover that offset
				// are the candidates.
				int line = layout.getLineForVertical(y);
				int off = layout.getOffsetForHorizontal(line, x);
				ClickableSpan[] link = buffer.getSpans(off, off,
						ClickableSpan.class);

				// 点在行尾之后的空白处不算点中
				if (link.length != 0 && x <= layout.getLineRight(line)) {
					if (action == MotionEvent.ACTION_UP) {
						link[0].onClick(widget);
						Selection.removeSelection(buffer);
					} else {
						// On press the link's text is selected as feedback; the click on release
						// clears that selection.
						Selection.setSelection(buffer,
								buffer.getSpanStart(link[0]),
								buffer.getSpanEnd(link[0]));
					}
					// Other TextViews that use this method still get the click, but no hit flag is
					// set.
					if (widget instanceof TextViewFixTouchConsume) {
						((TextViewFixTouchConsume) widget).linkHit = true;
					}
					return true;
				} else {
					Selection.removeSelection(buffer);
					return false;
				}
			}
			// 移动、取消时不处理，交给 TextView 自身
			if (action == MotionEvent.ACTION_CANCEL) {
				// On cancel the highlight set on press is dropped, so it does not stay after the
				// gesture.
				Selection.removeSelection(buffer);
			}
			return false;
		}
	}
}
