// 替身：IBM MQTT 客户端的接口
package com.ibm.mqtt;

public interface IMqttClient {
	void connect(String clientId, boolean cleanStart, short keepAlive) throws MqttException;

	void registerSimpleHandler(MqttSimpleCallback handler);

	boolean isConnected();

	void subscribe(String[] topics, int[] qos) throws MqttException;

	void disconnect() throws MqttPersistenceException;
}
