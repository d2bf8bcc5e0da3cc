/*
 * Builds timestamped .jpg paths for temporary images in a fixed two-level folder on external
 * storage. The two-argument getTempFile creates that folder if needed and joins it with a name
 * from getImageNameForNowTime; the one-argument form passes 0 as the suffix.
 */
package com.edmodo.cropper;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CropperFileManger {

    static String TAG = "ZDFileManger";
    
    public static String FILE_PATH = "food";
    public static String FILE_PATH_SECOND ="selectimage";

    /**
     * 拿到临时文件路径
     * @param context
     * @return String
     */
    public static String getTempFile(Context context) {
        return getTempFile(context, 0);
    }

    /**
     * 拿到临时文件路径
     * @param context
     * @return String
     */
    public static String getTempFile(Context context, int defaluse) {
        String path = null;
        // Without mounted external storage no directory is touched and the method returns null, so
        // callers must check.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            final String dir = Environment.getExternalStorageDirectory() + "/" + FILE_PATH + "/" + FILE_PATH_SECOND + "/";
            File file = new File(dir);
            if (!file.exists()) {
                file.mkdirs();
            }
            // Only the path is built here; no file is created on disk.
            file = new File(dir, getImageNameForNowTime(context, defaluse));
            path = file.getAbsolutePath();
        }
        return path;
    }

    /**
     * 通过时间生成图片的名字
     * @return String
     */
    public static String getImageNameForNowTime(Context context, int defaluse) {
        // 设置时间格式
        SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyyMMddHHmmssSSS");
        // 对日期类型进行格式化
        String date = sDateFormat.format(new Date());
        // With defaluse 0 this gives a 17-digit millisecond timestamp plus "_0.jpg"; calls with
        // the same suffix in the same millisecond get the same name.
        String nestring = date + "_" + defaluse + ".jpg";
        return nestring;
    }
}
