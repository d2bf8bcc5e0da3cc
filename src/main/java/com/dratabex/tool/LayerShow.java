/*
 * Static helpers for popups, toasts and dialogs. PopupWindows and select dialogs get click
 * handlers on the child views named by PopupListen objects. One shared loading dialog and one
 * shared select dialog are held in static fields, so a new request can close the previous one.
 * Each PopupListen gives a view id inside the inflated layout and receives that view's clicks.
 */
package com.dratabex.tool;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.edmodo.cropper.LoadingDialog;

public class LayerShow {
	
	public static PopupWindow createPopMenu(Context context, View popView, int width, int height,PopupListen... pl)
	{
		return createPopMenu(context,popView,width,height,true,pl);
	}
	
	public static PopupWindow createPopMenu(Context context, View popView, int width, int height,
			boolean dismiss,final PopupListen... pl) {
		// The background drawable, together with outside-touchable, lets taps outside the popup
		// and the back key close it.
		final PopupWindow pop = new PopupWindow(popView,width,height,false);
		
		pop.setBackgroundDrawable(new BitmapDrawable());
		pop.setOutsideTouchable(true);//设置外围是否可以点击，设置这个点击键盘back可以关闭对话框
		pop.setFocusable(true);
		
		
		// Allows a soft keyboard for input fields in the popup and resizes the window to fit it.
		pop.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
		pop.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		if(pl!=null){
			int size = pl.length;
			for(int i = 0 ; i < size; i++){
					final int index = i;
					View view = popView.findViewById(pl[i].getViewId());
					view.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// When dismiss is true the popup closes before the listener runs; both
							// shorter overloads pass true.
							if(pop.isShowing()&&dismiss){
								pop.dismiss();
							}
							
							pl[index].onClick(view);
						}
					});
			}
		}
		return pop;
		
	}
	
	public static PopupWindow createPopMenu(Context context,int layoutid, int width, int height,PopupListen... pl) {
		 View popView = View.inflate(context, layoutid,null);
		 return createPopMenu(context,popView,width,height,pl);
	}
	
	
	/**
	 * 提示信息
	 * 
	 * @param context 为空时只打印
	 * @param type 信息的类型: 0 普通, 1 结果, 2 失败, 3 成功, 4 其它提示; 都以同样的Toast显示
	 * @param msg
	 */
	public static void Toast(Context context, int type, String msg) {
		if (context == null) {
			System.out.println("LayerShow.Toast type:" + type + " msg:" + msg);
			return;
		}
		android.widget.Toast.makeText(context, msg, android.widget.Toast.LENGTH_SHORT).show();
	}

	private static LoadingDialog loadingDialog;
	private static Context loadingContext;

	/**
	 * 显示或关闭加载框; 同一时间只有一个, 为新的context显示时先关闭旧的
	 * 
	 * @param show
	 * @param context
	 */
	public static void loadLoadingDialog(boolean show, Context context) {
		if (show) {
			// A dialog made for another context is closed and dropped, so a new one is built for
			// the given context. For the same context the existing dialog is reused and shown only
			// if hidden.
			if (loadingDialog != null && loadingContext != context) {
				if (loadingDialog.isShowing()) {
					loadingDialog.dismiss();
				}
				loadingDialog = null;
			}
			if (loadingDialog == null) {
				loadingDialog = new LoadingDialog(context);
				loadingContext = context;
			}
			if (!loadingDialog.isShowing()) {
				loadingDialog.show();
			}
		} else {
			// Closing clears both fields, so the next show always creates a new dialog.
			if (loadingDialog != null) {
				if (loadingDialog.isShowing()) {
					loadingDialog.dismiss();
				}
				loadingDialog = null;
				loadingContext = null;
			}
		}
	}

	private static Dialog selectDialog;

	/**
	 * 显示或关闭选择框; 同一时间只有一个, show 为 false 时只关闭当前的
	 * 
	 * @param layoutid 选择框的布局
	 * @param show
	 * @param context
	 * @param pl 布局中按钮的点击事件
	 * @return 显示的选择框, 关闭时为 null
	 */
	public static Dialog loadSelectDialog(int layoutid, boolean show, Context context, final PopupListen... pl) {
		// Any current select dialog is closed first, so at most one exists, and the return is null
		// when show is false.
		if (selectDialog != null && selectDialog.isShowing()) {
			selectDialog.dismiss();
		}
		selectDialog = null;
		if (show) {
			View popView = View.inflate(context, layoutid, null);
			selectDialog = new Dialog(context);
			selectDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			selectDialog.setContentView(popView);
			for (int i = 0; i < pl.length; i++) {
				final PopupListen listen = pl[i];
				final View view = popView.findViewById(listen.getViewId());
				// These clicks don't close the dialog; the listener must call this method with
				// show false to close it.
				view.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						listen.onClick(view);
					}
				});
			}
			selectDialog.show();
		}
		return selectDialog;
	}

	public interface PopupListen{
		
		public int getViewId();
		public void onClick(View v);
		
	}


}
