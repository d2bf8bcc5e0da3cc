/*
 * Builds paths on mounted external storage under FoodMain.FILE_PATH, creating the folders as
 * needed. getTempFile yields a fresh timestamped .jpg path in "selectimage" without creating the
 * file, and getTemp yields the "datatemp" folder. Both return null, and only log, when storage is
 * not mounted.
 */
package com.tool.imageselect;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.androidquery.util.AQUtility;
import com.dratabex.about.FoodMain;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ZDFileManger {
	static String TAG = ZDFileManger.class.getSimpleName();

	public static String getTempFile(Context mContext) {
		// Count 0 puts a trailing 0 in the name.
		return getTempFile(mContext, 0);
	}

	/*
	 * 得到临时文件
	 */
	public static String getTempFile(Context mContext, int count) {
		String state = Environment.getExternalStorageState();
		String selectDir = null;
		String sdcardDir = null;
		if (Environment.MEDIA_MOUNTED.equals(state)) {
			sdcardDir = Environment.getExternalStorageDirectory() + "/"
					+ FoodMain.FILE_PATH + "/selectimage/";

			File fileParent = new File(sdcardDir);
			if (!fileParent.exists()) {
				fileParent.mkdirs();
			}
			File file = new File(sdcardDir, getImageNameForNowTime(mContext, count));
			selectDir = file.getAbsolutePath();
		} 
		Log.e(TAG, "==得到文件路径path:" + selectDir);
		return selectDir;
	}

	public static String getTemp(Context mContext) {
		String state = Environment.getExternalStorageState();
		String selectDir = null;
		File fileParent = null;
		if (Environment.MEDIA_MOUNTED.equals(state)) {
			selectDir = Environment.getExternalStorageDirectory()
					+ "/"
					+ FoodMain.FILE_PATH
					+ "/datatemp/";
			fileParent = new File(selectDir);
			if (!fileParent.exists()) {
				fileParent.mkdirs();
			}
			// getAbsolutePath drops the trailing slash, so callers must add a separator before a
			// file name.
			selectDir = fileParent.getAbsolutePath();
		} 
		Log.e(TAG, "==得到缓存路径path:" + selectDir);
		return selectDir;
	}

	public static String getImageNameForNowTime(Context mContext, int count) {
		AQUtility.getCacheDir(mContext);
		SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmssSSS");
		String thisTime = df.format(new Date());
		// The count is appended right after the millisecond stamp, so count 3 gives
		// "<stamp>3.jpg"; names made in the same millisecond differ only by count.
		String thisTime_ = thisTime + count+".jpg";
		return thisTime_;
	}
}
