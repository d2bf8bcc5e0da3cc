/*
 * Binds a list of SortModel to rows built in code, reusing each row's views through a ViewHolder
 * kept in its tag. A row shows its letter bar only when it is the first row whose sortLetters
 * starts with its own first char, found by a linear scan, so each group shows one bar only if the
 * list is already ordered with equal letters adjacent, as PinyinComparator orders them.
 */
package com.dratabex.activity.user.find;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.tool.MyImageOptions;
import com.tool.image.RoundImageView;

import java.util.List;

/**
 * 按拼音首字母分组的用户列表。每组的第一行上方显示该组的字母。
 * 列表行在代码中生成：字母栏 + 圆形头像 + 名字。
 */
public class SortAdapter extends BaseAdapter {

	private List<SortModel> list = null;
	private Context mContext;

	public SortAdapter(Context mContext, List<SortModel> list) {
		this.mContext = mContext;
		this.list = list;
	}

	/**
	 * 当ListView数据发生变化时,调用此方法来更新ListView
	 */
	public void updateListView(List<SortModel> list) {
		// Keeps the given list object itself, then tells the ListView to rebind.
		this.list = list;
		notifyDataSetChanged();
	}

	public int getCount() {
		return this.list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		// Ids are positions, so they change whenever the list is reordered.
		return position;
	}

	public View getView(final int position, View view, ViewGroup arg2) {
		ViewHolder viewHolder = null;
		final SortModel mContent = list.get(position);
		if (view == null) {
			viewHolder = new ViewHolder();
			view = createItemView(viewHolder);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}

		// 该组的第一行显示字母栏
		int section = getSectionForPosition(position);
		// Example: for A, A, B at positions 0 to 2, position 1 finds section 'A' first at 0 and
		// hides its bar, while position 2 finds 'B' at 2 and shows it.
		if (position == getPositionForSection(section)) {
			viewHolder.tvLetter.setVisibility(View.VISIBLE);
			viewHolder.tvLetter.setText(mContent.getSortLetters());
		} else {
			viewHolder.tvLetter.setVisibility(View.GONE);
		}

		viewHolder.tvTitle.setText(mContent.getName());
		// A new AQuery is made on each bind and loads the avatar into this row's RoundImageView.
		new AQuery(mContext).id(viewHolder.icon).image(mContent.getImage(),
				MyImageOptions.getImageOptions(false));
		return view;
	}

	private View createItemView(ViewHolder viewHolder) {
		int dp10 = dp(10);
		LinearLayout item = new LinearLayout(mContext);
		item.setOrientation(LinearLayout.VERTICAL);

		viewHolder.tvLetter = new TextView(mContext);
		viewHolder.tvLetter.setBackgroundColor(Color.parseColor("#eeeeee"));
		viewHolder.tvLetter.setTextColor(Color.parseColor("#666666"));
		viewHolder.tvLetter.setPadding(dp10, dp(3), dp10, dp(3));
		item.addView(viewHolder.tvLetter, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		LinearLayout row = new LinearLayout(mContext);
		row.setOrientation(LinearLayout.HORIZONTAL);
		row.setGravity(Gravity.CENTER_VERTICAL);
		row.setPadding(dp10, dp10, dp10, dp10);

		viewHolder.icon = new RoundImageView(mContext);
		row.addView(viewHolder.icon, new LinearLayout.LayoutParams(dp(40),
				dp(40)));

		viewHolder.tvTitle = new TextView(mContext);
		viewHolder.tvTitle.setTextColor(Color.parseColor("#333333"));
		viewHolder.tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		viewHolder.tvTitle.setSingleLine(true);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0,
				ViewGroup.LayoutParams.WRAP_CONTENT, 1f);
		lp.leftMargin = dp10;
		row.addView(viewHolder.tvTitle, lp);

		item.addView(row, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		return item;
	}

	private int dp(int value) {
		// Converts dp to pixels with the display density and truncates: at density 1.5, dp(3) is
		// 4.5 and becomes 4.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				value, mContext.getResources().getDisplayMetrics());
	}

	/**
	 * Holds the three views made by createItemView so recycled rows skip building and lookup.
	 */
	final static class ViewHolder {
		TextView tvLetter;
		RoundImageView icon;
		TextView tvTitle;
	}

	/**
	 * 根据ListView的当前位置获取分类的首字母的char值
	 */
	private int getSectionForPosition(int position) {
		return list.get(position).getSortLetters().charAt(0);
	}

	/**
	 * 根据分类的首字母的char值获取其第一次出现该首字母的位置，没有时返回-1
	 */
	public int getPositionForSection(int section) {
		for (int i = 0; i < getCount(); i++) {
			String sortStr = list.get(i).getSortLetters();
			// Compares the upper-cased first char of each row's sortLetters with section; the scan
			// stops at the first match, and each call is one pass, so every getView is linear in
			// the list size.
			char firstChar = sortStr.toUpperCase().charAt(0);
			if (firstChar == section) {
				return i;
			}
		}
		return -1;
	}
}
