/*
 * Lets an Activity pick an image from the gallery or take one with the camera, shows it in an
 * ImageView and writes a copy under savePicPath. showSelectImage must run first: it stores the
 * target views, makes a timestamped file name and opens the chooser. The host Activity must then
 * pass its own onActivityResult arguments to this class's onActivityResult. That method turns the
 * result into a file path, scales the image through zoomImage and convertToBitmap or saves the raw
 * bitmap, shows it and reveals the clear button. The result path reads the fields that
 * showSelectImage stored, so only one selection should be pending at a time.
 */
package com.tool.image;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 打开图片 选择或拍照页面<br><br>
 * 
 * 使用说明：
 * 1.使用方法<br>
 * 1.1 ImageSelect ims = new ImageSelect(this);//this是Activity本身<br>
 * 1.2 ims.showSelectImage(imageView,clearView,false,true,R.drawable.photo,0);<br><br>
 * 
 * 2.回调<br>
 * 2.1 实现onActivityResult方法<br>
 * &nbsp;&nbsp;Bitmap bitmap = ims.onActivityResult(requestCode, resultCode, data);<br>
 *
 */
public class ImageSelect {
	
	/*保存图片的路径*/
	private String savePicPath = Environment.getExternalStorageDirectory()
            + "/food/scan/";
    /**
     * File Uri given to the camera as EXTRA_OUTPUT so the photo is written to savePicPath plus
     * IMAGE_FILE_NAME.
     */
    private Uri uri;
	/**
	 * Full path of the scaled copy written by zoomImage; cleared at the start of each selection.
	 */
	private String jpegName = "";
    /**
     * One name serves both as the camera output file and as the saved copy, so onActivityResult
     * reads the camera photo from the same path it was told to write.
     */
    private String IMAGE_FILE_NAME;
    private ImageView imageView;
    Activity activity;
    private View clear;
    private int defaultImage;
	private boolean Imageselect;
	private int position;
    
    /**
     * 初始化时传入Activity
     * 
     * @param activity
     */
    public ImageSelect(Activity activity){
        this.activity = activity;
    }
    
    /**
     * The path is joined directly to the file name, so it must end with a separator as the default
     * does.
     */
    public void setPath(String path){
        savePicPath = path;
    }
    
	/*选择界面*/
    private String[] items = new String[] { "选择本地图片", "拍照" };
	/* 请求识别码 */
	private final int IMAGE_REQUEST_CODE = 10;
	/**
	 * The host must pass requestCode through unchanged; codes other than these two produce no
	 * bitmap.
	 */
	private final int CAMERA_REQUEST_CODE = 11;
	
	/**
	 * 选择一张新的图片<br><br>
	 * 
	 * 执行完毕后，结果在onActivityResult中处理
	 * @param imageView 显示图片的
	 * @param isShow true，显示选择对话框
	 * @return 图片保存路径
	 */
	public String showSelectImage(ImageView imageView,View clear,boolean Imageselect,boolean isShow,int defaultImage,int position){
		// Gives 14 digits plus ".jpg"; two selections started in the same second get the same name
		// and overwrite each other.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        String thisTime = sdf.format(new Date());
        IMAGE_FILE_NAME = thisTime + ".jpg";
        this.position = position;
        this.clear = clear;
        this.imageView = imageView;
        this.Imageselect = Imageselect;
        this.defaultImage = defaultImage;
        jpegName = "";
        // Hides the clear button at the start of each selection; prepareImage shows it again once
        // an image is loaded.
        addClearAction();
		if(isShow){
			//选择图片，上图；可以点击重新设置
			new AlertDialog.Builder(activity)
			.setTitle("选择图片方式……")
			.setItems(items, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					switch (which) {
					// Item 0 opens any app that returns image content; item 1 opens the camera.
					case 0:
						Intent intentFromGallery = new Intent();
						intentFromGallery.setType("image/*"); // 设置文件类型
						intentFromGallery.setAction(Intent.ACTION_GET_CONTENT);
						activity.startActivityForResult(intentFromGallery,
								IMAGE_REQUEST_CODE);
						break;
					case 1:
						Intent intentFromCapture = new Intent(
								MediaStore.ACTION_IMAGE_CAPTURE);
						ContentValues values = new ContentValues();
						values.put(MediaStore.Images.Media.TITLE,
								IMAGE_FILE_NAME);
						intentFromCapture.putExtra(
								"return-data", true);
						// The parent folders are created first, because the camera app writes into
						// this file.
						final File file = new File(savePicPath,
								IMAGE_FILE_NAME);
						file.getParentFile().mkdirs();
						uri = Uri.fromFile(file);
						intentFromCapture.putExtra(
								MediaStore.EXTRA_OUTPUT, uri);
						activity.startActivityForResult(intentFromCapture,
								CAMERA_REQUEST_CODE);

						break;
					}
				}
			})
			.setNegativeButton("取消",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					}).show();
		}
		
		// This path is returned even when no dialog is shown; for the gallery, zoomImage or
		// saveBitmapFile writes the copy here later.
		return savePicPath + IMAGE_FILE_NAME;
	}
	//取消图片的显示
	private void addClearAction(){
        // Clicking clear restores defaultImage and hides the button; with defaultImage 0 the click
        // does nothing.
        if (clear != null) {
            clear.setVisibility(View.GONE);//清除按钮
            clear.setOnClickListener(new View.OnClickListener() {
                
                @Override
                public void onClick(View arg0) {
                    //界面显示
                    if (defaultImage != 0) {
                        if (imageView != null) {
                            imageView.setImageDrawable(activity.getResources().getDrawable(defaultImage));
                        }
                        clear.setVisibility(View.GONE);//清除按钮
                    }
                }
            });
        }
	}
	
	/**
	 * 在onActivityResult方法里调用<br><br>
	 * 
	 * 返回图片<br><br>
	 * 
	 * 同时显示到ImageView
	 */
	public Bitmap onActivityResult(int requestCode, int resultCode, Intent data){
		// A cancelled result or an unknown request code leaves bitmap null, and the ImageView
		// then keeps its current image.
		Bitmap bitmap = null;
		String imagePath = null;
		if (resultCode != Activity.RESULT_CANCELED){
			//处理结果
			switch(requestCode){
			case IMAGE_REQUEST_CODE:
				// The gallery returns a content Uri; its DATA column is queried to get a real file
				// path.
				final Uri uris = data.getData();
	            final String[] proj = { MediaStore.Images.Media.DATA };
	            final Cursor cursor = activity.managedQuery(uris, proj, null,
	                    null, null);
	            System.out.println("图片选择：uris=" + uris);
	            System.out.println("图片选择：cursor=" + cursor);
	            if (cursor != null) {
	                int column_index = cursor
	                        .getColumnIndex(MediaStore.Images.Media.DATA);
	                if (cursor.getCount() > 0 && cursor.moveToFirst()) {
	                    // A missing DATA column gives index -1 and is treated as having no path.
	                    imagePath = column_index >= 0 ? cursor.getString(column_index) : null;
	                    System.out.println("图片选择：imagePath=" + imagePath);

	                    // Without a file path the bitmap is read through the ContentResolver, and
	                    // prepareImage then saves it to the file chosen for this selection.
	                    if (imagePath == null) {
	                        final ContentResolver resolver = activity
	                                .getContentResolver();
	                        Bitmap bm = null;
	                        try {
	                            bm = MediaStore.Images.Media.getBitmap(resolver, uris);
	                            System.out.println("图片选择：bm=" + bm);
	                        } catch (FileNotFoundException e) {
	                            e.printStackTrace();
	                        } catch (IOException e2) {

	                            e2.printStackTrace();
	                        }
	                        bitmap = prepareImage(imagePath, bm);
	                    } else {
	                        bitmap = prepareImage(imagePath, null);
	                    }
	                }
	            }
				break;
			case CAMERA_REQUEST_CODE:
				 // A camera result carries no data to read, so the bitmap is read from the file
				 // named in showSelectImage.
				 imagePath = savePicPath + IMAGE_FILE_NAME;
				bitmap = prepareImage(imagePath, null);
				break;
			}
		}
		//显示
        System.out.println("imageView:"+imageView);
		// A null result leaves the ImageView unchanged.
		if(imageView != null && bitmap != null){
			imageView.setImageBitmap(bitmap);
		}
		return bitmap;
	}
	
	
    /**
     * A null imagePath means the given bitmap is used as is and written to disk; otherwise the
     * file is decoded and scaled by zoomImage. The clear button is shown only for a non-null
     * result, and any exception yields null.
     */
    private Bitmap prepareImage(String imagePath, Bitmap bitmap) {
		try {
				if(activity != null){
						Bitmap bit = null;
						System.out.println("图片原始地址，拍照和选择 imagePath-------------------"+imagePath);
	                    if(imagePath == null){
	                        bit = bitmap;
	                        saveBitmapFile(bitmap);
	                    }else{
	                        bit =  zoomImage(imagePath);
	                    }
						System.out.println("图片被缩放之后-------------------bit"+bit);
						if (clear != null && bit != null) {
							clear.setVisibility(View.VISIBLE);
						}
						return bit;
        				}
				if (clear != null) {
					clear.setVisibility(View.VISIBLE);
				}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
    
    /**
     * Writes the bitmap as JPEG at quality 100 to savePicPath plus IMAGE_FILE_NAME, creating
     * parent folders; the stream is closed in finally even after a write error.
     */
    public void saveBitmapFile(Bitmap bitmap){
        File file=new File(this.savePicPath+this.IMAGE_FILE_NAME);
        file.getParentFile().mkdirs();
        BufferedOutputStream bos = null;
        try {
            bos = new BufferedOutputStream(new FileOutputStream(file));
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            bos.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (bos != null) {
                try {
                    bos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
    
    /**
     * Decodes a scaled bitmap, then writes it to jpegName in a format chosen by the source file's
     * size in whole KB: over 500 gives JPEG 75, over 300 gives JPEG 85, otherwise PNG, which
     * ignores the quality value. For example, 400000 bytes is 390 KB, which gives JPEG 85.
     */
    private Bitmap zoomImage(String imagePath){
		Bitmap bm = null;
		try {
			bm = convertToBitmap(imagePath);
			System.out.println("图片原始地址，处理后bm -------------------" + bm);
			if (bm == null)
				return bm;
			System.out.println("图片开始保存 ------------------11111-");
			File folder = new File(savePicPath);
			if(!folder.exists()){
				folder.mkdirs();
			}
			System.out.println("图片开始保存 ------------------22222-"+folder);
			jpegName = savePicPath + IMAGE_FILE_NAME;
			System.out.println("图片开始保存 ------------------jpegName-"+jpegName);

			/* 判断文件大小 _begin */
			File f = new File(imagePath);
			FileInputStream fis = new FileInputStream(f);
			// For a local file stream, available() gives the file length in bytes.
			int fileLen = fis.available();
			fis.close();
			Log.i("syso", "file:f2大小：" + fileLen);

			FileOutputStream fout2 = new FileOutputStream(jpegName);
			if ((fileLen / 1024) > 500) {
				// Scaling to the bitmap's own width and height keeps its size.
				bm = Bitmap.createScaledBitmap(bm, bm.getWidth(),
						bm.getHeight(), false);
				System.currentTimeMillis();
				BufferedOutputStream bos2 = new BufferedOutputStream(fout2);
				bm.compress(Bitmap.CompressFormat.JPEG, 75, bos2);
				bos2.close();
			} else if ((fileLen / 1024) > 300) {
				bm = Bitmap.createScaledBitmap(bm, bm.getWidth(),
						bm.getHeight(), false);
				System.currentTimeMillis();
				BufferedOutputStream bos2 = new BufferedOutputStream(fout2);
				bm.compress(Bitmap.CompressFormat.JPEG, 85, bos2);
				bos2.close();
			} else {
				bm.compress(Bitmap.CompressFormat.PNG, 95, fout2);
				fout2.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			// On an exception the decoded bitmap, if any, is still returned, even though the copy
			// may not have been written.
			return bm;
		} finally {
			System.out.println("图片开始保存 ------------------33333-");
		}
		return bm;
	}
	  
	/**
	 * 返回一个图片，此方法应在新线程中执行
	 * @param path
	 * @return
	 */
	@SuppressWarnings("resource")
	public Bitmap convertToBitmap(String path) {
		// Decodes in two passes: the first reads only the size, the second decodes with a sample
		// size, and the result is scaled to 800 wide with the height following the aspect ratio.
		// For 3200x2400, h is 600 and both ratios are 4, so it decodes at 800x600. A 400x300 image
		// leaves scale at 0; BitmapFactory treats that as 1, and the bitmap is enlarged to
		// 800x600.
		Log.i("syso","path:________>"+path);
		BitmapFactory.Options opts = new BitmapFactory.Options();//这个类是先加载一个图片的尺寸大小
		opts.inJustDecodeBounds = true;//true，不加载图片，只获取图片大小
		opts.inPreferredConfig = Bitmap.Config.ARGB_8888;//设置每个像素的存储格式，RGBA_8888
		BitmapFactory.decodeFile(path, opts);//拿到这个图片对象，之后就是为了拿到他的宽和高。
		int width = opts.outWidth;//获得图片的原始宽和高
		int height = opts.outHeight;
		System.out.println("width:"+width);
		System.out.println("height:"+height);
		
		int w = 800;//w是目标视图的宽的大概值
		int h = (int) (w / ((float)width / height));
		float scaleWidth = 0;
		float scaleHeight = 0;
		if ((width > w || height > h)) {//当原始图片的宽或者高,和目标视图的宽或者高的不相符的时候
			scaleWidth = ((float) width) / w;//计算压缩宽度
			scaleHeight = ((float) height) / h;//计算压缩高度
		}
		opts.inJustDecodeBounds = false;//设置为false,此时返回的bitmap就不是空对象，但是在压缩到过程中就会重新decode图片
		float scale = Math.max(scaleWidth, scaleHeight);//选择较大的比例，作为压缩比例
		opts.inSampleSize = (int) scale;//尺寸压缩倍数,值为2表示压缩后图片宽高为原值的1/2
		Bitmap decoded = BitmapFactory.decodeFile(path, opts);
		Bitmap result =Bitmap.createScaledBitmap(decoded, w, h, true);//createScaledBitmap重新生成一个
		return result;
	}
	
    /**
     * 返回一个图片，此方法应在新线程中执行
     * 
     * @return
     */
	@SuppressWarnings("resource")
    public Bitmap convertToBitmap() {
	    	String path = "";
        Log.i("syso", "path:________>" + path);
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        opts.inPreferredConfig = Bitmap.Config.ARGB_8888;
        BitmapFactory.decodeFile(path, opts);
        int width = opts.outWidth;
        int height = opts.outHeight;
		// Target width is 400, and the height follows the aspect ratio of the decoded bounds.
		float w = 400;
		float h = w / ((float)width / height);
        float scaleWidth = w;
        float scaleHeight = h;
        opts.inJustDecodeBounds = false;
        float scale = Math.max(scaleWidth, scaleHeight);
        opts.inSampleSize = (int) scale;
        WeakReference<Bitmap> weak = new WeakReference<Bitmap>(BitmapFactory.decodeFile(path, opts));
        return Bitmap.createScaledBitmap((weak.get()), (int) w, (int) h, true);
    }

	
}
