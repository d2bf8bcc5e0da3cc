/*
 * A test screen for posting a group-buy topic. Tapping submit builds a parent Bean_lxf_topic_hemai
 * plus three sample item beans and hands them to Controller_lxf_topic.addTogetherbuy, whose
 * replies arrive on handler. hemaiList is a field shared by select and imageSelectHandler, which
 * appends one item per picked image, and neither of them clears it. onActivityResult forwards
 * every result to the ImageSelect helper built in onCreate.
 */
package com.dratabex;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.dratabex.maintopic.Controller_lxf_topic;
import com.dratabex.maintopic.bean.Bean_lxf_ImageUrl;
import com.dratabex.maintopic.bean.Bean_lxf_topic_hemai;
import com.tool.image.ImageSelect;
import com.dratabex.tool.LayerShow;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class TestHemaiActivity extends Activity {
	List<Bean_lxf_topic_hemai> hemaiList = new ArrayList<Bean_lxf_topic_hemai>();
	private ImageSelect is;
	private Activity activity;
	private Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.testhemai);

		activity = this;
		context = this;

		is = new ImageSelect(this);

	}

	public void select(View v) {
		switch (v.getId()) {
		case R.id.submit:
			EditText title = (EditText) findViewById(R.id.title);
			String mTitle = title.getText().toString();
			Bean_lxf_topic_hemai h = new Bean_lxf_topic_hemai();
			h.setCid(36);
			h.setBuy_num(10);
			// An empty field keeps the demo title.
			h.setTitle(mTitle.length() > 0 ? mTitle : "我来发表合买啦");
			h.setContent("\u56fd\u8748jlfgajfdsafdasgadsgasgsdgag ");

			// first 10 digits of the millisecond time: seconds
			h.setStart_time(String.valueOf(new Date().getTime()).substring(0, 10));
			h.setEnd_time(String.valueOf(new Date().getTime()).substring(0, 10));

			// Each pass i adds an item priced i*10 with original price i*100, so the three items
			// get 0/0, 10/100 and 20/200, appended after whatever the list already holds.
			for (int i = 0; i < 3; i++) {
				Bean_lxf_topic_hemai h1 = new Bean_lxf_topic_hemai();
				Bean_lxf_ImageUrl image = new Bean_lxf_ImageUrl(
						"/storage/emulated/0/aaaaaaaaaa/scan/qandaimage" + i + ".jpg");
				h1.setImage(image);

				h1.setTitle("第" + i + "个");
				h1.setContent("推荐" + i);
				h1.setPrice(i * 10 + "");
				h1.setOrgprice(i * 100 + "");
				hemaiList.add(h1);
			}

			// The whole hemaiList is sent, including items left by earlier submits or image
			// results, not just the three made above.
			Controller_lxf_topic.addTogetherbuy(context, handler,
					new Object(), h, hemaiList);

			break;

		default:
			break;
		}
	}

	Handler imageSelectHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {
			// Code 200 carries the picked path under the key imagepath. arg2 picks which toast
			// shows and also numbers the new item: arg2 2 gives title 第2个, price 20 and original
			// price 200.
			case 200:
				Bundle bundle_path = msg.getData();

				String path = bundle_path.getString("imagepath");
				switch (msg.arg2) {
				case 1:
					System.out.println("path111:" + path);
					Toast.makeText(context, "111" + path, Toast.LENGTH_SHORT).show();

					break;
				case 2:
					System.out.println("path2222:" + path);
					Toast.makeText(context, "222" + path, Toast.LENGTH_SHORT).show();

					break;
				default:
					break;
				}

				Bean_lxf_topic_hemai h = new Bean_lxf_topic_hemai();
				Bean_lxf_ImageUrl image = new Bean_lxf_ImageUrl(path);
				h.setImage(image);

				h.setTitle("第" + msg.arg2 + "个");
				h.setContent("推荐" + msg.arg2);
				h.setPrice(msg.arg2 * 10 + "");
				h.setOrgprice(msg.arg2 * 100 + "");
				hemaiList.add(h);
				break;

			default:
				break;
			}
		}
	};

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {

			// Code 1 and the default both show msg.obj as text, at levels 3 and 2, so such
			// messages need a non-null obj. Code 2 shows nothing. The loading dialog is closed for
			// every code.
			case 1:
				LayerShow.Toast(activity, 3, msg.obj
						.toString());
				break;
			case 2:

				break;

			default:
				LayerShow.Toast(activity, 2, msg.obj
						.toString());
				break;
			}
			LayerShow.loadLoadingDialog(false, context);

		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Every result reaches ImageSelect before the base Activity handles it.
		is.onActivityResult(requestCode, resultCode, data);

		super.onActivityResult(requestCode, resultCode, data);
	}

}
