/*
 * Turns the children of a LinearLayout into tabs with a sliding indicator view. The selected child
 * is the disabled one; changing tabs enables the others and moves the indicator by whole tab
 * widths. Screen width, line height and titles must be set before init, which reads them. Clicks
 * are ignored while an animation runs.
 */
package com.dratabex.tool;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

public class BarAnimTool {
	
	private int lineH=10;
	private int lineW=10;
	private int duration = 1000;
	private LinearLayout buttons;// 按钮 相当于FragmentTabHost
	private String[] titles;
	
	private View line;
	private int screen_width = 100;//屏幕宽;
	private Interpolator Interpolator;
	private int num;
	private boolean ismove = false;
	public void setScreen_width(int screen_width) {
		this.screen_width = screen_width;
	}

	public void setLineH(int lineH) {
		this.lineH = lineH;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

	public void setTitles(String[] titles) {
		this.titles = titles;
	}

	public void init(Context context,LinearLayout buttons, View line){
		
		this.buttons = buttons;
		this.line = line;
		if(buttons==null) return;
		num = buttons.getChildCount();
		if(num<1) return;
		
		Interpolator = AnimationUtils.loadInterpolator(context,android.R.anim.anticipate_overshoot_interpolator);
		//change button title

		this.lineW = screen_width/num;//每个控件获得的宽度
		for(int i = 0; i < num;i++){
			final int position = i;
			View v = buttons.getChildAt(position);
			// A title is applied only to a TextView child that has a non-empty entry at the same
			// index.
			if(v instanceof TextView && titles!=null && titles.length > i && (titles[i]!=null && titles[i].length() > 0)){
				((TextView)v).setText(titles[i]);
			}
			v.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					if(!ismove){
						changeButton(position, line);
						if(ItemOnClickListener!=null){
							ItemOnClickListener.onClick(arg0, position);
						}
					}
				}
			});
		}
		initFirst(line);
	}
	
	ItemOnClickListener ItemOnClickListener = null; 
	
	public void setItemOnClickListener(ItemOnClickListener ItemOnClickListener) {
		this.ItemOnClickListener = ItemOnClickListener;
	}

	public void changeButton(int position){
		changeButton(position,line);
	}
	
	private void changeButton(int position,View line){
			
			int moveNum = 1;
			// The currently disabled child is the old selection, and moveNum = old - new; e.g.
			// moving from tab 0 to tab 2 gives -2. If no child is disabled, moveNum stays 1.
			for(int i = 0; i < num;i++){
				if(!buttons.getChildAt(i).isEnabled()){
					moveNum = i-position;
				}
				buttons.getChildAt(i).setEnabled(i!=position);
			}
			if(line!=null){
				anim(line, moveNum,position,lineW);
			}
	}
	
	private void initFirst(View view){
		if(view!=null) view.setLayoutParams(new LinearLayout.LayoutParams(lineW, lineH));
		// Disabling the first child marks it as the starting selection that changeButton measures
		// from.
		if(buttons!=null) buttons.getChildAt(0).setEnabled(false);
	}

	
	
	private void anim(final View view,int moveNum,final int endI,final int size){
		
		// Tapping the selected tab gives 0 and skips the animation.
		if(moveNum ==0) return;

		int p1,p2;
		p1 = 0;
		// Translates by -size * moveNum from the current spot, e.g. -270 * -2 = +540 px to the
		// right.
		p2 = -size*(moveNum);
		TranslateAnimation translateAnimation = new TranslateAnimation(p1, p2, 0,0);
		translateAnimation.setInterpolator(Interpolator);
		translateAnimation.setDuration(duration);
		translateAnimation.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
				ismove = true;
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				
				  // The animation only draws the move, so at its end the view is laid out at endI
				  // * size to stay where it was drawn.
				  int left = endI*size ;  
				  int top =  view.getTop();  
				  int width =  view.getWidth();  
				  int height =  view.getHeight();  
				  
				  view.clearAnimation();
				  
				  view.layout(left, top, left + width, top + height);  
				  view.invalidate();
				  ismove = false;
			}
		});
		view.startAnimation(translateAnimation);  
	}
	
	
	public interface ItemOnClickListener{
		public void onClick(View view,int position);
	}
	
}
