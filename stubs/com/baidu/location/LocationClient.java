// Stand-in for the Baidu location SDK's LocationClient (a device: no GPS or network location).
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Reports the position of this machine as its setting gives it, one fix per start() or
 * requestLocation(), delivered to the registered listeners on the main thread.
 * <p>
 * The setting is read from system properties when a fix is made:
 * <ul>
 * <li>baidu.location = "lat,lng" (default "30.2587,120.1450", by West Lake in Hangzhou)</li>
 * <li>baidu.location.province, baidu.location.city, baidu.location.district,
 * baidu.location.street (defaults 浙江省, 杭州市, 西湖区, 北山街)</li>
 * </ul>
 */
public class LocationClient {

	public static final String PROPERTY = "baidu.location";

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private LocationClientOption option = new LocationClientOption();
	private boolean started = false;

	private final Runnable deliver = new Runnable() {
		@Override
		public void run() {
			if (!started) {
				return;
			}
			BDLocation location = readFix(option.isNeedAddress);
			for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
				listener.onReceiveLocation(location);
			}
		}
	};

	public LocationClient(Context context) {
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public boolean isStarted() {
		return started;
	}

	/** Starts the client; the first fix follows on the main thread. */
	public void start() {
		started = true;
		handler.post(deliver);
	}

	/** Stops the client; a fix not yet delivered is dropped. */
	public void stop() {
		started = false;
		handler.removeCallbacks(deliver);
	}

	/** Asks a started client for one more fix. Returns 0 when asked, 1 when not started. */
	public int requestLocation() {
		if (!started) {
			return 1;
		}
		handler.post(deliver);
		return 0;
	}

	private static BDLocation readFix(boolean withAddress) {
		double lat = 30.2587;
		double lng = 120.1450;
		String value = System.getProperty(PROPERTY);
		if (value != null && value.indexOf(',') > 0) {
			String[] parts = value.split(",");
			lat = Double.parseDouble(parts[0].trim());
			lng = Double.parseDouble(parts[1].trim());
		}
		BDLocation location = new BDLocation();
		location.setLatitude(lat);
		location.setLongitude(lng);
		if (withAddress) {
			location.setAddress(System.getProperty(PROPERTY + ".province", "浙江省"),
					System.getProperty(PROPERTY + ".city", "杭州市"),
					System.getProperty(PROPERTY + ".district", "西湖区"),
					System.getProperty(PROPERTY + ".street", "北山街"));
		}
		return location;
	}
}
