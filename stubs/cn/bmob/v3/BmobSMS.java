/* Stand-in for Bmob's Android SDK (not served by any registry; its server can't be had here): see stubs/cn/bmob/v3/Bmob.java. */
package cn.bmob.v3;

import cn.bmob.v3.listener.QueryListener;
import cn.bmob.v3.listener.UpdateListener;

public class BmobSMS {
    public static void requestSMSCode(String phone, String template, QueryListener<Integer> listener) {
    }

    public static void verifySmsCode(String phone, String code, UpdateListener listener) {
    }
}
