// 替身：Cordova 2.x 的插件基类
package org.apache.cordova.api;

import org.json.JSONArray;

public abstract class Plugin {
	public CordovaInterface cordova;

	public abstract PluginResult execute(String action, JSONArray args, String callbackId);
}
