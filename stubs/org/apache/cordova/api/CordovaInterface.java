// 替身：Cordova 2.x 交给插件的宿主接口
package org.apache.cordova.api;

import android.app.Activity;

public interface CordovaInterface {
	Activity getActivity();
}
