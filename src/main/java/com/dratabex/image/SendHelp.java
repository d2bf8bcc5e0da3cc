/*
 * Uploads one local file to an upload endpoint derived from the app's server URL. The file is
 * named by its content hash, so the same bytes give the same key.
 */
package com.dratabex.image;

import android.content.Context;

import com.dratabex.http.ZD_URL;
import com.qiniu.android.common.ServiceAddress;
import com.qiniu.android.common.Zone;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.utils.Etag;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class SendHelp {

	/**
	 * Returns the key without the data/upload/ prefix. If the file does not exist it returns an
	 * empty string, and completionHandler is never called. If hashing fails, the timestamp name is
	 * kept, which always ends in .jpg.
	 */
	public String uploadTest(Context context, String path1, String HEAD,
			String filekey, UpCompletionHandler completionHandler,
			boolean isvidow) {
		String key = "";
		File file = new File(path1);

		if ((file != null) && (file.exists())) {
			System.err.println("file:" + file);
			key = getImageNameForNowTime(context);
			try {
				key = Etag.file(file)
						+ (isvidow ? ".mp4" : ".jpg");
			} catch (IOException e) {
				e.printStackTrace();
			}
			key = HEAD + key;
			String key_2 = key;
			// 上传到本应用服务器的 up 地址
			String up = ZD_URL.URL.replace("frontend/total_entry", "up");
			UploadManager uploadManager = new UploadManager(new Configuration.Builder().zone(new Zone(new ServiceAddress(up), new ServiceAddress(up))).build());
			uploadManager.put(file, ImageConfig.sendImageType_head + key_2,
					filekey, completionHandler, null);
		}
		return key;
	}

	/**
	 * Uses local time to the second as yyyyMMddHHmmss plus ".jpg", so two calls within the same
	 * second return the same name.
	 */
	public String getImageNameForNowTime(Context context) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");

		String thisTime = sdf.format(new Date())
				+ ".jpg";

		return thisTime;
	}

}
