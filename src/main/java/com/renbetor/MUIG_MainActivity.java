/*
 * Shows a title-less activity with one image view. Its exeaction handler decodes two bundled
 * drawables and one image file from storage, and fills a five-slot bitmap array with them. It then
 * opens MUIG_MyDialog with that array. The dialog reports a chosen position through a listener,
 * which shows the bitmap at that position in the image view.
 */
package com.renbetor;

import android.app.Activity;
import android.app.Dialog;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

/**
 * 图片序列显示
 *
 */
public class MUIG_MainActivity extends Activity {

	private ImageView image;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// requestWindowFeature must run before setContentView, otherwise Android throws an
		// exception.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 不随传感器旋转
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);

		super.onCreate(savedInstanceState);
		setContentView(R.layout.muig_activity_main);

		image = (ImageView) findViewById(R.id.image);

	}

	public void exeaction(View v) {

		 Bitmap b1= BitmapFactory.decodeResource(getResources(), R.drawable.test0);
		 Bitmap b2= BitmapFactory.decodeResource(getResources(), R.drawable.test1);
		 
		 //读取图片路径的图片
		 String path="/sdcard/aboutzd/image/selectimage/20140826104729.jpg";
		 Bitmap b3= BitmapFactory.decodeFile(path);
		 System.out.println("bitmap3:"+b3);
		 
		Bitmap bs[] = new Bitmap[5];
		bs[0] = b1;
		bs[1] = b2;
		bs[2] = b1;
		bs[3] = b2;
		bs[4] = b3;
		
		//读取图片路径的图片的路径
		String bits_path[]=new String[bs.length];
		// Only the last slot gets a path, matching bs[4] decoded from that file. The other slots
		// stay null.
		bits_path[bits_path.length-1]=path;

		/**
		 * 选择监听
		 */
		MUIG_MyDialog.SelectListen takepho =new MUIG_MyDialog.SelectListen() {

			@Override
			public void setSelects(int postion, Bitmap[] mTreams) {
				image.setImageBitmap(mTreams[postion]);
			}
		};

		MUIG_MyDialog mydialog = new MUIG_MyDialog(this, bs, bits_path, 0,takepho);
		mydialog.show();

	}

	@Override
	protected Dialog onCreateDialog(int id) {
		return super.onCreateDialog(id);
	}

}
