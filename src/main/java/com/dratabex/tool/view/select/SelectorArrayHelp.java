/*
 * Builds a multi-column scrolling picker: each list given to setListData becomes one ListView
 * column, padded with blank rows so its first and last real items can reach the middle row. init
 * must run after all lists and style setters are supplied. It builds the views, marks one centered
 * item per column and reports the result. When a touched column comes to rest, the scroll listener
 * snaps it to a whole row through the handler, which re-reads the middle item of every column,
 * updates highlighting and passes the array of current items to the ArraySelectListen callback.
 * refreshShow sends the current items through the same handler path again.
 */
package com.dratabex.tool.view.select;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@SuppressLint("NewApi")
public class SelectorArrayHelp implements AbsListView.OnScrollListener, View.OnTouchListener {

	/**
	 * Root view returned by getView; it stays null until init runs.
	 */
	private FrameLayout FrameLayout;
	private Date nowDate;

	/**
	 * The per-column arrays are sized in init to the number of stored lists and indexed by the
	 * ListView id, which init sets to the column index.
	 */
	private List<BeanShow>[] lists;
	private Adapter_list[] adapter_s;
	private ListView[] listviews;
	private String[] values;

	/**
	 * Set when a finger lifts off a column, so that only scrolls the user started are snapped when
	 * they stop.
	 */
	private boolean[] lists_state;
	/**
	 * Row offset handed to getValuForList: 0 or 1 means the middle row plus that many rows, and
	 * larger values are the target item value.
	 */
	private int[] moveTop;
	/**
	 * Current centered item of each column; this is the array passed to the listener.
	 */
	private BeanShow[] lists_now;

	private int rowHeight = 100, lineHeight = 1, lineLeftMargins = 20, lineRightMargins = 20;
	private int lineColor = 0, textColorSelect = 0, textColor = 0;
	private int textSizeSelect = 0, textSize = 0, rowNum = 3;

	private int list_size = 0;

	private String tag = "TimeSelectHelp";
	private Date defaultDate = new Date();

	protected int animTime = 250;

	private int one_position = 0;
	private int minspace = 1;

	/**
	 * Lists in the order setListData accepted them, so the list index is the column index; null
	 * lists are skipped and later columns shift down.
	 */
	private List<List<BeanShow>> listCol = new ArrayList<List<BeanShow>>();

	public void setListData(int column, List<BeanShow> list) {
		if (list != null) {
			if (list.size() > 0) {

				// Padding uses rowNum as it is at this moment, so setRowNum must come before
				// setListData. For example, rowNum 3 adds one blank row (value -1) at each end. An
				// end whose value is already negative gets no padding.
				if (list.get(0).value >= 0)
					addHead(list, 0);
				if (list.get(list.size() - 1).value >= 0)
					addFoot(list);
			}

			listCol.add(list);
		}
	}

	int[] positions;

	/**
	 * One start index per column, read in init; it needs at least as many entries as there are
	 * columns.
	 */
	public void setPosition(int[] positions) {
		this.positions = positions;
	}

	public void init(Context context) {
		if (context == null)
			return;
		textSizeSelect = textSizeSelect == 0 ? 16 : textSizeSelect;
		textSize = textSize == 0 ? 14 : textSize;
		// An even row count is raised by one so that a single middle row exists; for example, 4
		// becomes 5.
		rowNum = rowNum % 2 == 0 ? rowNum + 1 : rowNum;
		FrameLayout = new FrameLayout(context);
		FrameLayout.setBackgroundColor(Color.parseColor("#00000000"));
		LinearLayout ll = new LinearLayout(context);
		ll.setBackgroundColor(Color.parseColor("#00000000"));
		// The height shows exactly rowNum rows, e.g. 3 × 100 = 300 px.
		ll.setLayoutParams(new FrameLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, rowNum * rowHeight));
		ll.setOrientation(LinearLayout.HORIZONTAL);

		list_size = listCol.size();

		lists = new List[list_size];
		listviews = new ListView[list_size];
		adapter_s = new Adapter_list[list_size];

		lists_state = new boolean[list_size];
		moveTop = new int[list_size];
		lists_now = new BeanShow[list_size];

		for (int i = 0; i < list_size; i++) {
			lists_state[i] = false;

			listviews[i] = new ListView(context);
			listviews[i].setLayoutParams(new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT, 1));
			listviews[i].setDivider(null);
			listviews[i].setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
			listviews[i].setVerticalScrollBarEnabled(false);

			// The id doubles as the column index that onTouch, onScrollStateChanged and the
			// per-column arrays rely on.
			listviews[i].setId(i);
			listviews[i].setOnScrollListener(this);
			listviews[i].setOnTouchListener(this);

			lists[i] = listCol.get(i);

			adapter_s[i] = new Adapter_list<BeanShow>(context, lists[i], i);

			listviews[i].setAdapter(adapter_s[i]);
			ll.addView(listviews[i]);

			BeanShow mb = null;

			// With start positions, the given index is highlighted and the list is scrolled so the
			// row above it is first visible, which centers it when rowNum is 3.
			if (positions != null) {
				if (lists[i].size() > positions[i]) {

					lists[i].get(positions[i]).select = true;
					mb = lists[i].get(positions[i]);

				}

				if ((lists[i].size()) > positions[i] - 1) {
					listviews[i].setSelection(positions[i] - 1);
					adapter_s[i].notifyDataSetChanged();

				}
			} else {
				// Without start positions, index rowNum/2 is the first real item after the head
				// padding, and scrolling to the top puts it in the middle row.
				if (lists[i].size() > rowNum / 2) {
					lists[i].get(rowNum / 2).select = true;
					mb = lists[i].get(rowNum / 2);
				}

				listviews[i].setSelection(0);
			}
			lists_now[i] = mb;

		}

		// This first report happens inside init, so the listener must be set before init to
		// receive it.
		if (arraySelectListen != null) {
			arraySelectListen.getSelect(lists_now);
		}

		FrameLayout.addView(ll);

		// 辅助线----------
		View view_line1 = null;
		for (int i = 0; i < rowNum; i++) {
			// Draws two guide lines that border the middle row, each centered on a row boundary by
			// subtracting half the line height. With rowHeight 100 they sit at y 100 and 200 for
			// rowNum 3, and at 200 and 300 for rowNum 5.
			if (i == rowNum / 2 - 1 || i == rowNum / 2) {
				view_line1 = new View(context);
				ViewGroup.MarginLayoutParams mar1 = new ViewGroup.MarginLayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, lineHeight);
				mar1.setMargins(lineLeftMargins, (i + 1) * rowHeight
						- lineHeight / 2, lineRightMargins, 0);

				view_line1.setLayoutParams(new FrameLayout.LayoutParams(mar1));
				try {

					// A lineColor of 0 falls back to a fixed color, so 0 cannot request a
					// transparent line.
					view_line1
							.setBackgroundColor(lineColor == 0 ? Color
									.parseColor("#ff00ff") : lineColor);
				} catch (Exception e) {
					Log.e(tag,
							"setBackgroundColor error lineColor is "
									+ lineColor);
				}
				FrameLayout.addView(view_line1);
			}
		}

		ViewTreeObserver observer = FrameLayout.getViewTreeObserver();
		observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

			@Override
			public void onGlobalLayout() {
				// The listener removes itself after the first layout pass.
				FrameLayout.getViewTreeObserver()
						.removeOnGlobalLayoutListener(this);

			}
		});
	}

	public View getView() {
		return FrameLayout;
	}

	public void setOneSource(String[] values) {
		this.values = values;
	}

	/**
	 * Inserts rowNum/2 blank entries at position, or appends them when position is negative;
	 * inserting repeatedly at 0 keeps all of them ahead of the data.
	 */
	private void addHead(List<BeanShow> list, int position) {
		if (list != null) {
			int num = rowNum / 2;
			for (int i = 0; i < num; i++) {
				if (position < 0) {
					list.add(new BeanShow(-1, "", false));
				} else {
					list.add(position, new BeanShow(-1, "", false));
				}
			}
		}
	}

	private void addFoot(List<BeanShow> list) {
		addHead(list, -1);
	}

	public int getAnimTime() {
		return animTime;
	}

	/**
	 * 动画事件
	 * 
	 * @param animTime
	 */
	public void setAnimTime(int animTime) {
		this.animTime = animTime;
	}

	public int getMinspace() {
		return minspace;
	}

	/**
	 * 时间间隔 max60
	 * 
	 * @param minspace
	 */
	public void setMinspace(int minspace) {
		this.minspace = minspace >= 60 ? 60 : minspace;
	}

	public int getRowHeight() {
		return rowHeight;
	}

	public void setRowHeight(int rowHeight) {
		this.rowHeight = rowHeight;
	}

	public int getLineHeight() {
		return lineHeight;
	}

	public void setLineHeight(int lineHeight) {
		this.lineHeight = lineHeight;
	}

	public int getLineColor() {
		return lineColor;
	}

	public void setLineColor(int lineColor) {
		this.lineColor = lineColor;
	}

	public int getLineLeftMargins() {
		return lineLeftMargins;
	}

	public void setLineLeftMargins(int lineLeftMargins) {
		this.lineLeftMargins = lineLeftMargins;
	}

	public int getLineRightMargins() {
		return lineRightMargins;
	}

	public void setLineRightMargins(int lineRightMargins) {
		this.lineRightMargins = lineRightMargins;
	}

	public int getRowNum() {
		return rowNum;
	}

	public void setRowNum(int rowNum) {
		this.rowNum = rowNum;
	}

	public int getTextColorSelect() {
		return textColorSelect;
	}

	public void setTextColorSelect(int textColorSelect) {
		this.textColorSelect = textColorSelect;
	}

	public int getTextColor() {
		return textColor;
	}

	public void setTextColor(int textColor) {
		this.textColor = textColor;
	}

	public int getTextSizeSelect() {
		return textSizeSelect;
	}

	public void setTextSizeSelect(int textSizeSelect) {
		this.textSizeSelect = textSizeSelect;
	}

	public int getTextSize() {
		return textSize;
	}

	public void setTextSize(int textSize) {
		this.textSize = textSize;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

	}

	private boolean isloop;

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		switch (scrollState) {
		case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
			int id = view.getId();

			if (lists_state[id]) {
				lists_state[id] = false;

				isloop = false;

				ListView lv = (ListView) view;
				int position = lv.getFirstVisiblePosition();

				View v = lv.getChildAt(0);

				// top is zero or negative and measures how much of the first row has scrolled
				// above the view.
				int top = (v == null) ? 0 : v.getTop();

				// snap to the next row once the first one is scrolled far enough out
				if (Math.abs(top) >= 50) {
					// The threshold is a fixed 50 px, half of the default rowHeight. For example,
					// top -60 moves the target to the next row and sets offset 1, so the centered
					// item is read one row lower before the scroll finishes.
					position += 1;
					moveTop[id] = 1;
				} else {
					moveTop[id] = 0;
				}

				// The snap is posted as a handler message, so scrolling and selection updates run
				// after this callback returns.
				Message msg = handler.obtainMessage();
				msg.arg1 = id;
				msg.arg2 = moveTop[id];
				msg.what = position;
				handler.sendMessage(msg);
			} else {

				if (nowDate != null && isloop == true) {
					refreshShow(isloop);

				}
			}
			break;
		default:
			break;
		}

	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Only ACTION_UP matters here: it flags the column so the next idle state triggers a snap.
		// Returning false leaves the ListView's own scrolling untouched.
		if (event.getAction() != MotionEvent.ACTION_MOVE) {

			if (event.getAction() == MotionEvent.ACTION_UP) {
				lists_state[v.getId()] = true;

			} else {
				event.getAction();
			}
		}

		return false;
	}

	@SuppressLint("NewApi")
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			int i = msg.arg1;
			int position = msg.what;

			if (moveTop[i] > 1) {
				listviews[i].smoothScrollToPositionFromTop(position, 0,
						animTime);
			} else {
				listviews[i].smoothScrollToPositionFromTop(position, 0,
						animTime);
			}

			// Every column is re-read, not only the one that moved. This runs as the smooth scroll
			// starts, so firstVisiblePosition still reflects the position before the scroll, and
			// moveTop supplies the missing row.
			for (int j = 0; j < list_size; j++) {
				BeanShow message = getValuForList(j, moveTop[j]);

				System.out.println("message:" + message);

				lists_now[j] = message;

			}

			// The snap offset only applies to this column's pending scroll.
			if (moveTop[i] == 1) {
				moveTop[i] = 0;
			}

			if (arraySelectListen != null) {
				arraySelectListen.getSelect(lists_now);
			}

		}
	};

	/**
	 * Returns the item treated as centered in column i and marks it as the only selected one, or
	 * null when the index is past the end of the list. The index is firstVisiblePosition +
	 * rowNum/2, plus 1 when isMoveTop is 1, or isMoveTop + rowNum/2 when isMoveTop is above 1. For
	 * example, with rowNum 3 and first visible 4: 0 gives 5, 1 gives 6 and 7 gives 8.
	 */
	private BeanShow getValuForList(int i, int isMoveTop) {
		BeanShow message = null;

		List<BeanShow> list = lists[i];
		int position = listviews[i].getFirstVisiblePosition();
		int row = rowNum / 2;

		position = position + row;

		if (isMoveTop > 1) {
			position = isMoveTop;
		}

		if (isMoveTop != 0) {
			position = position + isMoveTop;
		}

		if (isMoveTop > 1) {
			position = isMoveTop + row;
		}

		if (list != null && position < list.size()) {
			Object object = list.get(position);

			if (object != null) {
				if (object instanceof BeanShow) {
					message = (BeanShow) object;
				}

				// Clearing every other flag keeps exactly one highlighted row per column.
				for (int j = 0; j < list.size(); j++) {
					BeanShow bs = list.get(j);
					bs.select = j == position ? true : false;
				}
				adapter_s[i].notifyDataSetChanged();
			}
		}

		return message;
	}

	public ArraySelectListen arraySelectListen;

	public void setArraySelectListen(ArraySelectListen arraySelectListen) {
		this.arraySelectListen = arraySelectListen;
	}

	/**
	 * Renders one column. Rows are rowHeight tall so that the scroll math based on rowHeight and
	 * first visible position stays aligned.
	 */
	public class Adapter_list<T> extends BaseAdapter {
		private Context context;
		public List<BeanShow> list;

		public Adapter_list(Context context, List<BeanShow> list, int i) {
			this.context = context;
			this.list = list;
			this.i = i;
		}

		private int i;

		@Override
		public int getCount() {

			return list.size();
		}

		@Override
		public BeanShow getItem(int position) {

			return list.get(position);
		}

		@Override
		public long getItemId(int position) {

			return position;
		}

		@Override
		public void notifyDataSetChanged() {
			super.notifyDataSetChanged();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Bean bean;

			// The row view and its TextView are created once and then reused through the tag
			// holder.
			if (convertView == null) {
				bean = new Bean();

				LinearLayout ly_list_5 = new LinearLayout(context);
				ly_list_5.setLayoutParams(new AbsListView.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, rowHeight));
				ly_list_5.setOrientation(LinearLayout.VERTICAL);

				bean.value = new TextView(context);
				bean.value.setLayoutParams(new LinearLayout.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.MATCH_PARENT));
				bean.value.setGravity(Gravity.CENTER);

				ly_list_5.addView(bean.value);

				convertView = ly_list_5;

				convertView.setTag(bean);
			} else {
				bean = (Bean) convertView.getTag();
			}

			BeanShow blt = list.get(position);
			// Selected rows use textColorSelect and textSizeSelect, other rows use textColor and
			// textSize. A color of 0 falls back to a fixed default, and setTextSize here takes
			// scaled-pixel units.
			bean.value
					.setTextColor(blt.select ? (textColorSelect != 0 ? textColorSelect
							: Color.parseColor("#000000"))
							: (textColor != 0 ? textColor : Color
									.parseColor("#dddddd")));
			bean.value.setTextSize(blt.select ? textSizeSelect : textSize);

			// Negative values mark padding rows, which are shown blank.
			if (blt.value < 0) {
				bean.value.setText("");
			} else {

				bean.value.setText(blt.message);

			}

			return convertView;
		}

		class Bean {
			TextView value;
		}

	}

	/**
	 * Sends a column's current item again. Its value serves both as the scroll target row and as
	 * moveTop, so for values above 1 the handler re-selects index value + rowNum/2. That index
	 * lines up when an item's value equals its index among the real items.
	 */
	private void sendTime(int i, BeanShow mb) {

		if (mb != null) {
			// Clearing the touch flag keeps the idle state that follows from triggering another
			// snap.
			lists_state[i] = false;
			Message msg = handler.obtainMessage();
			msg.arg1 = i;
			moveTop[i] = mb.value;
			msg.arg2 = moveTop[i];
			msg.what = mb.value;
			handler.sendMessage(msg);
		}
	}

	public void refreshShow() {

		refreshShow(true);
	}

	/**
	 * Stores loop in isloop, then resends every column's current item; columns whose item is null
	 * are skipped.
	 */
	public void refreshShow(boolean loop) {

		isloop = loop;

		for (int i = 0; i < list_size; i++) {

			sendTime(i, lists_now[i]);

		}
	}

	/**
	 * Returns the instant this helper was created; nothing in the shown code changes it.
	 */
	public Date getDate() {
		return defaultDate;
	}

	/**
	 * Receives the per-column current items after init and after each handler pass. Entries may be
	 * null when a column had no item at the computed index.
	 */
	public interface ArraySelectListen {
		void getSelect(BeanShow[] messages);

	}

}
