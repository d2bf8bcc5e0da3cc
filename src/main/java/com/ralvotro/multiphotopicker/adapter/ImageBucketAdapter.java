/*
 * Builds the rows of a photo folder list in code, without a layout file: each row has a square
 * cover, the folder name and the image count in brackets. Row views are recycled through a
 * ViewHolder kept in the row's tag, so getView either builds a new row or reuses one and then
 * binds the data. Every per-row property, such as text, cover and background, must be set on both
 * paths. Covers are loaded through ImageDisplayer, which tags the image view so that a late result
 * lands only on the row that asked for it.
 */
package com.ralvotro.multiphotopicker.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvotro.multiphotopicker.model.ImageBucket;
import com.ralvotro.multiphotopicker.model.ImageItem;
import com.ralvotro.multiphotopicker.util.ImageDisplayer;

import java.util.List;

/**
 * 
 * @ClassName: ImageBucketAdapter
 * @Description:相册文件夹列表适配类（封面、名称、张数）
 *
 */

public class ImageBucketAdapter extends BaseAdapter {

	private Context mContext;
	/**
	 * The caller's list is held as it is, so later changes to it show after notifyDataSetChanged.
	 */
	private List<ImageBucket> mDataList;

	private int imageH;

	public ImageBucketAdapter(Context context, List<ImageBucket> dataList) {

		mContext = context;
		mDataList = dataList;

		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		// The cover is a fifth of the display width, e.g. 216 px on a 1080 px wide display.
		imageH = wm.getDefaultDisplay().getWidth() / 5;
	}

	@Override
	public int getCount() {

		// A null list shows as an empty list.
		return mDataList == null ? 0 : mDataList.size();

	}

	@Override
	public Object getItem(int position) {

		return mDataList.get(position);

	}

	@Override
	public long getItemId(int position) {

		// The position is used as the item id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder mHolder;
		// New rows are built only when there is nothing to recycle; the paddings are raw pixels,
		// not dp.
		if (convertView == null) {
			LinearLayout line_content = new LinearLayout(mContext);
			line_content.setOrientation(LinearLayout.HORIZONTAL);
			line_content.setGravity(Gravity.CENTER_VERTICAL);
			line_content.setPadding(15, 15, 15, 15);

			ImageView imageview = new ImageView(mContext);
			imageview.setScaleType(ImageView.ScaleType.CENTER_CROP);
			imageview.setBackgroundColor(Color.parseColor("#eeeeee"));
			// The cover is an imageH square, cropped to fill it.
			imageview.setLayoutParams(new LinearLayout.LayoutParams(imageH, imageH));
			line_content.addView(imageview);

			TextView name = new TextView(mContext);
			name.setTextColor(Color.parseColor("#000000"));
			name.setTextSize(16);
			name.setPadding(30, 0, 15, 0);
			name.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT));
			line_content.addView(name);

			TextView count = new TextView(mContext);
			count.setTextColor(Color.parseColor("#999999"));
			count.setTextSize(14);
			count.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT));
			line_content.addView(count);

			convertView = line_content;

			mHolder = new ViewHolder();
			mHolder.coverIv = imageview;
			mHolder.titleTv = name;
			mHolder.countTv = count;
			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}

		ImageBucket item = mDataList.get(position);
		// A folder whose image list is null counts as 0 images and gets an empty cover.
		int size = item.imageList == null ? 0 : item.imageList.size();

		mHolder.titleTv.setText(item.bucketName);
		mHolder.countTv.setText("(" + size + ")");

		/**
		 * 封面：文件夹中的第一张图片
		 */
		if (size > 0) {
			// The first image in the folder's list is its cover.
			ImageItem cover = item.imageList.get(0);
			ImageDisplayer.getInstance(mContext).displayBmp(mHolder.coverIv, cover.thumbnailPath,
					cover.sourcePath);
		} else {
			// Passing nulls clears both the image and the tag, so a recycled row neither keeps an
			// old cover nor receives a load still pending for it.
			ImageDisplayer.getInstance(mContext).displayBmp(mHolder.coverIv, null, null);
		}

		// Both branches set the background, so a recycled row never keeps the previous look.
		if (item.selected) {
			convertView.setBackgroundColor(Color.parseColor("#f0f0f0"));
		} else {
			// Fully transparent, so an unselected row shows the list behind it.
			convertView.setBackgroundColor(Color.parseColor("#00000000"));
		}

		return convertView;
	}

	static class ViewHolder {
		private ImageView coverIv;
		private TextView titleTv;
		private TextView countTv;
	}
}
