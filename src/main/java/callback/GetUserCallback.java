/*
 * Listener with one no-argument method, called to signal success.
 */
package callback;

/**
 * 发布任意查询他人信息回调
 */
public interface GetUserCallback {

    public void success();

}
