/*
 * Checks the location helpers against the backend's fixed map answers. It covers a one-off
 * location lookup that also fills static fields on OpenBaiDuMap, and the place picker with its
 * nearby list and search. It also checks the map screen that centres on a given point. Results are
 * read from the listener callback, the picker's result intent and the map view's status.
 */
package com.dratabex.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapView;
import com.brivono.myetc_location_baidu.LocationActivity;
import com.brivono.myetc_location_baidu.LocationBean;
import com.brivono.myetc_location_baidu.LocationListener;
import com.brivono.myetc_location_baidu.LocationShowActivity;
import com.dratabex.AppTestBase;
import com.prinotra.R;

import org.junit.Test;

/** The current location, picking a place and showing a place on the map (jobs J1 to J3). */
public class PlaceJobsTest extends AppTestBase {

	@Test
	public void j1_currentLocationIsKeptForTheRequestsThatSendIt() throws Exception {
		// A one-element array lets the anonymous listener write the city back for the test to
		// read.
		final String[] city = new String[1];
		OpenBaiDuMap.loadXY(app, new LocationListener() {
			@Override
			public void setXY(double lng, double lat, String province, String c, BDLocation location) {
				city[0] = c;
			}
		});
		// The callback arrives asynchronously, so the test polls until the city is set.
		waitFor(() -> city[0] != null, 5000);
		assertEquals("杭州市", city[0]);
		// Besides calling back, loadXY stores lat, lng and v_title in static fields, so these are
		// checked directly on the class.
		assertEquals(30.2587, OpenBaiDuMap.lat, 1e-6);
		assertEquals(120.1450, OpenBaiDuMap.lng, 1e-6);
		assertTrue(OpenBaiDuMap.v_title.contains("北山街"));
	}

	@Test
	public void j2_pickAPlaceNearbyOrBySearch() throws Exception {
		final LocationActivity pick = open(LocationActivity.class, new Intent());
		// The nearby list loads before any search; its entry shows the picker started from the
		// current location.
		waitFor(() -> findText(pick, "西湖", true) != null, 5000);

		type(pick, R.id.input, "");
		click(pick, R.id.submit);
		// Empty input is refused on the screen with a toast.
		assertEquals("请输入", toast());
		type(pick, R.id.input, "武林");
		click(pick, R.id.submit);
		waitFor(() -> findText(pick, "武林广场", false) != null, 5000);
		// A search replaces the nearby results rather than adding to them.
		assertEquals(null, findText(pick, "西湖", true));

		tap(pick, "武林广场");
		assertTrue(pick.isFinishing());
		// The chosen place comes back as a serialized LocationBean under the "LocationBean" key.
		LocationBean place = (LocationBean) shadowOf(pick).getResultIntent().getSerializableExtra("LocationBean");
		assertEquals("武林广场", place.getTitle());
		assertEquals(30.2768, place.getLat(), 1e-6);
		assertEquals(120.1697, place.getLng(), 1e-6);
	}

	@Test
	public void j3_showAPlaceOnTheMap() throws Exception {
		Activity from = open(com.dratabex.page.user.FeedbackActivity.class, new Intent());
		// start takes the title, latitude and longitude in that order.
		OpenBaiDuMap.start(from, "西溪湿地", 30.271, 120.0775);
		LocationShowActivity map = opened(LocationShowActivity.class);
		assertEquals("西溪湿地", text(map, R.id.show_poi));
		MapStatus status = ((MapView) map.findViewById(R.id.bmapView)).getMap().getMapStatus();
		assertEquals(30.271, status.target.latitude, 1e-9);
		assertEquals(120.0775, status.target.longitude, 1e-9);
		// The map opens at zoom exactly 17, centred on the given point to within 1e-9.
		assertEquals(17f, status.zoom, 0);
	}
}
