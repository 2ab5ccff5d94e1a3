/*
 * Tests StartAIIotMqtt end to end against an embedded Moquette broker, started afresh on a free
 * port before each test. The device side reports through listener into events and through
 * callListener into outcomes. platform() connects a plain Paho client that records everything
 * under v1/devices/me/ into seen and publishes the messages it is given. Each check takes the next
 * queue item with next(), so assertions follow order of arrival, and tearDown releases any device
 * before it stops the broker.
 */
package cn.com.mineza.startaiiot.impl;

import static org.junit.Assert.*;

import cn.com.mineza.common.channel.ICallListener;
import cn.com.mineza.common.channel.mqtt.MqttParam;
import cn.com.mineza.common.channel.mqtt.PahoMqtt;
import cn.com.mineza.startaiiot.AStartAIIotListener;
import io.moquette.broker.Server;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.ServerSocket;
import java.util.Arrays;
import java.util.Properties;
import java.util.concurrent.*;

@RunWith(RobolectricTestRunner.class)
public class StartAIIotMqttTest {

    /**
     * MQTT client threads fill these queues while the test thread reads them, which is why they
     * are blocking queues.
     */
    private final BlockingQueue<String> events = new LinkedBlockingQueue<>();
    private final BlockingQueue<String> seen = new LinkedBlockingQueue<>();
    private final BlockingQueue<String> outcomes = new LinkedBlockingQueue<>();
    /**
     * Turns each callback into one string: a connect becomes the broker URI and client id, and a
     * response becomes its kind, seq and payload, such as attrs 7a for seq 7 and payload a.
     */
    private final AStartAIIotListener listener = new AStartAIIotListener() {
        public void onMqttConnected(String broker, String clientId) { events.add(broker + " " + clientId); }
        public void onMqttDisconnected(int cause) { events.add("lost " + cause); }
        public void EventAttrsResponse(String seq, String param) { events.add("attrs " + seq + param); }
        public void EventRpcResponse(String seq, String param) { events.add("rpcResponse " + seq + param); }
        public void EventRpcRequest(String seq, String param) { events.add("rpcRequest " + seq + param); }
        public void EventAttrsUpdate(String param) { events.add("update " + param); }
    };
    private final ICallListener callListener = new ICallListener() {
        public void onSuccess() { outcomes.add("ok"); }
        public void onFailure(Throwable cause) { outcomes.add("failed"); }
    };
    private final Properties config = new Properties();
    /**
     * Not final because the reconnect test replaces the broker with a new instance.
     */
    private Server broker = new Server();
    private String uri;
    private StartAIIotMqtt device;

    @Before
    public void setUp() throws Exception {
        // Binding port 0 lets the system pick a free port, and the socket closes before Moquette
        // binds that port.
        try (ServerSocket socket = new ServerSocket(0)) {
            config.setProperty("port", "" + socket.getLocalPort());
        }
        config.setProperty("host", "localhost");
        // Keeps Moquette in memory, so no session or message outlives a test.
        config.setProperty("persistence_enabled", "false");
        broker.startServer(config);
        uri = "tcp://localhost:" + config.getProperty("port");
    }

    @After
    public void tearDown() {
        if (device != null) {
            device.release();
        }
        broker.stopServer();
    }

    private static String next(BlockingQueue<String> queue) throws InterruptedException {
        // Polls instead of taking, so a missing item fails the test after ten seconds instead of
        // hanging it.
        String item = queue.poll(10, TimeUnit.SECONDS);
        assertNotNull(item);
        return item;
    }

    private void connect() throws Exception {
        device = new StartAIIotMqtt(RuntimeEnvironment.getApplication(), new PahoMqtt(),
                new MqttParam(uri, "device", "token"), listener);
        device.init();
        // The first event must be the connect, recorded as the URI plus the client id given in
        // MqttParam.
        assertEquals(uri + " device", next(events));
    }

    /** The platform, which sends each topic and payload given. */
    private void platform(String... messages) throws Exception {
        MqttClient platform = new MqttClient(uri, "platform", null);
        platform.connect();
        // substring(14) strips the 14 characters of v1/devices/me/, so publishing b on
        // v1/devices/me/telemetry is recorded as telemetry b.
        platform.subscribe("v1/devices/me/#", (topic, message) -> seen.add(topic.substring(14) + " " + message));
        // messages alternate topic suffix and payload, so an odd count throws on the missing
        // payload.
        for (int i = 0; i < messages.length; i += 2) {
            platform.publish("v1/devices/me/" + messages[i], messages[i + 1].getBytes(), 1, false);
        }
    }

    @Test
    public void connectsSubscribesAndRoutesThePlatformsMessages() throws Exception {
        connect();
        // One message per routed topic, and the expected events show each reaching its own
        // listener method, with the seq taken from the last topic segment.
        platform("attributes/response/7", "a", "rpc/response/8", "b", "rpc/request/9", "c", "attributes", "d");
        for (String expected : Arrays.asList("attrs 7a", "rpcResponse 8b", "rpcRequest 9c", "update d")) {
            assertEquals(expected, next(events));
        }
    }

    @Test
    public void publishesOnEachTopicAndReportsSuccess() throws Exception {
        // With no messages, platform only subscribes, so seen catches what the device publishes
        // next.
        platform();
        connect();
        device.AttrsUpate("a", 1, callListener);
        device.TeleUpdate("b", 1, callListener);
        device.ClaimUpate("c", 1, callListener);
        device.AttrsRequest("4", "d", 1, callListener);
        device.RpcRequest("5", "e", 1, callListener);
        device.RpcResponse("6", "f", 1, callListener);
        // AttrsUpate maps to attributes, TeleUpdate to telemetry and ClaimUpate to claim, and the
        // request and response methods append their seq as the last topic segment.
        for (String expected : Arrays.asList("attributes a", "telemetry b", "claim c",
                "attributes/request/4 d", "rpc/request/5 e", "rpc/response/6 f")) {
            assertEquals(expected, next(seen));
            assertEquals("ok", next(outcomes));
        }
    }

    @Test
    public void reportsALostConnectionAndResubscribesOnReconnect() throws Exception {
        connect();
        // Stopping the broker drops the connection; 32109 is Paho's reason code for a lost
        // connection.
        broker.stopServer();
        assertEquals("lost 32109", next(events));
        // The new server reuses config and so the same port, which lets the client's automatic
        // reconnect reach it and report a second connect.
        broker = new Server();
        broker.startServer(config);
        assertEquals(uri + " device", next(events));
        // This update arrives only if the device subscribed again, because the new broker holds
        // none of the old subscriptions.
        platform("attributes", "d");
        assertEquals("update d", next(events));
    }

    @Test
    public void releaseDisconnectsAndFreesTheClient() throws Exception {
        connect();
        device.release();
        // Gives the broker time to drop the client before its client list is read.
        Thread.sleep(500);
        assertTrue(broker.listConnectedClients().isEmpty());
        // Publishing after release must report failure through callListener instead of throwing.
        device.AttrsUpate("a", 1, callListener);
        assertEquals("failed", next(outcomes));
    }

    @Test
    public void dropsTopicsThatAreNeitherTheAttributesNorTheThreePrefixes() {
        // Called without any connection: neither a subtopic of attributes nor telemetry may
        // produce an event.
        listener.onMqttMessageArrived("v1/devices/me/attributes/x", new byte[0]);
        listener.onMqttMessageArrived("v1/devices/me/telemetry", new byte[0]);
        assertTrue(events.isEmpty());
    }
}
