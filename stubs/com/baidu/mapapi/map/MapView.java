// Stand-in for the Baidu map SDK's MapView (a map renderer: no tiles are drawn).
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.baidu.mapapi.model.LatLng;

/**
 * A plain view of a map: a blank ground on which its BaiduMap's markers, InfoWindow and device
 * position are placed by Web Mercator projection around the map's centre. A drag moves the
 * centre; a tap on a marker goes to the OnMarkerClickListener, a tap elsewhere to the
 * OnMapClickListener, and every touch to the OnMapTouchListener. Zoom buttons sit at the bottom
 * right unless showZoomControls(false).
 */
public class MapView extends FrameLayout {

	private BaiduMap map;
	private LinearLayout zoomControls;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int touchSlop;
	private float downX, downY, lastX, lastY;
	private boolean dragging;

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		map = new BaiduMap(this);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		setWillNotDraw(false);
		setClickable(true);
		setBackgroundColor(Color.rgb(0xF2, 0xEF, 0xE9));

		zoomControls = new LinearLayout(context);
		zoomControls.setOrientation(LinearLayout.VERTICAL);
		zoomControls.addView(zoomButton(context, "+", 1f));
		zoomControls.addView(zoomButton(context, "-", -1f));
		addView(zoomControls, new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.RIGHT));
	}

	private Button zoomButton(Context context, String text, final float step) {
		Button button = new Button(context);
		button.setText(text);
		button.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				map.setMapStatus(MapStatusUpdateFactory.zoomTo(map.zoom() + step));
			}
		});
		return button;
	}

	public BaiduMap getMap() {
		return map;
	}

	public void showZoomControls(boolean show) {
		zoomControls.setVisibility(show ? View.VISIBLE : View.GONE);
	}

	/** Nothing runs in the background, so there is nothing to resume. */
	public void onResume() {
	}

	/** Nothing runs in the background, so there is nothing to pause. */
	public void onPause() {
	}

	/** Drops the overlays, the InfoWindow and the listeners. */
	public void onDestroy() {
		for (Marker marker : map.markers) {
			removeView(marker.view);
			marker.view = null;
		}
		map.markers.clear();
		map.hideInfoWindow();
		map.onMapClickListener = null;
		map.onMarkerClickListener = null;
		map.onMapTouchListener = null;
	}

	void refresh() {
		requestLayout();
		invalidate();
	}

	void addMarkerView(final Marker marker) {
		ImageView view = new ImageView(getContext());
		if (marker.icon() != null) {
			marker.icon().applyTo(view);
		}
		view.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (map.onMarkerClickListener != null) {
					map.onMarkerClickListener.onMarkerClick(marker);
				}
			}
		});
		marker.view = view;
		// Keeps markers in zIndex order below the zoom buttons and any InfoWindow.
		int index = 0;
		for (Marker other : map.markers) {
			if (other != marker && other.view != null && other.zIndex <= marker.zIndex) {
				index = Math.max(index, indexOfChild(other.view) + 1);
			}
		}
		addView(view, index, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
	}

	void addInfoWindowView(InfoWindow infoWindow) {
		View view = infoWindow.view;
		if (view.getParent() instanceof ViewGroup) {
			((ViewGroup) view.getParent()).removeView(view);
		}
		addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		for (Marker marker : map.markers) {
			if (marker.view != null) {
				placeAbove(marker.view, marker.getPosition(), 0);
			}
		}
		if (map.infoWindow != null) {
			placeAbove(map.infoWindow.view, map.infoWindow.position, map.infoWindow.yOffset);
		}
	}

	/** Lays the child out with its bottom centre on the point, moved yOffset pixels down. */
	private void placeAbove(View child, LatLng point, int yOffset) {
		float[] xy = toScreen(point);
		int w = child.getMeasuredWidth();
		int h = child.getMeasuredHeight();
		int x = Math.round(xy[0]) - w / 2;
		int y = Math.round(xy[1]) + yOffset - h;
		child.layout(x, y, x + w, y + h);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		MyLocationData data = map.myLocationData;
		if (map.myLocationEnabled && data != null) {
			float[] xy = toScreen(new LatLng(data.latitude, data.longitude));
			float density = getResources().getDisplayMetrics().density;
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(Color.argb(0x33, 0x1E, 0x90, 0xFF));
			canvas.drawCircle(xy[0], xy[1], data.accuracy / metresPerPixel(data.latitude), paint);
			paint.setColor(Color.WHITE);
			canvas.drawCircle(xy[0], xy[1], 8 * density, paint);
			paint.setColor(Color.rgb(0x1E, 0x90, 0xFF));
			canvas.drawCircle(xy[0], xy[1], 6 * density, paint);
		}
		super.dispatchDraw(canvas);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		boolean handled = super.dispatchTouchEvent(event);
		if (map.onMapTouchListener != null) {
			map.onMapTouchListener.onTouch(event);
		}
		return handled;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX();
		float y = event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = lastX = x;
			downY = lastY = y;
			dragging = false;
			return true;
		case MotionEvent.ACTION_MOVE:
			if (!dragging && Math.hypot(x - downX, y - downY) > touchSlop) {
				dragging = true;
			}
			if (dragging) {
				drag(x - lastX, y - lastY);
				lastX = x;
				lastY = y;
			}
			return true;
		case MotionEvent.ACTION_UP:
			if (dragging) {
				drag(x - lastX, y - lastY);
			} else if (map.onMapClickListener != null) {
				map.onMapClickListener.onMapClick(fromScreen(x, y));
			}
			dragging = false;
			return true;
		case MotionEvent.ACTION_CANCEL:
			dragging = false;
			return true;
		default:
			return super.onTouchEvent(event);
		}
	}

	/** The ground follows the finger, so the centre moves the other way. */
	private void drag(float dx, float dy) {
		map.moveTo(fromScreen(getWidth() / 2f - dx, getHeight() / 2f - dy));
	}

	/* Web Mercator: the world is a square of worldSize() pixels at the current zoom level. */

	private double worldSize() {
		return 256 * getResources().getDisplayMetrics().density * Math.pow(2, map.zoom());
	}

	private static double mercatorX(double lng) {
		return (lng + 180) / 360;
	}

	private static double mercatorY(double lat) {
		double sin = Math.sin(Math.toRadians(Math.max(-85, Math.min(85, lat))));
		return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
	}

	private float[] toScreen(LatLng point) {
		double size = worldSize();
		LatLng centre = map.target();
		double x = getWidth() / 2.0 + (mercatorX(point.longitude) - mercatorX(centre.longitude)) * size;
		double y = getHeight() / 2.0 + (mercatorY(point.latitude) - mercatorY(centre.latitude)) * size;
		return new float[] { (float) x, (float) y };
	}

	private LatLng fromScreen(float x, float y) {
		double size = worldSize();
		LatLng centre = map.target();
		double mx = mercatorX(centre.longitude) + (x - getWidth() / 2.0) / size;
		double my = mercatorY(centre.latitude) + (y - getHeight() / 2.0) / size;
		double lng = mx * 360 - 180;
		double lat = 90 - Math.toDegrees(2 * Math.atan(Math.exp((my - 0.5) * 2 * Math.PI)));
		return new LatLng(lat, lng);
	}

	private float metresPerPixel(double lat) {
		return (float) (Math.cos(Math.toRadians(lat)) * 2 * Math.PI * 6378137 / worldSize());
	}
}
