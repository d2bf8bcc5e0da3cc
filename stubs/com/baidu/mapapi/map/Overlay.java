// Stand-in for the Baidu map SDK's Overlay.
package com.baidu.mapapi.map;

/**
 * Something drawn on the map at a place. BaiduMap.addOverlay returns it.
 */
public abstract class Overlay {

	/** Stacking order: a higher zIndex is drawn over a lower one. */
	int zIndex;
}
