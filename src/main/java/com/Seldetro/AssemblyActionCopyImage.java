/*
 * Attaches a long-press handler to a view that opens a centered popup whose save item writes an
 * image to storage and registers it with the gallery. The save item takes the bitmap AQuery
 * already holds in its cache for the given URL and writes it under a download directory with a
 * name from ZDFileManger. It then inserts the file into the media store, broadcasts a media scan
 * for its path and shows a toast. getInstance hands out one shared instance, created on first use.
 * The static saveImageToGallery runs the same store-and-scan sequence for a bitmap the caller
 * passes in.
 */
package com.Seldetro;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.dratabex.R;
import com.tool.imageselect.ZDFileManger;
import com.tool.imageselect.ZDImageUtils;
import com.dratabex.tool.LayerShow;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 *<p>类描述：长按保存图片操作类</p>
 */
public class AssemblyActionCopyImage {

    /**
     * 定义一个类变量
     */
    private static AssemblyActionCopyImage uniqueInstance = null;


    /**
     * <p>方法描述: 私有化构造   </p>
     */
    private AssemblyActionCopyImage(){

    }


    /**
     * <p>方法描述: 获取单例   </p>
     * @return
     */
    public static AssemblyActionCopyImage getInstance() {
        // The instance is created on the first call, and every later call returns that same
        // object.
        if (uniqueInstance == null){
            uniqueInstance = new AssemblyActionCopyImage();

        }
        return uniqueInstance;
    }

    /**
     * 添加长按监听
     * @param context
     * @param view
     * @param url
     */
    public void init(final Context context, View view, final String url){
        if(view != null){
            // The listener is attached only when a view is given, so a null view leaves nothing
            // registered.
            view.setOnLongClickListener(new View.OnLongClickListener() {

                @Override
                public boolean onLongClick(View v) {
                    // The popup is anchored to the view that was long-pressed.
                    showCopy(context, view, url);


                    // Returning false leaves the long press unconsumed, so the framework may still
                    // run other long-click handling for this view.
                    return false;
                }
            });
        }
    }


    /**
     * 显示window
     * @param context
     */
    private void showCopy(final Context context, View view,final String url){

        // Each PopupListen is paired with a view in the a_showcopy layout through the id it
        // returns from getViewId.
        PopupWindow pw = LayerShow.createPopMenu(context, R.layout.a_showcopy, -1, -1, new LayerShow.PopupListen[]{new LayerShow.PopupListen(){

            @Override
            public void onClick(View view) {
                try{

                    AQuery aq = new AQuery(context);

                    Bitmap bitmap = aq.getCachedImage(url);

                    // When AQuery has no cached bitmap for this URL, the click does nothing and
                    // shows no message.
                    if(bitmap != null){
                        String path = "/sdcard/download";
                        String image = ZDFileManger.getImageNameForNowTime(context, 0);
                        String source_pathname = path +"/" +image;
                        ZDImageUtils.resampleImageAndSaveToNewLocation(bitmap, source_pathname);
                        //保存到本地相册
                        try {
                            // A FileNotFoundException is caught here on its own, so the scan
                            // broadcast and the success toast still run when the media store
                            // insert fails.
                            MediaStore.Images.Media.insertImage(context.getContentResolver(), source_pathname, image, null);
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        }
                        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                                Uri.parse("file://" + source_pathname)));

                        Toast.makeText(context,  "保保存成功" + source_pathname, Toast.LENGTH_SHORT).show();
                    }
                }catch(Exception e){
                    e.printStackTrace();
                    Toast.makeText(context, "保存失败" + e.toString(), Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public int getViewId() {
                return R.id.action_image_save;
            }
        },new LayerShow.PopupListen(){

            // Clicks on the action_image_bg view run no code here.
            @Override
            public void onClick(View view) {

            }

            @Override
            public int getViewId() {
                return R.id.action_image_bg;
            }
        }});
        pw.showAtLocation(view, Gravity.CENTER, 0, 0);
    }


    /**
     * 保存图片并通知图库更新
     */
    public static void saveImageToGallery(Context context, Bitmap bmp, String source_pathname) {
        // 首先保存图片
        File appDir = new File(source_pathname);
        FileOutputStream fos = null;
        try {
            // Write errors are only printed, so the media store insert and scan broadcast below
            // still run after a failed write.
            fos = new FileOutputStream(appDir);
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);// 把数据写入文件
            fos.flush();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // 其次把文件插入到系统图库
        try {
            // The full path is passed as the image title as well as the file to insert.
            MediaStore.Images.Media.insertImage(context.getContentResolver(), appDir.getAbsolutePath(), source_pathname, null);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        // 最后通知图库更新
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                Uri.parse("file://" + source_pathname)));
    }
}
