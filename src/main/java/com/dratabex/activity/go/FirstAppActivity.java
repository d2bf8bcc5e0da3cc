/*
 * Shows a four-page image pager once, with a row of indicator dots that follows the selected page.
 * onCreate inflates each page through getView, fills the shared mPageViews list, and only then
 * attaches the adapter. Page changes call change to recolour the dots. Only the last page's
 * go_index button is visible and clickable; it runs goActivity, which stores the splash flag and
 * opens ActivityMain_Bar.
 */
package com.dratabex.activity.go;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dratabex.R;
import com.dratabex.about.PreferencesUtils;
import com.dratabex.activity.BaseActivity;
import com.dratabex.page.main.ActivityMain_Bar;
import com.dratabex.page.Adapter_lxf_ViewPager;

import java.util.ArrayList;

public class FirstAppActivity extends BaseActivity {
    private ArrayList<View> mPageViews = new ArrayList<View>();
    /**
     * The adapter holds the same list instance that onCreate fills, so pages added before
     * setAdapter appear in the pager.
     */
    private Adapter_lxf_ViewPager mp = new Adapter_lxf_ViewPager(mPageViews, context);
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_activity_first);
        final LinearLayout show_radio = (LinearLayout) findViewById(R.id.show_radio);
        final ViewPager mViewPager = (ViewPager) findViewById(R.id.myviewpager);


        mPageViews.add(getView(0, R.drawable.go_1));
        mPageViews.add(getView(1, R.drawable.go_2));
        mPageViews.add(getView(2, R.drawable.go_3));
        mPageViews.add(getView(3, R.drawable.go_4, true));
        mViewPager.setAdapter(mp);

        // The first page is marked by hand here, since the listener below only reacts to later
        // selections.
        change(0, show_radio);
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }

            @Override
            public void onPageSelected(int arg0) {
                change(arg0, show_radio);
            }
        });
    }

    @Override
    protected void verVersion() {

    }

    /**
     * Child j gets the black dot when j equals i and the gray dot otherwise; for example, i = 2
     * with four dots makes dot 2 black and dots 0, 1 and 3 gray. Nothing happens when show_radio
     * is null.
     */
    private void change(int i, LinearLayout show_radio) {
        if (show_radio != null) {
            int num = show_radio.getChildCount();
            for (int j = 0; j < num; j++) {
                View view = show_radio.getChildAt(j);
                view.setBackgroundResource(j == i ? R.drawable.tool_round_black : R.drawable.tool_round_gray);
            }
        }
    }

    private View getView(int i, int resId) {
        return getView(i, resId, false);
    }

    /**
     * When show is false, go_index is INVISIBLE, so it keeps its layout space, and its click
     * listener is cleared. When show is true, the button is visible and clicking it runs
     * goActivity.
     */
    private View getView(int i, int resId, boolean show) {
        View view = LayoutInflater.from(context).inflate(R.layout.a_activity_first_item, null);
        View go_index = view.findViewById(R.id.go_index);
        go_index.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
        go_index.setOnClickListener(show ? new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                goActivity();
            }
        } : null);
        ImageView imageview = (ImageView) view.findViewById(R.id.imageview);
        imageview.setImageResource(resId);
        return view;
    }

    @Override
    public void init() {

    }

    /**
     * Reuses the Intent that started this screen, pointed at ActivityMain_Bar, so any extras it
     * carried are passed on; then calls back().
     */
    private void goActivity() {
        System.out.println("===========================goActivity");
        PreferencesUtils.saveIsSplash(context, true);
        Intent intent = getIntent();

        intent.setClass(context, ActivityMain_Bar.class);
        BaseActivity.startActivity(null, intent, context, 2);
        back();
    }

}
