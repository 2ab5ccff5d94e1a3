/* Stands in for the maker's common channel library, which can't be had (see README). */
package cn.com.mineza.common.channel.mqtt;

public class MqttParam {

    public final String broker;
    public final String clientId;
    public final String userName;

    public MqttParam(String broker, String clientId, String userName) {
        this.broker = broker;
        this.clientId = clientId;
        this.userName = userName;
    }
}
