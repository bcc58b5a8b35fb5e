/*
 * Stand-in for IBM's MQTT client (com.ibm.mqtt), which no registry serves: the client interface
 * the app calls. MqttClient does the work through Eclipse Paho.
 */
package com.ibm.mqtt;

import org.eclipse.paho.client.mqttv3.MqttException;

/**
 * Only connect, subscribe and handler registration are declared; IBM's interface also has publish,
 * disconnect and more.
 */
public interface IMqttClient {

	void connect(String clientId, boolean cleanStart, short keepAlive) throws MqttException;

	void registerSimpleHandler(MqttSimpleCallback handler);

	void subscribe(String[] topics, int[] qos) throws MqttException;
}
