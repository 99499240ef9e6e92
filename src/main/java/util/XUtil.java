package util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class XUtil {

	/** 当天日期 "yyyy-MM-dd"，与Bmob记录的updatedAt前10位比较 */
	public static String netDate = new XUtil().getDate();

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
