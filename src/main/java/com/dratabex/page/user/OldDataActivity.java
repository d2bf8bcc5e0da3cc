/*
 * Shows a fixed-title menu with two entries, and each one opens AboutMyActivity_old for the
 * current user. Each click first calls verLogin and goes on only when it returns false, then reads
 * the uid from the stored user info. The add entry sends dataType_add with editing turned on, and
 * the collection entry sends dataType_like with no "edit" extra, so the list opens read-only.
 * Going back returns RESULT_OK with this page's own launching Intent.
 */
package com.dratabex.page.user;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dratabex.R;
import com.dratabex.about.ZD_Preferences;
import com.dratabex.page.BaseActivity;
import com.tool.activity.ZD_BaseActivity;

@SuppressLint("NewApi")
public class OldDataActivity extends BaseActivity {

    private Object findViewById;
    private View add_activity;
    private View collection_activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.setAddViewAnim(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_olddata);
        super.showLoad(false);
    }

    @Override
    protected void refreshPage(View v) {
        super.refreshPage(v);
        // A refresh only calls init again, which dismisses the loader, since nothing is loaded
        // here.
        init();
    }

    @Override
    public void init() {

        dismLoad();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        TextView page_head_title = (TextView) findViewById(R.id.page_head_title);
        page_head_title.setText("旧数据");

        add_activity = findViewById(R.id.add_activity);
        collection_activity = findViewById(R.id.collection_activity);

    }

    @Override
    public void back() {
        // Set before super.back so the caller receives RESULT_OK along with the Intent that
        // started this page.
        setResult(RESULT_OK, getIntent());
        super.back();
    }

    @Override
    protected void initAction() {
        add_activity.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Goes on only when verLogin returns false; the uid comes from the stored user
                // info.
                if (!verLogin(activity, v, null, 0)) {
                    int uid = ZD_Preferences.getInstance()
                            .getUserInfo(context).getId();
                    Intent it = new Intent(context, AboutMyActivity_old.class);
                    it.putExtra("dataType", AboutMyActivity_old.dataType_add);
                    it.putExtra("uid", uid);
                    it.putExtra("edit", true);
                    it.putExtra("title", context.getString(R.string.v_myadd));
                    // Opens the list with request code 1.
                    ZD_BaseActivity.startActivity(v, it, activity, 1);
                    System.out.println("1111");
                }

            }
        });

        collection_activity.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!verLogin(activity, v, null, 0)) {
                    int uid = ZD_Preferences.getInstance()
                            .getUserInfo(context).getId();
                    Intent it = new Intent(context, AboutMyActivity_old.class);
                    it.putExtra("dataType", AboutMyActivity_old.dataType_like);
                    it.putExtra("uid", uid);
                    // No "edit" extra is sent, so AboutMyActivity_old keeps its default of false
                    // and the list is not editable.
                    it.putExtra("title", context.getString(R.string.v_mylike));
                    ZD_BaseActivity.startActivity(v, it, activity, 1);
                }

            }
        });
    }

}
