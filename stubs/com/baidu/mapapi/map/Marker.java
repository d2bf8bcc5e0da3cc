// Stand-in for the Baidu map SDK's Marker.
package com.baidu.mapapi.map;

import android.view.ViewGroup;
import android.widget.ImageView;

import com.baidu.mapapi.model.LatLng;

/**
 * A marker on the map. The MapView shows it as an ImageView whose bottom centre sits on the
 * marker's place; a click on it goes to the map's OnMarkerClickListener.
 */
public final class Marker extends Overlay {

	private LatLng position;
	private BitmapDescriptor icon;
	/** Kept as given; the stand-in has no drag gesture for markers. */
	final boolean draggable;
	/** The view that shows it, once it is on a MapView. */
	ImageView view;
	/** The map it was added to. */
	BaiduMap map;

	Marker(LatLng position, BitmapDescriptor icon, boolean draggable) {
		this.position = position;
		this.icon = icon;
		this.draggable = draggable;
	}

	public LatLng getPosition() {
		return position;
	}

	/** Changes the icon, on the map at once. */
	public void setIcon(BitmapDescriptor icon) {
		this.icon = icon;
		if (view != null) {
			icon.applyTo(view);
		}
	}

	/** Takes the marker off its map. */
	public void remove() {
		if (view != null) {
			((ViewGroup) view.getParent()).removeView(view);
			view = null;
		}
		if (map != null) {
			map.markers.remove(this);
		}
	}

	BitmapDescriptor icon() {
		return icon;
	}
}
