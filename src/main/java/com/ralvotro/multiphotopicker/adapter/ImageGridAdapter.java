/*
 * Builds the square cells of a three-column image grid from a list of ImageItem. Each cell is a
 * FrameLayout that stacks the thumbnail under a right-aligned overlay holding the selection icon.
 * A ViewHolder stored as the view tag lets recycled cells skip the rebuild. The caller owns the
 * list and toggles isSelected, then calls notifyDataSetChanged so that getView redraws the icon
 * state and the overlay tint.
 */
package com.ralvotro.multiphotopicker.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ralvotro.multiphotopicker.model.ImageItem;
import com.ralvotro.multiphotopicker.util.ImageDisplayer;

import java.util.List;

/**
 * 
 * @ClassName: ImageGridAdapter
 * @Description:图片展示列表适配类
 *
 */

public class ImageGridAdapter extends BaseAdapter {
	
	private Context mContext;
	private List<ImageItem> mDataList;
	
	/**
	 * Side length of every cell, fixed once at construction from the screen width.
	 */
	private float imageH;
	/**
	 * Drawable resource id for the selection icon, set by the caller before the grid draws.
	 */
	private int iconid;
	public void setIconid(int iconid) {
		this.iconid = iconid;
	}
	public ImageGridAdapter(Context context,	List<ImageItem> dataList) {
		
		mContext=context;
		mDataList=dataList;
		
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);		
		// Takes 60 pixels off the display width and splits the rest over three columns; a
		// 1080-pixel screen gives 1020 / 3 = 340 per side.
		int  imageW=wm.getDefaultDisplay().getWidth()-30-30;				
		imageH=(float) (imageW/3.0);
			
	}
	
	@Override
	public int getCount() {
		
		 // A null list counts as an empty grid.
		 return mDataList == null ? 0:mDataList.size();
		
	}

	@Override
	public Object getItem(int position) {
		
		return mDataList.get(position);
		
	}

	@Override
	public long getItemId(int position) {
		
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder mHolder;
		// Views are built only when no recycled view is passed in; otherwise the holder on the tag
		// supplies the child views.
		if (convertView == null) {
			FrameLayout line_content = new FrameLayout(mContext);
			
			ImageView imageview=new ImageView(mContext);
			imageview.setScaleType(ImageView.ScaleType.CENTER_CROP);
			imageview.setLayoutParams(new FrameLayout.LayoutParams((int) imageH,(int) imageH));				
			line_content.addView(imageview);
			
			LinearLayout line_up = new LinearLayout(mContext);
			line_up.setPadding(15, 15, 15, 15);
			// The overlay has the thumbnail's size so its background tint covers the whole image.
			line_up.setLayoutParams(new FrameLayout.LayoutParams((int) imageH,(int) imageH));				
			line_up.setGravity(Gravity.RIGHT);
			line_up.setOrientation(LinearLayout.VERTICAL);
			ImageView imageview_up=new ImageView(mContext);
			imageview_up.setScaleType(ImageView.ScaleType.CENTER_CROP);
			imageview_up.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT));				
			line_up.addView(imageview_up);
			line_content.addView(line_up);
			
			convertView=line_content;
			
			mHolder = new ViewHolder();		
			mHolder.imageIv = imageview;
			mHolder.selectedIv = imageview_up;
			mHolder.line_up=line_up;
			convertView.setTag(mHolder);

		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}
		
		ImageItem item = mDataList.get(position);
		/** 
		 * 显示图片
		 */
		ImageDisplayer.getInstance(mContext).displayBmp(mHolder.imageIv, item.thumbnailPath,
				item.sourcePath);			

		/** 
		 * 显示是否选中效果 
		 */
		try {
			// An id that does not resolve, such as the default 0, throws; the exception is ignored
			// and the icon keeps whatever it showed before.
			mHolder.selectedIv.setImageDrawable(mContext.getResources().getDrawable(iconid));
		} catch (Exception e) {
		}
		
		// Both branches set the enabled state and the background, because a recycled cell still
		// carries the state of the item it last showed.
		if (item.isSelected) {
			mHolder.selectedIv.setEnabled(false);
			mHolder.line_up.setBackgroundColor(Color.parseColor("#33000000")); // 遮罩效果
		}else {
			mHolder.selectedIv.setEnabled(true);
			mHolder.line_up.setBackgroundColor(Color.parseColor("#00000000")); 
		}

		return convertView;
	}
	

	static class ViewHolder {
		private ImageView imageIv;
		private ImageView selectedIv;
		private View line_up;
	}
}
