// 替身：IBM MQTT 客户端的异常
package com.ibm.mqtt;

public class MqttException extends Exception {
	public MqttException(Throwable cause) {
		super(cause);
	}
}
