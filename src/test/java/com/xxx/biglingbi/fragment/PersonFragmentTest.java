/*
 * Robolectric tests that open the person tab of MainFragmentActivity as a signed-in user. They
 * check the profile rows, the screen each row starts, logout, the avatar pick-crop-upload flow,
 * the camera path and the version check. openPersonTab must run first in every test: it starts the
 * local test server, marks external storage mounted, stores the user number under "usernums", then
 * waits until the profile has loaded. Server rows are read back through BmobQuery listeners into
 * one-slot arrays that await polls until they are filled.
 */
package com.xxx.biglingbi.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.xxx.biglingbi.R;
import com.xxx.biglingbi.TestSupport;
import com.xxx.biglingbi.activity.AboutWeActivity;
import com.xxx.biglingbi.activity.MainFragmentActivity;
import com.xxx.biglingbi.activity.MyReleaseMsgActivity;
import com.xxx.biglingbi.activity.PersonShopActivity;
import com.xxx.biglingbi.activity.SettingActivity;
import com.xxx.biglingbi.activity.TyfkActivity;
import com.xxx.biglingbi.activity.UserLoginActivity;
import com.xxx.biglingbi.dialog.VersionCheckDialog;
import com.xxx.biglingbi.user.Users;
import com.xxx.biglingbi.util.Utils;

import java.io.File;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.FindListener;
import cn.bmob.v3.listener.UpdateListener;
import zenrevik.been.ApkVersion;
import zenrevik.been.UserInfo;

@RunWith(RobolectricTestRunner.class)
public class PersonFragmentTest {

	private static final String USER = "13800000000"; // seeded UserInfo: coin 100, integration 50, level 1, no vip

	/**
	 * Set only by openPersonTab, so it is null in any test that has not called it.
	 */
	private MainFragmentActivity activity;

	private void openPersonTab() throws Exception {
		TestSupport.startServer();
		// The avatar and camera flows write their files to external storage, so it must read as
		// mounted before the tab opens.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Utils.setPreferenceUtil("usernums", USER, RuntimeEnvironment.getApplication());
		activity = Robolectric.buildActivity(MainFragmentActivity.class).setup().get();
		activity.findViewById(R.id.person_layout).performClick();
		// Both the phone number and a non-empty VIP level are awaited, so the asynchronous profile
		// load has finished before any row is read.
		TestSupport.pumpUntil(() -> text(R.id.user_phone_num).equals(USER) && text(R.id.vip_level).length() > 0, 5000);
	}

	private String text(int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/**
	 * rows is an array so the anonymous listener can write into it. The callback gets up to 5000
	 * ms to fill slot 0, and then that slot is returned.
	 */
	private static <T> List<T> await(List<T>[] rows) {
		TestSupport.pumpUntil(() -> rows[0] != null, 5000);
		return rows[0];
	}

	@Test
	public void profile_showsTheUsersInfo_rowsOpenTheirScreens_logoutClearsTheUser() throws Exception {
		openPersonTab();
		assertTrue(activity.findViewById(R.id.user_phone_num).isShown());
		assertEquals("普通会员", text(R.id.vip_msg));
		assertEquals("100", text(R.id.coin_num));
		assertEquals("50", text(R.id.jf_num));
		assertEquals("LV(1)", text(R.id.vip_level));
		assertEquals("当前版本(v1.0)", text(R.id.check_version));

		// rows and screens are parallel arrays, so clicking rows[i] must start screens[i]; for
		// example, open_shop at index 2 opens SettingActivity. Each check takes its intent off the
		// started-activity queue, so the next check sees only the next click's intent.
		int[] rows = { R.id.person_order, R.id.person_hotel, R.id.open_shop, R.id.about_we, R.id.yjfk };
		Class<?>[] screens = { MyReleaseMsgActivity.class, PersonShopActivity.class, SettingActivity.class,
				AboutWeActivity.class, TyfkActivity.class };
		for (int i = 0; i < rows.length; i++) {
			activity.findViewById(rows[i]).performClick();
			assertEquals(screens[i].getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		}
		// person_car starts no screen; it only shows a toast.
		activity.findViewById(R.id.person_car).performClick();
		assertEquals("此功能尚未开通", ShadowToast.getTextOfLatestToast());

		// Logout must empty both the stored user number and the cached Users.objectId, then open
		// the login screen.
		activity.findViewById(R.id.exit_login).performClick();
		assertEquals("", Utils.getPreferencees("usernums", activity));
		assertEquals("", Users.objectId);
		assertEquals(UserLoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void avatar_pickedImageIsCroppedUploadedAndShown() throws Exception {
		openPersonTab();
		activity.findViewById(R.id.user_logo).performClick();
		// Clicking the avatar shows a popup with photo and camera choices; the latest popup window
		// is the one just shown.
		PopupWindow popup = shadowOf(activity.getApplication()).getLatestPopupWindow();
		popup.getContentView().findViewById(R.id.open_photo).performClick();
		ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());

		Uri picked = Uri.parse("content://media/external/images/1");
		// Answering the gallery pick with a content Uri must lead straight to a crop request for
		// that same Uri.
		shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));
		ShadowActivity.IntentForResult crop = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
		assertEquals(picked, crop.intent.getData());

		Bitmap photo = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
		// The crop result carries the bitmap in its "data" extra. The logo must end up showing
		// that exact Bitmap object, so reference equality is checked, not pixels.
		shadowOf(activity).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("data", photo));
		ImageView logo = (ImageView) activity.findViewById(R.id.user_logo);
		TestSupport.pumpUntil(() -> logo.getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) logo.getDrawable()).getBitmap() == photo, 5000);
		assertSame(photo, ((BitmapDrawable) logo.getDrawable()).getBitmap());

		// A one-slot array lets the anonymous listener hand back its list; the raw generic array
		// gives an unchecked warning.
		final List<UserInfo>[] rows = new List[1];
		BmobQuery<UserInfo> query = new BmobQuery<UserInfo>();
		query.addWhereEqualTo("userName", USER);
		query.findObjects(new FindListener<UserInfo>() {
			@Override
			public void done(List<UserInfo> list, BmobException e) {
				rows[0] = list;
			}
		});
		UserInfo info = await(rows).get(0);
		assertEquals(Integer.valueOf(100), info.getCoin());
		// The upload must leave the coin count unchanged and store a logo whose URL path names a
		// non-empty local file.
		assertTrue(new File(Uri.parse(info.getPersonLogo().getUrl()).getPath()).length() > 0);
	}

	@Test
	public void croppedAvatarThatCannotBeSaved_leavesTheLogo() throws Exception {
		openPersonTab();
		activity.findViewById(R.id.user_logo).performClick();
		shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.open_photo).performClick();
		ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
		shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/1")));
		ShadowActivity.IntentForResult crop = shadowOf(activity).getNextStartedActivityForResult();
		// the storage folder is gone, so the cropped photo can't be written
		ShadowEnvironment.setExternalStorageDirectory(new File(activity.getCacheDir(), "gone").toPath());
		Bitmap photo = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
		shadowOf(activity).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("data", photo));
		// The condition is never true, so this just pumps for the full 500 ms, giving a save or
		// upload the time it would need to show the photo.
		TestSupport.pumpUntil(() -> false, 500);
		ImageView logo = (ImageView) activity.findViewById(R.id.user_logo);
		// Passes if the logo shows anything other than the cropped bitmap, including nothing at
		// all.
		assertFalse(logo.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) logo.getDrawable()).getBitmap() == photo);
	}

	@Test
	public void camera_writesWhereTheCropStepReads() throws Exception {
		openPersonTab();
		activity.findViewById(R.id.user_logo).performClick();
		shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.open_camera).performClick();
		ShadowActivity.IntentForResult camera = shadowOf(activity).getNextStartedActivityForResult();
		// The camera is told to write to this Uri, and its parent folder must already exist when
		// the request is sent.
		Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		assertTrue(new File(output.getPath()).getParentFile().isDirectory());
		// The camera returns no data Intent, so the crop request must take its Uri from the stored
		// output rather than from the result.
		shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_OK, null);
		assertEquals(output, shadowOf(activity).getNextStartedActivityForResult().intent.getData());
	}

	@Test
	public void sameVersion_showsNoDialog_andTheVersionRowSaysItIsTheLatest() throws Exception {
		// Before the tab opens, the first ApkVersion row on the server is given version name 1.0,
		// matching the version the row shows, so the check finds nothing newer.
		final List<ApkVersion>[] rows = new List[1];
		new BmobQuery<ApkVersion>().findObjects(new FindListener<ApkVersion>() {
			@Override
			public void done(List<ApkVersion> list, BmobException e) {
				rows[0] = list;
			}
		});
		ApkVersion latest = new ApkVersion();
		latest.setNewVersionName("1.0");
		final boolean[] updated = { false };
		// Only the first row's objectId is updated, and the listener flags completion whether or
		// not e is null.
		latest.update(await(rows).get(0).getObjectId(), new UpdateListener() {
			@Override
			public void done(BmobException e) {
				updated[0] = true;
			}
		});
		TestSupport.pumpUntil(() -> updated[0], 5000);
		openPersonTab();
		activity.findViewById(R.id.version).performClick();
		TestSupport.pumpUntil(() -> "当前已是最新版本".equals(ShadowToast.getTextOfLatestToast()), 5000);
		assertEquals("当前已是最新版本", ShadowToast.getTextOfLatestToast());
		// The latest dialog may be of another type or null; only a VersionCheckDialog would mean
		// an update was offered.
		assertFalse(ShadowDialog.getLatestDialog() instanceof VersionCheckDialog);
	}
}
