package com.welteria.zhpht;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.provider.Settings;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.ibm.mqtt.IMqttClient;
import com.ibm.mqtt.MqttClient;
import com.ibm.mqtt.MqttException;
import com.ibm.mqtt.MqttPersistence;
import com.ibm.mqtt.MqttPersistenceException;
import com.ibm.mqtt.MqttSimpleCallback;

import org.json.JSONException;
import org.json.JSONObject;

/****************************************************************************************************************
 * 程序服务类
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class PushService extends Service {

	    private NotificationManager mNM;
		private ConnectivityManager mConnMan;
		private String mDeviceID;

		public class LocalBinder extends Binder {
			PushService getService() {
				return PushService.this;
			}
		}

		//	MQTT client ID, which is given the broker. It is also used for the topic header. 
		public  String MQTT_CLIENT_ID = "welteria";

		private MQTTConnection mConnection;
		// Whether a new connection should be made.
		private boolean shouldConnect = true;

		// MQTT constants
		private static int[] MQTT_QUALITIES_OF_SERVICE = { 0 } ;

		private MqttPersistence MQTT_PERSISTENCE = null;

		// Send a heartbeat message every 15 minutes
		private short MQTT_KEEP_ALIVE = 60 * 15; // in sec

		@Override
		public void onCreate() {
			Log.i("push", "Creating service");        

		}
		

		
		private boolean isNetworkAvailable() {
			NetworkInfo info = mConnMan.getActiveNetworkInfo();
			if (info == null) {
				return false;
			}
			return info.isConnected();
		}
		
		// Connects to the MQTT broker on a background thread
		private void connect() {
				if(isNetworkAvailable()){
				Thread t = new Thread() {
					public void run() {
						try {
							Log.i("push", getString(R.string.mqtt_host));
							mConnection = new MQTTConnection(getString(R.string.mqtt_host), mDeviceID);
						} catch (MqttException e) {
							Log.i("push", "no one MqttException: " + (e.getMessage() != null? e.getMessage(): "NULL"));
							
						}
					}
				};
				t.start();
			}
		}
		
		
		@Override
		public int onStartCommand(Intent intent, int flags, int startId) {
            
			Log.i("LocalService", "Received start id " + startId + ": " + intent);
			
			if(shouldConnect){
				mConnMan = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
				mNM = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

				mDeviceID = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
				if (mDeviceID == null) {
					Log.e("push", "Device ID not found.");
					
				} else {
					connect();
				}
			}
			

			
			return START_STICKY;
		}
		@Override
		public void onDestroy() {
			shouldConnect = true;
			mNM.cancelAll();

			if (mConnection != null) {
				mConnection.disconnect();
				mConnection = null;
			}
		}

		private final IBinder mBinder = new LocalBinder();
		@Override
		public IBinder onBind(Intent intent) {
			return mBinder;
		};

		private class MQTTConnection implements MqttSimpleCallback {
			IMqttClient mqttClient = null;
			
			
			/**
			 * Constructor - create an MQTT client connection
			 * @param brokerHostName
			 * @param initTopic
			 * @throws MqttException
			 */
			public MQTTConnection(String brokerHostName, String initTopic) throws MqttException {
				// Create connection spec
				String mqttConnSpec = "tcp://" + brokerHostName + "@1883";
				// Create the client and connect
				mqttClient = MqttClient.createMqttClient(mqttConnSpec, MQTT_PERSISTENCE);
				String clientID = MQTT_CLIENT_ID + "/" + mDeviceID;
				mqttClient.connect(clientID, true, MQTT_KEEP_ALIVE);
				mqttClient.registerSimpleHandler(this);

				// Subscribe to an initial topic, which is combination of client ID and device ID.
				initTopic = MQTT_CLIENT_ID + "/" + initTopic;
				subscribeToTopic(initTopic);
				Log.i("push", "Connection established to " + brokerHostName + " on topic " + initTopic);
				
				shouldConnect = false;
			}

			/**
			 * Disconnect
			 */
			public void disconnect() {
				try {
					
					shouldConnect = true;
					mqttClient.disconnect();
				} catch (MqttPersistenceException e) {
					Log.e("push", "no tree MqttException" + (e.getMessage() != null? e.getMessage(): " NULL"), e);
				}
			}

			/**
			 * Send a request to the message broker to be sent messages published with 
			 *  the specified topic name. Wildcards are allowed.	
			 * @param topicName to subscribe to (which may include wildcards)
			 * @throws MqttException
			 */
			private void subscribeToTopic(String topicName) throws MqttException {

				if ((mqttClient == null) || (mqttClient.isConnected() == false)) {
					// quick sanity check - don't try and subscribe if we don't have
					//  a connection
					
					Log.e("push", "Connection errorNo connection");	
				} else {							
					String[] topics = { topicName };
					mqttClient.subscribe(topics, MQTT_QUALITIES_OF_SERVICE);
				}
			} 

			/***
			 * Callback methods for receiving data
			 */
			// called if the connection is lost
			@Override
			 public void connectionLost() throws Exception {
				 Log.i("push", "Loss of connectionconnection downed");
				shouldConnect = true;
			 }


			 @Override
			 public void publishArrived(String topicName, byte[] payload, int qos, boolean retained) {
				 shouldConnect = false;
				 
				 String str = new String(payload);

				 JSONObject jsonObj;
			        try {
			            jsonObj = new JSONObject(str);
			            int identification = jsonObj.getInt("identification");
				        String title = jsonObj.getString("title");
				        String text = jsonObj.getString("text");
				        
				        showNotification(identification, title, text, str);
						 Log.i("push", "Got message: " + str);
			           
			        } catch (JSONException e) {
			            e.printStackTrace();
			        }

			 }				
		}
		
		@SuppressLint("NewApi") private void showNotification(int identification, String title, String text, String json) {
			Intent intent = new Intent(PushService.this, WelteRia.class);
			Bundle bundle = new Bundle();
			// 添加put一个String数据
	        bundle.putString("data", json);
			intent.setAction(Intent.ACTION_MAIN);
			intent.addCategory(Intent.CATEGORY_LAUNCHER);
			
			// 添加putExtras到intent中
			intent.putExtras(bundle);
			
			PendingIntent contentIntent = PendingIntent.getActivity(PushService.this, identification, intent, PendingIntent.FLAG_UPDATE_CURRENT);
			
			
			Notification n = new NotificationCompat.Builder(PushService.this)
				.setContentIntent(contentIntent)
				.setTicker(text)
				.setContentTitle(title)
				.setContentText(text)
				.setSmallIcon(R.drawable.push)
				.setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.notify_icon))
				.build();


			n.defaults = Notification.DEFAULT_SOUND;
			n.flags = Notification.FLAG_AUTO_CANCEL;
			mNM.notify(identification, n);
			
        }
	}
