// Stand-in for the Baidu location SDK's com.baidu.location.LocationClient. No location service is here: the fix is
// the one set with setLocation (by a test or the start example). start() reports it to the listeners on the main
// thread, and requestLocation() asks again (answered a second later); with no fix set, nothing is reported.
// The address comes with the fix only when the option's address type is "all".
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
	private static BDLocation deviceLocation;

	private final Context context;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private LocationClientOption option = new LocationClientOption();
	private boolean started;
	private boolean requestPending;

	private final Runnable report = new Runnable() {
		@Override
		public void run() {
			requestPending = false;
			BDLocation fix = getDeviceLocation();
			if (!started || fix == null) {
				return;
			}
			if (!"all".equals(option.getAddrType())) {
				BDLocation plain = new BDLocation();
				plain.setLatitude(fix.getLatitude());
				plain.setLongitude(fix.getLongitude());
				fix = plain;
			}
			for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
				listener.onReceiveLocation(fix);
			}
		}
	};

	public LocationClient(Context context) {
		this.context = context;
	}

	/** Where the device is; null for no fix. */
	public static synchronized void setLocation(BDLocation location) {
		deviceLocation = location == null ? null : new BDLocation(location);
	}

	private static synchronized BDLocation getDeviceLocation() {
		return deviceLocation == null ? null : new BDLocation(deviceLocation);
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void start() {
		started = true;
		requestPending = true;
		handler.post(report);
	}

	public void stop() {
		started = false;
		requestPending = false;
		handler.removeCallbacks(report);
	}

	public boolean isStarted() {
		return started;
	}

	/** 0: asked; 1: not started; 6: a request is already waiting. */
	public int requestLocation() {
		// The real SDK also returns 2 when no listener is registered; this stub never does, and
		// its 6 means an earlier request is still unanswered.
		if (!started) {
			return 1;
		}
		if (requestPending) {
			return 6;
		}
		requestPending = true;
		handler.postDelayed(report, 1000);
		return 0;
	}
}
