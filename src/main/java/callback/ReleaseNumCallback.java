/*
 * Reports whether releasing is allowed, with a count and a message.
 */
package callback;

/**
 * 请求发布次数回调
 */
public interface ReleaseNumCallback {

    public void isCanRelease(boolean isCanRelease,int num,String msg);

}
