/* Stand-in for Bmob's Android SDK (not served by any registry; its server can't be had here): see stubs/cn/bmob/v3/Bmob.java. */
package cn.bmob.push;

public class PushConstants {
    public static final String ACTION_MESSAGE = "cn.bmob.push.action.MESSAGE";
    public static final String EXTRA_PUSH_MESSAGE_STRING = "msg";
}
