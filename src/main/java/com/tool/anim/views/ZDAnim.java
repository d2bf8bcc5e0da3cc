/*
 * Slides a view sideways by a given width and back, storing its shifted state as a Boolean in the
 * view's tag. The public overloads either toggle or ask for one direction. openCloseLeft decides
 * whether to move, and exeAnimLeft runs the translation and fixes the new position with layout
 * when it ends. A static flag blocks any new slide on any view while one is running.
 */
package com.tool.anim.views;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;

public class ZDAnim
{

	
	public interface AnimListen
	{

		
		public void onAnimationEnd();
	}

	/**
	 * Shared by all calls; the anim_state guard keeps a later call from overwriting them before
	 * the running animation's end handler reads them.
	 */
	static int startX, endX;

	
	public static void openCloseLeft(final View view, final boolean show,
			int time, final int size, AnimListen al)
	{
		openCloseLeft(view, show, time, false, false, size, al);

	}

	
	public static void openCloseLeft(final View view, final boolean show,
			final int time, boolean open, final int size, AnimListen al)
	{
		openCloseLeft(view, show, time, open, true, size, al);
	}

	private static boolean	anim_state	= true;
	private AnimListen al;

	private static void openCloseLeft(final View view, final boolean show,
			final int time, boolean open, boolean isOpen, final int size,
			AnimListen al)
	{
		if (!anim_state)
			return;
		boolean state = false;
		if (view.getTag() != null)
		{
			// A tag of false or no tag means the view is unshifted; true means it sits size pixels
			// to the left.
			state = (Boolean) view.getTag();
		}
		// Without an explicit request, toggle based on the current state
		if (!isOpen)
			open = state;
		// Asking to open moves only a shifted view back to the right, and asking to close shifts
		// only an unshifted view left; any other pairing does nothing.
		if (open && state)
		{
			exeAnimLeft(view, show, time, state, size, al);
			state = !state;
			view.setTag(state);
		}
		if (!open && !state)
		{
			exeAnimLeft(view, show, time, state, size, al);
			state = !state;
			view.setTag(state);
		}
	}

	private static void exeAnimLeft(final View view, final boolean show,
			final int time, final boolean open, final int size, final AnimListen al)
	{
		TranslateAnimation trana = null;
		if (open)
		{
			startX = 0;
			endX = size;
			trana = new TranslateAnimation(startX, endX, 0, 0);
		} else
		{
			startX = 0;
			endX = -size;
			trana = new TranslateAnimation(startX, endX, 0, 0);
		}
		trana.setDuration(time);
		trana.setAnimationListener(new Animation.AnimationListener()
		{

			@Override
			public void onAnimationStart(Animation animation)
			{
				anim_state = false;
				// When sliding left with show set, a right margin of -size widens the view by size
				// so content past its right edge comes into view; the params assume a LinearLayout
				// parent.
				if (!open && show)
				{
					ViewGroup.MarginLayoutParams margin = new ViewGroup.MarginLayoutParams(
							ViewGroup.LayoutParams.MATCH_PARENT,
							ViewGroup.LayoutParams.MATCH_PARENT);
					margin.setMargins(0, 0, -size, 0);
					LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
							margin);
					view.setLayoutParams(layoutParams);
				}
			}

			@Override
			public void onAnimationRepeat(Animation animation)
			{
			}

			@Override
			public void onAnimationEnd(Animation animation)
			{
				// Fixes the slide in place (size 200 sliding left moves left by -200), then clears
				// the animation so the offset is not doubled.
				int left = view.getLeft() + (endX - startX);
				int top = view.getTop();
				int right = view.getWidth();
				int bottom = view.getHeight();
				view.clearAnimation();
				view.layout(left, top, left + right, top + bottom);
				if (al != null)
					al.onAnimationEnd();
				anim_state = true;
				if (open)
				{
					if(!show)return;
					ViewGroup.MarginLayoutParams margin = new ViewGroup.MarginLayoutParams(
							ViewGroup.LayoutParams.MATCH_PARENT,
							ViewGroup.LayoutParams.MATCH_PARENT);
					margin.setMargins(0, 0, 0, 0);
					LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
							margin);
					view.setLayoutParams(layoutParams);
				}
				view.invalidate();
			}
		});
		view.startAnimation(trana);
	}
}
