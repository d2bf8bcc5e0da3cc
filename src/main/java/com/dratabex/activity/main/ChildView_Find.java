/*
 * Builds the discovery screen. onCreate inflates its layout, looks up the entry views and gives
 * five of them a click handler that opens a separate activity through BaseActivity.startActivity.
 * find_line is used only by the touch handler, which hides it while a press is down and shows it
 * again on release. init and changeView do nothing here.
 */
package com.dratabex.activity.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import com.dratabex.R;
import com.dratabex.activity.BaseActivity;
import com.dratabex.activity.FoodShareActivity;
import com.dratabex.activity.HemaiListActivity;
import com.dratabex.activity.aboutold.food.SellerListActivity;
import com.dratabex.activity.knowledge.KnowledgeIndexActivity;
import com.dratabex.activity.lecturer.LecturerListActivity;

/**
 * 发现页
 */
public class ChildView_Find extends BaseChildView implements View.OnTouchListener {


    // ////////////////FIND///////////////////////
    private View find_foodshare;// 美食分享
    /**
     * Filled by initView from the inflated layout. A field is null if the layout lacks that id,
     * and initAction would then fail on its setOnClickListener call.
     */
    private View find_foodreview;// 美食点评
    private View find_town;// 手机淘美食
    /**
     * Only shown and hidden by onTouch; it has no click handler.
     */
    private View find_line;// 間

    private View find_lecturer;// 营养讲座
    private View find_zs;// 知识库
    // ////////////////////////////////////

    public ChildView_Find(Context context, Activity activity, Bundle savedInstanceState) {
        super(context, activity, savedInstanceState);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must come first: initView searches the root this sets, and findViewById returns null
        // before it.
        setContentView(R.layout.a_main_find);
        initView();
        // Runs after initView, since the listeners are set on the fields that initView fills.
        initAction();
    }


    private void initView() {
        find_foodshare = findViewById(R.id.find_foodshare);
        find_foodreview = findViewById(R.id.find_foodreview);
        find_town = findViewById(R.id.find_town);
        find_line = findViewById(R.id.find_line);

        find_lecturer = findViewById(R.id.find_lecturer);
        find_zs = findViewById(R.id.find_zs);
    }

    private void initAction() {
        find_zs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(context, KnowledgeIndexActivity.class);
                // Every handler follows the same pattern: the clicked view, the intent, this
                // screen's context and 1 are passed on unchanged.
                BaseActivity.startActivity(arg0, intent, context, 1);
            }
        });

        find_foodshare.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(context, FoodShareActivity.class);
                // This entry alone adds an extra, with "uid" set to -1.
                intent.putExtra("uid", -1);
                BaseActivity.startActivity(arg0, intent, context, 1);
            }
        });
        find_foodreview.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(context, SellerListActivity.class);
                BaseActivity.startActivity(arg0, intent, context, 1);
            }
        });
        find_town.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(context, HemaiListActivity.class);
                BaseActivity.startActivity(arg0, intent, context, 1);
            }
        });

        find_lecturer.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(context, LecturerListActivity.class);
                BaseActivity.startActivity(arg0, intent, context, 1);
            }
        });
    }


    @Override
    protected void changeView() {

    }

    @Override
    public void init() {

    }

    @Override
    public boolean onTouch(View arg0, MotionEvent event) {
        // Skips touches that arrive before initView has found the view.
        if (find_line != null) {
            // Other actions, such as move or cancel, leave the visibility as it is, so a cancelled
            // press keeps find_line invisible.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // INVISIBLE rather than GONE keeps the view's space, so the layout does not
                    // shift during a press.
                    find_line.setVisibility(View.INVISIBLE);
                    break;
                case MotionEvent.ACTION_UP:
                    find_line.setVisibility(View.VISIBLE);
                    break;
            }
        }
        // Returning false leaves the event unconsumed, so the touched view's own handling, such as
        // clicks, still runs.
        return false;
    }
}
