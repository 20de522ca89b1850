/*
 * Shows a map that follows the device's network position. On creation it centres on the last known
 * network fix, if there is one, then registers itself with LocationManager for further network
 * updates, and onDestroy unregisters it. The status and enable/disable callbacks do nothing, so
 * only onLocationChanged moves the map.
 */
package com.welteria.zhpht;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import com.baidu.mapapi.map.MapView;

/****************************************************************************************************************
 * 地图，以网络定位的位置为中心
 */
public class LocationOverlay extends Activity implements LocationListener {
	private MapView mMapView;
	private LocationManager mLocationManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.map);
		mMapView = findViewById(R.id.bmapsView);
		mLocationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		// 先用最后知道的位置，再跟着每次新的定位
		Location last = mLocationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
		if (last != null) {
			onLocationChanged(last);
		}
		// Zero minimum time and zero minimum distance ask for every network fix to be delivered,
		// however soon or close it is to the previous one.
		mLocationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, this);
	}

	@Override
	protected void onDestroy() {
		mLocationManager.removeUpdates(this);
		super.onDestroy();
	}

	@Override
	public void onLocationChanged(Location location) {
		mMapView.setCenter(location.getLatitude(), location.getLongitude());
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onProviderDisabled(String provider) {
	}
}
