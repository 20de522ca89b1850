// 替身：IBM MQTT 客户端的持久化接口
package com.ibm.mqtt;

public interface MqttPersistence {
}
