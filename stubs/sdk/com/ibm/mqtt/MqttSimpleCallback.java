/*
 * Stand-in for IBM's MQTT client (com.ibm.mqtt): the callback that receives messages and hears of
 * a lost connection.
 */
package com.ibm.mqtt;

public interface MqttSimpleCallback {

	void connectionLost() throws Exception;

	void publishArrived(String topicName, byte[] payload, int qos, boolean retained) throws Exception;
}
