/*
 * Connects the bottom bar's child views to the ViewFlipper pages by index. Selecting tab i flips
 * to page i and disables that tab's icon and title while enabling the others. The constructor adds
 * every page to the flipper. setActivity and setTag_position must come before initAction_MainBar,
 * which builds the per-tab arrays, wires the clicks and selects the start tab. Any two bar taps
 * less than 300 ms apart count as a double click, which calls the page's onRefresh instead of
 * init.
 */
package com.dratabex.page.main;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.dratabex.R;
import com.dratabex.page.BaseActivity;
import com.dratabex.tool.SelectListener;

public class Bar_help {
	/**
	 * Number of bar children, set in initAction_MainBar. Every per-tab array has this length.
	 */
	private int main_bar_count;
	TextView[] main_bar_s_message = null;
	View[] main_bar_s = null;
	View[] main_bar_s_imageview = null;
	View[] main_bar_s_title = null;
	//主页面内容
	BaseChildView[] BaseChildView_s = null;
	ViewFlipper viewFlipper = null;
	LinearLayout main_bar;
	/**
	 * Shared by all tabs, so the 300 ms check compares against the last tap on any tab, not only
	 * the same one.
	 */
	protected long mLastTime;
	protected long mCurTime;
	private String tag = "Bar_help";

	public Bar_help(LinearLayout main_bar, ViewFlipper viewFlipper, BaseChildView[] views) {
		this.main_bar = main_bar;
		BaseChildView_s = views;
		this.viewFlipper = viewFlipper;
		
		
		//主页面内容
		initAction_MainContent();
	}
	/**
	 * Returns early while the arrays are unbuilt, that is before initAction_MainBar.
	 */
	public void setSelect(final int position, LinearLayout main_bar, ViewFlipper viewFlipper,boolean doubleClick) {
		if (main_bar_s == null || main_bar_s_imageview == null
				|| main_bar_s_title == null) {
			Log.e(tag, "main_bar_s or main_bar_s_imageview or main_bar_s_title is null.");
			return;
		}

		// The listener fires before the login check, so it is notified even when the switch is
		// then blocked.
		if (SelectListener != null) {
			SelectListener.OnClickListener(position, main_bar_s[position]);
		}
		// the message page needs a logged-in user
		if (position == 3 && BaseActivity.verLogin(activity, main_bar_s_imageview[position])) {
			return;
		}
		
		int position_new = position;
		int count = main_bar_s.length;
		// The same index selects the bar item and the flipper child, so both must have matching
		// order.
		viewFlipper.setDisplayedChild(position_new);
		
		if (BaseChildView_s != null) {
			// A double click refreshes the page; a single click calls init.
			if (doubleClick) {
				BaseChildView_s[position_new].onRefresh();
			} else {
				BaseChildView_s[position_new].init();
			}
		}
		
		// Only the chosen tab is disabled, which marks it as the current one.
		for (int i = 0; i < count; i++) {
			main_bar_s_imageview[i].setEnabled(position != i);
			main_bar_s_title[i].setEnabled(position != i);
		}
	}

	private Activity activity ;
	public void setActivity(Activity activity) {
		this.activity = activity;
		
	}

	private int tag_position;
	public void setTag_position(int tag_position) {
		this.tag_position = tag_position;
	}

	public void initAction_MainBar() {
		// Icons and titles are indexed by bar child position, so the bar must have at most five
		// children.
		int[] draw_icon = new int[] { //
				R.drawable.click_main_index, //
				R.drawable.click_main_course, //
				R.drawable.click_main_lifehome, //
				R.drawable.click_main_message, //
				R.drawable.click_main_user   //
		};
		int[] draw_title = new int[] { //
				R.string.v_main_ljl, //
				R.string.v_main_course, //
				R.string.v_main_lifehome, //
				R.string.v_main_message, //
				R.string.v_main_user//
		};
		
		main_bar_count = main_bar.getChildCount();
		main_bar_s = new View[main_bar_count];
		main_bar_s_imageview = new View[main_bar_count];
		main_bar_s_title = new View[main_bar_count];
		main_bar_s_message = new TextView[main_bar_count];
		for (int i = 0; i < main_bar_count; i++) {
			final int position = i;
			View view = main_bar.getChildAt(i);
			ImageView imageview = (ImageView) view.findViewById(R.id.imageview);
			TextView message = (TextView) view.findViewById(R.id.message);
			// Badges start hidden. updateMessage in the activity fills them later through
			// getMain_bar_s_message.
			message.setVisibility(View.INVISIBLE);
			TextView title = (TextView) view.findViewById(R.id.title);
			
			imageview.setImageResource(draw_icon[i]);
			title.setText(draw_title[i]);
			
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Taps at 1000 ms and then 1200 ms give 200, which is under 300, so
					// doubleClick is true. A first tap compares against 0 and is false.
					mLastTime = mCurTime;
					mCurTime = System.currentTimeMillis();
					setSelect(position, main_bar, viewFlipper, mCurTime - mLastTime < 300);
				}
			});
			
			main_bar_s[i] = view;
			main_bar_s_imageview[i] = imageview;
			main_bar_s_title[i] = title;
			main_bar_s_message[i] = message;
		}
		
		// The start tab is selected with doubleClick false, so its page's init runs.
		setSelect(tag_position, main_bar, viewFlipper,false);
	}
	public TextView getMain_bar_s_message(int position){
		if(position >= main_bar_count)return null;
		else
		return main_bar_s_message[position];
	}
	/**
	 * 主页面内容
	 */
	public void initAction_MainContent() {
		// Flipper child i is page i, in the order of the views array.
		for(int i = 0;i<BaseChildView_s.length;i++){
			viewFlipper.addView(BaseChildView_s[i].getView());
		}
	}

	public void setSelectListener(SelectListener selectListener) {
		this.SelectListener = selectListener;
	}
	SelectListener SelectListener;

}
