// Stand-in for the Baidu map SDK's OverlayOptions.
package com.baidu.mapapi.map;

/**
 * Describes an overlay; BaiduMap.addOverlay builds it.
 */
public abstract class OverlayOptions {

	abstract Overlay build();
}
