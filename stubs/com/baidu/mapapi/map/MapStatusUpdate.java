// Stand-in for the Baidu map SDK's MapStatusUpdate.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

/**
 * A change of the map's centre or zoom level, made by MapStatusUpdateFactory.
 */
public final class MapStatusUpdate {

	/** The new centre, or null to keep the centre. */
	final LatLng target;
	/** The new zoom level, or NaN to keep the zoom level. */
	final float zoom;

	MapStatusUpdate(LatLng target, float zoom) {
		this.target = target;
		this.zoom = zoom;
	}
}
