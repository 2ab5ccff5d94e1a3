/* Stands in for the maker's common channel library, which can't be had (see README). */
package cn.com.mineza.common.channel;

public interface ICallListener {

    void onSuccess();

    void onFailure(Throwable cause);
}
