/*
 * Runs the app once in Robolectric, steered by system properties. It sets the device ids and an
 * optional "lat,lng" last location, opens the page, and can call one plugin action and run any
 * activity that action starts. It then boots the push service and prints each new notification
 * during the wait period, and finally opens the newest one as a tap would. Nothing is asserted;
 * all results go to standard output.
 */
package com.welteria.zhpht;

import static java.lang.System.getProperty;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;
import android.service.notification.StatusBarNotification;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import org.apache.cordova.api.PluginResult;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTelephonyManager;

import java.util.HashSet;
import java.util.Set;

// 在 Robolectric 里启动程序，见 README
@RunWith(RobolectricTestRunner.class)
public class Start {
	private final Application app = RuntimeEnvironment.getApplication();

	// 如 Android 那样打开 WelteRia，印出它载入的页面
	private static WelteRia open(Intent intent) {
		WelteRia page = AppTest.open(intent);
		System.out.println("page: " + shadowOf(page.appView).getLastLoadedUrl());
		return page;
	}

	@Test
	public void run() throws Exception {
		// 设备里有的
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, getProperty("android_id"));
		ShadowTelephonyManager tm = shadowOf(app.getSystemService(TelephonyManager.class));
		tm.setDeviceId(getProperty("imei"));
		tm.setSubscriberId(getProperty("imsi"));
		tm.setLine1Number(getProperty("line1"));
		// The property must be two comma-separated numbers, e.g. -Dlocation=30.5,114.25. Any other
		// text makes parseDouble throw or the array index fail.
		if (getProperty("location") != null) {
			String[] latLng = getProperty("location").split(",");
			shadowOf(app.getSystemService(LocationManager.class)).setLastKnownLocation(LocationManager.NETWORK_PROVIDER,
					AppTest.at(Double.parseDouble(latLng[0]), Double.parseDouble(latLng[1])));
		}

		// 从桌面打开
		WelteRia page = open(AppTest.LAUNCHER);

		// 页面经 Cordova 桥调用插件
		if (getProperty("plugin") != null) {
			PluginResult result = page.exec(getProperty("plugin"), getProperty("action"), null);
			System.out.println(result.getStatus() + ": " + result.getMessage());
			Intent started = shadowOf(page).getNextStartedActivity();
			if (started != null) {
				// The class is resolved by name, so whichever activity the plugin started is built
				// and run.
				Activity activity = Robolectric.buildActivity(Class.forName(started.getComponent().getClassName())
						.asSubclass(Activity.class), started).setup().get();
				System.out.println("map centre: " + ((TextView) activity.findViewById(R.id.bmapsView)).getText());
			}
		}

		// 开机，BootupReceiver 要启动推送服务
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		shadowOf(Looper.getMainLooper()).idle();
		// Robolectric only records the start request the boot receiver made, so the service is
		// built here from that recorded intent.
		Robolectric.buildService(PushService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
		NotificationManager nm = app.getSystemService(NotificationManager.class);
		// Notification does not override equals, so this set holds identities. Each poll re-reads
		// every active notification, and the set keeps each one from being printed twice.
		Set<Notification> seen = new HashSet<>();
		Notification newest = null;
		// The wait defaults to 10 s; -Dwait=30 gives an end time 30000 ms from now.
		long end = System.currentTimeMillis() + 1000 * Long.getLong("wait", 10);
		while (System.currentTimeMillis() < end) {
			for (StatusBarNotification posted : nm.getActiveNotifications()) {
				Notification n = posted.getNotification();
				if (seen.add(n)) {
					newest = n;
					System.out.println("notification " + posted.getId() + ": " + n.extras.getCharSequence(Notification.EXTRA_TITLE)
							+ " / " + n.extras.getCharSequence(Notification.EXTRA_TEXT));
				}
			}
			Thread.sleep(100);
		}

		// 点最新的通知
		if (newest != null) {
			open(shadowOf(newest.contentIntent).getSavedIntent());
		}
	}
}
