/*
 * Downloads one URL into external storage by splitting it into byte ranges fetched in parallel. A
 * first GET reads the content length, the target file is pre-sized, then six or seven
 * DownLoadThread workers each request their range and write through their own RandomAccessFile
 * positioned at their offset. The caller joins all workers, which store any exception in their
 * error field: downloadApk rethrows the first error in array order and returns the file path,
 * while download returns whether all parts succeeded.
 */
package com.tool;

import android.os.Environment;
import android.util.Log;

import com.dratabex.about.FoodMain;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 多线程下载某个url的文件
 *
 */
public class DownloadUtil {
    /**
     * 下载apk
     *
     * @param path     下载apk的url路径
     * @param fileName 文件名称  /..../name
     */
    public static String downloadApk(String path, String fileName) throws Exception {
        URL url = new URL(path);
        //1.获取文件大小
        HttpURLConnection httpUrl = (HttpURLConnection) url.openConnection();
        httpUrl.setRequestMethod("GET");
        int fileSize = httpUrl.getContentLength();

        httpUrl.disconnect();
        //计算每个线程需要下载文件的大小
        int threadSize = fileSize % 6 == 0 ? 6 : 7;
        int currentSize = fileSize / threadSize;
        String dowloadir = Environment.getExternalStorageDirectory() + "/" + FoodMain.FILE_PATH + "/soundrecorder_apk/";
        File dir = new File(dowloadir);
        if (!dir.exists()) {//没有就新建一个
            dir.mkdirs();
        }
        File file = new File(dir, fileName);
        // Used to set the file to its full length up front so each thread can write at its offset.
        RandomAccessFile randomFile = new RandomAccessFile(file, "rw");
        randomFile.setLength(fileSize);
        DownLoadThread[] threads = new DownLoadThread[threadSize];
        for (int i = 0; i < threadSize; i++) {
            int startposition = i * currentSize;
            // Each thread gets its own handle so one thread's seek and writes do not move
            // another's file position.
            RandomAccessFile threadFile = new RandomAccessFile(file, "rw");
            threadFile.seek(startposition);//设置每个从threadFile流的那个地方开始写据
            threads[i] = new DownLoadThread(i, currentSize, threadFile, startposition, url);
            threads[i].start();
        }

        // Returns once every thread has finished, and throws the first thread's error.
        for (DownLoadThread thread : threads) {
            thread.join();
            if (thread.error != null) {
                throw thread.error;
            }
        }
        return file.toString();
    }

    /**
     * 下载 图片，背景图等文件
     */
    public static boolean download(String path, String fileName, boolean isImages) throws Exception {
        String beginTime = TimeUtils.getPresentAllTime();
        Log.i("syso", "正式下载，下载的url：" + path + ",时间：" + beginTime);

        // The images directory is created even when isImages is false and the file goes to
        // soundrecorder.
        String xmlPath = Environment.getExternalStorageDirectory() + "/" + FoodMain.FILE_PATH + "/images/";
        File f = new File(xmlPath);
        if (!f.exists()) {
            f.mkdirs();
        }

        URL url = new URL(path);

        //1.获取文件大小
        HttpURLConnection httpUrl = (HttpURLConnection) url.openConnection();
        httpUrl.setRequestMethod("GET");
        int fileSize = httpUrl.getContentLength();

        httpUrl.disconnect();
        //计算每个线程需要下载文件的大小
        int threadSize = fileSize % 6 == 0 ? 6 : 7;
        int currentSize = fileSize / threadSize;
        String dowloadir = null;
        if (isImages) {
            dowloadir = Environment.getExternalStorageDirectory() + "/" + FoodMain.FILE_PATH + "/images/";
        } else {
            dowloadir = Environment.getExternalStorageDirectory() + "/" + FoodMain.FILE_PATH + "/soundrecorder/";
        }
        File dir = new File(dowloadir);
        if (!dir.exists()) {//没有就新建一个
            dir.mkdirs();
        }
        File file = new File(dir, fileName);
        RandomAccessFile randomFile = new RandomAccessFile(file, "rw");
        randomFile.setLength(fileSize);
        DownLoadThread[] threads = new DownLoadThread[threadSize];
        for (int i = 0; i < threadSize; i++) {
            int startposition = i * currentSize;
            RandomAccessFile threadFile = new RandomAccessFile(file, "rw");
            threadFile.seek(startposition);//设置每个从threadFile流的那个地方开始写据
            threads[i] = new DownLoadThread(i, currentSize, threadFile, startposition, url);
            threads[i].start();
        }
        // All threads are joined even after one fails, and done becomes false if any stored an
        // error.
        boolean done = true;
        for (DownLoadThread thread : threads) {
            thread.join();
            done = done && thread.error == null;
        }
        String end = TimeUtils.getPresentAllTime();
        Log.i("syso", "下载结束，下载的url：" + path + ",时间：" + end);
        // true means every thread wrote its part of the file.
        return done;
    }


    /**
     * 开启多个线程下载数据
     *
     */
    private static class DownLoadThread extends Thread {
        private int threadId;//线程的id
        private int currentSize;//当前线程需要下载多少资源大小
        private RandomAccessFile threadFile;//随机访问文件
        private int startposition;//每个线程开始下载的位置
        private URL url;//需要下载资源的url地址
        private Exception error;//下载失败的原因

        public DownLoadThread(int threadId, int currentSize, RandomAccessFile threadFile, int startposition, URL url) {
            this.threadId = threadId;
            this.currentSize = currentSize;
            this.threadFile = threadFile;
            this.startposition = startposition;
            this.url = url;
        }

        @Override
        public void run() {
            try {
                //通过url去请求数据
                HttpURLConnection httpUrl = (HttpURLConnection) url.openConnection();
                httpUrl.setRequestMethod("GET");
                //那个线程在哪个位置下载
                httpUrl.setRequestProperty("range", "bytes=" + startposition + "-");
                InputStream is = httpUrl.getInputStream();
                // A server that ignores the range sends the file from its start.
                if (startposition > 0 && httpUrl.getResponseCode() != HttpURLConnection.HTTP_PARTIAL) {
                    throw new IOException("range not supported: " + httpUrl.getResponseCode());
                }
                byte b[] = new byte[1024];
                int len = 0;
                int threadFileSize = 0;
                // Stops once at least currentSize bytes are written or the stream ends; a
                // 1024-byte read can run past the share into the next part, writing there the
                // bytes that belong at those positions.
                while (threadFileSize < currentSize) {//判断当前线程是否结束下载了
                    len = is.read(b);
                    if (len == -1) {
                        break;
                    }
                    threadFile.write(b, 0, len);
                    threadFileSize = threadFileSize + len;
                }
                httpUrl.disconnect();
                is.close();
            } catch (Exception e) {
                e.printStackTrace();
                // Read by the caller only after join, which makes this write visible to it.
                error = e;
            }
        }

    }

}
