/*
 * Request result listener: text data on success, error text on failure.
 */
package callback;

/**
 * 请求数据回调
 */
public interface RequestResultCallBack {

    public void success(String data);

    public void fail(String erro);

}
