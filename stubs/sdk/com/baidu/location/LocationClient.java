/*
 * Stand-in for the Baidu location SDK (com.baidu.location), which no registry serves. Once started
 * it reports to its listeners, at once and then every scan span (a Handler on the main looper), the
 * last position Android's LocationManager knows (GPS, else network) with the province, city,
 * district and address Android's Geocoder finds for it. Without a position it reports nothing.
 */
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Listeners can't be removed and there is no requestLocation(). The SDK's client offers both,
 * along with unRegisterLocationListener.
 */
public class LocationClient {

	private final Context context;

	private final Geocoder geocoder;

	private final Handler handler = new Handler(Looper.getMainLooper());

	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();

	private LocationClientOption option = new LocationClientOption();

	private boolean started;

	private final Runnable scan = new Runnable() {
		@Override
		public void run() {
			if (option.scanSpan >= 1000) {
				handler.postDelayed(this, option.scanSpan);
			}
			BDLocation location = locate();
			if (location != null) {
				for (BDLocationListener listener : listeners) {
					listener.onReceiveLocation(location);
				}
			}
		}
	};

	public LocationClient(Context context) {
		this.context = context;
		geocoder = new Geocoder(context, Locale.CHINA);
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

	public void start() {
		if (!started) {
			started = true;
			handler.post(scan);
		}
	}

	public void stop() {
		started = false;
		handler.removeCallbacks(scan);
	}

	private BDLocation locate() {
		LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		Location fix = null;
		for (String provider : new String[] { LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER }) {
			try {
				if (fix == null) {
					fix = manager.getLastKnownLocation(provider);
				}
			} catch (SecurityException e) {
				Log.w("LocationClient", provider, e);
			} catch (IllegalArgumentException e) {
				Log.w("LocationClient", provider, e);
			}
		}
		// When no provider has a fix, the listeners hear nothing at all. The SDK still calls
		// onReceiveLocation then, with an error location type.
		if (fix == null) {
			return null;
		}
		Address address = null;
		if (option.isNeedAddress && Geocoder.isPresent()) {
			try {
				List<Address> found = geocoder.getFromLocation(fix.getLatitude(), fix.getLongitude(), 1);
				if (found != null && !found.isEmpty()) {
					address = found.get(0);
				}
			} catch (IOException e) {
				Log.w("LocationClient", "geocoder", e);
			}
		}
		return new BDLocation(fix, address);
	}
}
