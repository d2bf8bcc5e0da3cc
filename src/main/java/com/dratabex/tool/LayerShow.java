package com.dratabex.tool;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

public class LayerShow {
	
	public static PopupWindow createPopMenu(Context context, View popView, int width, int height,PopupListen... pl)
	{
		return createPopMenu(context,popView,width,height,true,pl);
	}
	
	public static PopupWindow createPopMenu(Context context, View popView, int width, int height,
			boolean dismiss,final PopupListen... pl) {
		final PopupWindow pop = new PopupWindow(popView,width,height,false);
		
		// A background drawable must be set for outside touches and the back key to dismiss the
		// window on older platform versions.
		pop.setBackgroundDrawable(new BitmapDrawable());
		pop.setOutsideTouchable(true);//设置外围是否可以点击，设置这个点击键盘back可以关闭对话框
		pop.setFocusable(true);
		
		
		pop.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
		pop.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		if(pl!=null){
			int size = pl.length;
			for(int i = 0 ; i < size; i++){
					final int index = i;
					// Every PopupListen id must exist in popView; the window is dismissed before
					// the listener runs.
					View view = popView.findViewById(pl[i].getViewId());
					view.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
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
		 View popView = (View) View.inflate(context, layoutid,null);
		 return createPopMenu(context,popView,width,height,pl);
	}
	
	
	public interface PopupListen{
		
		public int getViewId();
		public void onClick(View v);
		
	}


}
