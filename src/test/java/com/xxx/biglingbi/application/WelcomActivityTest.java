/*
 * Checks the splash screen: with external storage mounted and the test backend started,
 * WelcomActivity takes its image from the WelcomImg table, keeps a copy in the lingbi folder on
 * the SD card, shows it, then opens MainFragmentActivity and finishes. runSplash is the shared
 * path: it waits in real time for that hand-off and checks the image view holds a bitmap. The
 * other tests seed the cache folder or overwrite WelcomImg with TestSupport.writeTable to drive
 * the reuse, error and missing-image branches.
 */
package com.xxx.biglingbi.application;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.widget.ImageView;

import com.xxx.biglingbi.R;
import com.xxx.biglingbi.TestSupport;
import com.xxx.biglingbi.activity.MainFragmentActivity;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import util.SDCardUtil;

@RunWith(RobolectricTestRunner.class)
public class WelcomActivityTest {

	@Before
	public void mountSdCard() {
		// The mounted state is reset before every test because one test switches storage to
		// removed.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	// the seeded WelcomImg names .../files/welcome_splash_1.png; the cache keeps the URL's last 15 characters
	private static final String CACHED_NAME = "me_splash_1.png";

	private WelcomActivity runSplash() throws Exception {
		TestSupport.startServer();
		WelcomActivity activity = Robolectric.buildActivity(WelcomActivity.class).setup().get();
		// the countdown runs on a java.util.Timer, in real time
		TestSupport.pumpUntil(() -> shadowOf(activity).peekNextStartedActivity() != null, 10000);
		assertEquals(MainFragmentActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertTrue(activity.isFinishing());
		// Any bitmap drawable passes here; the error test tells the launcher icon from a cached
		// file by its resource id.
		assertTrue(((ImageView) activity.findViewById(R.id.welcom_img)).getDrawable() instanceof BitmapDrawable);
		return activity;
	}

	@Test
	public void splash_downloadsTheWelcomeImageIntoLingbi_showsIt_thenOpensTheMainScreen() throws Exception {
		runSplash();
		File[] cached = new File(SDCardUtil.getSDCardPath() + "lingbi").listFiles();
		// Exactly one file must be cached, under CACHED_NAME, and its bytes must match the served
		// image read from the test resources.
		assertEquals(1, cached.length);
		assertEquals(CACHED_NAME, cached[0].getName());
		assertArrayEquals(getClass().getClassLoader().getResourceAsStream("backend/files/welcome_splash_1.png").readAllBytes(),
				Files.readAllBytes(cached[0].toPath()));
	}

	@Test
	public void splash_reusesTheCachedCopyOfTheSameImage() throws Exception {
		File dir = new File(SDCardUtil.getSDCardPath() + "lingbi");
		dir.mkdirs();
		File cached = new File(dir, CACHED_NAME);
		byte[] bytes = getClass().getClassLoader().getResourceAsStream("backend/files/item_milk.png").readAllBytes();
		// The file already under the cached name holds different bytes; finding them unchanged
		// after the splash shows a matching name counts as a cache hit and is not downloaded
		// again.
		Files.write(cached.toPath(), bytes);
		runSplash();
		assertArrayEquals(bytes, Files.readAllBytes(cached.toPath()));
	}

	@Test
	public void splash_onAQueryErrorShowsTheLauncherIconElseTheCachedImage_thenOpensTheMainScreen() throws Exception {
		// Text that is not JSON makes the table query fail; with an empty cache folder the view
		// falls back to the launcher icon resource.
		TestSupport.writeTable(RuntimeEnvironment.getApplication(), "WelcomImg", "not json");
		ImageView welcom_img = (ImageView) runSplash().findViewById(R.id.welcom_img);
		assertEquals(R.drawable.ic_launcher, shadowOf(welcom_img.getDrawable()).getCreatedFromResId());

		byte[] bytes = getClass().getClassLoader().getResourceAsStream("backend/files/item_milk.png").readAllBytes();
		Files.write(new File(SDCardUtil.getSDCardPath() + "lingbi", "older.png").toPath(), bytes);
		welcom_img = (ImageView) runSplash().findViewById(R.id.welcom_img);
		// Once any file, here older.png, is in the lingbi folder it is shown instead; -1 means the
		// drawable was not created from a resource.
		assertEquals(-1, shadowOf(welcom_img.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void splash_opensTheMainScreenWhenTheImageIsMissingOrUnsetOrTheSdCardIsGone() throws Exception {
		TestSupport.startServer();
		// The row's image URL is one the server does not serve; this, an empty table, and a query
		// error with no storage must all still reach the main screen.
		TestSupport.writeTable(RuntimeEnvironment.getApplication(), "WelcomImg", "[{\"imgTag\": \"1\", \"showTime\": 1, \"ImgFile\": "
				+ "{\"__type\": \"File\", \"filename\": \"gone.png\", \"url\": \"http://127.0.0.1:813/files/welcome_gone_1.png\"}}]");
		opensTheMainScreen();
		TestSupport.writeTable(RuntimeEnvironment.getApplication(), "WelcomImg", "[]");
		opensTheMainScreen();

		TestSupport.writeTable(RuntimeEnvironment.getApplication(), "WelcomImg", "not json");
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		// The storage directory is set to a path under a regular file, so no folder can ever be
		// created there.
		ShadowEnvironment.setExternalStorageDirectory(File.createTempFile("sdcard", ".txt").toPath().resolve("sdcard"));
		opensTheMainScreen();
	}

	/**
	 * Checks only the hand-off, since in these cases no image need be shown.
	 */
	private static void opensTheMainScreen() {
		WelcomActivity activity = Robolectric.buildActivity(WelcomActivity.class).setup().get();
		TestSupport.pumpUntil(() -> shadowOf(activity).peekNextStartedActivity() != null, 10000);
		assertEquals(MainFragmentActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}
}
