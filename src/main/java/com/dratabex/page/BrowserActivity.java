/*
 * Shows a web page in a WebView using the title, url, close and share extras from the intent, and
 * links it to page script through a JavaScriptObject. The bridge calls back with numbered actions:
 * close, reload the url, start shake detection, or open sharing. The activity in turn calls the
 * bridge on a shake, on a click of the share button and on close. The accelerometer is used only
 * after the page asks for it; the sensor listener posts a message, and the handler forwards it to
 * the bridge. initView reads the title, close and share values that initData stores.
 */
package com.dratabex.page;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dratabex.R;
import com.dratabex.tool.ToastUtil;
import com.tool.Tool_VibratorUtil;

public class BrowserActivity extends BaseActivity {

	WebView webview = null;
	String url = "";
	private String title;

	/**
	 * Overwritten by initData; getStringExtra gives null for a missing extra, and then the close
	 * link is hidden and sharing is off.
	 */
	private String close = "true";
	private String share = "false";

	private LinearLayout page_head_right;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setAddViewAnim(true);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_browser);

		showLoad(false);
	}

	@Override
	public void submit(View view) {
		super.submit(view);
	}

	private SensorManager sensorManager;
	private final int SENSOR_SHAKE = 10;
	private SensorEventListener sensorEventListener = new SensorEventListener() {
		// Set while some axis stays above the threshold, so one shake fires once.
		private boolean shaking = false;

		public void onSensorChanged(SensorEvent event) {
			float[] values = event.values;
			float x = values[0];
			float y = values[1];
			float z = values[2];
			int medumValue = 19;
			// Any axis above 19 counts as a shake. For example, x = 25 with shaking false vibrates
			// for 200 ms and posts SENSOR_SHAKE once; a following x = 22 returns early, and a
			// reading with all axes at or below 19 resets the flag.
			if (Math.abs(x) > medumValue || Math.abs(y) > medumValue
					|| Math.abs(z) > medumValue) {
				if (shaking) {
					return;
				}
				shaking = true;
				Tool_VibratorUtil.Vibrate(activity, 200);
				Message msg = new Message();
				msg.what = SENSOR_SHAKE;
				handler.sendMessage(msg);
			} else {
				shaking = false;
			}
		}

		@Override
		public void onAccuracyChanged(Sensor sensor, int accuracy) {
		}
	};

	/**
	 * Created without a looper argument, so it runs on the thread that builds the activity.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case SENSOR_SHAKE:
				Log.i("", "检测到摇晃，执行操作！");
				sensorEvent();
				break;
			}
		}
	};

	/**
	 * Only the first call creates the manager. It calls onResume at once because onResume
	 * registers the listener only when the manager exists.
	 */
	private void addSensorEvent() {
		if (sensorManager == null) {
			sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
			onResume();
		}
	}

	private void sensorEvent() {
		if (jso != null) {
			jso.zdapp_sensorEvent();
		}
	}

	/**
	 * Unregistering on pause stops shake readings while the page is in the background; onResume
	 * registers the listener again.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		if (sensorManager != null) {
			sensorManager.unregisterListener(sensorEventListener);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (sensorManager != null) {
			// 参数三，检测的精准度
			sensorManager.registerListener(sensorEventListener,
					sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
					SensorManager.SENSOR_DELAY_NORMAL);
		}
	}

	@Override
	protected void initData() {
		// If an extra throws, the fields after it keep their earlier values.
		try {
			title = getIntent().getStringExtra("title");
			url = getIntent().getStringExtra("url");

			close = getIntent().getStringExtra("close");
			share = getIntent().getStringExtra("share");
			System.out.println("url:" + url);
		} catch (Exception e) {
		}
	}

	/**
	 * The image argument is not used here, and page_head_right must already be found, as initView
	 * does before its first call.
	 */
	public void showShareAction(boolean show, String image) {
		if (show) {
			System.out.println("显示");
			page_head_right.setVisibility(View.VISIBLE);
			page_head_right.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (jso != null) {
						jso.zdapp_shareAction();
					}
				}
			});

		} else {
			System.out.println("关闭");
			page_head_right.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	protected void initView() {

		TextView page_head_title = (TextView) findViewById(R.id.page_head_title);
		page_head_title.setText(title);

		page_head_title.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				// A long press on the title reloads the url through init.
				init();
				return false;
			}
		});

		TextView page_head_left_title = (TextView) findViewById(R.id.page_head_left_title);
		page_head_left_title.setText(R.string.v_close);

		// Shown only when the close extra is exactly "true".
		page_head_left_title.setVisibility("true".equals(close) ? View.VISIBLE
				: View.INVISIBLE);

		page_head_left_title.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				back();
			}
		});

		page_head_right = (LinearLayout) findViewById(R.id.page_head_right);
		showShareAction("true".equals(share), null);

		webview = (WebView) findViewById(R.id.webView);

		// 设置WebView属性，能够执行Javascript脚本
		webview.getSettings().setJavaScriptEnabled(true);

		// The bridge is created after JavaScript is enabled on the WebView.
		jso = new JavaScriptObject(activity, webview);

		jso.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// Hides the loading layers once each page finishes loading.
				dismAll();
			}

		});

		jso.setActioinListen(new JavaScriptObject.ActioinListen() {

			@Override
			public void action(int type, Object... obj) {
				if (type == 0) {

				} else if (type == 1) {

					back();
				} else if (type == 2) {
					init();
				} else if (type == 3) {// 调用特效
					addSensorEvent();
				} else if (type == 4) {// 显示分享

					System.out.println("type");

					// Sharing needs exactly five values, in the order url, image, desc, title and
					// name. The first null one is named in a toast, and sharing stops there.
					if (obj != null && obj.length == 5) {
						String url = obj[0] != null ? obj[0].toString() : null;
						String image = obj[1] != null ? obj[1].toString()
								: null;
						String desc = obj[2] != null ? obj[2].toString() : null;
						String title = obj[3] != null ? obj[3].toString()
								: null;
						String name = obj[4] != null ? obj[4].toString() : null;

						if (url == null) {
							ToastUtil.showMessageStyle(context, "打开分享失败 url null");
						} else if (image == null) {
							ToastUtil.showMessageStyle(context, "打开分享失败 image null");
						} else if (desc == null) {
							ToastUtil.showMessageStyle(context, "打开分享失败 desc null");
						} else if (title == null) {
							ToastUtil.showMessageStyle(context, "打开分享失败 title null");
						} else if (name == null) {

							ToastUtil.showMessageStyle(context, "打开分享失败 name null");
						} else {
							toShare(url, image, image, desc, title, name, 0, 4,
									false, false);
						}

					} else {
						ToastUtil.showMessageStyle(context, "打开分享失败");
					}
				}

			}
		});
	}

	private JavaScriptObject jso;

	@Override
	protected void initAction() {

	}

	/**
	 * Loads the url and then asks the WebView to reload.
	 */
	public void zd_loadUrl(String url) {
		if (webview != null) {
			webview.loadUrl(url);
			showLoad(false);
			webview.reload();
		}
	}

	@Override
	public void init() {
		// url is null when the intent had no url extra.
		if (url != null) {
			zd_loadUrl(url);
		} else {
			Toast.makeText(this, "sorry,no found url", Toast.LENGTH_SHORT)
					.show();
		}
	}

	/**
	 * Steps back in web history first, and closes the page only when there is no history left.
	 */
	@Override
	public void back(View view) {
		if (webview.canGoBack()) {
			webview.goBack();
		} else {
			back();
		}
	}

	@Override
	public void back() {
		// The page script is told about the close before the activity's own back handling runs.
		if (jso != null) {
			jso.zdapp_close();
		}
		super.back();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key steps back in web history first, and otherwise closes through back(). Every
		// key returns false.
		if (keyCode == KeyEvent.KEYCODE_BACK && webview.canGoBack()) {
			webview.goBack();// 返回前一个页面
		} else if (keyCode == KeyEvent.KEYCODE_BACK) {
			back();
		}

		return false;
	}

}
