/*
 * Builds a wheel-style picker: a FrameLayout holding a horizontal row of ListView columns (year,
 * month, day, hour, minute, or one column of strings), with two divider lines framing the centre
 * row. Every column list is padded with rowNum/2 blank entries at head and foot, so the first and
 * last real entries can still reach the centre row. A touch release (onTouch) followed by the idle
 * scroll state (onScrollStateChanged) posts a snap Message to handler, and refreshShow posts the
 * same kind of Message for the default date through sendTime. handler scrolls the column, reads
 * the centred value of each column with getValuForList, resizes the day column with changeDay, and
 * reports a Date to TimeSelectListen or an index and text to SelectListen. The setters for rows,
 * type, sizes and sources are read by init, so they must be called before it.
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
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

/**
 * Implements both listeners itself, so every column ListView shares this one object and is told
 * apart by its view id, which init sets to the column index.
 */
@SuppressLint("NewApi")
public class SelectorHelp implements AbsListView.OnScrollListener, View.OnTouchListener {
    /**
     * Root view returned by getView; it stays null until init runs with a non-null context.
     */
    private FrameLayout FrameLayout;
    /**
     * Last date built by handler; the idle re-sync in onScrollStateChanged runs only once this is
     * set.
     */
    private Date nowDate;
    public TimeSelectListen timeSelectListen;
    public SelectListen SelectListen;
    /**
     * One BeanShow list per column; the array index matches the ListView id and the adapter index.
     */
    private List[] lists;
    private ListView[] listviews;
    private Adapter_list[] adapter_s;
    /**
     * Per column, either a snap flag (0 or 1) set by onScrollStateChanged, or a target top
     * position written by sendTime; getValuForList reads both forms.
     */
    private int[] moveTop;
    /**
     * Set by refreshShow(loop) and cleared when a user snap is posted, so the idle re-sync to the
     * default date stops once the user moves a column.
     */
    private boolean isloop;
    /**
     * True after a finger lifts from that column, so the next idle state snaps it; sendTime resets
     * it so programmatic scrolls don't snap again.
     */
    private boolean[] lists_state;
    /**
     * Row height in pixels, used for each item row, for the picker height and for the divider
     * offsets.
     */
    private int rowHeight = 100;
    private int lineHeight = 1;
    private int lineLeftMargins = 20;
    private int lineRightMargins = 20;
    private int lineColor = 0;
    private int textColorSelect = 0;
    private int textColor = 0;
    private int textSizeSelect = 0;
    private int textSize = 0;
    /**
     * Number of visible rows; init forces it odd so there is exactly one centre row, for example 4
     * becomes 5.
     */
    private int rowNum = 3;

    /**
     * Values accepted by setShowType; each maps in init to a column count held in the sizes below.
     */
    public static final int showType_time_y_m_d_h_m = 1;
    public static final int showType_time_y_m_d = 2;
    public static final int showType_time_h_m = 3;
    public static final int showType_select_one = 4;

    private final int showType_time_y_m_d_h_m_size = 5;
    private final int showType_time_y_m_d_size = 3;
    private final int showType_time_h_m_size = 2;
    private final int showType_select_one_size = 1;
    private int showType = showType_time_y_m_d_h_m;
    private int list_size = showType_time_y_m_d_h_m_size;

    /**
     * Suffixes shown after each number; value_day also marks the day column, which changeDay
     * checks before resizing a list.
     */
    private String value_year = "年";
    private String value_month = "月";
    private String value_day = "日";
    private String value_hour = "时";
    private String value_min = "分";
    private String value_one = "one";
    private String tag = "TimeSelectHelp";
    /**
     * Date the columns scroll to on refreshShow; setDefaultDate keeps its year at 1900 or later.
     */
    private Date defaultDate = new Date();
    /**
     * Duration in milliseconds of the snap and refresh smooth scrolls.
     */
    protected int animTime = 250;

    /**
     * Builds the whole view tree from the current settings; calling it again replaces every list,
     * adapter and view.
     */
    public void init(Context context) {
        if (context == null)
            return;

        // Zero means unset, so the sizes fall back to 16 and 14 sp.
        textSizeSelect = textSizeSelect == 0 ? 16 : textSizeSelect;// sp
        textSize = textSize == 0 ? 14 : textSize;// sp
        rowNum = rowNum % 2 == 0 ? rowNum + 1 : rowNum;
        FrameLayout = new FrameLayout(context);
        FrameLayout.setBackgroundColor(0x00000000);

        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setBackgroundColor(0x00000000);
        // The picker is exactly rowNum rows tall, for example 3 * 100 = 300 pixels.
        ViewGroup.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, rowNum * rowHeight);
        linearLayout.setLayoutParams(params);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);

        // An unknown showType leaves list_size at its previous value.
        if (showType == showType_time_y_m_d_h_m) {
            this.list_size = showType_time_y_m_d_h_m_size;
        } else if (showType == showType_time_y_m_d) {
            this.list_size = showType_time_y_m_d_size;
        } else if (showType == showType_time_h_m) {
            this.list_size = showType_time_h_m_size;
        } else if (showType == showType_select_one) {
            this.list_size = showType_select_one_size;
        }

        lists = new List[list_size];
        listviews = new ListView[list_size];
        adapter_s = new Adapter_list[list_size];
        lists_state = new boolean[list_size];
        moveTop = new int[list_size];
        for (int i = 0; i < list_size; i++) {
            lists[i] = new ArrayList();
            lists_state[i] = false;
            listviews[i] = new ListView(context);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            layoutParams.weight = 1;
            listviews[i].setLayoutParams(layoutParams);
            listviews[i].setDivider(null);
            listviews[i].setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
            listviews[i].setVerticalScrollBarEnabled(false);
            // The id is the column index, used by onScrollStateChanged and onTouch to index the
            // per-column arrays.
            listviews[i].setId(i);
            listviews[i].setOnScrollListener(this);
            listviews[i].setOnTouchListener(this);

            if (showType == showType_time_y_m_d) {
                if (i == 0) {
                    addYear(lists[i]);
                }

                if (i == 1) {
                    addMonth(lists[i]);
                }

                if (i == 2) {
                    addDay(lists[i]);
                }

            } else if (showType == showType_time_h_m) {
                if (i == 0) {
                    addHour(lists[i]);
                }

                if (i == 1) {
                    addMin(lists[i]);
                }
            } else if (showType == showType_time_y_m_d_h_m) {
                if (i == 0) {
                    addYear(lists[i]);
                }

                if (i == 1) {
                    addMonth(lists[i]);
                }

                if (i == 2) {
                    addDay(lists[i]);
                }

                if (i == 3) {
                    addHour(lists[i]);
                }

                if (i == 4) {
                    addMin(lists[i]);
                }
            } else if (showType == showType_select_one) {
                if (i == 0) {
                    addOne(lists[i]);
                }
            }
            adapter_s[i] = new Adapter_list<BeanShow>(context, lists[i], i);
            listviews[i].setAdapter(adapter_s[i]);
            linearLayout.addView(listviews[i]);

            @SuppressWarnings("deprecation")
            Calendar calendar = GregorianCalendar.getInstance();// 只有为这个日历赋值了，get（）方法中才能有值
            calendar.setTimeInMillis(defaultDate.getTime());// 传入的date变成毫秒数

            if (showType == showType_time_y_m_d) {
                if (i == 0) {
                    // setSelection puts the item at the top, and with rowNum/2 head blanks the
                    // centre row shows the item rowNum/2 further on; for 2024 with rowNum 3 the
                    // top is index 124 and the centre is index 125, which holds 2024.
                    listviews[i].setSelection(calendar.get(Calendar.YEAR) - 1900);
                }

                if (i == 1) {
                    // MONTH is zero-based, so March gives 2, and with one head blank the centre
                    // index 3 holds month 3.
                    listviews[i].setSelection(calendar.get(Calendar.MONTH));
                }

                if (i == 2) {
                    listviews[i].setSelection(calendar.get(Calendar.DAY_OF_MONTH) - 1);
                }

            } else if (showType == showType_time_h_m) {

                if (i == 0) {
                    listviews[i].setSelection(calendar.get(Calendar.HOUR_OF_DAY) - 1);
                }

                if (i == 1) {
                    listviews[i].setSelection(calendar.get(Calendar.MINUTE) - 1);
                }
            } else if (showType == showType_time_y_m_d_h_m) {
                if (i == 0) {
                    listviews[i].setSelection(calendar.get(Calendar.YEAR) - 1900);
                }

                if (i == 1) {
                    listviews[i].setSelection(calendar.get(Calendar.MONTH));
                }

                if (i == 2) {
                    listviews[i].setSelection(calendar.get(Calendar.DAY_OF_MONTH) - 1);
                }

                if (i == 3) {
                    listviews[i].setSelection(calendar.get(Calendar.HOUR_OF_DAY) - 1);
                }

                if (i == 4) {
                    listviews[i].setSelection(calendar.get(Calendar.MINUTE) - 1);
                }
            } else if (showType == showType_select_one) {
                if (i == 0) {
                    // The string column starts at the index chosen by setPosition, or at 0 when it
                    // is out of range.
                    listviews[i].setSelection(getPosition());
                }
            }
        }

        FrameLayout.addView(linearLayout);
        // Only the two rows around the middle get a line, at the bottom edge of each; with rowNum
        // 3 and rowHeight 100 the lines sit at 100 and 200, framing the centre row.
        for (int i = 0; i < rowNum; i++) {
            if (i == (rowNum / 2 - 1) || i == (rowNum / 2)) {
                View view_line1 = new View(context);
                ViewGroup.MarginLayoutParams mar1 = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, lineHeight);
                mar1.setMargins(lineLeftMargins, (rowHeight * (i + 1) - lineHeight / 2), lineRightMargins, 0);
                params = new FrameLayout.LayoutParams(mar1);
                view_line1.setLayoutParams(params);

                try {
                    // A lineColor of zero means unset and falls back to a default colour; failures
                    // are only logged.
                    view_line1.setBackgroundColor(lineColor == 0 ? Color.parseColor("#ff00ff") : lineColor);
                } catch (Exception e) {
                    Log.e(tag, "setBackgroundColor error lineColor is " + lineColor);
                }
                FrameLayout.addView(view_line1);
            }
        }

        // Columns have no size until the first layout, so the scroll to defaultDate waits for it;
        // the listener then removes itself so it runs once.
        FrameLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                refreshShow(true);
                FrameLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    public View getView() {
        return FrameLayout;
    }

    /**
     * 判断是不是闰年
     */
    private boolean isLeapYear(int year) {
        boolean isLeapYear = false;

        // Century years are leap only when divisible by 400 (1900 no, 2000 yes); other years when
        // divisible by 4.
        if ((year % 100 == 0)) {
            isLeapYear = (year % 400 == 0) ? true : false;
        } else {
            isLeapYear = (year % 4 == 0) ? true : false;
        }

        return isLeapYear;
    }

    /**
     * Each string gets its array index as its value, so the picked value reported later is that
     * index; with no source set, one placeholder entry is shown instead.
     */
    private void addOne(List list) {
        if (list == null)
            return;
        list.clear();
        addHead(list);
        // values is read here during init, so setOneSource must come first.
        if (values == null) {
            values = new String[1];
            values[0] = "no source ,is  addOne method";
        }
        for (int j = 0; j < values.length + 0; j++) {
            list.add(new BeanShow(j, values[j], false));
        }

        addFoot(list);
    }

    private String[] values;

    public void setOneSource(String[] values) {
        this.values = values;
    }

    /**
     * 220 years, 1900 through 2119, each showing the number plus the year suffix.
     */
    private void addYear(List list) {
        if (list == null)
            return;
        list.clear();
        addHead(list);
        for (int j = 0; j < 220; j++) {
            list.add(new BeanShow(j + 1900, value_year, false));
        }

        addFoot(list);
    }

    private void addMonth(List list) {
        if (list == null)
            return;
        list.clear();
        addHead(list);
        for (int j = 0; j < 12; j++) {
            list.add(new BeanShow(j + 1, value_month, false));
        }
        addFoot(list);
    }

    private void addDay(List list) {
        if (list == null)
            return;
        list.clear();
        addHead(list);
        // All 31 days are added here; changeDay later trims or regrows the list for the chosen
        // month.
        for (int j = 0; j < 31; j++) {
            list.add(new BeanShow(j + 1, value_day, false));
        }
        addFoot(list);
    }

    private void addHour(List list) {
        if (list == null)
            return;
        list.clear();
        addHead(list);
        for (int j = 0; j < 24; j++) {
            list.add(new BeanShow(j, value_hour, false));
        }
        addFoot(list);
    }

    private int minspace = 1;

    private void addMin(List list) {
        if (list == null)
            return;
        list.clear();
        addHead(list);
        // Steps by minspace, for example 15 gives 0, 15, 30 and 45.
        for (int j = 0; j < 60; j += minspace) {
            list.add(new BeanShow(j, value_min, false));
        }
        addFoot(list);
    }

    /**
     * Adds rowNum/2 blank entries with value -1, which getView shows as empty text; rowNum 5 gives
     * two.
     */
    private void addHead(List list) {
        if (list == null)
            return;
        int num = (rowNum / 2);
        for (int i = 0; i < num; i++) {
            list.add(new BeanShow(-1, "", false));
        }
    }

    /**
     * The foot uses the same count as the head, so each list holds its real entries plus 2 *
     * (rowNum/2) blanks.
     */
    private void addFoot(List list) {
        addHead(list);
    }

    /**
     * Has no effect before init, since the root view does not exist yet.
     */
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        if (this.FrameLayout != null && params != null) {
            this.FrameLayout.setLayoutParams(params);
        }

    }

    public int getAnimTime() {
        return animTime;
    }

    public void setAnimTime(int animTime) {
        this.animTime = animTime;
    }

    public int getMinspace() {
        return minspace;
    }

    public void setMinspace(int minspace) {
        // Caps the step at 60, which leaves only minute 0 in the minute column.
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

    /**
     * Read only by init, which bumps an even value up by one.
     */
    public void setRowNum(int rowNum) {
        this.rowNum = rowNum;
    }

    public int getShowType() {
        return showType;
    }

    public void setShowType(int showType) {
        this.showType = showType;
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
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Only the idle state does work; flings and touch scrolls are left to the ListView.
        switch (scrollState) {
            case SCROLL_STATE_FLING:
                break;
            case SCROLL_STATE_IDLE:
                int i = view.getId();
                // This branch runs only after a finger was lifted from this column, so scrolls
                // started by sendTime never snap twice.
                if (lists_state[i]) {
                    lists_state[i] = false;
                    isloop = false;
                    ListView listview = (ListView) view;

                    int position = listview.getFirstVisiblePosition();
                    View v = listview.getChildAt(0);
                    int top;
                    if (v == null) {
                        top = 0;
                    } else {
                        top = v.getTop();
                    }
                    // When the first visible row is scrolled up by 50 pixels or more, the next row
                    // is closer to the top, so the snap moves on one; for example a top of -60
                    // gives position + 1 with flag 1.
                    if (Math.abs(top) >= 50) {
                        position++;
                        moveTop[i] = 1;
                    } else {
                        moveTop[i] = 0;
                    }
                    // what carries the top position to scroll to and arg1 the column; handler
                    // reads moveTop for the snap flag.
                    Message msg = handler.obtainMessage();
                    msg.arg1 = i;
                    msg.arg2 = moveTop[i];
                    msg.what = position;
                    handler.sendMessage(msg);
                    break;
                } else {
                    // An idle without a prior finger lift re-posts the default-date positions
                    // while isloop is still set.
                    if (nowDate != null && isloop) {
                        refreshShow(isloop);
                    }
                }
                break;
            case SCROLL_STATE_TOUCH_SCROLL:
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only ACTION_UP matters; returning false lets the ListView keep handling the gesture and
        // its scrolling.
        if (event.getAction() == MotionEvent.ACTION_MOVE) {// 滚动
        } else if (event.getAction() == MotionEvent.ACTION_UP) {// 停止
            lists_state[v.getId()] = true;
        } else {
        }
        return false;
    }

    private int changeDay(int year, int mont, int day, int i) {
        // 判断当前月是大月还是小月
        List list = lists[i];
        // A month of 0, the value getValuForList returns when it finds nothing, keeps 31 days.
        int dayNum = 31;
        if (mont > 0) {
            if (mont == 1 || mont == 3 || mont == 5 || mont == 7
                    || mont == 8 || mont == 10 || mont == 12) {
                dayNum = 31;/* 大月 */
            } else if (mont == 2) {
                dayNum = isLeapYear(year) ? 29 : 28;/* 闰年为29，平年为28 */
            } else {
                dayNum = 30;/* 小月 */
            }
        }

        try {
            // Reads the last real day, just before the foot blanks; with rowNum 3 and 31 days the
            // list has 33 entries and index 31 holds day 31.
            BeanShow beanShow = (BeanShow) list.get(list.size() - getRowNum() / 2 - 1);
            int lastday = beanShow.value;
            String message = beanShow.message;
            // Only a day list is changed: when the moved column is the day column itself, the
            // index passed in is 0, whose year entries fail this check.
            if (value_day.equals(message)) {
                int changes = dayNum - lastday;
                if (changes > 0) {// 应该增加几个
                    for (int k = 0; k < changes; k++) {
                        // New days go just before the foot blanks; going from February with 28
                        // days to March adds 29, 30 and 31.
                        list.add(list.size() - rowNum / 2, new BeanShow(lastday + k + 1, value_day, false));
                    }
                } else {
                    changes = Math.abs(changes);
                    for (int k = 0; k < changes; k++) {
                        // Removes from the end of the real days, for example three times from 31
                        // to 28 for a non-leap February, and the picked day is then clamped to 28.
                        list.remove(list.size() - getRowNum() / 2 - 1);
                    }

                    if (day > dayNum) {
                        day = dayNum;
                    }
                }

                if (changes != 0) {
                    adapter_s[i].notifyDataSetChanged();
                }
            }
        } catch (Exception e) {
            // On any failure the list is left as it is and the day passes through unchanged.
            e.printStackTrace();
        }

        return day;
    }

    /**
     * Works out which list index sits in the centre row, marks it selected and returns its value,
     * or 0 when the index is past the end.
     */
    private int getValuForList(int i, int isMoveTop) {
        int value = 0;
        List list = lists[i];
        int position = listviews[i].getFirstVisiblePosition();
        // Flag 0 means the centre is the first visible item plus rowNum/2.
        position += rowNum / 2;
        if (isMoveTop > 1) {
            position = isMoveTop;
        }
        // Flag 1 adds one more row, because the snap scroll has only just started and the first
        // visible item is still the one above.
        if (isMoveTop != 0) {
            position += isMoveTop;
        }
        // A target from sendTime is the top index, so the centre is that target plus rowNum/2; for
        // year 2024 with rowNum 3, 124 becomes 125.
        if (isMoveTop > 1) {
            position = isMoveTop + rowNum / 2;
        }

        if (list == null || position >= list.size()) return value;
        Object obj = list.get(position);
        if (obj == null) return value;
        if (obj instanceof BeanShow) {
            BeanShow bs = (BeanShow) obj;
            value = bs.value;
        }
        // Exactly one entry, the centre one, ends up selected, and getView then draws it with the
        // selected colour and size.
        for (int j = 0; j < list.size(); j++) {
            BeanShow bs = (BeanShow) list.get(j);
            bs.select = j == position;
        }
        adapter_s[i].notifyDataSetChanged();
        return value;
    }

    public void setTimeSelectListen(TimeSelectListen timeSelectListen) {
        this.timeSelectListen = timeSelectListen;
    }

    public void setSelectListen(SelectListen SelectListen) {
        this.SelectListen = SelectListen;
    }

    private int one_position = 0;

    public void setDefaultDate(Date date) {
        // A null date or a year before 1900, the first year in the year column, falls back to the
        // current time.
        if (date == null) {
            defaultDate = new Date();
        } else {
            @SuppressWarnings("deprecation")
            Calendar calendar = GregorianCalendar.getInstance();// 只有为这个日历赋值了，get（）方法中才能有值
            calendar.setTimeInMillis(date.getTime());// 传入的date变成毫秒数
            if (calendar.get(Calendar.YEAR) < 1900) {
                defaultDate = new Date();
            } else {
                defaultDate = date;
            }
        }
    }

    public void setPosition(int position) {
        this.one_position = position;
    }

    /**
     * Returns one_position when a source is set and the value is below its length; otherwise 0.
     */
    private int getPosition() {
        int index;
        if (values != null && one_position < values.length) {
            index = one_position;
        } else {
            index = 0;
        }

        return index;
    }

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        @SuppressLint("NewApi")
        public void handleMessage(Message msg) {
            int i = msg.arg1;
            int position = msg.what;
            if (moveTop[i] > 1) {
                // Aligns the target item with the top of the column over animTime milliseconds, so
                // the item rowNum/2 further down lands in the centre row.
                listviews[i].smoothScrollToPositionFromTop(position, 0, animTime);
            } else {
                listviews[i].smoothScrollToPositionFromTop(position, 0, animTime);
            }

            int year = 0;
            int month = 0;
            int day = 0;
            int hour = 0;
            int minute = 0;
            int second = 0;

            // Set only when the year or month column moved; otherwise it stays 0, and changeDay
            // leaves the day list alone.
            int day_index = 0;
            int one = 0;
            if (showType == showType_time_y_m_d) {
                if (i == 0) {
                    // Every column of the current type is read, not just the moved one, using each
                    // column's own moveTop.
                    year = getValuForList(i, moveTop[i]);
                    month = getValuForList(i + 1, moveTop[i + 1]);
                    day = getValuForList(i + 2, moveTop[i + 2]);
                    day_index = i + 2;
                }

                if (i == 1) {
                    year = getValuForList(i - 1, moveTop[i - 1]);
                    month = getValuForList(i, moveTop[i]);
                    day = getValuForList(i + 1, moveTop[i + 1]);
                    day_index = i + 1;
                }

                if (i == 2) {
                    year = getValuForList(i - 2, moveTop[i - 2]);
                    month = getValuForList(i - 1, moveTop[i - 1]);
                    day = getValuForList(i, moveTop[i]);
                }
            } else if (showType == showType_time_h_m) {
                if (i == 0) {
                    hour = getValuForList(i, moveTop[i]);
                    minute = getValuForList(i + 1, moveTop[i + 1]);
                }

                if (i == 1) {
                    hour = getValuForList(i - 1, moveTop[i - 1]);
                    minute = getValuForList(i, moveTop[i]);
                }
            } else if (showType == showType_time_y_m_d_h_m) {
                if (i == 0) {
                    year = getValuForList(i, moveTop[i]);
                    month = getValuForList(i + 1, moveTop[i + 1]);
                    day = getValuForList(i + 2, moveTop[i + 2]);
                    hour = getValuForList(i + 3, moveTop[i + 3]);
                    minute = getValuForList(i + 4, moveTop[i + 4]);
                    day_index = i + 2;
                }

                if (i == 1) {
                    year = getValuForList(i - 1, moveTop[i - 1]);
                    month = getValuForList(i, moveTop[i]);
                    day = getValuForList(i + 1, moveTop[i + 1]);
                    hour = getValuForList(i + 2, moveTop[i + 2]);
                    minute = getValuForList(i + 3, moveTop[i + 3]);
                    day_index = i + 1;
                }

                if (i == 2) {
                    year = getValuForList(i - 2, moveTop[i - 2]);
                    month = getValuForList(i - 1, moveTop[i - 1]);
                    day = getValuForList(i, moveTop[i]);
                    hour = getValuForList(i + 1, moveTop[i + 1]);
                    minute = getValuForList(i + 2, moveTop[i + 2]);
                }

                if (i == 3) {
                    year = getValuForList(i - 3, moveTop[i - 3]);
                    month = getValuForList(i - 2, moveTop[i - 2]);
                    day = getValuForList(i - 1, moveTop[i - 1]);
                    hour = getValuForList(i, moveTop[i]);
                    minute = getValuForList(i + 1, moveTop[i + 1]);
                }

                if (i == 4) {
                    year = getValuForList(i - 4, moveTop[i - 4]);
                    month = getValuForList(i - 3, moveTop[i - 3]);
                    day = getValuForList(i - 2, moveTop[i - 2]);
                    hour = getValuForList(i - 1, moveTop[i - 1]);
                    minute = getValuForList(i, moveTop[i]);
                }
            } else if (showType == showType_select_one) {
                if (i == 0) {
                    one = getValuForList(i, moveTop[i]);
                }
            }

            // The snap offset only applies to this column's pending scroll.
            if (moveTop[i] == 1) {
                moveTop[i] = 0;
            }

            if (showType == showType_time_y_m_d_h_m || showType == showType_time_y_m_d) {
                // The returned day is clamped to the new month length, for example 31 becomes 30
                // when moving to April.
                day = changeDay(year, month, day, day_index);
            }

            if (showType != showType_select_one) {
                // The deprecated Date constructor takes the year minus 1900 and a zero-based
                // month, so 2024-03-15 becomes (124, 2, 15, ...); seconds are always 0.
                nowDate = new Date(year - 1900, month - 1, day, hour, minute, second);
                if (timeSelectListen != null) {
                    timeSelectListen.getTime(nowDate);
                }
            }

            if (SelectListen != null) {
                // For the single string column, one is the string index, and adding rowNum/2 skips
                // the head blanks to find its entry.
                SelectListen.getSelect(one, ((BeanShow) lists[i].get(one + rowNum / 2)).message);
            }
        }
    };

    public void refreshShow() {

        refreshShow(true);
    }

    /**
     * Posts one sendTime per column, so every column scrolls to defaultDate and handler reports
     * the result.
     */
    public void refreshShow(boolean loop) {
        this.isloop = loop;
        @SuppressWarnings("deprecation")
        Calendar calendar = GregorianCalendar.getInstance();// 只有为这个日历赋值了，get（）方法中才能有值
        calendar.setTimeInMillis(defaultDate.getTime());// 传入的date变成毫秒数

        int min_c = calendar.get(Calendar.MINUTE);
        // Rounds the default minute up to the next multiple of minspace, for example 10:07 becomes
        // 10:15 with a step of 15; 10:50 gives minute 60, which the Date constructor rolls over to
        // 11:00.
        if (minspace>1 && min_c % minspace>0){
            min_c =min_c + minspace - min_c % minspace;
            defaultDate = new Date(calendar.get(Calendar.YEAR) - 1900, calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), calendar.get(Calendar.HOUR_OF_DAY), min_c ,0);
            calendar.setTimeInMillis(defaultDate.getTime());// 传入的date变成毫秒数
        }
        int min, month;
        if (showType == showType_time_y_m_d) {
            // Top positions mirror init: year minus 1900, zero-based month, day minus 1, and the
            // hour as it is.
            sendTime(0, calendar.get(Calendar.YEAR) - 1900);
            month = calendar.get(Calendar.MONTH);
            sendTime(1, month);
            sendTime(2, calendar.get(Calendar.DAY_OF_MONTH) - 1);

        } else if (showType == showType_time_h_m) {
            int hour = calendar.get(Calendar.HOUR_OF_DAY);
            sendTime(0, hour);
            min = calendar.get(Calendar.MINUTE);
            sendTime(1, updateMin(min));

        } else if (showType == showType_time_y_m_d_h_m) {
            min = calendar.get(Calendar.MINUTE);
            sendTime(0, calendar.get(Calendar.YEAR) - 1900);
            month = calendar.get(Calendar.MONTH);
            sendTime(1, month);
            sendTime(2, calendar.get(Calendar.DAY_OF_MONTH) - 1);

            int hour = calendar.get(Calendar.HOUR_OF_DAY);
            sendTime(3, hour);

            sendTime(4, updateMin(min));
        } else if (showType == showType_select_one) {
            sendTime(0, getPosition());
        }
    }

    /**
     * Rounds up to the step and converts to an index in the minute list, for example 37 with a
     * step of 15 becomes 45 and index 3; it returns -1 only when the quotient exceeds 60/minspace.
     */
    private int updateMin(int min) {
        if (minspace>1 && min % minspace>0){
            min =min + minspace - min % minspace;
        }

        return min/minspace > 60/minspace ? -1 : min / minspace;
    }

    /**
     * Clearing lists_state keeps the coming idle state from snapping, and storing the target in
     * moveTop makes getValuForList read it as a top position.
     */
    private void sendTime(int i, int position) {
        lists_state[i] = false;
        Message msg = handler.obtainMessage();
        msg.arg1 = i;
        moveTop[i] = position;
        msg.arg2 = moveTop[i];
        msg.what = position;
        handler.sendMessage(msg);
    }

    /**
     * Returns the default date, not the date last reported to the listener.
     */
    public Date getDate() {
        return defaultDate;
    }

    /**
     * Wraps one column's list; getView reads the outer row height, text colours and sizes when
     * building rows.
     */
    public class Adapter_list<T> extends BaseAdapter {
        private Context context;
        private int i;
        public List<T> list;

        public Adapter_list(Context context, List<T> list, int i) {
            this.context = context;
            this.list = list;
            this.i = i;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public T getItem(int position) {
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

        class Bean {
            TextView value;
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            Bean bean;
            // New rows are one fixed-height LinearLayout with a centred TextView, and recycled
            // rows get their holder back from the view tag.
            if (view == null) {
                bean = new Bean();
                LinearLayout linearLayout = new LinearLayout(this.context);
                linearLayout.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, rowHeight));
                linearLayout.setOrientation(LinearLayout.VERTICAL);
                bean.value = new TextView(this.context);
                bean.value.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                bean.value.setGravity(Gravity.CENTER);
                linearLayout.addView(bean.value);
                view = linearLayout;
                view.setTag(bean);
            } else {
                bean = (Bean) view.getTag();
            }

            BeanShow blt = (BeanShow) list.get(position);
            // Zero colours mean unset and fall back to a dark default for the selected row and a
            // light one for the others.
            bean.value.setTextColor(blt.select ? (textColorSelect != 0 ? textColorSelect : Color.parseColor("#000000")) : (textColor != 0 ? textColor : Color.parseColor("#dddddd")));
            bean.value.setTextSize(blt.select ? textSizeSelect : textSize);

            // Padding entries carry -1 and show as empty; the string column shows only its text;
            // the others show the number with its suffix, such as 2024 followed by the year
            // suffix.
            if (blt.value < 0) {
                bean.value.setText("");
            } else if (showType == showType_select_one) {
                bean.value.setText(blt.message);
            } else {
                bean.value.setText(blt.value + blt.message);
            }
            return view;
        }
    }

    /**
     * One list entry: value is the number shown, the string index or -1 for padding; message is
     * the suffix or string; select marks the centre row.
     */
    class BeanShow {
        int value;
        String message;
        boolean select;

        public BeanShow(int value, String message, boolean select) {
            super();
            this.value = value;
            this.message = message;
            this.select = select;
        }

        @Override
        public String toString() {
            return "BeanShow [value=" + value + ", message=" + message + ", select=" + select + "]";
        }
    }

    /**
     * Receives the Date built from the centred values each time handler processes a column.
     */
    public interface TimeSelectListen {
        void getTime(Date date);
    }

    /**
     * Receives the centred string index and its text.
     */
    interface SelectListen {
        void getSelect(int position, String value);
    }
}
