// Stand-in for the Baidu map SDK's BaiduMap (the map a MapView shows).
package com.baidu.mapapi.map;

import android.view.MotionEvent;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * The state of one MapView: centre, zoom level, overlays, the shown InfoWindow, the device's
 * position layer and the listeners that the view hands touches and clicks to.
 */
public class BaiduMap {

	/** A click on the map outside any marker or InfoWindow. */
	public interface OnMapClickListener {
		void onMapClick(LatLng point);

		/** A click on a labelled place of the base map; returns true when handled. */
		boolean onMapPoiClick(MapPoi poi);
	}

	/** A click on a marker; returns true when handled. */
	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	/** Every touch event the map receives. */
	public interface OnMapTouchListener {
		void onTouch(MotionEvent event);
	}

	static final float MIN_ZOOM = 3f;
	static final float MAX_ZOOM = 21f;

	private final MapView mapView;
	/** Beijing, zoom 12, until told otherwise, as the real map starts. */
	private LatLng target = new LatLng(39.915, 116.404);
	private float zoom = 12f;
	final List<Marker> markers = new ArrayList<Marker>();
	InfoWindow infoWindow;
	boolean myLocationEnabled = false;
	MyLocationData myLocationData;
	OnMapClickListener onMapClickListener;
	OnMarkerClickListener onMarkerClickListener;
	OnMapTouchListener onMapTouchListener;

	BaiduMap(MapView mapView) {
		this.mapView = mapView;
	}

	public MapStatus getMapStatus() {
		return new MapStatus(target, zoom);
	}

	public void setMapStatus(MapStatusUpdate update) {
		if (update.target != null) {
			target = update.target;
		}
		if (!Float.isNaN(update.zoom)) {
			zoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, update.zoom));
		}
		mapView.refresh();
	}

	/** The stand-in does not animate: the change shows at once. */
	public void animateMapStatus(MapStatusUpdate update) {
		setMapStatus(update);
	}

	/** The stand-in does not animate: the change shows at once, whatever the duration. */
	public void animateMapStatus(MapStatusUpdate update, int durationMs) {
		setMapStatus(update);
	}

	/** Adds an overlay (a Marker for MarkerOptions) and returns it. */
	public Overlay addOverlay(OverlayOptions options) {
		Overlay overlay = options.build();
		if (overlay instanceof Marker) {
			Marker marker = (Marker) overlay;
			marker.map = this;
			markers.add(marker);
			mapView.addMarkerView(marker);
		}
		return overlay;
	}

	public void showInfoWindow(InfoWindow infoWindow) {
		hideInfoWindow();
		this.infoWindow = infoWindow;
		mapView.addInfoWindowView(infoWindow);
	}

	public void hideInfoWindow() {
		if (infoWindow != null) {
			mapView.removeView(infoWindow.view);
			infoWindow = null;
		}
	}

	public void setMyLocationEnabled(boolean enabled) {
		myLocationEnabled = enabled;
		mapView.invalidate();
	}

	public void setMyLocationData(MyLocationData data) {
		myLocationData = data;
		mapView.invalidate();
	}

	public void setOnMapClickListener(OnMapClickListener listener) {
		onMapClickListener = listener;
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		onMarkerClickListener = listener;
	}

	public void setOnMapTouchListener(OnMapTouchListener listener) {
		onMapTouchListener = listener;
	}

	LatLng target() {
		return target;
	}

	float zoom() {
		return zoom;
	}

	/** Moves the centre without going through a MapStatusUpdate (the view's drag gesture). */
	void moveTo(LatLng newTarget) {
		target = newTarget;
		mapView.refresh();
	}
}
