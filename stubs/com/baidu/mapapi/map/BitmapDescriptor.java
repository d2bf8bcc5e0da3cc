// Stand-in for the Baidu map SDK's BitmapDescriptor.
package com.baidu.mapapi.map;

import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * An icon for a marker: a drawable resource (read when the marker is shown, so a descriptor may
 * be made before any Context exists) or a bitmap.
 */
public final class BitmapDescriptor {

	private final int resId;
	private final Bitmap bitmap;

	BitmapDescriptor(int resId, Bitmap bitmap) {
		this.resId = resId;
		this.bitmap = bitmap;
	}

	void applyTo(ImageView view) {
		if (bitmap != null) {
			view.setImageBitmap(bitmap);
		} else {
			view.setImageResource(resId);
		}
	}
}
