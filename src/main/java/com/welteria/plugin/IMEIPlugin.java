/*
 * Cordova plugin that, for the "get" action, reads device identifiers from Settings.Secure and
 * TelephonyManager and returns them to JavaScript as one pipe-separated string. Other actions
 * return INVALID_ACTION with an empty result.
 */
package com.welteria.plugin;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import org.apache.cordova.api.Plugin;
import org.apache.cordova.api.PluginResult;
import org.json.JSONArray;

public class IMEIPlugin extends Plugin {
	@Override
	public PluginResult execute(String action, JSONArray args, String callbackId) {
		Log.d("IMEIPlugin", "我是IMEIPlugin我执行了");
		PluginResult.Status status = PluginResult.Status.OK;
		String result = "";
		if (action.equals("get")) {
			String android_id = Settings.Secure.getString(this.cordova.getActivity()
					.getContentResolver(), Settings.Secure.ANDROID_ID);
			TelephonyManager tm = (TelephonyManager) this.cordova.getActivity().getSystemService(
					Context.TELEPHONY_SERVICE);

			// IMEI|IMSI|phone number|Android ID
			result = tm.getDeviceId();
			// Concatenating a null String writes the text "null", so a missing value still takes
			// its slot, e.g. "123|null|null|abc" on a device without a SIM.
			result = result + '|'+ tm.getSubscriberId();
			result = result + '|'+ tm.getLine1Number();
			result = result + '|'+ android_id;
		} else {
			status = PluginResult.Status.INVALID_ACTION;
		}
		return new PluginResult(status, result);
	}
}
