/*
 * A button opens SelectImageLayerActivity with image-size options as extras, and the returned file
 * path is decoded and shown in an ImageView. The request code field ties startActivityForResult to
 * onActivityResult.
 */
package com.edmodo.cropper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

public class MainActivity extends Activity {

    private ImageView user_pic;
    /**
     * Request code matched in onActivityResult; the field shares the activity class's name, but
     * SelectImageLayerActivity.class below still refers to the class.
     */
    int SelectImageLayerActivity = 880;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cropper_activity_main);
        findViewById(R.id.button1).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showSelectImage();
            }
        });
        user_pic = (ImageView) findViewById(R.id.user_pic);
    }

    private void showSelectImage() {
        Intent intent = new Intent();
        intent.setClass(this, SelectImageLayerActivity.class);
        intent.putExtra("maxdim", 800);
        intent.putExtra("scale", 0.6f);
        // wh is passed as a double product (1440 × 720 = 1,036,800.0), not as an int.
        intent.putExtra("wh", 1440.0 * 720.0);
        intent.putExtra("autosize", true);
        intent.putExtra("filesize", 300);
        intent.putExtra("isphonemore_size", 3);
        startActivityForResult(intent, SelectImageLayerActivity);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked, so any result for this request, including one with null data,
        // goes to getShowSelectImage.
        if (requestCode == SelectImageLayerActivity) {
            getShowSelectImage(data);
        }
    }

    private void getShowSelectImage(Intent data) {
        if (data != null) {
            // Logs the returned time extra minus now; a missing extra gives 0 minus the current
            // milliseconds.
            System.out.println("time:" + (data.getLongExtra("time", 0L) - System.currentTimeMillis()));
            String path = data.getStringExtra("path");
            System.out.println("MainActivity path:" + path);
            if (path != null) {
                // The file is decoded at full size without sampling; decodeFile returns null if
                // the file can't be decoded.
                Bitmap bitmap = BitmapFactory.decodeFile(path);
                user_pic.setImageBitmap(bitmap);
            } else {
                Toast.makeText(this, "选择错误请重新选择", Toast.LENGTH_SHORT).show();
            }
        }
    }

}
