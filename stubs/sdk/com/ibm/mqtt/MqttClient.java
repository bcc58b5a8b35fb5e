/*
 * Stand-in for IBM's MQTT client (com.ibm.mqtt), which no registry serves. It hands the work to
 * Eclipse Paho (org.eclipse.paho.client.mqttv3): it connects to the broker URL it is made with
 * (tcp://host:port), subscribes, and passes arriving messages and a lost connection to the
 * registered MqttSimpleCallback (on Paho's thread).
 */
package com.ibm.mqtt;

import android.util.Log;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

public class MqttClient implements IMqttClient, MqttCallback {

	private final String broker;

	private org.eclipse.paho.client.mqttv3.MqttClient client;

	private MqttSimpleCallback handler;

	private MqttClient(String broker) {
		this.broker = broker;
	}

	/** persistence is not used: the session state stays in memory */
	public static IMqttClient createMqttClient(String broker, MqttPersistence persistence) {
		return new MqttClient(broker);
	}

	@Override
	public void connect(String clientId, boolean cleanStart, short keepAlive) throws MqttException {
		client = new org.eclipse.paho.client.mqttv3.MqttClient(broker, clientId, new MemoryPersistence());
		client.setCallback(this);
		MqttConnectOptions options = new MqttConnectOptions();
		options.setCleanSession(cleanStart);
		options.setKeepAliveInterval(keepAlive);
		client.connect(options);
	}

	@Override
	public void registerSimpleHandler(MqttSimpleCallback handler) {
		this.handler = handler;
	}

	@Override
	public void subscribe(String[] topics, int[] qos) throws MqttException {
		client.subscribe(topics, qos);
	}

	@Override
	public void connectionLost(Throwable cause) {
		if (handler != null) {
			try {
				handler.connectionLost();
			} catch (Exception e) {
				Log.e("MqttClient", "connectionLost", e);
			}
		}
	}

	@Override
	public void messageArrived(String topic, MqttMessage message) throws Exception {
		if (handler != null) {
			handler.publishArrived(topic, message.getPayload(), message.getQos(), message.isRetained());
		}
	}

	@Override
	public void deliveryComplete(IMqttDeliveryToken token) {
	}
}
