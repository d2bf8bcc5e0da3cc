/*
 * Shows a sequence of guide popups, one per ShowBean, each anchored to that bean's view. Each
 * popup is shown twice. The first time it is invisible, and a worker thread waits until its
 * content has a height, stores it in the bean, dismisses it and re-enters isActivityRunning. The
 * second time it is visible and placed using that height, and dismissing it advances position and
 * shows the next bean. Three fields shared across calls and threads drive this: position, isRun
 * and the heights stored in the beans.
 */
package com.tool.help;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.dratabex.R;
import com.dratabex.tool.LayerShow;

/***
 * 检测整个界面的控件，显示指导层
 */
public class HelpShow2 {

	/**
	 * position indexes the varargs array, and it only advances when a measured popup is dismissed.
	 */
	private boolean isRun=true;
	private boolean isShow=false;
	private int position=0;
	
	public HelpShow2(){
		
	}
	
	/**
	 * 帮助提示
	 * @param activity
	 * @param context
	 * @param views		按钮 帮助层布局  显示方向
	 */
	public void isActivityRunning(final Activity activity,final Context context, final ShowBean...views){
		// Delegates with no previous popup.
		isActivityRunning(activity, context, null, views);
	}
	
	/**
	 * 帮助提示
	 * @param activity
	 * @param context
	 * @param pw0
	 * @param views
	 */
	public void isActivityRunning(final Activity activity,final Context context, PopupWindow pw0, final ShowBean...views){
		isRun=true;
		int num=views.length;
		System.out.println("--------------------1------------------------");
		// Once position reaches the end of the array, the call shows nothing.
		if(position<num){
			final ShowBean showBean=views[position];
			// isSHow returns true for any id, so every bean is shown.
			if(isSHow(context,showBean.getView().getId())){
				final PopupWindow pw=LayerShow.createPopMenu(context, R.layout.help_type_1, LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT, null);
				
				/*************************************/
				final Handler toHandler = new Handler(activity.getMainLooper()) {
	        		@Override
	        		public void handleMessage(Message msg) {
	        			super.handleMessage(msg);
	        			if(msg.what==1){
	        				if(pw!=null){
	        					
	        					pw.dismiss();
	        				}
	        			}
	        			isActivityRunning(activity, context, pw, views);
	        		}
	        	};
	        	
	        	/*************************************/
	        	final Handler showHandler = new Handler(activity.getMainLooper()) {
	        		@Override
	        		public void handleMessage(Message msg) {
						try {
							pw.getContentView().findViewById(showBean.getLayout())
									.setVisibility(View.VISIBLE);
							System.out.println("------------------2--------------------------");	
							final View view = showBean.getView();
							final View contentView = pw.getContentView();
							// A height of 0 or less means the bean is not yet measured, so the
							// popup is shown invisible so it can be laid out.
							contentView
									.setVisibility(showBean.getHeight() <= 0 ? View.INVISIBLE
											: View.VISIBLE);
							int[] location=new int[2];
							view.getLocationOnScreen(location);
							switch (showBean.getGravity()) {
							// For example, an anchor at screen y 500 with a stored height of 120
							// places the popup at y 380, directly above the view.
							case Gravity.TOP:
								pw.showAtLocation(view, Gravity.NO_GRAVITY,
										location[0], location[1] - showBean.getHeight());
								break;

							default:
								pw.showAsDropDown(showBean.getView());
								break;
							}
							System.out.println("------------------3--------------------------");
							// Only a measured, visible popup advances the sequence on dismissal
							// and stores "helpshow"+id as false.
							if (showBean.getHeight() > 0) {
								pw.setOnDismissListener(new PopupWindow.OnDismissListener() {
									@Override
									public void onDismiss() {
										position++;
										toHandler.sendEmptyMessage(2);
										setShow(context, false, showBean.getView().getId());
									}
								});

							} else {

								// Busy-waits off the main thread until layout gives the content a
								// height, then hands off to toHandler with code 1.
								new Thread() {
									boolean getHeight = true;

									public void run() {
										while (getHeight) {
											int h = contentView.getHeight();
											if (h > 0) {
												getHeight = false;
												isShow = true;
												System.out.println("==========h:" + h);
												showBean.setHeight(h);
												toHandler.sendEmptyMessage(1);
											}
										}
									}
								}.start();
							}
							System.out.println("------------------4--------------------------");
							Log.e("HelpShow", "要显示了。。。============");
							isRun = false;
						} catch (Throwable e) {
							e.printStackTrace();
							isRun = true;
							Log.e("HelpShow", "activity not running ,等会啊。。。");
							// A failed show still counts as showing, so it is dismissed before
							// the retry.
							pw.dismiss();
							if(!activity.isFinishing()){
								// Re-posts to this same handler after 100 ms, repeating until a
								// show succeeds or the activity is finishing.
								sendEmptyMessageDelayed(1, 100);
							}
						}

					};
				};
				// The loop body sets isRun to false, so it posts exactly one show message.
				new Thread(){
					public void run() {
						while(isRun){
							showHandler.sendEmptyMessage(1);
							isRun=false;
						}
					}
				}.start();
				
			}
		}
	}
	
	/**
	 * Stores the flag under "helpshow" followed by the anchor view id.
	 */
	private static void setShow(Context activity,boolean isshow,int helpType){
		SharedPreferences sp=PreferenceManager.getDefaultSharedPreferences(activity);
		SharedPreferences.Editor editor=sp.edit();
		editor.putBoolean("helpshow"+helpType, isshow);
		editor.commit();
	}
	
	/**
	 * 是否显示
	 * @param activity
	 * @param helpType
	 * @return
	 */
	private static boolean isSHow(Context activity,int helpType){
		SharedPreferences sp=PreferenceManager.getDefaultSharedPreferences(activity);
		// Returns true whatever is stored in the preferences.
		return true;
	}
	
	/**
	 * Holds one guide step: the anchor view, the layout id to reveal, the gravity that picks
	 * placement, and the height measured in the first pass.
	 */
	public static class ShowBean{
		int gravity;
		View view;
		int layout;
		int width;
		int height;
		
		
		public ShowBean(int gravity,View view,int layout){
			this.gravity=gravity;
			this.view=view;
			this.layout=layout;
		}


		public int getLayout() {
			return layout;
		}


		public void setLayout(int layout) {
			this.layout = layout;
		}


		public int getWidth() {
			return width;
		}


		public void setWidth(int width) {
			this.width = width;
		}


		public int getHeight() {
			return height;
		}


		public void setHeight(int height) {
			this.height = height;
		}


		public int getGravity() {
			return gravity;
		}


		public void setGravity(int gravity) {
			this.gravity = gravity;
		}


		public View getView() {
			return view;
		}


		public void setView(View view) {
			this.view = view;
		}
		
		
	}
}
