package com.tool.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 显示网络大图的 ImageView。图片真正加载成功（setImageBitmap 收到位图）后，
 * 回调 BitmapListen.setBitmap，由调用方接上缩放等处理（例如返回 PhotoViewAttacher）；
 * 再次显示已加载的图片时调用 reset()，把 setBitmap 的返回值交给 BitmapListen.reset。
 */
public class ImageViewShow extends ImageView {

	/**
	 * 图片加载成功的回调
	 * 
	 * @param <T>
	 *            setBitmap 返回、reset 收回的对象
	 */
	public interface BitmapListen<T> {
		/** 位图已设置到 iv 上 */
		public T setBitmap(ImageView iv);

		/** 重新显示时复位，t 为 setBitmap 的返回值 */
		public void reset(T t);
	}

	private boolean success = false;
	private BitmapListen<Object> bitmapListen;
	private Object value;

	public ImageViewShow(Context context) {
		super(context);
	}

	public ImageViewShow(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@SuppressWarnings("unchecked")
	public <T> void setBitmapListen(BitmapListen<T> bitmapListen) {
		this.bitmapListen = (BitmapListen<Object>) bitmapListen;
	}

	@Override
	public void setImageBitmap(Bitmap bm) {
		super.setImageBitmap(bm);
		if (bm != null) {
			success = true;
			if (bitmapListen != null) {
				value = bitmapListen.setBitmap(this);
			}
		}
	}

	/**
	 * 是否已成功加载过位图
	 */
	public boolean isSuccess() {
		return success;
	}

	/**
	 * 复位已加载的图片（交给 BitmapListen.reset 处理）
	 */
	public void reset() {
		if (bitmapListen != null) {
			bitmapListen.reset(value);
		}
	}
}
