package com.xxx.biglingbi;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowLog;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.BmobUser;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.FindListener;
import cn.bmob.v3.listener.SaveListener;

import com.xxx.biglingbi.util.Utils;

import zenrevik.been.UserInfo;

/** Shared test helpers: pump the main looper, sign a test user in, read the SMS stand-in's code. */
public final class TestSupport {
	private TestSupport() {
	}

	/** Runs the main looper until done holds or timeoutMs of real time pass. */
	public static void pumpUntil(BooleanSupplier done, long timeoutMs) throws InterruptedException {
		long end = System.currentTimeMillis() + timeoutMs;
		while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Signs the phone up as a _User with its UserInfo (coin 5) through Bmob, and sets the usernums preference. */
	public static void signIn(Context context, String phone, String password) throws InterruptedException {
		register(phone, password);
		Utils.setPreferenceUtil("usernums", phone, context);
	}

	/** Signs the phone up as a _User with its UserInfo (coin 5) through Bmob. */
	public static void register(String phone, String password) throws InterruptedException {
		BmobUser user = new BmobUser();
		user.setUsername(phone);
		user.setPassword(password);
		final boolean[] done = new boolean[2];
		user.signUp(new SaveListener<BmobUser>() {
			@Override
			public void done(BmobUser u, BmobException e) {
				done[0] = true;
			}
		});
		UserInfo info = new UserInfo();
		info.setUserName(phone);
		info.setPhone(phone);
		info.setCoin(5);
		info.setIntegration(0);
		info.setVip(false);
		info.setVipLevel(0);
		info.setNickName(phone);
		info.save(new SaveListener<String>() {
			@Override
			public void done(String objectId, BmobException e) {
				done[1] = true;
			}
		});
		pumpUntil(() -> done[0] && done[1], 5000);
	}

	/** Collects a query's answer; make it as an anonymous subclass (new Rows<UserInfo>() {}) so the store sees the table. */
	public abstract static class Rows<T> extends FindListener<T> {
		private List<T> list;

		@Override
		public void done(List<T> list, BmobException e) {
			this.list = list;
		}
	}

	/** The rows that the query finds, read through the store. */
	public static <T> List<T> find(BmobQuery<T> query, Rows<T> rows) throws InterruptedException {
		query.findObjects(rows);
		pumpUntil(() -> rows.list != null, 5000);
		return rows.list;
	}

	/** The last code the SMS stand-in logged for the phone, or null. */
	public static String smsCode(String phone) {
		String code = null;
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("BmobSMS")) {
			if (item.msg.startsWith(phone + " ")) {
				code = item.msg.substring(phone.length() + 1);
			}
		}
		return code;
	}
}
