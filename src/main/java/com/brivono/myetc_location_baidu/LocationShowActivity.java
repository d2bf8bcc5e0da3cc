/*
 * Shows one place on a Baidu map. It reads the coordinates and title from the launching Intent and
 * puts the title in a text view. It then draws a marker at the point, zooms to level 17 and
 * centres the map there. The pause, resume and destroy overrides pass each lifecycle step on to
 * the MapView.
 */
package com.brivono.myetc_location_baidu;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.prinotra.R;

/**
 * 在地图上显示一个地点
 * 取 "lat"、"lng"、"title"（见 OpenBaiDuMap.start），标记该点并把它移到地图中心
 */
public class LocationShowActivity extends Activity {
	private MapView mMapView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Initialised before setContentView so the MapView in the layout can be created.
		SDKInitializer.initialize(this.getApplicationContext());
		setContentView(R.layout.mui_locationdialog_map_show);
		// A missing "lat" or "lng" extra reads as 0, so a launch without coordinates marks the
		// point 0,0.
		double lat = getIntent().getDoubleExtra("lat", 0);
		double lng = getIntent().getDoubleExtra("lng", 0);
		String title = getIntent().getStringExtra("title");
		TextView show_poi = (TextView) findViewById(R.id.show_poi);
		show_poi.setText(title);
		mMapView = (MapView) findViewById(R.id.bmapView);
		BaiduMap mBaiduMap = mMapView.getMap();
		// The same LatLng is used both for the marker and for centring, so the marker always sits
		// in the middle of the first view.
		LatLng ll = new LatLng(lat, lng);
		/*标记地点*/
		mBaiduMap.addOverlay(new MarkerOptions().position(ll)
				.icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_location)));
		/*移到地点并放大*/
		mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(17.0f));
		// The zoom is applied first and the centre second. newLatLng moves only the centre, so the
		// level-17 zoom set just before is kept.
		mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(ll));
	}

	@Override
	protected void onPause() {
		// MapView的生命周期与Activity同步
		super.onPause();
		mMapView.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		mMapView.onResume();
	}

	@Override
	protected void onDestroy() {
		// The map is destroyed before the Activity's own teardown runs.
		mMapView.onDestroy();
		super.onDestroy();
	}
}
