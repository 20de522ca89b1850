// 替身：IBM MQTT 客户端，交给 Eclipse Paho 去连接、订阅和收消息
package com.ibm.mqtt;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

public class MqttClient implements IMqttClient, MqttCallback {
	private final String serverURI;
	private org.eclipse.paho.client.mqttv3.MqttClient client;
	private MqttSimpleCallback handler;

	private MqttClient(String serverURI) {
		this.serverURI = serverURI;
	}

	// IBM 的连接串 tcp://host@port 即 Paho 的 tcp://host:port
	public static IMqttClient createMqttClient(String connSpec, MqttPersistence persistence) {
		// The persistence argument is ignored, and connect always uses Paho's in-memory store,
		// whereas the IBM client uses the persistence it is given.
		return new MqttClient(connSpec.replace('@', ':'));
	}

	@Override
	public void connect(String clientId, boolean cleanStart, short keepAlive) throws MqttException {
		MqttConnectOptions options = new MqttConnectOptions();
		options.setCleanSession(cleanStart);
		options.setKeepAliveInterval(keepAlive);
		try {
			client = new org.eclipse.paho.client.mqttv3.MqttClient(serverURI, clientId, new MemoryPersistence());
			client.setCallback(this);
			client.connect(options);
		} catch (org.eclipse.paho.client.mqttv3.MqttException e) {
			throw new MqttException(e);
		}
	}

	@Override
	public void registerSimpleHandler(MqttSimpleCallback handler) {
		this.handler = handler;
	}

	@Override
	public boolean isConnected() {
		return client.isConnected();
	}

	@Override
	public void subscribe(String[] topics, int[] qos) throws MqttException {
		try {
			client.subscribe(topics, qos);
		} catch (org.eclipse.paho.client.mqttv3.MqttException e) {
			throw new MqttException(e);
		}
	}

	@Override
	public void disconnect() throws MqttPersistenceException {
		try {
			client.disconnect();
			client.close();
		} catch (org.eclipse.paho.client.mqttv3.MqttException e) {
			throw new MqttPersistenceException(e);
		}
	}

	@Override
	public void connectionLost(Throwable cause) {
		try {
			handler.connectionLost();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void messageArrived(String topic, MqttMessage message) throws Exception {
		handler.publishArrived(topic, message.getPayload(), message.getQos(), message.isRetained());
	}

	@Override
	public void deliveryComplete(IMqttDeliveryToken token) {
	}
}
