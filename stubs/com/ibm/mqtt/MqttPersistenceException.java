// 替身：IBM MQTT 客户端断开时的异常
package com.ibm.mqtt;

public class MqttPersistenceException extends MqttException {
	public MqttPersistenceException(Throwable cause) {
		super(cause);
	}
}
