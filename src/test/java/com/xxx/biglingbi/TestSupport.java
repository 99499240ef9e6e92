/*
 * Helpers shared by the Robolectric tests, all built on pumpUntil, which runs the main looper
 * while real threads make progress. Saves, sign-ups and queries go through the Bmob client and
 * wait for their listener, so a test can assert on the store right after. writeTable works beneath
 * the client and replaces a table's JSON file directly.
 */
package com.xxx.biglingbi;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.xxx.biglingbi.util.Utils;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowLog;

import backend.BackendServer;
import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.BmobUser;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.FindListener;
import cn.bmob.v3.listener.SaveListener;
import zenrevik.been.ManagerRelease;
import zenrevik.been.UserInfo;

/** Shared test helpers: looper pumping, the backend server, a signed-in user. */
public class TestSupport {

	/** Runs the main looper until done holds or timeoutMs has passed; background work runs for real meanwhile. */
	public static void pumpUntil(BooleanSupplier done, long timeoutMs) {
		long end = System.currentTimeMillis() + timeoutMs;
		while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			try {
				// The 10 ms sleep hands time to background threads between idles.
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
		// One last idle runs whatever the final completion posted; on timeout the method simply
		// returns, so callers assert afterwards.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Replaces the Bmob store's table with the given JSON rows (or text that is not JSON, to make its reads fail). */
	public static void writeTable(Context context, String table, String rows) throws IOException {
		// The table lives at <filesDir>/bmob/<table>.json, e.g. bmob/CarPool.json, the same file
		// the tests delete to let reads succeed again.
		File file = new File(context.getFilesDir(), "bmob/" + table + ".json");
		file.getParentFile().mkdirs();
		FileWriter out = new FileWriter(file);
		out.write(rows);
		out.close();
	}

	/** Starts the backend stand-in server and points the app's hosts at it. */
	public static void startServer() throws IOException {
		System.setProperty("biglingbi.backend.host", "127.0.0.1");
		BackendServer.start();
	}

	/** Signs user in: its UserInfo and ManagerRelease rows saved as registration saves them, and the usernums preference. */
	public static void signIn(Context context, String user) {
		saveProfile(user);
		Utils.setPreferenceUtil("usernums", user, context);
	}

	/** Saves user's UserInfo and ManagerRelease rows as registration saves them. */
	public static void saveProfile(String user) {
		UserInfo info = new UserInfo();
		info.setUserName(user);
		info.setPhone(user);
		info.setCoin(0);
		info.setIntegration(0);
		info.setVip(false);
		info.setVipLevel(0);
		info.setNickName(user);
		ManagerRelease release = new ManagerRelease();
		release.setUserId(user);
		release.setReleaseNum(2);
		// Both saves share one listener and counter, which counts a failed save too, so the wait
		// ends after two answers rather than two successes.
		final int[] saved = { 0 };
		SaveListener<String> count = new SaveListener<String>() {
			@Override
			public void done(String objectId, BmobException e) {
				saved[0]++;
			}
		};
		info.save(count);
		release.save(count);
		pumpUntil(() -> saved[0] == 2, 5000);
	}

	/** Adds user's _User row with this password, as registration signs it up. */
	public static void signUp(String user, String password) {
		BmobUser bmobUser = new BmobUser();
		bmobUser.setUsername(user);
		bmobUser.setPassword(password);
		// Set on any answer, including an error such as a taken name, so a failed sign-up still
		// ends the wait at once.
		final boolean[] done = { false };
		bmobUser.signUp(new SaveListener<BmobUser>() {
			@Override
			public void done(BmobUser result, BmobException e) {
				done[0] = true;
			}
		});
		pumpUntil(() -> done[0], 5000);
	}

	/** Collects a query's answer; make it as an anonymous subclass (new Rows<UserInfo>() {}) so the store sees the table. */
	public abstract static class Rows<T> extends FindListener<T> {
		/**
		 * Stays null until done runs with a non-null list; find waits up to 5000 ms for it and
		 * otherwise returns null.
		 */
		private List<T> list;

		@Override
		public void done(List<T> list, BmobException e) {
			this.list = list;
		}
	}

	/** The rows that the query finds, read through the store. */
	public static <T> List<T> find(BmobQuery<T> query, Rows<T> rows) {
		query.findObjects(rows);
		pumpUntil(() -> rows.list != null, 5000);
		return rows.list;
	}

	/** The last code that the SMS stand-in logged for the phone, or null. */
	public static String smsCode(String phone) {
		String code = null;
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("BmobSMS")) {
			// The space after the phone stops a longer number from matching: with phone
			// 1380000000, the entry 13800000001 123456 is skipped. The last match wins, so a
			// resent code replaces the first.
			if (item.msg.startsWith(phone + " ")) {
				code = item.msg.substring(phone.length() + 1);
			}
		}
		return code;
	}
}
