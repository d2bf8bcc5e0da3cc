/*
 * Background service that downloads a new APK into the app's apk cache folder. A single
 * notification shows the state of the download. On success the service opens the system installer
 * and leaves a notification that reopens it. On failure it shows the status code. Each start stops
 * the service with its own startId once its download ends.
 */
package com.dratabex.activity;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.config.ZD_Config;

import java.io.File;

/**
 * 后台下载新版本安装包（由 ShowVersionActivity 启动）：通知栏显示下载状态，下载完成后打开安装。
 * extras: "apkName" 保存的文件名, "title" 通知的标题, "updatePath" 安装包的下载地址
 */
public class UpdateAppService extends Service {

	/**
	 * A fixed id, so every notify call replaces the same notification, from "downloading" to
	 * "done" or "failed".
	 */
	private static final int NOTIFY_ID = 0x7570;
	private static final String CHANNEL_ID = "update_app";

	private NotificationManager notificationManager;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		if (Build.VERSION.SDK_INT >= 26) {
			// Android 8.0 and later show no notification without a channel; creating one that
			// already exists has no effect.
			notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
					"更新", NotificationManager.IMPORTANCE_LOW));
		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, final int startId) {
		// A null Intent carries nothing to download, so that start is ended at once.
		if (intent == null) {
			stopSelf(startId);
			return START_NOT_STICKY;
		}
		String apkName = intent.getStringExtra("apkName");
		final String title = intent.getStringExtra("title");
		String updatePath = intent.getStringExtra("updatePath");

		File dir = new File(ZD_Config.getInstance().getTempApk(this));
		// mkdirs creates any missing parent folders and does nothing if the folder already exists.
		dir.mkdirs();
		File target = new File(dir, apkName);

		showNotify(title, "正在下载...", null, true);

		AjaxCallback<File> cb = new AjaxCallback<File>() {
			@Override
			public void callback(String url, File file, AjaxStatus status) {
				// The file is null when the download failed; the status code then explains why.
				if (file != null) {
					// 下载成功，打开安装
					Intent install = getInstallIntent(file);
					showNotify(title, "下载完成,点击安装", install, false);
					// Starting an activity from a Service needs FLAG_ACTIVITY_NEW_TASK, and
					// getInstallIntent adds it.
					startActivity(install);
				} else {
					showNotify(title, "下载失败 code:" + status.getCode(), null, false);
				}
				// stopSelf(startId) stops the service only if no later start has arrived, so a
				// download still running for a later start goes on.
				stopSelf(startId);
			}
		};
		// refresh(true) makes AQuery skip its cache and fetch the file again.
		cb.refresh(true);
		new AQuery(this).download(updatePath, target, cb);
		return START_NOT_STICKY;
	}

	private Intent getInstallIntent(File file) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// The APK MIME type is what lets the package installer handle this Intent.
		intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
		return intent;
	}

	/**
	 * 更新通知栏
	 * 
	 * @param title
	 * @param text
	 * @param open 点击通知时打开的页面，可为空
	 * @param loading 是否在下载中
	 */
	@SuppressWarnings("deprecation")
	private void showNotify(String title, String text, Intent open, boolean loading) {
		// Android 8.0 and later need the channel id; older versions use the builder without a
		// channel.
		Notification.Builder builder = Build.VERSION.SDK_INT >= 26 ? new Notification.Builder(this,
				CHANNEL_ID) : new Notification.Builder(this);
		builder.setSmallIcon(loading ? android.R.drawable.stat_sys_download
				: android.R.drawable.stat_sys_download_done);
		builder.setContentTitle(title);
		builder.setContentText(text);
		// While the download runs, the notification can't be swiped away; once it is done, a tap
		// dismisses it.
		builder.setOngoing(loading);
		builder.setAutoCancel(!loading);
		if (loading) {
			// Max 0 with indeterminate true shows a moving bar with no percentage.
			builder.setProgress(0, 0, true);
		}
		if (open != null) {
			// FLAG_UPDATE_CURRENT puts the new Intent into an existing PendingIntent with request
			// code 0. FLAG_IMMUTABLE is added only where the API supports it (23 and up).
			int flag = PendingIntent.FLAG_UPDATE_CURRENT
					| (Build.VERSION.SDK_INT >= 23 ? PendingIntent.FLAG_IMMUTABLE : 0);
			builder.setContentIntent(PendingIntent.getActivity(this, 0, open, flag));
		}
		notificationManager.notify(NOTIFY_ID, builder.build());
	}
}
