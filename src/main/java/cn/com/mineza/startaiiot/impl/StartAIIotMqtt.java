/*
 * Adapts an IMqtt channel to the device topic layout. The publish methods build a topic and send
 * the text as bytes, and the constructor registers this object as the channel's listener. On
 * connect it subscribes to three wildcard topics and to the plain attributes topic, then forwards
 * the event. Messages and disconnects go straight to the supplied AStartAIIotListener, which does
 * the topic dispatch.
 */
package cn.com.mineza.startaiiot.impl;

import android.app.Application;
import android.support.annotation.NonNull;

import cn.com.mineza.common.channel.ICallListener;
import cn.com.mineza.common.channel.mqtt.IMqtt;
import cn.com.mineza.common.channel.mqtt.MqttParam;
import cn.com.mineza.common.channel.mqtt.event.IMqttListener;
import cn.com.mineza.startaiiot.AStartAIIotListener;
import cn.com.mineza.startaiiot.IIotTopic;
import cn.com.mineza.startaiiot.IStartAIIot;

import java.util.ArrayList;
import java.util.List;

public class StartAIIotMqtt implements IStartAIIot, IMqttListener {


    private Application app;
    private IMqtt iMqtt;
    private MqttParam param;

    private AStartAIIotListener aStartAIIotListener;

    public IMqtt getiMqtt() {
        return iMqtt;
    }

    public StartAIIotMqtt(Application app,@NonNull IMqtt iMqtt, MqttParam param, AStartAIIotListener aStartAIIotListener) {

        this.iMqtt = iMqtt;
        this.aStartAIIotListener = aStartAIIotListener;
        // Registered before init can run, so onMqttConnected sees every connect, including the
        // first.
        this.iMqtt.setMqttListener(this);
        this.param = param;
        this.app = app;

    }

    @Override
    public void init() {
        iMqtt.init(app,param);
    }

    @Override
    public void release() {
        iMqtt.release();
    }


    @Override
    public void AttrsUpate(String param, int qos, ICallListener callListener) {
        // getBytes uses the platform default charset, which is UTF-8 on Android and so matches the
        // decoding in AStartAIIotListener.
        iMqtt.publish(IIotTopic.TOPIC_V1_DEVICES_ME_ATTRIBUTES,param.getBytes(),qos,callListener);

    }

    @Override
    public void TeleUpdate(String param, int qos, ICallListener callListener) {
        iMqtt.publish("v1/devices/me/telemetry",param.getBytes(),qos,callListener);

    }

    @Override
    public void ClaimUpate(String param, int qos, ICallListener callListener) {
        iMqtt.publish("v1/devices/me/claim",param.getBytes(),qos,callListener);
    }

    @Override
    public void AttrsRequest(String seq, String param, int qos, ICallListener callListener) {
        // With seq "5" this publishes to ".../attributes/request/5". A reply on
        // ".../attributes/response/5" is caught by the wildcard subscription and handed back with
        // seq "5".
        iMqtt.publish("v1/devices/me/attributes/request/"+seq,param.getBytes(),qos,callListener);

    }

    @Override
    public void RpcRequest(String seq, String param, int qos, ICallListener callListener) {
        iMqtt.publish(IIotTopic.TOPIC_V1_DEVICES_ME_RPC_REQUEST_SLASH+seq,param.getBytes(),qos,callListener);
    }

    @Override
    public void RpcResponse(String seq, String param, int qos, ICallListener callListener) {
        iMqtt.publish(IIotTopic.TOPIC_V1_DEVICES_ME_RPC_RESPONSE_SLASH+seq,param.getBytes(),qos,callListener);
    }


    @Override
    public void onMqttConnected(String broker, String clientId) {

        List<String> list = new ArrayList<>();
        list.add(IIotTopic.TOPIC_V1_DEVICES_ME_ATTRIBUTES_RESPONSE_SLASH_ADD);
        list.add(IIotTopic.TOPIC_V1_DEVICES_ME_RPC_RESPONSE_SLASH_ADD);
        list.add(IIotTopic.TOPIC_V1_DEVICES_ME_RPC_REQUEST_SLASH_ADD);
        list.add(IIotTopic.TOPIC_V1_DEVICES_ME_ATTRIBUTES);

        // This runs on each connect callback, so the four subscriptions are requested again after
        // every reconnect, before the listener is told of the connection.
        iMqtt.subscribeSync(list,null);
        aStartAIIotListener.onMqttConnected( broker,  clientId);
    }

    @Override
    public void onMqttDisconnected(int cause) {
        aStartAIIotListener.onMqttDisconnected(cause);
    }

    @Override
    public void onMqttMessageArrived(String topic, byte[] message) {

        // The raw bytes and topic are passed unchanged; decoding and routing happen in
        // AStartAIIotListener.
        aStartAIIotListener.onMqttMessageArrived(topic,message);

    }


}
