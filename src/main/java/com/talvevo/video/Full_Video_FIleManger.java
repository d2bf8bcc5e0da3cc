/*
 * Keeps a video cache folder on external storage under /food/video/ below a size limit. verDir
 * sums the folder size in megabytes and, once the sum exceeds allVideoSizeMB, fills the shared
 * fileTimeMap with every file keyed by last-modified time. It then deletes the oldest files in
 * that order. getTempFile maps a URL to a file inside the same folder through AQUtility.
 */
package com.talvevo.video;

import android.content.Context;
import android.os.Environment;

import com.androidquery.util.AQUtility;

import java.io.File;
import java.util.Map;
import java.util.TreeMap;

public class Full_Video_FIleManger {
	/**文件总大小*/
	public static double allVideoSizeMB = 10;
	
	/**
	 * The TreeMap iterates keys in ascending order, so the oldest files come first. Files that
	 * share a timestamp keep only the last path put.
	 */
	public static Map<Long, String> fileTimeMap = new TreeMap<Long, String>();
	
	/**获取文件最后修改时间*/
	public static long verFileTime(File file){  
		Long time= file.lastModified();
		return time;
    }  
	
	/**目录超出大小时删除最早的部分视频文件*/
	public static void verDir(final Context context) {
		fileTimeMap.clear();
		// Null when external storage is not mounted. getDirSize then returns 0 and nothing is
		// deleted.
		File dir=getDirFile(context);
		
		double dirSize=getDirSize(dir);
		System.out.println("dirSize:"+dirSize);
		if(dirSize>allVideoSizeMB){//文件大于
			getFileName(dir);
			int size=fileTimeMap.size();
			if(size >0){
				int i=0;
				for (Map.Entry<Long, String> me : fileTimeMap.entrySet()) {
				    System.out.println("time:"+me.getKey() + " name:" + me.getValue());
					i++;
					// The oldest third, rounded up, so one or two files lose the oldest.
					if(i> (size+2)/3){
						return;
					}
					try{
						File file=new File(me.getValue().toString());
						file.delete();//删除文件
						System.out.println("");
					}catch(Exception err){
						
					}
				}
			}
		}
		
	}
	
	/**获取文件*/
	public static void getFileName(File dir) {
	    if ((dir == null) || (!dir.exists())) {
	      System.out.println(" not exists");
	      return;
	    }
	    if (dir.isDirectory()) {
	      File[] fa = dir.listFiles();
	      for (int i = 0; i < fa.length; i++) {
	        File fs = fa[i];
	        if (fs.isDirectory()) {
	          System.out.println(fs.getName() + "");
	          getFileName(fs);
	        } else {
	        	fileTimeMap.put(verFileTime(fs), fs.getAbsolutePath());
	        }
	      }
	    }else{
	    	fileTimeMap.put(verFileTime(dir), dir.getAbsolutePath());
	    }
	}
	/**获取目录总大小 单位MB*/
	public static double getDirSize(File file) {
		if (file != null && file.exists()) {//判断文件是否存在
            if (file.isDirectory()) {//如果是目录，则遍历所有文件
                File[] children = file.listFiles();
                double size = 0;
                for (File f : children)
                	size += getDirSize(f);
                return size;
            } else {//如果是文件，则直接返回其大小,以mb为单位
            	// Converts bytes to megabytes; for example, 5,242,880 bytes gives 5.0.
            	double size = (double) file.length()/1024/1024;
                return size;
            }
        } else {
            System.out.println("");
            return 0.0;
        }
    }
	/**获取文件*/
	public static File getTempFile(Context Context,String url){
		return AQUtility.getCacheFile(getDirFile(Context), url);
	}
	/**获取文件夹*/
	public static File getDirFile(Context Context){
		File file=null;
		String SDState=Environment.getExternalStorageState();
		if(SDState.equals(Environment.MEDIA_MOUNTED)){
			String uri=Environment.getExternalStorageDirectory()+"/food/video/";
			file=new File(uri);
			if(!file.exists()){
				file.mkdirs();
			}		
		}
		return file;
	}
	
}
