/*
 * Broadcast receiver that starts PushService when the active network is connected and stops it
 * when no network is active or the active one is unavailable.
 */
package com.welteria.zhpht;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

/****************************************************************************************************************
 * 网络状态变化时启动或停止推送服务
 */
public class ReconnectReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Log.d("ReconnectReceiver","我想知道我执行了几次ReconnectReceiver");
		ConnectivityManager connMgr = (ConnectivityManager) context
		        .getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
		// A network that is available but not yet connected only logs, so the service keeps its
		// current state until a later broadcast.
		if (networkInfo != null && networkInfo.isAvailable()) {
		    if(networkInfo.isConnected())
		    {
		    	Log.d("ReconnectReceiver","已联网");
		    	//启动服务（这里的服务是后台运行的，起到监听的作用）
	            Intent i = new Intent(context, PushService.class);
	            // Starting a running service only delivers another onStartCommand, which
	            // reconnects only while shouldConnect is set.
	            context.startService(i);
		    }
		    Log.d("ReconnectReceiver","能联网");
		}else{
			Intent i = new Intent(context, PushService.class);
		    context.stopService(i);

		
		    Log.d("ReconnectReceiver","不能联网");
		}


    }
}
