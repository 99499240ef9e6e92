/*
 * Holds the app's idea of today's date, plus small date and string helpers. netDate starts as the
 * device's date when the class loads. getNetDate replaces it asynchronously with the server's date
 * once the Bmob call succeeds, and keeps the device date if the call fails.
 */
package util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import cn.bmob.v3.Bmob;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.QueryListener;

public class XUtil {

	/** 当天日期 "yyyy-MM-dd"，与Bmob记录的updatedAt前10位比较 */
	public static String netDate = new XUtil().getDate();

	/** 取服务器时间，把它的日期放进netDate */
	public void getNetDate() {
		Bmob.getServerTime(new QueryListener<Long>() {
			@Override
			public void done(Long time, BmobException e) {
				if (e == null) {
					// The server time is in seconds, hence × 1000. The date is formatted in the
					// device's time zone.
					netDate = new SimpleDateFormat("yyyy-MM-dd").format(new Date(time * 1000));
				}
			}
		});
	}

	/** 字符串为null、空白或"null"时返回true */
	public static boolean isEmpty(String str) {
		return str == null || str.trim().length() == 0 || str.equals("null");
	}

	/** 现在的 {年, 月, 日, 时, 分}，月从1开始 */
	public int[] getYMD() {
		Calendar calendar = Calendar.getInstance();
		return new int[] { calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1,
				calendar.get(Calendar.DAY_OF_MONTH), calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE) };
	}

	/** 今天的日期 "yyyy-MM-dd" */
	public String getDate() {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
	}
}
