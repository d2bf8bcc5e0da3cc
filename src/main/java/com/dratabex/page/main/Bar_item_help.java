/*
 * Builds a page header inside a supplied layout: with a non-zero title id it just sets the title
 * text, and with title id 0 it swaps the title view for an inflated two-tab selector. Tab titles,
 * the default tab, the select listener and the right-side click listener are read when
 * initAction_ItemBar runs, so their setters must be called first. Tapping a tab calls setSelect,
 * which disables the chosen tab, enables the other and reports the index and tab view to the
 * listener. The same call also sets the left button's visibility and the right area's width and
 * icon.
 */
package com.dratabex.page.main;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dratabex.R;
import com.dratabex.tool.SelectListener;

public class Bar_item_help {
    /**
     * Assigned only in tab mode, where they start INVISIBLE; when a title id is given they stay
     * null, and so do their getters.
     */
    private TextView message_left;
    private TextView message_right;

    private String tag = Bar_item_help.class.getSimpleName();

    /**
     * Holds the two tabs, left at index 0 and right at index 1; while it is null, setSelect does
     * nothing.
     */
    private View[] view_bar = null;

    private View.OnClickListener rightOnClickListener;
    private SelectListener SelectListener;

    /**
     * String resource ids read as [0] and [1], so the array needs at least two entries; if it is
     * never set, the tabs keep their layout text.
     */
    private int[] bar_title_s = null;
    /**
     * Applied only once, at the end of tab setup in initAction_ItemBar.
     */
    private int defaultSelect = 0;

    private View page_head_right;

    public void initAction_ItemBar(final Activity context,
                                   final boolean openLeft, final int rightID, int titleId,
                                   LinearLayout main_head_main) {
        LinearLayout main_head = (LinearLayout) main_head_main
                .findViewById(R.id.page_head_forbase_bottom);
        TextView page_head_title = (TextView) main_head
                .findViewById(R.id.page_head_title);

        if (titleId != 0) {
            page_head_title.setText(titleId);
        } else {
            View page_head_select = LayoutInflater.from(context).inflate(
                    R.layout.page_head_select, null);
            LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1);
            page_head_select.setLayoutParams(ll);
            // The selector is inserted at the title's index before the title is removed, so it
            // takes the same slot among the header's children.
            int index = main_head.indexOfChild(page_head_title);
            main_head.addView(page_head_select, index);
            main_head.removeView(page_head_title);

            TextView action_left = (TextView) main_head
                    .findViewById(R.id.action_left);
            TextView action_right = (TextView) main_head
                    .findViewById(R.id.action_right);

            message_left = (TextView) main_head.findViewById(R.id.message_left);
            message_left.setVisibility(View.INVISIBLE);
            message_right = (TextView) main_head
                    .findViewById(R.id.message_right);
            message_right.setVisibility(View.INVISIBLE);

            view_bar = new View[2];
            view_bar[0] = action_left;
            view_bar[1] = action_right;

            if (bar_title_s != null) {
                action_left.setText(bar_title_s[0]);
                action_right.setText(bar_title_s[1]);
            }

            action_left.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setSelect(0);
                }
            });
            action_right.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setSelect(1);
                }
            });
            // The initial selection fires the select listener straight away, so a listener must
            // tolerate being called before the rest of its page is built.
            setSelect(defaultSelect);
        }
        View page_head_left = main_head.findViewById(R.id.page_head_left);
        if (openLeft == false) {
            page_head_left.setVisibility(View.INVISIBLE);
        } else {
            page_head_left.setVisibility(View.VISIBLE);
        }

        LinearLayout page_head_right = (LinearLayout) main_head
                .findViewById(R.id.page_head_right);
        // Stored so getPage_head_right can return the right area later.
        setPage_head_right(page_head_right);

        int page_head_width = (int) context.getResources().getDimension(
                R.dimen.page_head_width);
        // The right area's width is forced to the page_head_width dimension whatever the layout
        // declares, and requestLayout applies the change.
        page_head_right.getLayoutParams().width = page_head_width;
        page_head_right.requestLayout();
        // Both branches leave the right area INVISIBLE; with an icon id, its children are replaced
        // by one centred ImageView. The click listener is captured here, so
        // setRightOnClickListener has no effect after this call.
        if (rightID != 0) {
            page_head_right.setVisibility(View.INVISIBLE);
            page_head_right.removeAllViews();
            ImageView imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            rl.addRule(RelativeLayout.CENTER_IN_PARENT);
            imageView.setLayoutParams(rl);
            imageView.setImageResource(rightID);
            page_head_right.addView(imageView);
            page_head_right.setOnClickListener(rightOnClickListener);
        } else {
            page_head_right.setVisibility(View.INVISIBLE);
        }
    }

    public View getPage_head_right() {
        return page_head_right;
    }

    public void setPage_head_right(View page_head_right) {
        this.page_head_right = page_head_right;
    }

    public void setRightOnClickListener(
            View.OnClickListener rightOnClickListener) {
        this.rightOnClickListener = rightOnClickListener;
    }

    /**
     * position is expected to be 0 or 1 in tab mode. Example: setSelect(1) enables the left tab,
     * disables the right tab, then passes (1, right tab) to the listener.
     */
    public void setSelect(int position) {
        if (view_bar != null) {
            int count = view_bar.length;
            for (int i = 0; i < count; i++) {
                view_bar[i].setEnabled(position != i);
            }
            if (SelectListener != null) {
                SelectListener.OnClickListener(position, view_bar[position]);
            }
        }
    }

    public void setDefaultSelect(int position) {
        this.defaultSelect = position;
    }

    public void setBar_title_s(int[] bar_title_s) {
        this.bar_title_s = bar_title_s;
    }

    public void setSelectListener(SelectListener SelectListener) {
        this.SelectListener = SelectListener;
    }


    public TextView getMessage_left() {
        return message_left;
    }

    public TextView getMessage_right() {
        return message_right;
    }
}
