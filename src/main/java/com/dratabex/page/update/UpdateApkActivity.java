/*
 * Downloads an APK from the "url" extra into the temp-APK directory with AQuery, shows progress on
 * a circular view scaled to 0..1000, then launches the package installer. initData exits when the
 * URL is empty, initAction sets the scale and zeroes it, and init starts the download. Progress
 * and completion both travel through mHandler as message codes: a non-negative code is a progress
 * value and -1 means done. On success the action button becomes an install button and installation
 * starts at once; on failure it becomes a retry button.
 */
package com.dratabex.page.update;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.androidquery.util.AQUtility;
import com.androidquery.util.ProgressListen;
import com.config.ZD_Config;
import com.dratabex.R;
import com.dratabex.page.BaseActivity;
import com.dratabex.tool.ToastUtil;
import com.tool.view.MyCircleProgress;

import java.io.File;

public class UpdateApkActivity extends BaseActivity {

	private MyCircleProgress progressView;
	private String url;
	private TextView action;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_updateplug);
	}

	@Override
	public void init() {
		downApk(url);
	}

	/**
	 * Every key is dropped without reaching the base handler.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return false;
	}

	@Override
	protected void initData() {
		url = getIntent().getStringExtra("url");
		if (url == null || url.length() < 1) {
			back();
		}
	}

	@Override
	protected void initView() {
		progressView = (MyCircleProgress) findViewById(R.id.myCircleProgress);
		findViewById(R.id.action_layout).setVisibility(View.VISIBLE);
		action = (TextView) findViewById(R.id.action);
	}

	/**
	 * Scale of the progress view; download progress is mapped into 0..max.
	 */
	int max = 1000;

	@Override
	protected void initAction() {
		progressView.setMax(max);
		invalidatePro(0);
	}

	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			// Negative codes other than -1 are ignored.
			if (msg.what >= 0) {
				// 回调，更新UI
				progressView.setProgress(msg.what);
				progressView.invalidate();
			} else if (msg.what == -1) {
				progressView.setProgress(max);
				progressView.invalidate();
				ToastUtil.showMessageStyle(context, "下载完成,请安装");
			}
		}
	};

	/**
	 * flag true means url is the local APK path; flag false means url is the remote address to
	 * retry.
	 */
	private void updateAction(boolean flag, final String url) {
		action.setEnabled(true);
		action.setVisibility(View.VISIBLE);
		if (flag) {
			action.setText("安装");
			action.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					openFile(url);
				}
			});
			// ============自动安装================
			openFile(url);
		} else {
			// A failure resets the progress view to zero before offering to download again.
			invalidatePro(0);
			action.setText("下载");
			action.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					downApk(url);
				}
			});
		}
	}

	/**
	 * Disables the button so a second download can't be started while one is waiting.
	 */
	private void loadIng() {
		action.setText("等待");
		action.setVisibility(View.VISIBLE);
		action.setEnabled(false);
	}

	private void downApk(final String url) {
		loadIng();
		// AQUtility derives the target file from the URL inside the temp-APK directory, so
		// repeated downloads of one URL map to the same file.
		File target = AQUtility.getCacheFile(new File(ZD_Config.getInstance().getTempApk(context)), url);
		AQuery aq = new AQuery(context);
		AjaxCallback<File> cb = new AjaxCallback<File>() {
			public void callback(String url, File file, AjaxStatus status) {
				if (file != null) {
					// 下载成功，则进行安装操作
					System.out.println("版本号_版本下载成功:" + file.getAbsolutePath());
					invalidatePro(-1);
					updateAction(true, file.getAbsolutePath());
				} else {
					// The original remote URL is passed so the retry button downloads it again;
					// the toast shows the AjaxStatus code.
					updateAction(false, url);
					ToastUtil.showMessageStyle(context, "更新失败 code:" + status.getCode());
				}
			}
		};

		ProgressListen pl = new ProgressListen() {
			int progress;
			int demp_all = 0;// 缓存值
			int max = -1;

			@Override
			public void setVisibility(int visibility) {
			}

			@Override
			public void setProgress(int progress) {
				// Each reported value is added as an increment. Example: after setMax(2000000)
				// with 500000 accumulated, 500000 / 2000000 * 1000 gives 250. If setMax was never
				// called, max stays -1 and the result is zero or negative, which the handler does
				// not draw.
				this.progress += progress;
				int now = (int) (this.progress / (double) (getMax()) * UpdateApkActivity.this.max);
				invalidatePro(now);
			}

			@Override
			public void setMax(int max) {
				this.max = max;
			}

			@Override
			public int getMax() {
				return max;
			}
		};
		cb.progress(pl);
		// refresh(false) and fileCache(true) let AQuery reuse a file already cached for this URL
		// in place of fetching it again.
		cb.refresh(false);
		cb.fileCache(true);
		aq.download(url, target, cb);
	}

	private void invalidatePro(int progres) {
		// The value travels as the message's what code, so the view is only touched on the thread
		// that created mHandler.
		mHandler.sendEmptyMessage(progres);
	}

	public void openFile(String path) {
		// A null path shows a toast asking the user to download again.
		if (path == null) {
			ToastUtil.showMessageStyle(context, "请重新下载应用");
		} else {
			File file = new File(path);
			Log.e("OpenFile", file.getName());
			Intent intent = new Intent();
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);// 为Intent设置Flag
			intent.setAction(Intent.ACTION_VIEW);
			// Opens the APK by file URI with the package-archive MIME type so the system installer
			// handles it.
			intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
			startActivity(intent);
		}
	}
}
