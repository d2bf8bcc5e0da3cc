// Stand-in for the Baidu map SDK's MapPoi.
package com.baidu.mapapi.map;

/**
 * A labelled place of the base map. The stand-in draws no base map, so it reports no POI clicks.
 */
public final class MapPoi {
}
