/*
 * Shows two images bundled in the app's assets and, on a tap, opens a full-screen picture viewer
 * on the tapped image. Both images are decoded once in onCreate. showImage builds the viewer's
 * list from the same two asset paths, so a view's click index selects its own image.
 */
package com.dratabex.activity.set;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.androidquery.callback.BitmapAjaxCallback;
import com.androidquery.util.AQUtility;
import com.dratabex.R;
import com.dratabex.activity.BaseActivity;
import com.xiaobai.viewimage.PictureViewActivity;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

@SuppressWarnings("deprecation")
public class AboutAppActivity extends BaseActivity {

	// 返回按钮
	private ImageView back_btn;
	private ImageView update_code;
	private ImageView weixin_code;

	String update_path = "resimages/update_code.jpg";
	String weixin_path = "resimages/weixin_code.jpg";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about_app);
		update_code = (ImageView) findViewById(R.id.update_code);
		weixin_code = (ImageView) findViewById(R.id.weixin_code);

		// If the first decode throws, the second image is never set. The error is only printed.
		try {
			update_code.setImageBitmap(decodeAsset(update_path));
			weixin_code.setImageBitmap(decodeAsset(weixin_path));
		} catch (IOException e) {
			e.printStackTrace();
		}

		update_code.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				showImage(arg0, 0);
			}
		});
		weixin_code.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				showImage(arg0, 1);
			}
		});
	}

	/**
	 * The finally closes the stream even when decoding throws. BitmapFactory.decodeStream returns
	 * null for data it cannot decode, which leaves the view empty.
	 */
	private Bitmap decodeAsset(String path) throws IOException {
		InputStream in = context.getAssets().open(path);
		try {
			return BitmapFactory.decodeStream(in);
		} finally {
			in.close();
		}
	}

	// 跳转到图片浏览界面
	private void showImage(View view, int position) {
		ArrayList<String> list_path = new ArrayList<String>();// 图片地址
		AQUtility.getCacheDir(AQUtility.getContext(), 0);
		// Order matters: index 0 is update_code and index 1 is weixin_code, matching the positions
		// passed by the two click listeners.
		list_path.add("file:///android_asset/" + update_path);
		list_path.add("file:///android_asset/" + weixin_path);

		Intent intent = new Intent(context, PictureViewActivity.class);
		intent.putExtra("position", position);// 图片将显示的位置
		intent.putStringArrayListExtra("list", list_path);

		BaseActivity.startActivity(view, intent, context, 1);
	}

	@Override
	public void init() {

	}

	public void name() {

	}
}
