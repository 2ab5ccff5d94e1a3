/*
 * Topic strings for the device MQTT channel. Most paths come in three forms: the bare path, the
 * path with a trailing slash for prefix matching and for appending a sequence id, and the path
 * with the "+" wildcard for subscribing.
 */
package cn.com.mineza.startaiiot;

public interface IIotTopic {

    String TOPIC_ALL = "*";

    /**
     * In MQTT, "+" matches exactly one level, so "v1/devices/me/rpc/request/+" receives
     * ".../request/7" but not ".../request/7/x".
     */
    String TOPIC_ADD = "+";

    String TOPIC_SLASH = "/";

    String TOPIC_V1_DEVICES_ME_ATTRIBUTES_RESPONSE =
            "v1/devices/me/attributes/response";
    String TOPIC_V1_DEVICES_ME_ATTRIBUTES_RESPONSE_SLASH =
            "v1/devices/me/attributes/response" + TOPIC_SLASH;
    String TOPIC_V1_DEVICES_ME_ATTRIBUTES_RESPONSE_SLASH_ADD =
            TOPIC_V1_DEVICES_ME_ATTRIBUTES_RESPONSE_SLASH + TOPIC_ADD;

    String TOPIC_V1_DEVICES_ME_RPC_RESPONSE =
            "v1/devices/me/rpc/response";
    String TOPIC_V1_DEVICES_ME_RPC_RESPONSE_SLASH =
            "v1/devices/me/rpc/response" + TOPIC_SLASH;
    String TOPIC_V1_DEVICES_ME_RPC_RESPONSE_SLASH_ADD =
            TOPIC_V1_DEVICES_ME_RPC_RESPONSE_SLASH + TOPIC_ADD;

    String TOPIC_V1_DEVICES_ME_RPC_REQUEST =
            "v1/devices/me/rpc/request";
    String TOPIC_V1_DEVICES_ME_RPC_REQUEST_SLASH =
            "v1/devices/me/rpc/request" + TOPIC_SLASH;
    String TOPIC_V1_DEVICES_ME_RPC_REQUEST_SLASH_ADD =
            TOPIC_V1_DEVICES_ME_RPC_REQUEST_SLASH + TOPIC_ADD;

    /**
     * Has no slash or wildcard form, so it is subscribed and matched only as this exact topic.
     */
    String TOPIC_V1_DEVICES_ME_ATTRIBUTES =
            "v1/devices/me/attributes";

}
