/*
 * Drives a tab bar: each child of a LinearLayout becomes a clickable tab, and a separate indicator
 * view one tab wide slides under the chosen tab. The setters must run before init, because init
 * reads screen_width and titles and initFirst sizes the indicator from lineW and lineH. The
 * selected tab is the one disabled child; changeButton reads that flag to find where the indicator
 * starts, and anim slides it by whole tab widths. While a slide runs, ismove makes tab clicks do
 * nothing.
 */
package com.tool.anim.views;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

public class BarAnimTool
{

	private Interpolator	Interpolator;								
	private LinearLayout	buttons;									
	private View			line;										
	private int				num;										
	/**
	 * Indicator height in pixels; lineW is recomputed in init as screen_width divided by the tab
	 * count.
	 */
	private int				lineH		= 10;							
	private int				lineW		= 10;							
	private int				duration	= 1000;							
	private String[]		titles;										
	private int				screen_width	= 100;						
	/**
	 * True from the start to the end of a slide; clicks on tabs are ignored while it is set.
	 */
	private boolean			ismove	= false;							

	
	public void setScreen_width(int screen_width)
	{
		this.screen_width = screen_width;
	}

	
	public void setLineH(int lineH)
	{
		this.lineH = lineH;
	}

	
	public void setDuration(int duration)
	{
		this.duration = duration;
	}

	public void setTitles(String[] titles)
	{
		this.titles = titles;
	}
	
	public void init(Context context, LinearLayout buttons, View line)
	{
		this.buttons = buttons;
		this.line = line;
		if (buttons == null)
			return;
		// With no layout or no children, init wires nothing and leaves the indicator unsized.
		num = buttons.getChildCount();
		if (num < 1)
		{
			return;
		}
		Interpolator = AnimationUtils.loadInterpolator(context, android.R.anim.anticipate_overshoot_interpolator);
		// Integer division: 1080 pixels over 4 tabs gives 270, and over 7 gives 154 with the
		// remainder dropped.
		lineW = screen_width / num;
		for (int i = 0; i < num; i++)
		{
			final int position = i;
			final View view = buttons.getChildAt(position);
			if(view instanceof TextView){
				// A title replaces the child's text only when the array has a non-empty entry at
				// that index; otherwise the layout's own text stays.
				if(titles!=null&&titles.length>position&&titles[position]!=null&&titles[position].length()>0)
				((TextView)view).setText(titles[position]);
			}
			view.setOnClickListener(new View.OnClickListener()
			{

				@Override
				public void onClick(View v)
				{
					if(!ismove){
						changeButton(position,line);
						if(ItemOnClickListener!=null)ItemOnClickListener.onClick(v,position);
					}
				}
			});
		}
		initFirst(line);
	}

	
	ItemOnClickListener ItemOnClickListener = null;	

	
	public static interface ItemOnClickListener
	{
		
		public void onClick(View view, int position);
	}

	
	public void setItemOnClickListener(ItemOnClickListener ItemOnClickListener)
	{
		this.ItemOnClickListener = ItemOnClickListener;
	}
	
	public void changeButton(int position){
		changeButton(position, line);
	}

	
	private void changeButton(int position, View line)
	{
		// The disabled child is the current tab, so endLeft becomes old index minus new index.
		// With lineW 270, going from tab 0 to tab 2 gives -2, and anim translates by +540. If no
		// child is disabled, endLeft stays 1 and the slide goes one width to the left.
		int endLeft = 1;
		for (int i = 0; i < num; i++)
		{
			if (buttons.getChildAt(i).isEnabled() == false)
				endLeft = i - position;
			// Disabling the new tab marks it as current for the next call, and a disabled view
			// fires no click listener, so tapping it again does nothing.
			buttons.getChildAt(i).setEnabled(i != position);
		}
		if (line == null)
			return;

		anim(line, endLeft, position, lineW);
	}

	
	private void initFirst(View view)
	{
		if (view != null)
		{
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(lineW, lineH);
			view.setLayoutParams(params);
		}
		// Tab 0 starts as the current tab, matching the indicator's starting position.
		if (buttons != null)
			buttons.getChildAt(0).setEnabled(false);
	}

	
	private void anim(final View view, int endL, final int endI, final int size)
	{
		// Re-selecting the current tab gives a zero offset and no animation.
		if(endL==0)return;
		int fromXDelta = 0;
		int toXDelta = -size * endL;
		TranslateAnimation mHiddenAction = new TranslateAnimation(fromXDelta, toXDelta, 0, 0);
		mHiddenAction.setInterpolator(Interpolator);
		mHiddenAction.setDuration(duration);
		mHiddenAction.setAnimationListener(new Animation.AnimationListener()
		{

			@Override
			public void onAnimationStart(Animation animation)
			{
				ismove = true;
			}

			@Override
			public void onAnimationRepeat(Animation animation)
			{
			}

			@Override
			public void onAnimationEnd(Animation animation)
			{
				// The translation only moves the drawing, so on end the view is laid out at the
				// target tab's left edge (tab 2 with width 270 lands at 540). The animation is
				// cleared first so the offset is not applied twice.
				int left = size * endI;
				int top = view.getTop();
				int right = view.getWidth();
				int bottom = view.getHeight();
				view.clearAnimation();
				view.layout(left, top, left + right, top + bottom);
				view.invalidate();
				ismove = false;
			}
		});
		view.startAnimation(mHiddenAction);
	}
	
}
