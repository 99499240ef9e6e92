/* Stand-in for Bmob's Android SDK (not served by any registry; its server can't be had here): see stubs/cn/bmob/v3/Bmob.java. */
package cn.bmob.v3;

import android.util.Log;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.QueryListener;
import cn.bmob.v3.listener.UpdateListener;

/** The phone is the log: a requested code goes to android.util.Log, tag "BmobSMS", as "<phone> <code>". */
public class BmobSMS {
    /** The last code sent to each number (cleared by Bmob.initialize). */
    static final Map<String, String> codes = new HashMap<>();
    private static final Random random = new Random();
    private static int smsId;

    /** Makes a 6-digit code for an 11-digit number; done gets the SMS id. */
    public static void requestSMSCode(final String phone, String template, QueryListener<Integer> listener) {
        // The template argument is never read in this stub, whereas Bmob's SDK uses it to choose
        // the SMS template set up in the Bmob console.
        Bmob.answer(() -> {
            if (phone == null || !phone.matches("\\d{11}")) {
                throw new BmobException(9019, "格式不正确：手机号码、邮箱地址、验证码");
            }
            String code = String.format(Locale.US, "%06d", random.nextInt(1000000));
            codes.put(phone, code);
            Log.i("BmobSMS", phone + " " + code);
            return ++smsId;
        }, listener::done);
    }

    /** Accepts only the last code sent to that number. */
    public static void verifySmsCode(final String phone, final String code, final UpdateListener listener) {
        Bmob.answer(() -> {
            if (code == null || !code.equals(codes.get(phone))) {
                throw new BmobException(207, "验证码错误");
            }
            return null;
        }, (result, e) -> listener.done(e));
    }
}
