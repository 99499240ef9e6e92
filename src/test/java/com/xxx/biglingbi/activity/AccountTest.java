/*
 * Exercises the account screens end to end under Robolectric: password and SMS-code sign-in,
 * registration, password change, real-name entry, the person centre, settings and feedback. Tests
 * type into views by id and click, then either read the toast at once or pump the main looper
 * until background replies arrive. Sign-in state is read from the usernums preference, empty when
 * signed out, and stored rows are checked through TestSupport.find or by asking BmobUser.login.
 * Every test uses the one number PHONE as both username and phone.
 */
package com.xxx.biglingbi.activity;

import static com.xxx.biglingbi.TestSupport.find;
import static com.xxx.biglingbi.TestSupport.pumpUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Timer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.BmobUser;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.SaveListener;

import com.xxx.biglingbi.R;
import com.xxx.biglingbi.TestSupport;
import com.xxx.biglingbi.user.Users;
import com.xxx.biglingbi.util.Utils;

import zenrevik.been.ManagerRelease;
import zenrevik.been.UserInfo;
import zenrevik.been.Yjfk;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {
	/**
	 * Eleven digits; the tests use the ten-digit 1380000000 to trip the phone-format checks.
	 */
	private static final String PHONE = "13800000001";

	/**
	 * Sets the text at once, as a paste would; the field's text watchers still fire.
	 */
	private static void type(Activity activity, int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}

	private static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		// Idling runs what the click posted to the main thread; replies from background threads
		// need pumpUntil instead.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Clicks the view and asserts the toast that it shows at once. */
	private static void clickShows(Activity activity, int id, String text) {
		click(activity, id);
		assertEquals(text, toast());
	}

	/**
	 * The latest toast of the whole test, so it may be left over from an earlier click; awaitToast
	 * therefore waits for the exact text.
	 */
	private static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** Pumps until the toast shows, and asserts it. */
	private static void awaitToast(String text) throws InterruptedException {
		pumpUntil(() -> text.equals(toast()), 5000);
		// Asserted again after the wait so that a timeout fails showing the toast that did appear.
		assertEquals(text, toast());
	}

	/** Requests the code for PHONE, then types the password twice and the logged code, and submits. */
	private static void register(RegistActivity regist) throws InterruptedException {
		type(regist, R.id.phone_number, PHONE);
		click(regist, R.id.get_check_num);
		// The code reaches the log asynchronously; typing it before it exists would type null.
		pumpUntil(() -> TestSupport.smsCode(PHONE) != null, 5000);
		type(regist, R.id.reg_psd, "secret1");
		type(regist, R.id.reg_repsd, "secret1");
		type(regist, R.id.check_psd, TestSupport.smsCode(PHONE));
		click(regist, R.id.reg_and_login);
	}

	/** The code button's countdown runs on a real-time Timer that nothing stops when the screen closes: stop it, so it doesn't tick into later tests. */
	private static void stopCountdown(Activity screen) throws Exception {
		// getDeclaredField looks only at the screen's own class, so the field must be declared
		// there, and a null timer would throw on cancel.
		Field timer = screen.getClass().getDeclaredField("timer");
		timer.setAccessible(true);
		((Timer) timer.get(screen)).cancel();
	}

	private static String usernums() {
		return Utils.getPreferencees("usernums", RuntimeEnvironment.getApplication());
	}

	/**
	 * Turns the checked exception into a test failure so callers need no throws clause.
	 */
	private static Class<?> classOf(Intent intent) {
		try {
			return Class.forName(intent.getComponent().getClassName());
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** Clicks the view, checks that it starts the screen `to`, stops `from` behind it and sets `to` up. */
	private static <T extends Activity> T follow(ActivityController<?> from, int id, Class<T> to) {
		click(from.get(), id);
		// Reading the started intent consumes it, so a later read on the same screen sees only
		// newer starts.
		Intent next = shadowOf(from.get()).getNextStartedActivity();
		assertEquals(to, classOf(next));
		// Stopping from mirrors a screen going behind another; tests that keep the controller
		// restart it later to see how it reacts on return.
		from.pause().stop();
		return Robolectric.buildActivity(to, next).setup().get();
	}

	/** Whether the stored _User accepts this password, asked through BmobUser.login. */
	private static boolean loginAccepts(String password) throws InterruptedException {
		BmobUser user = new BmobUser();
		user.setUsername(PHONE);
		user.setPassword(password);
		// Boxed so null can mean no answer yet; if none comes within 5000 ms, unboxing the null on
		// return throws NullPointerException.
		final Boolean[] ok = new Boolean[1];
		user.login(new SaveListener<BmobUser>() {
			@Override
			public void done(BmobUser u, BmobException e) {
				ok[0] = e == null;
			}
		});
		pumpUntil(() -> ok[0] != null, 5000);
		return ok[0];
	}

	@Test
	public void passwordSignInLoadsTheProfileAndCloses() throws Exception {
		TestSupport.signUp(PHONE, "secret1");
		TestSupport.saveProfile(PHONE);
		// Clears the static sign-in fields so the values asserted below can only come from this
		// sign-in.
		Users.clearUserInfo();
		UserLoginActivity login = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
		type(login, R.id.phone_edit, PHONE);
		type(login, R.id.psd_edit, "secret1");
		click(login, R.id.btn_login);
		pumpUntil(login::isFinishing, 5000);

		assertTrue(login.isFinishing());
		assertEquals("登录成功!", toast());
		assertEquals(PHONE, usernums());
		assertEquals(PHONE, Users.phone);
		assertEquals(PHONE, Users.nickName);
	}

	@Test
	public void passwordSignInRefusesEmptyFieldsAndAWrongPassword() throws Exception {
		TestSupport.signUp(PHONE, "secret1");
		UserLoginActivity login = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
		// Checks run in order: with both fields empty, the phone is reported first.
		clickShows(login, R.id.btn_login, "手机号码为空");
		type(login, R.id.phone_edit, PHONE);
		clickShows(login, R.id.btn_login, "密码为空");

		type(login, R.id.psd_edit, "wrong12");
		click(login, R.id.btn_login);
		awaitToast("用户名或密码不正确");
		assertFalse(login.isFinishing());
		// A refused sign-in leaves the usernums preference empty.
		assertEquals("", usernums());
	}

	@Test
	public void smsCodeSignInFromThePersonTabAcceptsOnlyTheLoggedCode() throws Exception {
		ActivityController<MainFragmentActivity> main = Robolectric.buildActivity(MainFragmentActivity.class).setup();
		// Opens sign-in from the main screen's phone label while signed out, keeping main's
		// controller to bring it back later.
		UserLoginActivity login = follow(main, R.id.user_phone_num, UserLoginActivity.class);
		Button get_checknum = (Button) login.findViewById(R.id.get_checknum);
		// Switches to code sign-in: the toggle's label now offers the password way back, and the
		// code row and its button appear.
		click(login, R.id.login_select);
		assertEquals("使用密码登录", ((TextView) login.findViewById(R.id.login_select)).getText().toString());
		assertEquals(View.VISIBLE, login.findViewById(R.id.use_check_login).getVisibility());
		assertEquals(View.VISIBLE, get_checknum.getVisibility());

		type(login, R.id.phone_edit, "1380000000");
		click(login, R.id.get_checknum);
		// With a malformed number the button comes back enabled with the retry label, and the
		// format error is toasted.
		pumpUntil(get_checknum::isEnabled, 5000);
		assertEquals("重新获取验证码", get_checknum.getText().toString());
		assertEquals("格式不正确：手机号码、邮箱地址、验证码", toast());

		type(login, R.id.phone_edit, PHONE);
		click(login, R.id.get_checknum);
		// A valid number disables the button at once; the countdown label, of the form
		// (N)秒重新获取验证码, arrives from the timer thread, hence the pump.
		assertFalse(get_checknum.isEnabled());
		pumpUntil(() -> get_checknum.getText().toString().startsWith("("), 5000);
		assertTrue(get_checknum.getText().toString().matches("\\(\\d+\\)秒重新获取验证码"));

		// Any code other than the logged one is refused and the screen stays open.
		type(login, R.id.checknum_edit, "12345");
		click(login, R.id.btn_login);
		awaitToast("验证码不正确");
		assertFalse(login.isFinishing());

		type(login, R.id.checknum_edit, TestSupport.smsCode(PHONE));
		click(login, R.id.btn_login);
		pumpUntil(login::isFinishing, 5000);
		assertTrue(login.isFinishing());
		assertEquals(PHONE, usernums());
		// restart then resume brings main back to the front as returning from sign-in does; it
		// shows the number even though no UserInfo row was ever saved.
		main.restart().resume();
		TextView shown = (TextView) main.get().findViewById(R.id.user_phone_num);
		pumpUntil(() -> PHONE.equals(shown.getText().toString()), 5000);
		assertEquals("a number with no profile yet", PHONE, shown.getText().toString());
		stopCountdown(login);
	}

	@Test
	public void registerFromSignInCreatesTheUserItsProfileAndQuota() throws Exception {
		// Keeps the sign-in controller so the test can bring it back after registering.
		ActivityController<UserLoginActivity> loginController = Robolectric.buildActivity(UserLoginActivity.class).setup();
		RegistActivity regist = follow(loginController, R.id.go_regist, RegistActivity.class);

		register(regist);
		pumpUntil(regist::isFinishing, 5000);

		assertTrue(regist.isFinishing());
		assertEquals("注册成功!", toast());
		assertEquals(PHONE, usernums());
		// The _User row got the typed password, and the profile and quota rows were saved as
		// TestSupport.saveProfile saves them: coin 0, not vip, releaseNum 2.
		assertTrue(loginAccepts("secret1"));
		List<UserInfo> infos = find(new BmobQuery<UserInfo>().addWhereEqualTo("userName", PHONE),
				new TestSupport.Rows<UserInfo>() {});
		assertEquals(1, infos.size());
		assertEquals(0, (int) infos.get(0).getCoin());
		assertFalse(infos.get(0).isVip());
		List<ManagerRelease> quota = find(new BmobQuery<ManagerRelease>().addWhereEqualTo("userId", PHONE),
				new TestSupport.Rows<ManagerRelease>() {});
		assertEquals(2, (int) quota.get(0).getReleaseNum());

		loginController.restart();
		assertTrue("sign-in closes behind a registration", loginController.get().isFinishing());
	}

	@Test
	public void registerRefusesMismatchedShortWrongLengthAndTakenInput() throws Exception {
		RegistActivity regist = Robolectric.buildActivity(RegistActivity.class).setup().get();
		type(regist, R.id.phone_number, "1380000000");
		// The code button checks the number first, so a ten-digit number is refused before any
		// code is sent.
		clickShows(regist, R.id.get_check_num, "请输入正确的手机号");

		type(regist, R.id.check_psd, "123456");
		type(regist, R.id.reg_psd, "secret1");
		type(regist, R.id.reg_repsd, "secret2");
		// On submit the two passwords are compared before the number is checked, and the length
		// after both: short (5 letters) is refused, secret1 (7) passes.
		clickShows(regist, R.id.reg_and_login, "两次密码不一致");
		type(regist, R.id.reg_repsd, "secret1");
		clickShows(regist, R.id.reg_and_login, "请输入正确的手机号");
		type(regist, R.id.phone_number, PHONE);
		type(regist, R.id.reg_psd, "short");
		type(regist, R.id.reg_repsd, "short");
		clickShows(regist, R.id.reg_and_login, "密码太短");

		// The name is taken before this registration, which must report it, drop its progress
		// dialog and stay open.
		TestSupport.signUp(PHONE, "secret1");
		register(regist);
		awaitToast("用户名已经存在");
		assertTrue("no spinner is left up", ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
		assertFalse(regist.isFinishing());
	}

	@Test
	public void changePasswordFromSettingsSignsTheUserOut() throws Exception {
		TestSupport.signUp(PHONE, "secret1");
		TestSupport.signIn(RuntimeEnvironment.getApplication(), PHONE);
		ActivityController<SettingActivity> settings = Robolectric.buildActivity(SettingActivity.class).setup();
		UpdataPwdActivity pwd = follow(settings, R.id.updata_pwd, UpdataPwdActivity.class);
		// Runs work that the password screen posted while starting, before any field is typed.
		shadowOf(Looper.getMainLooper()).idle();

		type(pwd, R.id.old_pwd, "secret1");
		// Order of checks: the new password must be present, then long enough (new12 fails), then
		// equal to its repeat.
		clickShows(pwd, R.id.updata_btn, "请输入新密码");
		type(pwd, R.id.new_pwd, "new12");
		clickShows(pwd, R.id.updata_btn, "密码长度太短");
		type(pwd, R.id.new_pwd, "newpass1");
		type(pwd, R.id.new_pwd_t, "newpass2");
		clickShows(pwd, R.id.updata_btn, "两次密码不一致");

		type(pwd, R.id.new_pwd_t, "newpass1");
		click(pwd, R.id.updata_btn);
		pumpUntil(pwd::isFinishing, 5000);
		assertEquals("修改成功,请重新登录", toast());
		assertTrue(pwd.isFinishing());
		// Success signs out: the preference is empty and only the new password logs in.
		assertEquals("", usernums());
		assertTrue(loginAccepts("newpass1"));
		assertFalse(loginAccepts("secret1"));

		// Back on settings the sign-out is noticed: it opens sign-in and closes.
		settings.restart();
		assertEquals(UserLoginActivity.class, classOf(shadowOf(settings.get()).getNextStartedActivity()));
		assertTrue(settings.get().isFinishing());
	}

	@Test
	public void changePasswordNeedsTheOldPassword() throws Exception {
		TestSupport.signUp(PHONE, "secret1");
		TestSupport.signIn(RuntimeEnvironment.getApplication(), PHONE);
		UpdataPwdActivity pwd = Robolectric.buildActivity(UpdataPwdActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		type(pwd, R.id.new_pwd, "newpass1");
		type(pwd, R.id.new_pwd_t, "newpass1");
		// With both new passwords valid, a missing old one is still refused first.
		clickShows(pwd, R.id.updata_btn, "请输入旧密码");
		type(pwd, R.id.old_pwd, "wrong12");
		click(pwd, R.id.updata_btn);
		// A wrong old password is refused by the store and the stored password is left as it was.
		awaitToast("用户名或密码不正确");
		assertFalse(pwd.isFinishing());
		assertTrue(loginAccepts("secret1"));
	}

	@Test
	public void realNameNeedsBothFieldsAndKeepsTheName() throws Exception {
		// Signed in without a _User row: only the profile rows and the preference exist, which is
		// all this screen needs.
		TestSupport.signIn(RuntimeEnvironment.getApplication(), PHONE);
		RealNameActivity realName = Robolectric.buildActivity(RealNameActivity.class).setup().get();
		assertEquals(PHONE, ((TextView) realName.findViewById(R.id.realname_user)).getText().toString());
		// The ID number is checked before the name; with both given, the name is kept in the
		// userrealname preference and the screen closes.
		clickShows(realName, R.id.go_real_name, "身份证为空");
		type(realName, R.id.person_num_edit, "110101199001011234");
		clickShows(realName, R.id.go_real_name, "真实姓名为空");
		type(realName, R.id.person_real_name, "张三");
		click(realName, R.id.go_real_name);
		assertEquals("张三", Utils.getPreferencees("userrealname", realName));
		assertTrue(realName.isFinishing());
	}

	@Test
	public void personCentreShowsThePhoneOpensItsRowsAndSignsOut() throws Exception {
		// Only the preference marks this user signed in; that alone makes the centre show the
		// number and disable its label.
		Utils.setPreferenceUtil("usernums", PHONE, RuntimeEnvironment.getApplication());
		PersonCenterActivity centre = Robolectric.buildActivity(PersonCenterActivity.class).setup().get();
		TextView phone = (TextView) centre.findViewById(R.id.user_phone_num);
		assertEquals(PHONE, phone.getText().toString());
		assertFalse(phone.isEnabled());
		clickShows(centre, R.id.person_jinbi, "此功能尚未开通");
		click(centre, R.id.open_shop);
		assertEquals(OpenShopActivity.class, classOf(shadowOf(centre).getNextStartedActivity()));
		click(centre, R.id.person_hotel);
		assertEquals(PersonShopActivity.class, classOf(shadowOf(centre).getNextStartedActivity()));

		// Signing out empties usernums, opens sign-in and closes the centre.
		click(centre, R.id.exit_login);
		assertEquals("", usernums());
		assertEquals(UserLoginActivity.class, classOf(shadowOf(centre).getNextStartedActivity()));
		assertTrue(centre.isFinishing());
	}

	@Test
	public void personCentreSignedOutOpensSignInAndShowsThePhoneOnReturn() {
		ActivityController<PersonCenterActivity> controller = Robolectric.buildActivity(PersonCenterActivity.class).setup();
		PersonCenterActivity centre = controller.get();
		TextView phone = (TextView) centre.findViewById(R.id.user_phone_num);
		assertEquals("未登录", phone.getText().toString());
		assertTrue(phone.isEnabled());
		// Drains any intent started during setup so the next read sees only the label's click.
		shadowOf(centre).getNextStartedActivity();
		click(centre, R.id.user_phone_num);
		assertEquals(UserLoginActivity.class, classOf(shadowOf(centre).getNextStartedActivity()));

		Utils.setPreferenceUtil("usernums", PHONE, centre);
		// Stopping and restarting re-reads the preference, and the same TextView now shows the
		// number.
		controller.pause().stop().restart();
		assertEquals(PHONE, phone.getText().toString());
	}

	@Test
	public void settingsAndAboutCloseOnBack() {
		// A signed-in number is set before either screen is built.
		Utils.setPreferenceUtil("usernums", PHONE, RuntimeEnvironment.getApplication());
		SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
		click(settings, R.id.back_img);
		assertTrue(settings.isFinishing());
		AboutWeActivity about = Robolectric.buildActivity(AboutWeActivity.class).setup().get();
		click(about, R.id.back_img);
		assertTrue(about.isFinishing());
	}

	@Test
	public void feedbackNeedsTextAndIsSavedWithTheUser() throws Exception {
		Utils.setPreferenceUtil("usernums", PHONE, RuntimeEnvironment.getApplication());
		TyfkActivity tyfk = Robolectric.buildActivity(TyfkActivity.class).setup().get();
		clickShows(tyfk, R.id.send_msg, "请输入意见");
		// Spaces around the text are trimmed before saving, as the stored 很好用 shows.
		type(tyfk, R.id.yj_edit, " 很好用 ");
		click(tyfk, R.id.send_msg);
		awaitToast("感谢您的反馈");
		// Found by the sender's number in yUser, so the row records who sent it.
		List<Yjfk> rows = find(new BmobQuery<Yjfk>().addWhereEqualTo("yUser", PHONE), new TestSupport.Rows<Yjfk>() {});
		assertEquals(1, rows.size());
		assertEquals("很好用", rows.get(0).getyMsg());
	}
}
