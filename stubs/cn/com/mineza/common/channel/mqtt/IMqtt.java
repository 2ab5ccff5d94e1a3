/* Stands in for the maker's common channel library, which can't be had (see README). */
package cn.com.mineza.common.channel.mqtt;

import android.app.Application;

import cn.com.mineza.common.channel.ICallListener;
import cn.com.mineza.common.channel.mqtt.event.IMqttListener;

import java.util.List;

public interface IMqtt {

    void setMqttListener(IMqttListener mqttListener);

    void init(Application app, MqttParam param);

    void release();

    void publish(String topic, byte[] payload, int qos, ICallListener callListener);

    void subscribeSync(List<String> topics, ICallListener callListener);
}
