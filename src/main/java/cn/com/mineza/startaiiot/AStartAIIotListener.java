/*
 * Decodes each incoming MQTT payload as UTF-8 text and routes it by topic to one of four abstract
 * handlers that a subclass implements. The three prefixed topics also pass on their last path
 * segment as a sequence id. A topic that matches none of the checks is dropped without a call.
 */
package cn.com.mineza.startaiiot;

import cn.com.mineza.common.channel.mqtt.event.IMqttListener;

import java.nio.charset.Charset;

public abstract class AStartAIIotListener implements IMqttListener {

    @Override
    public void onMqttMessageArrived(String topic, byte[] message) {

        String param = new String(message, Charset.forName("UTF-8"));
        // the subscription for plain attribute updates has no wildcard, so only the exact topic is an update
        if (topic.equals(IIotTopic.TOPIC_V1_DEVICES_ME_ATTRIBUTES)) {
            EventAttrsUpdate(param);
        } else {
            String seq;
            // Each prefix ends in a slash, so lastIndexOf always finds one and substring cannot
            // throw; a topic that is only the prefix yields an empty seq.
            if (topic.startsWith(IIotTopic.TOPIC_V1_DEVICES_ME_ATTRIBUTES_RESPONSE_SLASH)) {
                // seq is the text after the last slash, so "v1/devices/me/attributes/response/42"
                // gives "42".
                seq = topic.substring(topic.lastIndexOf(IIotTopic.TOPIC_SLASH) + 1);
                EventAttrsResponse(seq, param);
            } else if (topic.startsWith(IIotTopic.TOPIC_V1_DEVICES_ME_RPC_RESPONSE_SLASH)) {
                seq = topic.substring(topic.lastIndexOf(IIotTopic.TOPIC_SLASH) + 1);
                EventRpcResponse(seq, param);
            } else if (topic.startsWith(IIotTopic.TOPIC_V1_DEVICES_ME_RPC_REQUEST_SLASH)) {
                seq = topic.substring(topic.lastIndexOf(IIotTopic.TOPIC_SLASH) + 1);
                EventRpcRequest(seq, param);
            }
        }
    }


    /**
     * Receives a reply to an attribute request, where seq is the id that was used in the request
     * topic.
     */
    public abstract void EventAttrsResponse(String seq, String param);

    public abstract void EventRpcResponse(String seq, String param);

    /**
     * Receives a request from the server; answer it with the same seq.
     */
    public abstract void EventRpcRequest(String seq, String param);

    public abstract void EventAttrsUpdate(String param);
}
