/*
 * Clears the stored user info on open and refreshes the push connection through JPushHelp. It then
 * offers two buttons that both reopen ActivityMain_Bar in a new task, show_no on the user tab and
 * show_yes on the index tab. The tab is passed as "tag_position" inside a Bundle stored under
 * "dempBundle". onKeyDown reports every key as unhandled, without calling the base method.
 */
package com.dratabex.page.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.dratabex.R;
import com.dratabex.about.ZD_Preferences;
import com.dratabex.page.BaseActivity;
import com.dratabex.page.main.ActivityMain_Bar;
import com.dratabex.push.help.JPushHelp;
import com.tool.activity.ZD_BaseActivity;

public class OfflineActivity extends BaseActivity {

    private TextView show_message;

    private View show_no;
    private View show_yes;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_offline);
    }

    @Override
    public void init() {
    }

    @Override
    protected void initData() {
        // 重置用户信息
        ZD_Preferences.getInstance().setUserInfo(context, null);

        // Runs after the stored user info has been set to null.
        JPushHelp.refreshConnectDriver(context);
    }

    @Override
    protected void initView() {
        show_no = findViewById(R.id.show_no);
        show_yes = findViewById(R.id.show_yes);

        show_message = (TextView) findViewById(R.id.show_message);
    }

    @Override
    protected void initAction() {
        show_no.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                Intent it = new Intent(context, ActivityMain_Bar.class);
                it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                // The tab index is nested inside this Bundle, so the receiver must read
                // "dempBundle" first and then "tag_position".
                Bundle dempBundle = new Bundle();
                dempBundle.putInt("tag_position", ActivityMain_Bar.tag_position_user);
                it.putExtra("dempBundle", dempBundle);

                ZD_BaseActivity.startActivity(null, it, context, 2);
            }
        });
        show_yes.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                Intent it = new Intent(context, ActivityMain_Bar.class);

                Bundle dempBundle = new Bundle();
                dempBundle.putInt("tag_position", ActivityMain_Bar.tag_position_index);
                it.putExtra("dempBundle", dempBundle);

                it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                ZD_BaseActivity.startActivity(null, it, context, 2);
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns false for every key and skips super.onKeyDown, so the base key handling never
        // runs here.
        return false;

    }

}
