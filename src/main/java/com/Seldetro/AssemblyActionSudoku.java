/*
 * Manages a grid of image slots inside a LinearLayout where the user picks up to nine images,
 * previews them and deletes them. init must run first: it waits for the first layout pass to learn
 * the container width, then refreshLayout builds row by col square cells sized to fit. list_path
 * is the source of truth, and each rebuild fills cell i with path i, shows one add cell right
 * after the last path and hides the rest. Tapping the add cell starts a picker with request code
 * 2, whose result must be passed to onActivityResult to append paths, while a filled cell opens a
 * viewer and its delete icon removes the path and rebuilds.
 */
package com.Seldetro;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.androidquery.callback.BitmapAjaxCallback;
import com.androidquery.util.AQUtility;
import com.dratabex.R;
import com.dratabex.activity.BaseActivity;
import com.tool.imageselect.SelectImageLayerActivity;
import com.tool.imageselect.ZDShareValue;
import com.xiaobai.viewimage.PictureViewActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 组建action（图片输入）
 */
public class AssemblyActionSudoku {

	private LinearLayout view_ll;// 容器
	private Activity activity;
	private Context context;
	private int pro;
	/**
	 * row times col gives nine cells, the same 9 used for the picker's remaining count.
	 */
	private int row = 3;// 行
	private int col = 3;// 列

	/**
	 * Cell views in row-major order, so an index equals the position used by changeImage; cleared
	 * and refilled on every rebuild.
	 */
	final List<View> list = new ArrayList<View>();
	/**
	 * Chosen image paths in display order; path i is shown in cell i, and this list survives
	 * rebuilds.
	 */
	final List<String> list_path = new ArrayList<String>();

	/**
	 * Container width in pixels; stays 0 until the first layout pass reports it.
	 */
	private int w = 0;

	/**
	 * Forwarded unchanged to the picker as its scale extra.
	 */
	private float scale = 1;

	public static AssemblyActionSudoku getSelf() {
		// Every call makes a new instance.
		return new AssemblyActionSudoku();
	}

	public void init(Activity activity, Context context, View view) {

		// Anything other than a LinearLayout leaves the instance unbound.
		if (view != null && view instanceof LinearLayout) {

			((LinearLayout) view).removeAllViews();

			view_ll = (LinearLayout) view;
			this.activity = activity;
			this.context = context;

			ViewTreeObserver vto = view_ll.getViewTreeObserver();
			// Width is unknown before layout, so the grid is built on the first global layout
			// callback; the listener removes itself so later layouts do not rebuild the grid.
			vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

				@Override
				public void onGlobalLayout() {

					w = view_ll.getWidth();
					refreshLayout();
					view_ll.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				}
			});
		}
	}

	public void setScale(float scale) {
		this.scale = scale;
	}

	public List<String> getList_path() {
		// Returns a copy so callers cannot change the internal path list.
		List<String> list = new ArrayList<String>();
		list.addAll(list_path);
		return list;
	}

	/**
	 * 初始化UI
	 * 
	 * @param context
	 *            上下文
	 * @param list
	 *            用于被添加的容器
	 * @param view_ll
	 *            父视图
	 * @param w_row
	 *            行宽
	 */
	private void initLayout(Context context, List<View> list, LinearLayout view_ll, int w_row) {
		// Read as pixels and used both as each row's top margin and as the gap between columns.
		int dp = (int) context.getResources().getDimension(R.dimen.dp5);
		int sceennwidth = w_row;

		int position = 0;
		for (int i = 0; i < row; i++) {
			LinearLayout view_row = new LinearLayout(context);
			ViewGroup.MarginLayoutParams mp = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			mp.setMargins(0, dp, 0, 0);
			LinearLayout.LayoutParams ll_row = new LinearLayout.LayoutParams(mp);

			view_row.setLayoutParams(ll_row);
			view_ll.addView(view_row);

			for (int j = 0; j < col; j++) {
				// Cells share the row minus col-1 gaps: with a 1000 px row and a 10 px gap, (1000
				// - 20) / 3 = 326 px, square since height equals width.
				int w = (sceennwidth - ((col - 1) * dp)) / col;
				int i1;
				// Only the last column drops its right margin, so a row holds exactly col-1 gaps.
				if (j == col - 1) {
					i1 = 0;
				} else {
					i1 = dp;
				}
				addImage(position, context, view_row, list, list_path, w, i1);
				position++;
			}
		}
	}

	@SuppressLint("NewApi")
	private void addImage(int position, Context context, ViewGroup view_g, List<View> list, List<String> list_path, int w, int right) {

		View view_child = LayoutInflater.from(context).inflate(R.layout.zd_res_view_add, null);
		ViewGroup.MarginLayoutParams mp1 = new ViewGroup.MarginLayoutParams(w, w);
		mp1.setMargins(0, 0, right, 0);
		LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(mp1);
		view_child.setLayoutParams(ll);

		view_g.addView(view_child);
		// Added before changeImage runs, so list.get(position) already finds this cell.
		list.add(view_child);
		final ImageView image_icon = (ImageView) view_child.findViewById(R.id.image_icon);
		final TextView image_message = (TextView) view_child.findViewById(R.id.image_message);
		View image_layout = view_child.findViewById(R.id.image_layout);

		if (position == 0) {
			image_icon.setScaleType(ImageView.ScaleType.CENTER_CROP);
			image_icon.setImageResource(R.drawable.bg_button_addimage_first);
			image_message.setText(R.string.value_select_value_first);
		} else {
			image_icon.setScaleType(ImageView.ScaleType.CENTER_CROP);
			image_icon.setImageResource(R.drawable.bg_button_addimage_second);
			image_message.setText(R.string.value_select_value_second);
		}
		// Cells with a path get their image now; the rest start hidden and refreshLayout reveals
		// only the next empty one.
		if (position < list_path.size()) {
			String path = list_path.get(position);
			changeImage(position, path, false);

		} else {
			view_child.setVisibility(View.GONE);
		}
	}

	/**
	 * Cells below the path count are already visible from addImage, the cell at index equal to the
	 * count becomes the add button, and later cells stay hidden; with nine paths no add cell
	 * appears.
	 */
	private void refreshLayout() {

		view_ll.removeAllViews();
		list.clear();
		initLayout(context, list, view_ll, w);
		int size = list.size();
		int size_path = list_path.size();
		for (int i = 0; i < size; i++) {
			View view_add = list.get(i);
			if (i < size_path && view_add.getVisibility() != View.VISIBLE) {
				view_add.setVisibility(View.VISIBLE);
				changeImage(i, list_path.get(i), false);
			}
			if (i == size_path) {
				nextAddImage(view_add, i);
			}
			if (i > size_path && view_add.getVisibility() == View.VISIBLE) {
				view_add.setVisibility(View.GONE);
			}
		}
	}

	private void nextAddImage(View view_add, int positon) {
		// Only a hidden cell gets the picker listener, which after a rebuild is always the case
		// since addImage leaves empty cells hidden.
		if (view_add.getVisibility() != View.VISIBLE) {
			view_add.setVisibility(View.VISIBLE);
			view_add.setOnClickListener(new MyCheckListen(activity, list, positon));
		}
	}

	/**
	 * position must index list; with isAdd the path is also appended to list_path and the
	 * following cell is revealed as the next add button.
	 */
	private void changeImage(int position, String path, boolean isAdd) {
		View view = list.get(position);
		if (view != null) {
			view.setVisibility(View.VISIBLE);
			ImageView imageview = (ImageView) view.findViewById(R.id.image);
			ImageView delete = (ImageView) view.findViewById(R.id.delete);
			View image_layout = view.findViewById(R.id.image_layout);
			image_layout.setVisibility(View.INVISIBLE);
			delete.setVisibility(View.VISIBLE);
			imageview.setScaleType(ImageView.ScaleType.CENTER_CROP);
			imageview.setImageBitmap(getBitmapForPaht(path));
			addImageListen(imageview, path, position);
			addDeleteListen(delete, imageview, position, path);
			if (isAdd) {
				
				list_path.add(path);
				// The ninth slot has no following cell.
				if (position + 1 < list.size()) {
					nextAddImage(list.get(position + 1), position + 1);
				}
			}
		}
	}

	private void addDeleteListen(ImageView view, final ImageView imageview, int position, final String path) {
		if (view != null) {
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// remove(Object) drops only the first equal entry, so with duplicate paths one
					// copy goes; the rebuild then shifts later images back one cell.
					list_path.remove(path);
					refreshLayout();
				}
			});
		}
	}

	private void addImageListen(ImageView view_image, final String path, final int position) {
		if (view_image != null) {
			view_image.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context, PictureViewActivity.class);
					AQuery aq = new AQuery(context);
					List<String> list_path = new ArrayList<String>();
					// Each path is swapped for AQuery's cached file when one exists for it,
					// otherwise passed as is, keeping list_path order so position still points at
					// the tapped image.
					File file_image = AQUtility.getCacheDir(AQUtility.getContext(), 0);
					List<String> list = getList_path();
					for (int i = 0; i < list.size(); i++) {
						File file = AQUtility.getExistedCacheByUrl(file_image, list.get(i));
						if (file != null) {
							list_path.add(file.getAbsolutePath());
						} else {
							list_path.add(list.get(i));
						}
					}
					intent.putExtra("position", position);
					intent.putStringArrayListExtra("list", (ArrayList<String>) list_path);
					BaseActivity.startActivity(v, intent, context, 1);
				}
			});
		}
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Request code 2 is the one MyCheckListen uses to start the picker.
		if (requestCode == 2 && data != null) {
			// A multi-select result arrives as pathlist and is appended whole; otherwise a single
			// path is placed into the slot stored in tempBundle.
			ArrayList<String> pathlist = data.getStringArrayListExtra("pathlist");
			if (pathlist != null) {

				list_path.addAll(pathlist);

				refreshLayout();
				for (String string : pathlist) {
					System.out.println("string:" + string);
				}
			} else {

				String path = data.getStringExtra("path");
				if (path != null) {
					Bundle tempBundle = data.getBundleExtra("tempBundle");
					if (tempBundle != null) {
						int position = tempBundle.getInt("position", -1);
						changeImage(position, path, true);
					}
				}
			}
		}

	}

	private Bitmap getBitmapForPaht(String path) {
		// Decoded bitmaps are kept in the shared map keyed by path, so rebuilds reuse them instead
		// of decoding the file again.
		Bitmap bitmap = ZDShareValue.mapBitmap.get(path);
		if (bitmap == null) {
			bitmap = BitmapFactory.decodeFile(path);
			ZDShareValue.mapBitmap.put(path, bitmap);
		}
		// memPut(String,int,int,Bitmap,boolean) is private in android-query 0.25.9: a callback puts the bitmap in the memory cache
		final Bitmap bitmap_cache = bitmap;
		// Only the constructor's side effect matters; the callback object is discarded right
		// after.
		new BitmapAjaxCallback() {{ memPut(path, bitmap_cache); }};
		return bitmap;
	}

	/**
	 * Walks the view tree depth first and collects each CheckBox leaf into list; ViewGroups are
	 * only descended, never added.
	 */
	private void getAllButton(View view, List<View> list) {
		if (view != null) {

			if (view instanceof ViewGroup) {
				int size = ((ViewGroup) view).getChildCount();
				for (int i = 0; i < size; i++) {
					View v = ((ViewGroup) view).getChildAt(i);
					getAllButton(v, list);
				}
			} else if (view instanceof CheckBox) {
				list.add(view);
			}
		}
	}

	public int getPro() {
		return pro;
	}

	/**
	 * Click handler for the add cell; it remembers the slot position and starts the picker for a
	 * result.
	 */
	class MyCheckListen implements View.OnClickListener {
		List<View> list;
		int position;
		Activity activity;

		public MyCheckListen(Activity activity, List<View> list, int position) {
			this.list = list;
			this.position = position;
			this.activity = activity;

		}

		@Override
		public void onClick(View v) {

			Intent intent_selectImage = new Intent(activity, SelectImageLayerActivity.class);
			intent_selectImage.putExtra("maxdim", 640);
			intent_selectImage.putExtra("scale", scale);
			// Remaining capacity is 9 minus the chosen paths, so 4 chosen allows 5 more.
			intent_selectImage.putExtra("isphonemore_size", 9 - list_path.size());
			intent_selectImage.putExtra("isphonemore", true);
			Bundle tempBundle = new Bundle();
			tempBundle.putInt("position", position);
			// position travels in a nested bundle and is read back in onActivityResult for a
			// single-image result.
			intent_selectImage.putExtra("tempBundle", tempBundle);
			activity.startActivityForResult(intent_selectImage, 2);

		}
	}
}
