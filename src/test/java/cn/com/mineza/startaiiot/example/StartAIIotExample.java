/*
 * Runs a device against an MQTT broker from the command line. main builds a StartAIIotMqtt with
 * this object as its listener, connects, waits for a byte on standard input and then releases.
 * When onMqttConnected is called, it publishes one message of each upload and request kind, and
 * every outcome is printed through onSuccess or onFailure. Each incoming RPC request gets an
 * answer.
 */
package cn.com.mineza.startaiiot.example;

import android.app.Application;

import cn.com.mineza.common.channel.ICallListener;
import cn.com.mineza.common.channel.mqtt.MqttParam;
import cn.com.mineza.common.channel.mqtt.PahoMqtt;
import cn.com.mineza.startaiiot.AStartAIIotListener;
import cn.com.mineza.startaiiot.impl.StartAIIotMqtt;

/** A caller's part; README tells how to run it. It hears each publish's outcome too. */
public class StartAIIotExample extends AStartAIIotListener implements ICallListener {

    private StartAIIotMqtt iot;

    public static void main(String[] args) throws Exception {
        StartAIIotExample example = new StartAIIotExample();
        MqttParam param = new MqttParam(args.length > 2 ? args[2] : "tcp://localhost:1883", args[0], args[1]);
        // iot is assigned before init because the callbacks below use it.
        example.iot = new StartAIIotMqtt(new Application(), new PahoMqtt(), param, example);
        example.iot.init();
        // Blocks until one byte arrives on standard input or the stream ends, so pressing Enter is
        // enough to stop.
        System.in.read();
        example.iot.release();
    }

    @Override
    public void onSuccess() {
        System.out.println("sent");
    }

    @Override
    public void onFailure(Throwable cause) {
        System.out.println("not sent: " + cause);
    }

    @Override
    public void onMqttConnected(String broker, String clientId) {
        System.out.println("connected to " + broker + " as " + clientId);
        // Each call uses QoS 1 and passes this, so its outcome comes back to onSuccess or
        // onFailure.
        iot.AttrsUpate("{\"version\":\"1.0.2\"}", 1, this);
        iot.TeleUpdate("{\"temperature\":21}", 1, this);
        iot.ClaimUpate("{\"secretKey\":\"k\"}", 1, this);
        iot.AttrsRequest("1", "{\"sharedKeys\":\"interval\"}", 1, this);
        iot.RpcRequest("2", "{\"method\":\"getTime\"}", 1, this);
    }

    @Override
    public void onMqttDisconnected(int cause) {
        System.out.println("disconnected: " + cause);
    }

    @Override
    public void EventAttrsUpdate(String param) {
        System.out.println("attribute update: " + param);
    }

    @Override
    public void EventAttrsResponse(String seq, String param) {
        System.out.println("attribute response " + seq + ": " + param);
    }

    @Override
    public void EventRpcResponse(String seq, String param) {
        System.out.println("rpc response " + seq + ": " + param);
    }

    @Override
    public void EventRpcRequest(String seq, String param) {
        System.out.println("rpc request " + seq + ": " + param);
        // Replying with the request's seq ties the answer to it: RpcResponse with seq 6 publishes
        // on rpc/response/6, as the test shows.
        iot.RpcResponse(seq, "{\"done\":true}", 1, this);
    }
}
