/*
 * Draws a score bar whose filled part is proportional to value/max. init waits for the first
 * layout of the down view to learn its width, then refreshLayout gives up_1 the proportional
 * width. setTextColor colors the bar and the count text by comparing value with average, and
 * writes value into the text.
 */
package com.Seldetro;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dratabex.R;

/**
 * 按比例显示的分值条
 * @ClassName: AssemblyActionStarLine
 */
@SuppressLint("ResourceAsColor")
public class AssemblyActionStarLine {
	
	
	/**
	 * Stored by init so that refreshLayout, which runs later from the layout callback, can look up
	 * colors.
	 */
	private Context context;
	
	
	
	public static AssemblyActionStarLine getSelf(){
		return new AssemblyActionStarLine();
	}
	
	private void refreshLayout(View view,TextView count,double w,double value,double max,double average){
		if(view != null){
			// The width equals w*value/max, e.g. 600/(5/3) = 360; a value of 0 gives width 0.
			double now_w = w/(max/value);
			FrameLayout.LayoutParams ll = new FrameLayout.LayoutParams((int)now_w, FrameLayout.LayoutParams.MATCH_PARENT);
			view.setLayoutParams(ll);
			setTextColor(context, view, count, value, average);
		}
	}
	
	public static void setTextColor(Context context,View view,TextView count,double value,double average){
		// Values below average use app_color, and values equal to or above it use red2.
		int color = context.getResources().getColor(value<average?R.color.app_color:R.color.red2);
		
		if(view != null){
			view.setBackgroundColor(color);
		}
		if(count != null){
			count.setTextColor(color);
			count.setText(value+"");
		}
	}
	
	/**
	 * 获取 ViewTreeObserver的宽度，
	 * @param context
	 * @param view
	 * @param value
	 * @param max 最大值
	 * @param average
	 */
	public void init(final Context context,final View view,final double value,final double max,final double average){
		if(view != null){
			this.context = context;
			final View down = view.findViewById(R.id.down);
			final View up_1 = view.findViewById(R.id.up_1);
			final TextView count = (TextView)view.findViewById(R.id.count);
			//获取 ViewTreeObserver的宽度，
			down.getViewTreeObserver()
			.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
				
				@Override
				public void onGlobalLayout() {
					// The width is read only after layout, because before that getWidth returns 0.
					double w = down.getWidth();
					refreshLayout(up_1,count, w, value, max,average);
					// The listener is removed after its first run, so the bar is sized only once.
					down.getViewTreeObserver()
					.removeGlobalOnLayoutListener(this);
				}
			});
		}
	}
	
}
