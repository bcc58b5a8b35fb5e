/*
 * Stand-in for IBM's MQTT client (com.ibm.mqtt): the persistence type createMqttClient takes. The
 * app passes null; MqttClient keeps its state in memory.
 */
package com.ibm.mqtt;

public interface MqttPersistence {
}
