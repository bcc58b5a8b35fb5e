/*
 * Runs an MQTT broker that binds only to loopback, accepts anonymous clients and keeps nothing
 * past a stop. It records the topic filters clients subscribe to, and the backend publishes
 * non-retained QoS 0 messages to them. Unlike the public broker host, only clients on this machine
 * can reach it.
 */
package backend;

import io.moquette.broker.Server;
import io.moquette.broker.config.IConfig;
import io.moquette.broker.config.MemoryConfig;
import io.moquette.interception.AbstractInterceptHandler;
import io.moquette.interception.messages.InterceptConnectMessage;
import io.moquette.interception.messages.InterceptSubscribeMessage;
import io.netty.buffer.Unpooled;
import io.netty.handler.codec.mqtt.MqttMessageBuilders;
import io.netty.handler.codec.mqtt.MqttQoS;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stands in for the push broker the app subscribes to at tcp://mq.app.example:42952 (MQTT): a
 * Moquette broker on 127.0.0.1:42952; the JVM hosts file stubs/hosts points that host here. A push
 * is a message published to the device's topic.
 */
public class PushBroker {

	public static final int PORT = 42952;

	/** Topics clients have subscribed to (a device's topic is its id). */
	public final Set<String> topics = Collections.newSetFromMap(new ConcurrentHashMap<>());

	private final Server server = new Server();

	public PushBroker start() throws IOException {
		Properties props = new Properties();
		props.setProperty(IConfig.HOST_PROPERTY_NAME, "127.0.0.1");
		props.setProperty(IConfig.PORT_PROPERTY_NAME, String.valueOf(PORT));
		props.setProperty(IConfig.WEB_SOCKET_PORT_PROPERTY_NAME, "disabled");
		props.setProperty(IConfig.PERSISTENCE_ENABLED_PROPERTY_NAME, "false");
		props.setProperty(IConfig.ENABLE_TELEMETRY_NAME, "false");
		props.setProperty(IConfig.ALLOW_ANONYMOUS_PROPERTY_NAME, "true");
		server.startServer(new MemoryConfig(props), Collections.singletonList(new AbstractInterceptHandler() {
			@Override
			public String getID() {
				return "log";
			}

			@Override
			public void onConnect(InterceptConnectMessage msg) {
				System.out.println("[push] " + msg.getClientID() + " connected");
			}

			@Override
			public void onSubscribe(InterceptSubscribeMessage msg) {
				topics.add(msg.getTopicFilter());
				System.out.println("[push] " + msg.getClientID() + " subscribed to " + msg.getTopicFilter());
			}

			@Override
			public void onSessionLoopError(Throwable error) {
				error.printStackTrace();
			}
		}));
		System.out.println("[push] listening on 127.0.0.1:" + PORT);
		return this;
	}

	public void publish(String topic, String payload) {
		server.internalPublish(MqttMessageBuilders.publish().topicName(topic).qos(MqttQoS.AT_MOST_ONCE).retained(false)
				.payload(Unpooled.copiedBuffer(payload, StandardCharsets.UTF_8)).build(), "backend");
		System.out.println("[push] " + topic + " <- " + payload);
	}

	public void stop() {
		server.stopServer();
	}
}
