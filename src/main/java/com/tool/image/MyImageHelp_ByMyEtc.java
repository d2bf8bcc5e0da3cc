/*
 * Android bitmap utility: it builds lists of numbered image addresses, downloads and decodes
 * remote images, decodes local files, and rotates, scales and stacks bitmaps. Instance methods are
 * reached through the lazily created singleton from getImageHelp. The static createBitmap uses
 * that singleton to scale each piece to one width before drawing the pieces top to bottom onto one
 * canvas. The two sample-size fields set how much network and local decoding downsamples.
 * getDrawableNone and getDrawable share the static draw field, so whichever runs first sets the
 * cached placeholder returned by both.
 */
package com.tool.image;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.net.http.AndroidHttpClient;
import android.util.Log;

import com.test.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**图片帮助类
 */
public class MyImageHelp_ByMyEtc {
	
	private static final String TAG = "ImageHelp";
	
	/**获取提示图片，网络图片无法获取到本地时返回获取到的图片进行代替显示
	 * 
	 * @param context
	 * @return
	 */
	public static Drawable getDrawableNone(Context context) {
		// The cache is shared with getDrawable, so a drawable already made there comes back here
		// with its full bounds and opaque alpha.
		if (draw != null)
			return draw;
		
		draw = context.getResources().getDrawable(R.drawable.ic_launcher);//定义一个Drawable
		draw.setBounds(0, 0, 0, 0);//0 0 代表是在画布中的绘图起始位置 ，在起始位置绘制图像 后面的是绘制的宽 高
		// Zero bounds plus zero alpha make this placeholder take no space and draw nothing.
		draw.setAlpha(0);
		return draw;
	}	
/**获取提示图片，网络图片无法获取到本地时返回获取到的图片进行代替显示
 * 
 * @param context
 * @return
 */
	public static Drawable getDrawable(Context context) {
		if (draw != null)
			return draw;
		
		draw = context.getResources().getDrawable(R.drawable.ic_launcher);//获取路径下的图像
		// Bounds set to the intrinsic size, so the icon shows at its natural size when embedded.
		draw.setBounds(0, 0, draw.getIntrinsicWidth(), draw.getIntrinsicHeight());
		return draw;
	}
	
	/**
	 *按组生成网络图片地址列表，每组最多100个
	 * @param count 图片总数
	 * @return
	 */
public ArrayList<String> getImageList(int count) {
	
	ArrayList<String> list = new ArrayList<String>();
	String path = "http://cdn-img.easyicon.net/png/";
	int f = 10001; // 起始号
	int size = 100;// 一组最多容纳多少项

	// 计算应该存多少组
	int count_i = count; // 每组有多少个
	int count_j = 1;// 一共分多少组
	int count_last = count;// 最后一组的数量

	// Worked case: count 250 gives count_j = 3 groups of 100, 100 and 50. A count that is an exact
	// multiple, such as 200, gives count_last 0, so the final pass adds no entries.
	if (count > size) {// 如果大于 每组容纳的大小分下多组
		count_j = count / size + 1;
		count_last = count % size;
		count_i = size;// 前面的每组等于 大小 最后一组等于实占用大小
	}

	// 组的循环
	for (int i = 0; i < count_j; i++) {// 每组遍历项
		if (i == count_j - 1) {// 是最后一组
			count_i = count_last;// 前面的组全部都是size，最后一组是实占用
		}
	
		for (int j = 0; j < count_i; j++) {
			// Each group number is used both as the folder and as the file prefix, followed by the
			// index padded to two digits. For group 10001 and index 5 this ends in
			// "10001/1000105.gif".
			list.add(path + (f) + "/" + (f) + (j < 10 ? "0" : "") + (j) + ".gif"); //最后的拼接
		}
		
		f++;
	}
	
	return list;
}


public void main(String[] args) {

	MyImageHelp_ByMyEtc ih = new MyImageHelp_ByMyEtc();
	int count = ih.getImageList(5).size();
}


	private static MyImageHelp_ByMyEtc ih = null;
	
	/**
	 * Lazy singleton with no synchronization; the first call creates it and logs once.
	 */
	public static MyImageHelp_ByMyEtc getImageHelp() {
		if(null == ih){
			ih = new MyImageHelp_ByMyEtc();
			Log.i(TAG, "ImageHelp被初始化");
		}
		return ih;
	}
	
	private static Drawable draw;
	
	/** 加载网络图
	 * @param url:图片网络地址
	 * @throws NotFoundImage
	 */
	public Bitmap loadImageFromInternet(String url)
			throws Error, Exception {
		Bitmap bitmap = null;
			
			HttpClient h = AndroidHttpClient.newInstance("Android");
			//设置连接的超时时间  
			HttpParams tHttpParams = h.getParams();
			// Connection timeout is in milliseconds, so 3000 waits up to three seconds. The next
			// call sets a 3000-byte socket buffer, not a timeout.
			HttpConnectionParams.setConnectionTimeout(tHttpParams, 3000);
			//设置socket缓冲区大小  
			HttpConnectionParams.setSocketBufferSize(tHttpParams, 3000);
			
			InputStream input = null;
			try {
				HttpGet get = new HttpGet(url);
				HttpResponse response = null;
				HttpEntity entry = null;
				response = h.execute(get);
				int stateCode = response.getStatusLine().getStatusCode();
				
				// Only status 200 is decoded. Any other status logs the code and throws
				// NotFoundImage. A 200 response with no entity returns null.
				if(stateCode==200){
					// 获取返回数据
					entry = response.getEntity();
					
					if (entry != null) {
						try {
							// 进行采样加载
							input = entry.getContent();
							BitmapFactory.Options o = new BitmapFactory.Options();
							o.inSampleSize = inSampleSize_net;
							bitmap = BitmapFactory.decodeStream(input,null,o);
						} finally {
							if (input != null) {
								input.close();
							}
							// The stream is closed and the entity consumed even if decoding
							// throws.
							entry.consumeContent();
						}
					}
				}else{
					Exception e = new NotFoundImage();
					Log.e("【ImageHelp.loadImageFromInternet】", "没找到网络图片 --返回值 stateCode："+stateCode);
					throw e;
				}
				
			} finally {
				// The client is closed on every path, including the NotFoundImage throw.
				if (h != null) {
					((AndroidHttpClient) h).close();
				}
			}
			
		return bitmap;
	}

	/** 加载本地图片
	 * @param imgPath
	 * @param imgName
	 * @return
	 */
	@SuppressLint("NewApi")
	public Bitmap loadImageFromLocal(String imgPath, String imgName)
			throws Error {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = inSampleSize_local;
		// Path and name are joined directly, so imgPath must end with a separator. decodeFile
		// returns null when the file cannot be decoded.
		Bitmap myBitmap = BitmapFactory.decodeFile(imgPath + imgName, options);
		return myBitmap;
	}

	/**网络图片未找到*/
	public class NotFoundImage extends Exception {}

	/**按流当前可读长度读取字节
	 * @param tInputStream
	 * @return
	 * @throws IOException
	 */
	public byte[] readBytesFromIS(InputStream tInputStream) throws IOException {
		// The buffer is sized from available(), which counts only bytes readable without blocking,
		// and is filled by a single read call.
		int imgSize = tInputStream.available();
		// 创建一个Buffer字符串
		byte[] buffer = new byte[imgSize];
		tInputStream.read(buffer);
		return buffer;
	}
	
	private String tag = "ImageHelp";
	/**
	 * A value of 2 halves width and height and keeps a quarter of the pixels. A value of 1 decodes
	 * at full size.
	 */
	private int inSampleSize_net = 1;//inSampleSize的作用就是可以把原始图片按照inSampleSize的倍数在进行缩小,这样可以避免oom
	private int inSampleSize_local = 1;//比如按照2的倍数递增 1,2,4,8

/**旋转并缩放图像bitmap，超出范围时不缩放
 * 
 */
	public Bitmap createImageRotationAndScaling(Bitmap bmp, double Scaling,
			float rotation, float minWidth, float minHeight,float maxWidth,float maxHeight) {
		float scaleWidth = 1;//设置x轴缩放程度
		float scaleHeight = 1;//设置y轴缩放程度

		float curDegrees = 0;

		int bmpW = bmp.getWidth();
		int bmpH = bmp.getHeight();

		Matrix mt = new Matrix();

		float sW = scaleWidth;//设置x轴缩放程度
		float sH = scaleHeight;

		scaleWidth *= Scaling;//按比例缩放对等缩放
		scaleHeight *= Scaling;

		curDegrees += rotation;
		mt.setRotate(curDegrees);

		// Example: a 400x300 bitmap with Scaling 0.5 becomes 200x150. If minWidth were 250, the
		// scale would fall back to 1 and only the rotation would apply.
		if (scaleWidth * bmpW < minWidth || scaleHeight * bmpH < minHeight 
				|| scaleWidth * bmpW >maxWidth || scaleHeight * bmpH >maxHeight) {
			scaleWidth = sW * 1;
			scaleHeight = sH * 1;

			mt.postScale(scaleWidth, scaleHeight);
		} else {
			mt.postScale(scaleWidth, scaleHeight);
		}

		// With a non-zero rotation, the output size is the bounding box of the rotated, scaled
		// image.
		Bitmap resizeBmp = Bitmap.createBitmap(bmp, 0, 0, bmpW, bmpH, mt, true);//按矩阵对源图像进行变换，生成新的Bitmap对象
		return resizeBmp;
	}
	
	public Bitmap drawableToBitmap(Drawable drawable) { // drawable 转换成bitmap
		// The bitmap uses ARGB_8888 when the drawable may be transparent, and the smaller RGB_565
		// when it is fully opaque.
		Bitmap bitmap = Bitmap
				.createBitmap(
						drawable.getIntrinsicWidth(),
						drawable.getIntrinsicHeight(),
						drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
								: Bitmap.Config.RGB_565);
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
				drawable.getIntrinsicHeight());
		drawable.draw(canvas);
		return bitmap;
	}

	/**合成长图，各图按给定宽度等比缩放后上下拼接
	 * @param bit 图片集合
	 * @param bitwidth	图像的总宽
	 * @return
	 */
	public  static Bitmap createBitmap(Bitmap[] bit , int bitwidth) {
		Bitmap newb = null;
		if (bit == null )return null;
	
		try {
			if (bit.length < 1)
				return null;
			int all_h= 0;
			Bitmap[] bit_tep = new Bitmap[bit.length];
			for (int i = 0; i < bit.length; i++) {//循环所有图像
				
				if (bit[i] == null) {
					Log.e("合成长图内容不正常",
							"index is "+i+" null 继续搜索下张合成");
					continue;
				}
				
				System.out.println("高="+bit[i].getHeight());
				System.out.println("宽="+bit[i].getWidth());
				//设置宽度
				float a=( float)(bitwidth)/bit[i].getWidth();
				System.out.println("放比例="+a);
				bit_tep[i]=getImageHelp().createImageRotationAndScaling(bit[i],
						a,0f,0f,0f,2.1474836E09F,2.1474836E09F);
				System.out.println("改变后的高="+bit_tep[i].getHeight());
				System.out.println("改变后的宽="+bit_tep[i].getWidth());
				System.out.println("===========");
				all_h+=bit_tep[i].getHeight();
			}
			// 按总高建立画布
			newb = Bitmap.createBitmap(
					bitwidth,
					all_h,
					Bitmap.Config.ARGB_8888); // 创建一个新的图片
			Canvas cv = new Canvas(newb); // 用canvas画布装载图片
			int now_h= 0;
			// bit_tep keeps null at the same indexes as the input, so null pieces are skipped here
			// as well and add no height.
			for (int i = 0; i < bit_tep.length; i++) {
				if (bit_tep[i] == null) {
					continue;
				}
				cv.drawBitmap(bit_tep[i], 0,now_h, null);//上下显示
				now_h += bit_tep[i].getHeight();
			}
			cv.save(31);
			cv.restore();
		}
		catch (Exception e) {
			e.printStackTrace();
			Log.e("合成长图异常", "MyImageHelp_ByMyetc");

		} 
		catch (OutOfMemoryError e) {
			 Log.e("合成长图OOM", "MyImageHelp_ByMyetc");
			 System.gc();
		}
		catch (Throwable e) {
			// 其余错误忽略
		}
		return newb;

	}
	
	private Bitmap lessenBitmap(Bitmap src, int destWidth, int destHeigth)
	{
		if(src == null)
			return null;
		int w = src.getWidth();
	    int h = src.getHeight();

	    // 计算缩放比例
	    float scaleWidth = ((float) destWidth) / w;
	    float scaleHeight = ((float) destHeigth) / h;

	    Matrix m = new Matrix();
	    m.postScale(scaleWidth, scaleHeight);// 长和宽放大缩小的比例

	    return Bitmap.createBitmap(src, 0, 0, w, h, m, true);
	    //创建新的图片  src 原数据
	}

}
