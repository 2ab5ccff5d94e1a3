/* Stands in for the maker's common channel library, which can't be had (see README). */
package cn.com.mineza.common.channel.mqtt.event;

public interface IMqttListener {

    /** On every connect, reconnects included. */
    void onMqttConnected(String broker, String clientId);

    void onMqttDisconnected(int cause);

    void onMqttMessageArrived(String topic, byte[] message);
}
