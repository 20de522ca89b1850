/*
 * Cordova plugin bridge that opens the LocationOverlay activity when JavaScript calls the "start"
 * action. Any other action returns INVALID_ACTION.
 */
package com.welteria.plugin;

import android.content.Intent;
import android.util.Log;

import com.welteria.zhpht.LocationOverlay;

import org.apache.cordova.api.Plugin;
import org.apache.cordova.api.PluginResult;
import org.json.JSONArray;

public class BaiduMap extends Plugin
{ 
	@Override
	public PluginResult execute(String action, JSONArray args, String callbackId) {
		Log.e("test","test plugin js -> java~~~~");
		PluginResult.Status status = PluginResult.Status.OK;
		String result = "成了";
		// The same result string is returned either way, so only the status tells the caller
		// whether the activity was launched.
		if (action.equals("start")) {
			Intent intent=new Intent().setClass(this.cordova.getActivity(), LocationOverlay.class);   
			this.cordova.getActivity().startActivity(intent);
		} else {
			status = PluginResult.Status.INVALID_ACTION;
		}
		
		return new PluginResult(status, result);
	}
}
