/* Stands in for the maker's common channel library, which can't be had (see README). */
package cn.com.mineza.common.channel.mqtt;

import android.app.Application;

import cn.com.mineza.common.channel.ICallListener;
import cn.com.mineza.common.channel.mqtt.event.IMqttListener;

import org.eclipse.paho.client.mqttv3.*;

import java.util.List;

/** IMqtt on Eclipse Paho's client, which reconnects by itself once it has connected. */
public class PahoMqtt implements IMqtt, MqttCallbackExtended {

    private IMqttListener mqttListener;
    private MqttAsyncClient client;

    @Override
    public void setMqttListener(IMqttListener mqttListener) {
        this.mqttListener = mqttListener;
    }

    @Override
    public void init(Application app, MqttParam param) {
        MqttConnectOptions options = new MqttConnectOptions();
        options.setAutomaticReconnect(true);
        options.setUserName(param.userName);
        try {
            client = new MqttAsyncClient(param.broker, param.clientId, null);
            client.setCallback(this);
            client.connect(options);
        } catch (MqttException e) {
            connectionLost(e);
        }
    }

    @Override
    public void release() {
        try {
            if (client.isConnected()) {
                client.disconnect().waitForCompletion();
            }
            client.close();
        } catch (MqttException ignored) {
        }
    }

    @Override
    public void publish(String topic, byte[] payload, int qos, ICallListener callListener) {
        try {
            client.publish(topic, payload, qos, false, null, outcome(callListener));
        } catch (MqttException e) {
            outcome(callListener).onFailure(null, e);
        }
    }

    @Override
    public void subscribeSync(List<String> topics, ICallListener callListener) {
        try {
            client.subscribe(topics.toArray(new String[0]), new int[topics.size()]).waitForCompletion();
            outcome(callListener).onSuccess(null);
        } catch (MqttException e) {
            outcome(callListener).onFailure(null, e);
        }
    }

    private static IMqttActionListener outcome(final ICallListener callListener) {
        return new IMqttActionListener() {
            @Override
            public void onSuccess(IMqttToken token) {
                if (callListener != null) {
                    callListener.onSuccess();
                }
            }

            @Override
            public void onFailure(IMqttToken token, Throwable cause) {
                if (callListener != null) {
                    callListener.onFailure(cause);
                }
            }
        };
    }

    @Override
    public void connectComplete(boolean reconnect, String serverURI) {
        mqttListener.onMqttConnected(serverURI, client.getClientId());
    }

    @Override
    public void connectionLost(Throwable cause) {
        mqttListener.onMqttDisconnected(cause instanceof MqttException
                ? ((MqttException) cause).getReasonCode() : MqttException.REASON_CODE_CONNECTION_LOST);
    }

    @Override
    public void messageArrived(String topic, MqttMessage message) {
        mqttListener.onMqttMessageArrived(topic, message.getPayload());
    }

    @Override
    public void deliveryComplete(IMqttDeliveryToken token) {
    }
}
