/*
 * Device-side operations: a lifecycle pair, plus publishing of attributes, telemetry, claims,
 * requests and responses, each with a QoS and a result listener.
 */
package cn.com.mineza.startaiiot;

import cn.com.mineza.common.channel.ICallListener;

public interface IStartAIIot {



    public void init();

    public void release();

    void AttrsUpate(String param, int qos, ICallListener callListener);
    void TeleUpdate(String param, int qos, ICallListener callListener);

    void ClaimUpate(String param, int qos, ICallListener callListener);
    /**
     * seq becomes the last topic segment, which pairs a request with its reply.
     */
    void AttrsRequest(String seq, String param, int qos, ICallListener callListener);
    void RpcRequest(String seq, String param, int qos, ICallListener callListener);

    void RpcResponse(String seq, String param, int qos, ICallListener callListener);



}
