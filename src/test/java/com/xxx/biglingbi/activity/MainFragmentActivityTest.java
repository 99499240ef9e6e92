/*
 * Robolectric tests drive MainFragmentActivity through its tabs, its publish menu, the back-key
 * exit and the new-version update flow. Every test begins with start(), which brings up the test
 * server and the activity and waits for the version-check dialog, so each test runs with that
 * dialog already open. The controller field keeps the activity's lifecycle so a test can replay it
 * on the same instance. The update test also fills in what Robolectric's package manager lacks: a
 * signing certificate for the installed app, and the archive info of the downloaded apk, which
 * readArchive builds on the JVM.
 */
package com.xxx.biglingbi.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.pm.parsing.ApkLiteParseUtils;
import android.content.pm.parsing.result.ParseTypeImpl;
import android.graphics.Color;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.xxx.biglingbi.R;
import com.xxx.biglingbi.TestSupport;
import com.xxx.biglingbi.dialog.VersionCheckDialog;
import com.xxx.biglingbi.service.UpdateService;

import java.io.File;
import java.security.Permission;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainFragmentActivityTest {

	/**
	 * Set by start() and used by the tab test to replay pause through resume on the activity it
	 * already holds.
	 */
	private ActivityController<MainFragmentActivity> controller;

	private MainFragmentActivity start() throws Exception {
		// The server is up before setup() so requests the activity makes while it comes up get an
		// answer; the dialog wait that follows gives up after 5000 ms.
		TestSupport.startServer();
		controller = Robolectric.buildActivity(MainFragmentActivity.class).setup();
		MainFragmentActivity activity = controller.get();
		// the seeded ApkVersion (1.1) differs from the app's 1.0: the update dialog comes up
		TestSupport.pumpUntil(() -> ShadowDialog.getLatestDialog() instanceof VersionCheckDialog, 5000);
		return activity;
	}

	/** home tab: pic_flipper; person tab: user_phone_num */
	private static boolean shown(Activity activity, int id) {
		// isShown is true only when the view and all its ancestors are visible, so it reports
		// whether the tab holding this view is the one on screen.
		return activity.findViewById(id).isShown();
	}

	private static int textColor(Activity activity, int id) {
		// The resolved ARGB value is compared against Color.parseColor, which adds full alpha:
		// "#EA7500" becomes 0xFFEA7500.
		return ((TextView) activity.findViewById(id)).getCurrentTextColor();
	}

	@Test
	public void tabs_switchWithTheirColours_andThePersonTabWantsASignedInUser() throws Exception {
		MainFragmentActivity activity = start();
		assertEquals(Color.parseColor("#EA7500"), textColor(activity, R.id.home_txt));

		activity.findViewById(R.id.person_layout).performClick();
		// While signed out, a person-tab click only launches UserLoginActivity and leaves the
		// person view hidden.
		assertEquals(UserLoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertFalse(shown(activity, R.id.user_phone_num));

		// back from the login screen, signed in
		TestSupport.signIn(activity, "13800000001");
		// Replaying the lifecycle gives the activity the chance to see the sign-in made above, the
		// way returning from the login screen would.
		controller.pause().stop().restart().start().resume();
		activity.findViewById(R.id.person_layout).performClick();
		// The condition never holds, so this pumps for the whole 100 ms and lets posted work from
		// the click run.
		TestSupport.pumpUntil(() -> false, 100);
		assertTrue(shown(activity, R.id.user_phone_num));
		assertFalse(shown(activity, R.id.pic_flipper));
		assertEquals(Color.parseColor("#EA7500"), textColor(activity, R.id.person_txt));
		// Selecting a tab swaps the colours: the chosen label turns #EA7500 and the other turns
		// #6C6C6C.
		assertEquals(Color.parseColor("#6C6C6C"), textColor(activity, R.id.home_txt));

		activity.findViewById(R.id.home_layout).performClick();
		TestSupport.pumpUntil(() -> false, 100);
		assertTrue(shown(activity, R.id.pic_flipper));
		assertEquals(Color.parseColor("#6C6C6C"), textColor(activity, R.id.person_txt));
	}

	@Test
	public void publishMenu_entriesOpenTheirForms() throws Exception {
		MainFragmentActivity activity = start();
		activity.findViewById(R.id.release_btn).performClick();
		// This window and its content view are fetched once and reused in the loop below, so the
		// test expects the activity to reuse a single PopupWindow.
		PopupWindow popup = shadowOf(activity.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		View menu = popup.getContentView();

		menu.findViewById(R.id.question).performClick();
		assertEquals("此功能尚未开通", ShadowToast.getTextOfLatestToast());
		// Unlike the form entries, this entry only shows a toast and leaves the menu open.
		assertTrue(popup.isShowing());

		// ids and forms are parallel arrays: index 2 pairs release_room with ReleaseHouseActivity.
		int[] ids = { R.id.release_fastshop, R.id.release_carpool, R.id.release_room, R.id.release_recuit,
				R.id.parttime_job, R.id.second_hand, R.id.rent_car };
		Class<?>[] forms = { FastShopActivity.class, CarPoolingActivity.class, ReleaseHouseActivity.class,
				RecruitActivity.class, PartTimeJobActivity.class, SecondHandActivity.class, RentCarActivity.class };
		for (int i = 0; i < ids.length; i++) {
			// The previous pick closed the menu, so it is reopened on every pass;
			// getNextStartedActivity consumes each intent, so a pass sees only its own launch.
			activity.findViewById(R.id.release_btn).performClick();
			menu.findViewById(ids[i]).performClick();
			assertEquals(forms[i].getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
			assertFalse(popup.isShowing());
		}
	}

	@Test
	public void back_onceWarns_twiceWithinTwoSecondsExits() throws Exception {
		MainFragmentActivity activity = start();
		// The first press is consumed, returning true, and only warns.
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		SecurityManager before = System.getSecurityManager();
		// The installed manager turns System.exit into an exception that carries the status, so
		// the JVM keeps running; checkPermission allows everything else, including the restore in
		// the finally block.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}

			@Override
			public void checkPermission(Permission perm) {
			}
		});
		try {
			// This press comes straight after the first, inside the exit window, so it is expected
			// to reach System.exit(0).
			activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			fail("no exit");
		} catch (SecurityException e) {
			assertEquals("exit 0", e.getMessage());
		} finally {
			System.setSecurityManager(before);
		}
	}

	/** What the platform's archive parser reads from an apk: its package and the certificates of its JAR signature. */
	private static PackageInfo readArchive(File apk) throws Exception {
		PackageInfo info = new PackageInfo();
		info.packageName = ApkLiteParseUtils.parsePackageLite(ParseTypeImpl.forDefaultParsing().reset(), apk, 0)
				.getResult().getPackageName();
		Set<Signature> signatures = new HashSet<>();
		// Opening with verification on means an entry's certificates become available only after
		// its stream has been read to the end, hence the readAllBytes.
		try (JarFile jar = new JarFile(apk, true)) {
			for (JarEntry entry : Collections.list(jar.entries())) {
				// Entries under META-INF hold the signature itself and are not signed, so they are
				// skipped.
				if (!entry.getName().startsWith("META-INF/")) {
					jar.getInputStream(entry).readAllBytes();
					for (Certificate certificate : entry.getCertificates()) {
						// The set keeps one Signature for each distinct certificate, although
						// every signed entry reports the same signers.
						signatures.add(new Signature(certificate.getEncoded()));
					}
				}
			}
		}
		info.signatures = signatures.toArray(new Signature[0]);
		return info;
	}

	@Test
	public void newVersion_dialogListsItsNotes_andUpdateDownloadsTheApkAndOpensTheInstaller() throws Exception {
		MainFragmentActivity activity = start();
		VersionCheckDialog dialog = (VersionCheckDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals("发现新版本(1.1)", ((TextView) dialog.findViewById(R.id.new_version)).getText().toString());
		// The version header and the two note rows come from the seeded version data.
		assertEquals(2, ((ListView) dialog.findViewById(R.id.version_list)).getAdapter().getCount());

		dialog.findViewById(R.id.go_updata).performClick();
		assertFalse(dialog.isShowing());
		Intent service = shadowOf(activity).getNextStartedService();
		// Services are read in start order until UpdateService's intent appears.
		while (!service.getComponent().getClassName().equals(UpdateService.class.getName())) {
			service = shadowOf(activity).getNextStartedService(); // AMap's location service comes first
		}

		// Robolectric's installed app has no signing certificate: give it the project's (release.cer signs the seeded apk)
		PackageManager pm = activity.getPackageManager();
		Certificate release = CertificateFactory.getInstance("X.509").generateCertificate(UpdateService.class.getResourceAsStream("release.cer"));
		// The installed package now reports exactly one signature, the release certificate loaded
		// from beside UpdateService's package.
		shadowOf(pm).getInternalMutablePackageInfo(activity.getPackageName()).signatures = new Signature[] { new Signature(release.getEncoded()) };

		// startCommand(0, 1) delivers the button's intent with flags 0 and start id 1;
		// notification 0 is expected to be up while the download runs.
		UpdateService updateService = Robolectric.buildService(UpdateService.class, service).create().startCommand(0, 1).get();
		NotificationManager notifications = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
		assertNotNull(shadowOf(notifications).getNotification(0));

		// the platform's archive parser needs native code the JVM lacks: once the download is
		// complete, the parse is done here, from the downloaded file
		File apk = new File(Environment.getExternalStorageDirectory(), "BigLingBi/BigLingBi.apk");
		// The expected size is taken from the classpath copy of the apk the server hands out.
		long size = getClass().getClassLoader().getResourceAsStream("backend/files/BigLingBi.apk").readAllBytes().length;
		long end = System.currentTimeMillis() + 10000;
		// Polls every 10 ms until the file reaches that size or 10 s pass.
		while (apk.length() < size && System.currentTimeMillis() < end) {
			Thread.sleep(10);
		}
		// Registers the parse for this exact path, so an archive lookup on the downloaded file
		// returns the package and signatures.
		shadowOf(pm).setPackageArchiveInfo(apk.getPath(), readArchive(apk));
		// peek leaves the intent queued, so getNextStartedActivity below still returns it.
		TestSupport.pumpUntil(() -> shadowOf(updateService).peekNextStartedActivity() != null, 5000);

		Intent installer = shadowOf(updateService).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, installer.getAction());
		assertEquals("application/vnd.android.package-archive", installer.getType());
		assertEquals(apk.getPath(), installer.getData().getPath());
		// Notification 0 is gone once the installer has been opened.
		assertNull(shadowOf(notifications).getNotification(0));

		// restarted by the system after its process died, it gets no intent and stops itself
		UpdateService restarted = Robolectric.buildService(UpdateService.class).create().get();
		// The null intent stands for a start by the system with nothing redelivered.
		restarted.onStartCommand(null, 0, 1);
		assertTrue(shadowOf(restarted).isStoppedBySelf());
	}
}
