/*
 * Shows images from local file paths or http URLs in a grid of row × col square ImageViewShow
 * cells, and drops the ones deleted in a full-screen viewer. init waits for the container's first
 * layout with a non-zero width, builds the grid once with addImageLayout, then calls refresh.
 * refresh shows as many cells as there are paths and hides the rest. addImage and delImage change
 * the shared path list and refresh again. Tapping a cell opens OpenShowImage with requestCode_big,
 * and onActivityResult passes the returned paths to delImage.
 */
package com.dratabex.tool;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.androidquery.AQuery;
import com.dratabex.image.MyImageOptions;
import com.dratabex.lib.OpenShowImage;
import com.tool.view.ImageViewShow;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AssemblyImageLayout {
	static AssemblyImageLayout ab = null;
	private int row = 3;
	private int col = 3;
	private int dp5 = 5;

	/**
	 * list holds the grid cells in row-major order and list_path holds the image paths; index i in
	 * one matches index i in the other. Paths beyond the cell count are kept but not shown.
	 */
	final List<View> list = new ArrayList<View>();
	final List<String> list_path = new ArrayList<String>();

	private Activity activity;
	private Context context;

	int requestCode_big = 111;

	public static AssemblyImageLayout getSelf() {
		ab = new AssemblyImageLayout();
		return ab;
	}

	public void setRow(int row) {
		this.row = row;
	}

	public void setCol(int col) {
		this.col = col;
	}

	private int dip2px(Context context, double d) {
		float scale = context.getResources().getDisplayMetrics().density;
		// Rounds to the nearest pixel: 5 dp at density 2.0 gives (int) 10.5 = 10.
		return (int) (d * scale + 0.5f);
	}

	private void addImageLayout(Context context, LinearLayout imageLayout, int w_row) {// w_row 行的宽度
		imageLayout.removeAllViews();
		list.clear();
		int dp = dip2px(context, dp5);

		int sceennwidth = w_row;
		int position = 0;
		for (int i = 0; i < row; i++) {
			LinearLayout view_row = new LinearLayout(context);
			ViewGroup.MarginLayoutParams mp = new ViewGroup.MarginLayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			mp.setMargins(0, i == 0 ? 0 : dp, 0, 0);// 设置距离其他兄弟的距离
			LinearLayout.LayoutParams ll_row = new LinearLayout.LayoutParams(
					mp);
			view_row.setLayoutParams(ll_row);
			imageLayout.addView(view_row);
			for (int j = 0; j < col; j++) {
				// Square cell width after the gaps: row width 1000, 3 columns and a 10 px gap give
				// (1000 - 20) / 3 = 326.
				int w = (sceennwidth - (col - 1) * dp) / col;

				View v = addImage(position, context, w,
						j == col - 1 ? 0 : dp);
				view_row.addView(v);// 添加到图形行容器
				list.add(v);
				position++;

			}
		}
	}

	private View addImage(int position, Context context, int w, int right) {

		ImageViewShow iv = new ImageViewShow(context);
		iv.setScaleType(ImageView.ScaleType.CENTER_CROP);

		ViewGroup.MarginLayoutParams mp = new ViewGroup.MarginLayoutParams(w,
				w);
		mp.setMargins(0, 0, right, 0);// 设置右边间隔距离
		LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(mp);

		iv.setLayoutParams(ll);

		iv.setVisibility(View.INVISIBLE);// 先隐藏，refresh时再显示

		return iv;
	}

	public void init(Activity activity, Context context, LinearLayout imageLayout) {
		this.context = context;
		this.activity = activity;
		if (imageLayout != null) {

			imageLayout.setOrientation(LinearLayout.VERTICAL);

			// Width and height are forced so the grid fills the container's width and grows with
			// its rows.
			imageLayout.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
			imageLayout.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
			imageLayout.requestLayout();
			imageLayout.getViewTreeObserver().addOnGlobalLayoutListener(
					new ViewTreeObserver.OnGlobalLayoutListener() {

						@Override
						public void onGlobalLayout() {

							// 获得宽度后重新布局
							int w = imageLayout.getWidth();

							// Layout can run before the width is known. The listener stays
							// registered until a non-zero width arrives, then is removed, so the
							// grid is built only once.
							if (w > 0) {
								addImageLayout(context, imageLayout, w);
								refresh();
								imageLayout.getViewTreeObserver()
										.removeGlobalOnLayoutListener(this);
							}

						}
					});
		}
	}

	public void refresh() {

		// Before the grid exists, list is empty and this does nothing; the layout callback calls
		// it again once the cells are made.
		int size = list.size();
		int size_path = list_path.size();
		System.out.println("size:" + size);
		System.out.println("size_path:" + size_path);
		for (int i = 0; i < size; i++) {
			View v = list.get(i);

			if (i < size_path) {
				v.setVisibility(View.VISIBLE);

				if (v instanceof ImageViewShow) {
					final ImageViewShow iv = (ImageViewShow) v;
					addImageListen(iv, i);
					String path = list_path.get(i);
					// Paths starting with "http" load through AQuery; anything else is decoded as
					// a local file.
					if (path != null && path.startsWith("http")) {
						AQuery aq = new AQuery(context);
						aq.id(iv).image(path,
								MyImageOptions.getImageOptions(false));
					} else {
						iv.setImageBitmap(BitmapFactory.decodeFile(path));
					}
				}
			} else {
				v.setVisibility(View.INVISIBLE);
			}

		}
	}

	public void addImage(List<String> paths) {

		list_path.addAll(paths);
		refresh();
	}

	public void delImage(List<String> paths) {
		if (paths == null || paths.size() < 1)
			return;

		if (list_path.size() < 1)
			return;
		int size;
		Iterator<String> iterator = list_path.iterator();
		String v;
		// Each match is also removed from paths, so a path listed once in paths removes only one
		// matching entry from list_path. The caller's list is changed by this.
		while (iterator.hasNext()) {
			v = iterator.next();
			size = paths.size();
			if (size < 1)
				break;
			for (int i = 0; i < size; i++) {
				if (v != null && v.equals(paths.get(i))) {
					paths.remove(i);
					iterator.remove();
					break;
				}
			}

		}
		refresh();
	}

	public int getImageSize() {

		return list_path.size();
	}

	public List<String> getList_path() {
		ArrayList<String> list = new ArrayList<String>();
		list.addAll(list_path);
		return list;
	}

	private void addImageListen(ImageViewShow view_image, final int position) {
		if (view_image == null)
			return;

		// 设置图片点击事件，打开大图浏览
		view_image.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				ArrayList<String> list_path = new ArrayList<String>();

				// The viewer gets a copy of the paths, so it never changes list_path directly;
				// deletions come back through onActivityResult.
				List<String> list = getList_path();
				for (int i = 0; i < list.size(); i++) {
					list_path.add(list.get(i));
				}
				OpenShowImage.start(activity, list_path, position, true,false,requestCode_big);
			}
		});
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		if (requestCode == requestCode_big && data != null) {
			ArrayList<String> list_delPath = new ArrayList<String>();
			// The returned "list" extra names the paths deleted in the viewer.
			list_delPath = data.getStringArrayListExtra("list");
			delImage(list_delPath);
		}
	}

}
