/*
 * Loads the bundled index page in Cordova. A "data" extra is URI-encoded and appended as the
 * fragment, e.g. data {"a":1} gives index.html#%7B%22a%22%3A1%7D.
 */
package com.welteria.zhpht;

import android.net.Uri;
import android.os.Bundle;

import org.apache.cordova.DroidGap;

/****************************************************************************************************************
 * 程序主界面，Cordova 页面
 */
public class WelteRia extends DroidGap {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String url = "file:///android_asset/www/index.html";
		// 从推送通知打开时，把通知的 data 交给页面
		String data = getIntent().getStringExtra("data");
		if (data != null) {
			url = url + "#" + Uri.encode(data);
		}
		super.loadUrl(url);
	}
}
