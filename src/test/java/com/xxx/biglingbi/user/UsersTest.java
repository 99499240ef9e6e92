/*
 * Robolectric tests of the static Users cache. getUserInfo fills its fields from the server row
 * and clearUserInfo resets them. getUserId returns the stored user number, or null with the login
 * screen opened when no number is stored.
 */
package com.xxx.biglingbi.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.xxx.biglingbi.TestSupport;
import com.xxx.biglingbi.activity.UserLoginActivity;
import com.xxx.biglingbi.util.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UsersTest {
	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

	/**
	 * Joins every cached field with single spaces, so an emptied cache reads as three spaces, then
	 * 0 0 0 false and an empty objectId.
	 */
	private static String cache() {
		return Users.userName + " " + Users.phone + " " + Users.nickName + " " + Users.coin + " " + Users.integration + " "
				+ Users.vipLevel + " " + Users.isVip + " " + Users.objectId;
	}

	@Test
	public void theProfileFillsTheCacheAndLogoutEmptiesIt() {
		final boolean[] done = { false };
		Users.getUserInfo("13800000000", activity, () -> done[0] = true);
		TestSupport.pumpUntil(() -> done[0], 5000);
		assertEquals("13800000000 13800000000 灵璧用户 100 50 1 false useri00001", cache());
		Users.clearUserInfo();
		assertEquals("   0 0 0 false ", cache());
	}

	@Test
	public void withNoSignedInUserGetUserIdOpensTheLogin() {
		// No "usernums" preference is set yet, so null comes back and a login screen is started.
		assertNull(Users.getUserId(activity));
		assertEquals(UserLoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		Utils.setPreferenceUtil("usernums", "13800000000", activity);
		assertEquals("13800000000", Users.getUserId(activity));
		// Once a number is stored, getUserId returns it and starts no further screen.
		assertNull(shadowOf(activity).getNextStartedActivity());
	}
}
