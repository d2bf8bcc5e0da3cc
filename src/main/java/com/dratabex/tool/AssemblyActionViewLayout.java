/*
 * Builds a grid of empty LinearLayout cells inside a given ViewGroup, one per string in a list,
 * and hands each cell with its list index to a ViewListen callback to fill. init works out margins
 * and the row count, creates one horizontal LinearLayout per row, and passes each row's slice to
 * loadImageData. loadImageData pads a short row with placeholders and sizes the cells equally;
 * addImages_Item then sets each cell's size and either calls the listener or hides a placeholder.
 * Spacing and ratio setters must be called before init, which reads them as it runs.
 */
package com.dratabex.tool;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.dratabex.R;

import java.util.ArrayList;
import java.util.List;

public class AssemblyActionViewLayout {

	/**
	 * getSelf makes a new instance on every call and stores it here, so each caller gets separate
	 * settings.
	 */
	static AssemblyActionViewLayout ab = null;

	/**
	 * -1 marks an unset margin or spacing; init replaces only negative values, so values set
	 * beforehand are kept.
	 */
	private int marleft = -1;// 距离父view左边的距离
	private int marright = -1;// 距离父view右边的距离
	private int spacingRight = -1;// 每个图片的间距
	private int spacingTop = -1;// 行与行之间的间距 和view的垂直间距
	private float relativeRatio = 1;// 图片高、宽比例值 初始值最好为1（1：图片宽=高，即正方形）

	/**
	 * Hold the size of the most recently added cell; every cell overwrites them.
	 */
	private int view_w;
	private int view_h;

	private int defaultValue = 0;// 默认间隔

	private ViewListen viewListen;
	private boolean isBig = true;// 是否是大图上的

	private boolean isSign = false;// 标签布局时 用HorizontalScrollView包含

	public static AssemblyActionViewLayout getSelf() {
		ab = new AssemblyActionViewLayout();
		return ab;
	}

	public boolean isSign() {
		return isSign;
	}

	public void setSign(boolean isSign) {
		this.isSign = isSign;
	}

	public int getDefaultValue() {
		return defaultValue;
	}

	public void setDefaultValue(int defaultValue) {
		this.defaultValue = defaultValue;
	}

	public float getRelativeRatio() {
		return relativeRatio;
	}

	/**
	 * 子view的高宽比例（高 = 宽 * relativeRatio），-1为MATCH_PARENT，-2为WRAP_CONTENT
	 * 
	 * @param relativeRatio
	 */
	public void setRelativeRatio(float relativeRatio) {
		this.relativeRatio = relativeRatio;
	}

	public int getMarleft() {
		return marleft;
	}

	public void setMarleft(int marleft) {
		this.marleft = marleft;
	}

	public int getMarright() {
		return marright;
	}

	public void setMarright(int marright) {
		this.marright = marright;
	}

	public int getSpacingRight() {
		return spacingRight;
	}

	public void setSpacingRight(int spacingRight) {
		this.spacingRight = spacingRight;
	}

	public int getSpacingTop() {
		return spacingTop;
	}

	public void setSpacingTop(int spacingTop) {
		this.spacingTop = spacingTop;
	}

	public int getView_w() {
		return view_w;
	}

	public void setView_w(int view_w) {
		this.view_w = view_w;
	}

	public int getView_h() {
		return view_h;
	}

	public void setView_h(int view_h) {
		this.view_h = view_h;
	}

	public void init(Context context, ViewGroup view, List<String> images, int size) {
		if (images == null || view == null || size < 1) {
			return;
		}
		view.removeAllViews();

		int count = images.size();// 图像个数
		if (count < 1) {
			view.setVisibility(View.GONE);
			return;
		}
		view.setVisibility(View.VISIBLE);

		// Ceiling division: 7 items with size 3 give 2 + 1 = 3 rows.
		int row = count / size + (count % size > 0 ? 1 : 0);// 最大行数、
		// Margins and item spacing default to the padding_b1 dimension, and row spacing to half of
		// it.
		int dp_default = (int) context.getResources().getDimension(R.dimen.padding_b1);
		setDefaultValue(dp_default);// 默认值
		if (getMarleft() < 0)
			setMarleft(dp_default);// 设置距离左边的距离
		if (getMarright() < 0)
			setMarright(dp_default);// 设置距离右边的距离
		if (getSpacingTop() < 0)
			setSpacingTop(dp_default / 2);// 行之间间距
		if (getSpacingRight() < 0)
			setSpacingRight(dp_default);// 图与图之间的间距

		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		// Row width comes from the display width, not the parent's measured width; e.g. 1080 minus
		// 20 and 20 gives 1040.
		int view_w = wm.getDefaultDisplay().getWidth() - getMarleft()
				- getMarright();// 每行的总宽度

		if (view instanceof LinearLayout) {// 确定所有的子view只能整列分布，还是整行分布
			((LinearLayout) view).setOrientation(LinearLayout.VERTICAL);
		}

		LinearLayout line_content = new LinearLayout(context);// 放所有行的父view
		// In sign mode the rows sit side by side in a horizontal container inside a
		// HorizontalScrollView, so they scroll sideways; otherwise the rows stack vertically.
		if (isSign) {
			line_content.setLayoutParams(new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.MATCH_PARENT,
					FrameLayout.LayoutParams.WRAP_CONTENT));
			line_content.setOrientation(LinearLayout.HORIZONTAL);
			HorizontalScrollView hs = new HorizontalScrollView(context);
			hs.setLayoutParams(new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			hs.addView(line_content);
			view.addView(hs);
		} else {
			line_content.setLayoutParams(new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			line_content.setOrientation(LinearLayout.VERTICAL);
			new LinearLayout(context);
			new ViewGroup.MarginLayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			view.addView(line_content);
		}

		for (int i = 0; i < row; i++) {
			LinearLayout ll = new LinearLayout(context);
			ViewGroup.MarginLayoutParams mp = new ViewGroup.MarginLayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			if (isSign()) {
				mp.setMargins(0, 0, 0, 0);
			} else {
				// The first row gets no top margin, so the grid starts flush with its container.
				mp.setMargins(0, i == 0 ? 0 : getSpacingTop(), 0, 0);// 设置距离其他兄弟的距离
			}
			LinearLayout.LayoutParams ll_lp = new LinearLayout.LayoutParams(mp);
			ll.setTag("row");
			ll.setLayoutParams(ll_lp);
			ll.setOrientation(LinearLayout.HORIZONTAL);
			line_content.addView(ll);
			int start = i * size;
			// The last row's end index is clamped: with 7 items and size 3, row 2 gets start 6 and
			// end min(8, 6) = 6.
			int end = (i + 1) * size - 1;
			end = end >= count ? count - 1 : end;

			List<String> images_temp = new ArrayList<String>();
			// The slice is copied into a new list because loadImageData appends placeholders to
			// it, and adding to a subList view would write into the caller's list.
			images_temp.addAll(images.subList(start, end + 1));
			loadImageData(context, ll, images_temp, images, size, i, view_w,
					i == row - 1);// 加载图片，size（行元素个数），row（行的标记）
		}

	}

	/**
	 * Here images is the row's own copy and images_temp is the full list; row * size + i turns a
	 * cell's column into its index in the full list.
	 */
	private void loadImageData(Context context, View view, List<String> images,
			List<String> images_temp, int size, int row, int view_w,
			boolean islastrow) {
		int num = size;

		int count = images.size();// 已经加载数据的个数
		if (count < 1) {
			view.setVisibility(View.GONE);
			return;
		}
		// A short row is padded with "INVISIBLE" entries up to size, so every row splits the width
		// into the same number of cells and the last row's cells line up with those above.
		if (count > 0 && count < num) {// 当前行不满时补齐
			for (int i = 0; i < num - count; i++) {
				images.add("INVISIBLE");// num-count = 空缺的view的个数
			}
			count = images.size();// 新的list的总数
		}

		int dp = getSpacingRight();// spacingRight;
		// Equal cell width after subtracting the gaps: width 1040, 3 cells and spacing 20 give
		// (1040 - 40) / 3 = 346.
		int w = (view_w - (count - 1) * dp) / count;// 每个宽度
		for (int i = 0; i < count; i++) {
			int right = 0;
			// In sign mode every cell keeps a right gap except the very last cell of the last row,
			// since the rows continue one after another horizontally; otherwise only each row's
			// last cell drops its gap.
			if (isSign()) {
				if ((islastrow && i == count - 1)) {
					right = 0;
				} else {
					right = dp;
				}
			} else {
				if (i == count - 1) {
					right = 0;
				} else {
					right = dp;
				}
			}

			addImages_Item(context, images.get(i), (ViewGroup) view, w, right,
					(ArrayList<String>) images_temp, row * size + i);
		}

	}

	@SuppressLint("NewApi")
	private void addImages_Item(final Context context, String bean, final ViewGroup view_g, int w,
			int right, final ArrayList<String> list, final int position) {

		final LinearLayout view_child = new LinearLayout(context);

		// Height: -2 gives WRAP_CONTENT, and -1 or any other negative gives MATCH_PARENT. A
		// non-negative ratio scales the width, e.g. 346 * 0.75 = 259.
		int h;
		if (relativeRatio == -1) {
			h = ViewGroup.LayoutParams.MATCH_PARENT;
		} else if (relativeRatio == -2) {
			h = ViewGroup.LayoutParams.WRAP_CONTENT;
		} else if (relativeRatio < 0) {
			h = ViewGroup.LayoutParams.MATCH_PARENT;
		} else {
			h = (int) (w * relativeRatio);
		}
		setView_h(h);
		setView_w(w);

		ViewGroup.MarginLayoutParams mp = new ViewGroup.MarginLayoutParams(w, h);
		mp.setMargins(0, 0, right, 0);
		LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(mp);
		view_child.setLayoutParams(ll);

		// Any entry ending in "INVISIBLE", padding included, becomes an INVISIBLE cell that keeps
		// its space but never reaches the listener; a null entry does reach the listener.
		if (bean == null || !bean.endsWith("INVISIBLE")) {

			if (viewListen != null) {
				viewListen.getView(view_child, position);
			}

		} else {
			view_child.setVisibility(View.INVISIBLE);
		}

		view_g.addView(view_child);

	}

	public void setBig(boolean isBig) {
		this.isBig = isBig;
	}

	/**
	 * Called once per real cell with the empty cell to fill and that cell's index in the full
	 * list.
	 */
	public interface ViewListen {
		public void getView(LinearLayout view, int position);

	}

	public void setViewListen(ViewListen viewListen) {
		this.viewListen = viewListen;
	}
}
