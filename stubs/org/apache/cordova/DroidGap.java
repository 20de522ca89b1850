// 替身：Cordova 2.x 的宿主 Activity：在 WebView 里显示页面，按 res/xml/config.xml 里的名字运行插件，如页面的桥一样
package org.apache.cordova;

import android.app.Activity;
import android.content.res.XmlResourceParser;
import android.webkit.WebView;

import org.apache.cordova.api.CordovaInterface;
import org.apache.cordova.api.Plugin;
import org.apache.cordova.api.PluginResult;
import org.json.JSONArray;

public class DroidGap extends Activity implements CordovaInterface {
	public WebView appView;

	public void loadUrl(String url) {
		if (appView == null) {
			appView = new WebView(this);
			setContentView(appView);
		}
		appView.loadUrl(url);
	}

	@Override
	public Activity getActivity() {
		return this;
	}

	public PluginResult exec(String service, String action, JSONArray args) throws Exception {
		XmlResourceParser xml = getResources().getXml(getResources().getIdentifier("config", "xml", getPackageName()));
		while (xml.next() != XmlResourceParser.END_DOCUMENT) {
			if ("plugin".equals(xml.getName()) && service.equals(xml.getAttributeValue(null, "name"))) {
				// A new plugin instance is built on every call, unlike Cordova's PluginManager,
				// which keeps one instance per service.
				Plugin plugin = (Plugin) Class.forName(xml.getAttributeValue(null, "value")).newInstance();
				plugin.cordova = this;
				return plugin.execute(action, args, service);
			}
		}
		throw new ClassNotFoundException(service);
	}
}
