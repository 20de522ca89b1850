/*
 * Broadcast receiver that waits two seconds and then starts PushService. The class comment ties it
 * to device boot, but the code does not check the intent's action.
 */
package com.welteria.zhpht;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/****************************************************************************************************************
 * 开机后启动推送服务
 */
public class BootupReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
	
			Log.d("BootupReceiver","我想知道我执行了几次BootupReceiver");
            try {
                // The sleep blocks the thread that calls onReceive, so the receiver returns only
                // after the pause.
                Thread.sleep(2000L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            //启动服务（这里的服务是后台运行的，起到监听的作用）
            Intent i = new Intent(context, PushService.class);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startService(i);

        }
	}
