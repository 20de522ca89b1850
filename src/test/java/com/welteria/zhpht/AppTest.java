/*
 * Robolectric tests that drive the app through its activities, plugins, push service and
 * receivers. They open WelteRia with a launcher or notification intent and call plugins through
 * exec. They open the map activity the plugin starts. They also start PushService under a chosen
 * ANDROID_ID, publish to welteria/<id> through a real MQTT broker and read back the posted
 * notifications. Broadcast tests idle the main looper so that the receivers have run before the
 * test checks the started or stopped service.
 */
package com.welteria.zhpht;

import static org.apache.cordova.api.PluginResult.Status.INVALID_ACTION;
import static org.apache.cordova.api.PluginResult.Status.OK;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.service.notification.StatusBarNotification;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import org.apache.cordova.api.PluginResult;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowTelephonyManager;

// 推送经本机 localhost:1883 上的 mosquitto
@RunWith(RobolectricTestRunner.class)
public class AppTest {
	/**
	 * The push tests expect this payload to become notification id 7. PUSH.replace('7','8')
	 * changes only the identification, giving a second message with id 8 and the same title and
	 * text.
	 */
	private static final String PUSH = "{\"identification\":7,\"title\":\"到货\",\"text\":\"包裹已到\"}";
	/**
	 * The intent a home-screen launch sends; Start reuses it too.
	 */
	static final Intent LAUNCHER = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
	private final Application app = RuntimeEnvironment.getApplication();
	private final NotificationManager nm = app.getSystemService(NotificationManager.class);
	private final LocationManager lm = app.getSystemService(LocationManager.class);
	private final ComponentName pushService = new ComponentName(app, PushService.class);
	/**
	 * A fresh value per test instance, so each test publishes to its own topic and messages for
	 * one test do not mix with another's.
	 */
	private final String id = "t" + System.nanoTime();

	/**
	 * Builds a fix from the network provider, the same provider that LocationOverlay listens to.
	 */
	static Location at(double latitude, double longitude) {
		Location location = new Location(LocationManager.NETWORK_PROVIDER);
		location.setLatitude(latitude);
		location.setLongitude(longitude);
		return location;
	}

	/**
	 * setup() runs the activity through create, start, resume and visible, so onCreate has already
	 * loaded its URL when this returns.
	 */
	static WelteRia open(Intent intent) {
		return Robolectric.buildActivity(WelteRia.class, intent).setup().get();
	}

	/**
	 * Asks the BaiduMap plugin to start, checks that the launched intent targets LocationOverlay,
	 * then runs that activity. The returned view is the stub MapView, whose text holds the centre
	 * as "lat,lng".
	 */
	private TextView openMap() throws Exception {
		WelteRia page = open(LAUNCHER);
		assertEquals(OK, page.exec("BaiduMap", "start", null).getStatus());
		Intent map = shadowOf(page).getNextStartedActivity();
		assertEquals(LocationOverlay.class.getName(), map.getComponent().getClassName());
		return Robolectric.buildActivity(LocationOverlay.class, map).setup().get().findViewById(R.id.bmapsView);
	}

	/**
	 * Writes ANDROID_ID first, then creates the service and delivers one start command with flags
	 * 0 and start id 1.
	 */
	private ServiceController<PushService> start(String androidId) {
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, androidId);
		return Robolectric.buildService(PushService.class).create().startCommand(0, 1);
	}

	// 反复推送，直到服务连上并贴出新的通知
	private StatusBarNotification[] push(String androidId, String... messages) throws Exception {
		// A real client on localhost:1883. If no broker listens there, connect throws
		// MqttException and the test fails.
		MqttClient publisher = new MqttClient("tcp://localhost:1883", MqttClient.generateClientId(), new MemoryPersistence());
		publisher.connect();
		// Counts the notifications before publishing, so the loop stops as soon as at least one
		// more is active.
		int before = nm.getActiveNotifications().length;
		// Re-publishes every 100 ms for up to 50 rounds, about 5 s. QoS 0 messages published
		// before the service has subscribed are lost. If nothing new appears, the unchanged list
		// is returned anyway, which the negative tests rely on.
		for (int i = 0; i < 50 && nm.getActiveNotifications().length == before; i++) {
			for (String message : messages) {
				publisher.publish("welteria/" + androidId, message.getBytes("UTF-8"), 0, false);
			}
			Thread.sleep(100);
		}
		publisher.disconnect();
		return nm.getActiveNotifications();
	}

	private void broadcast(String action) {
		app.sendBroadcast(new Intent(action));
		// Runs the queued main-thread work so the receivers have handled the broadcast before the
		// assertions.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void imeiPluginReadsTheDeviceIds() throws Exception {
		ShadowTelephonyManager tm = shadowOf(app.getSystemService(TelephonyManager.class));
		tm.setDeviceId("8601");
		tm.setSubscriberId("4602");
		tm.setLine1Number("138");
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2");
		PluginResult result = open(LAUNCHER).exec("IMEIPlugin", "get", null);
		assertEquals(OK, result.getStatus());
		// The plugin's message joins device id, subscriber id, line number and ANDROID_ID with
		// '|'.
		assertEquals("8601|4602|138|a1b2", result.getMessage());
	}

	@Test
	public void unknownActionsAreInvalid() throws Exception {
		WelteRia page = open(LAUNCHER);
		assertEquals(INVALID_ACTION, page.exec("IMEIPlugin", "put", null).getStatus());
		assertEquals(INVALID_ACTION, page.exec("BaiduMap", "stop", null).getStatus());
		// An invalid action must not launch the map either.
		assertNull(shadowOf(page).getNextStartedActivity());
	}

	@Test
	public void mapCentresOnTheLastKnownThenEachNewLocation() throws Exception {
		shadowOf(lm).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, at(30.5, 114.25));
		TextView map = openMap();
		// String concatenation of doubles keeps 30.5 and 114.25 as written, while 31 and 115
		// become "31.0" and "115.0".
		assertEquals("30.5,114.25", map.getText().toString());
		shadowOf(lm).simulateLocation(at(31, 115));
		// Idling lets the queued listener callback run before the text is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("31.0,115.0", map.getText().toString());
	}

	@Test
	public void mapWithNoKnownLocationOpensUncentred() throws Exception {
		// With no last known fix, setCenter is never called before this check, so the stub's text
		// is still empty.
		assertEquals("", openMap().getText().toString());
	}

	@Test
	public void launcherShowsThePage() {
		assertEquals("file:///android_asset/www/index.html", shadowOf(open(LAUNCHER).appView).getLastLoadedUrl());
	}

	@Test
	public void pushBecomesANotificationThatOpensThePageWithItsData() throws Exception {
		start(id);
		push(id, PUSH);
		// 后到的别条推送不改前一条通知的数据
		assertEquals(2, push(id, "不是 JSON", PUSH.replace('7', '8')).length);
		Notification n = shadowOf(nm).getNotification(7);
		assertEquals("到货", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals("包裹已到", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		assertEquals(R.drawable.push, n.getSmallIcon().getResId());
		// getSavedIntent gives the intent that the notification's PendingIntent would launch, so
		// this opens the page as a tap would. The URL must carry message 7's payload, URI-encoded
		// as the fragment.
		WelteRia page = open(shadowOf(n.contentIntent).getSavedIntent());
		assertEquals("file:///android_asset/www/index.html#" + Uri.encode(PUSH), shadowOf(page.appView).getLastLoadedUrl());
	}

	@Test
	public void destroyedServiceCancelsAndStopsListening() throws Exception {
		ServiceController<PushService> service = start(id);
		assertEquals(1, push(id, PUSH).length);
		service.destroy();
		// Destroying the service must cancel the notification it posted.
		assertEquals(0, nm.getActiveNotifications().length);
		// A push during the following 5 s of retries must post nothing, which shows the destroyed
		// service no longer receives messages.
		assertEquals(0, push(id, PUSH).length);
	}

	@Test
	public void withoutAndroidIdNothingConnects() throws Exception {
		start(null);
		// Publishing with a null id goes to the topic "welteria/null", and no notification may
		// appear.
		assertEquals(0, push(null, PUSH).length);
	}

	@Test
	public void bootStartsPushService() {
		broadcast(Intent.ACTION_BOOT_COMPLETED);
		assertEquals(pushService, shadowOf(app).getNextStartedService().getComponent());
	}

	@Test
	public void networkChangeStartsOrStopsPushService() {
		broadcast(ConnectivityManager.CONNECTIVITY_ACTION);
		assertEquals(pushService, shadowOf(app).getNextStartedService().getComponent());
		// A null active network stands for lost connectivity, after which the same broadcast must
		// stop the service instead of starting it.
		shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		broadcast(ConnectivityManager.CONNECTIVITY_ACTION);
		assertEquals(pushService, shadowOf(app).getNextStoppedService().getComponent());
	}
}
