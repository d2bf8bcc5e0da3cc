/*
 * Demonstrates the base activity's loading, error and no-network states. Each call to test shows
 * the loading state. One second later a timer thread picks one of three outcomes at random and
 * posts it to a main-thread handler, which dismisses the loading state, shows an error or shows
 * the no-network view. A page refresh calls test again. onDestroy cancels the timer and drops
 * pending messages, so nothing reaches the activity after it is gone.
 */
package com.dratabex.page.demp;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.dratabex.R;
import com.dratabex.page.BaseActivity;

import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class LoadContentctivity extends BaseActivity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        this.setAddViewAnim(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loadcontent);

        test(null);

    }

    @Override
    public void init()
    {

    }

    @Override
    protected void initData()
    {
    }

    @Override
    protected void initView()
    {
    }

    @Override
    protected void initAction()
    {
    }

    private Timer timer;

    public void test(View view)
    {
        // showLoad gets false on the first call from onCreate and true when a view such as the
        // refresh control calls test.
        showLoad(view!=null);
        // num is in 0..999. Below 500 gives message 1, above 750 gives 2, and 500..750 gives 3.
        // For example, 600 leads to the no-network view.
        final int num=new Random().nextInt(1000);
        // Cancelling the previous timer keeps repeated refreshes from queuing several outcomes.
        if (timer != null)
            timer.cancel();
        timer = new Timer();
        timer.schedule(new TimerTask()
        {

            @Override
            public void run()
            {
                if (num < 500)
                    handler.sendEmptyMessage(1);
                else if (num > 750)
                    handler.sendEmptyMessage(2);
                else
                    handler.sendEmptyMessage(3);
            }
        }, 1000);

    }


    public void test2(View view)
    {
    }

    /**
     * Built during construction, so it handles messages on the main thread. The TimerTask posts
     * here instead of touching views from the timer thread.
     */
    final Handler handler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);

            if (msg.what == 1)
                dismLoad();
            if (msg.what == 2)
                showError("连接错误,缺少字段 id code:110");
            if (msg.what == 3)
                showNoNetwork();
            if (msg.what == 4)
            {

            }

        }
    };


    public void test3(View view)
    {

    }

    @Override
    protected void onDestroy()
    {
        if (timer != null)
            timer.cancel();
        // Clears outcomes already posted but not yet handled before the activity is destroyed.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    protected void refreshPage(View v)
    {
        super.refreshPage(v);
        test(v);
    }
}
