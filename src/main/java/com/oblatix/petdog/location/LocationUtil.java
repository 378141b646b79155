package com.oblatix.petdog.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v4.content.ContextCompat;

import com.oblatix.petdog.ui.BaseApplication;

import java.util.List;
import java.util.Locale;

/**
 * One location fix from the framework, turned into province, city and zone by the Geocoder and
 * handed to AddressUtil.
 */
public class LocationUtil implements LocationListener {
	private static LocationUtil instance = null;

	/**
	 * Synchronized so concurrent first calls still create only one instance.
	 */
	public static synchronized LocationUtil getInstance() {
		if (instance == null) {
			instance = new LocationUtil();
		}
		return instance;
	}

	/** Asks for one fix; without location permission or an enabled provider it does nothing. */
	public void start() {
		Context context = BaseApplication.getInstance();
		// Either fine or coarse permission is enough.
		if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
				&& ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
			return;
		}
		LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		// The network provider is preferred; GPS is used only when network is off.
		String provider = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER) ? LocationManager.NETWORK_PROVIDER
				: lm.isProviderEnabled(LocationManager.GPS_PROVIDER) ? LocationManager.GPS_PROVIDER : null;
		if (provider == null) {
			return;
		}
		// Delivers one fix on the main thread; the listener is then not called again.
		lm.requestSingleUpdate(provider, this, Looper.getMainLooper());
	}

	@Override
	public void onLocationChanged(final Location location) {
		// The Geocoder blocks on the network, so it runs off the main thread.
		BaseApplication.sGloabHttpExecutorService.execute(new Runnable() {
			@Override
			public void run() {
				try {
					// Locale.CHINA gives names in Chinese; only the first match is asked for and
					// used.
					List<Address> lst = new Geocoder(BaseApplication.getInstance(), Locale.CHINA)
							.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
					// With no match or a failed lookup, AddressUtil is left unchanged and the
					// error is only printed.
					if (lst != null && lst.size() > 0) {
						Address a = lst.get(0);
						AddressUtil.getInstance().initAPPAddressInfo(a.getAddressLine(0), a.getAdminArea(), a.getLocality(), a.getSubLocality());
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/** The IP-location reply MainActivity parses. */
	public static class IPLocObj {
		public Content content;

		public static class Content {
			public String address;
			public AddressDetail address_detail;
		}

		public static class AddressDetail {
			public String province;
			public String city;
			public String district;
		}
	}
}
