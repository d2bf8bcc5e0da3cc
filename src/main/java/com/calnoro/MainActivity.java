/*
 * Shows a screen with buttons, a progress bar and an image view, and uploads a fixed file from
 * external storage when the button with id button is tapped. The tap first posts a show message to
 * the handler, then hands the file to the upload library, aimed at a host derived from ZD_URL.URL.
 * The completion callback posts a close message to hide the bar and logs the key, response info
 * and JSON body. The handler is the one place where the bar's visibility changes after startup.
 */
package com.calnoro;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.dratabex.http.ZD_URL;
import com.qiniu.android.common.ServiceAddress;
import com.qiniu.android.common.Zone;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

public class MainActivity extends Activity {

    private ImageView imageview;
    private View button2, button, progressBar, button3;
    /**
     * Message codes for the handler; it compares only against load_show, so any other what value
     * hides the bar.
     */
    private static int load_show = 1, load_close = 2;
    /**
     * Created during field initialisation, so messages are handled on the thread that constructs
     * the activity, which keeps visibility changes off the upload library's callback thread.
     */
    Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (msg.what == load_show) {
                progressBar.setVisibility(View.VISIBLE);
            } else {
                progressBar.setVisibility(View.INVISIBLE);
            }

        }
    };

    /**
     * Runtime class name, so this class logs under "com.calnoro.MainActivity".
     */
    private String tag = this.getClass().getName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.calnoro_activity_main);
        button2 = findViewById(R.id.button2);
        button = findViewById(R.id.button);
        button3 = findViewById(R.id.button3);
        progressBar = findViewById(R.id.progressBar);
        // Hidden until a tap posts load_show.
        progressBar.setVisibility(View.INVISIBLE);
        imageview = (ImageView) findViewById(R.id.imageview);


        button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // The bar is shown before the upload starts and is hidden only when the completion
                // callback sends load_close.
                myHandler.sendEmptyMessage(load_show);
                uploadTest();
            }
        });

        button3.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
            }
        });

    }

    private void uploadVideoTest() {
        // For a URL ending in ".../frontend/total_entry" this gives ".../up"; if that substring is
        // absent, the URL is used unchanged.
        String up = ZD_URL.URL.replace("frontend/total_entry", "up");
        // The same address fills both zone entries, so the primary and the backup upload hosts are
        // the same.
        UploadManager uploadManager = new UploadManager(new Configuration.Builder().zone(new Zone(new ServiceAddress(up), new ServiceAddress(up))).build());

        File file = new File(Environment.getExternalStorageDirectory(), "aquery/temp/test.mp4");
        System.err.println("file:" + file);

        // A 14-digit timestamp key, so two uploads in the same second get the same key.
        String key = getImageNameForNowTime(this);
        UpCompletionHandler completionHandler = new UpCompletionHandler() {
            @Override
            public void complete(String key, ResponseInfo info,
                                 JSONObject response) {
                // Runs whatever the outcome, since nothing here checks info before hiding the bar.
                myHandler.sendEmptyMessage(load_close);
                Log.e(tag, "===========start========");

                Log.e(tag, "key:" + key);
                Log.e(tag, "info:" + info);
                Log.e(tag, "response:" + response);

                if (response != null) {
                    Log.e(tag, "response:" + response.toString());
                }
                Log.e(tag, "===========end========");
            }
        };


        String t = "YOUR_UPLOAD_TOKEN";
        uploadManager.put(file, key, t, completionHandler, null);
    }

    private void uploadTest() {
        String up = ZD_URL.URL.replace("frontend/total_entry", "up");
        UploadManager uploadManager = new UploadManager(new Configuration.Builder().zone(new Zone(new ServiceAddress(up), new ServiceAddress(up))).build());

        File file = new File(Environment.getExternalStorageDirectory(), "aquery/temp/test.mp4");
        System.err.println("file:" + file);

        // A fixed key, so every upload writes to the same object name.
        String key = "testvideo6.mp4";
        UpCompletionHandler completionHandler = new UpCompletionHandler() {
            @Override
            public void complete(String key, ResponseInfo info,
                                 JSONObject response) {
                // The bar is hidden on failure as well as success; the result is only visible in
                // the log.
                myHandler.sendEmptyMessage(load_close);
                Log.e(tag, "===========start========");

                Log.e(tag, "key:" + key);
                Log.e(tag, "info:" + info);
                Log.e(tag, "response:" + response);

                if (response != null) {
                    Log.e(tag, "response:" + response.toString());
                }
                Log.e(tag, "===========end========");
            }
        };

        String t = "YOUR_UPLOAD_TOKEN";

        uploadManager.put(file, key, t, completionHandler, null);

    }


    /**
     * Formats the current time in the default time zone as yyyyMMddHHmmss, giving 14 digits.
     */
    public String getImageNameForNowTime(Context context) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        String thisTime = sdf.format(new Date());
        return thisTime;
    }

}
