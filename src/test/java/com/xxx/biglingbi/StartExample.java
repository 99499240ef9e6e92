/*
 * Drives the app screen by screen under Robolectric, with native graphics so views really draw.
 * start builds the launcher activity, lets it run for up to six seconds of real time, records it
 * through show, then builds whatever activity it started, until one starts nothing. show flattens
 * the visible view tree into a text list with collectTexts and draws the same root into a PNG.
 */
package com.xxx.biglingbi;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * The start (README: mvn -B test -Pstart): Robolectric as the app's host. Starts the backend
 * stand-in server, launches the launcher activity that the manifest declares, follows each started
 * activity into the main screen, prints each screen's visible texts and saves a screenshot of each
 * under target/start/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartExample {

	@Test
	public void start() throws Exception {
		TestSupport.startServer();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // a phone with its SD card
		Application app = RuntimeEnvironment.getApplication();
		// Null when the manifest has no launcher activity, in which case the loop never runs.
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		new File("target/start").mkdirs();
		for (int screen = 1; intent != null; screen++) {
			Activity activity = Robolectric.buildActivity(
					Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
			// the screen's own work (queries, downloads, timers, animations) runs, its clock following
			// real time; the next screen is whatever it starts
			long end = System.currentTimeMillis() + 6000;
			// Stops as soon as the screen starts another activity or after 6000 ms; peeking leaves
			// the intent in place for the read at the end of the pass.
			while (shadowOf(activity).peekNextStartedActivity() == null && System.currentTimeMillis() < end) {
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
				// The real 20 ms sleep matches the 20 ms of looper time just run, so background
				// threads keep pace with the screen's timers.
				Thread.sleep(20);
			}
			show(screen, activity.getLocalClassName(), activity.getWindow().getDecorView());
			// ShadowDialog tracks the latest dialog across all screens, so only one still showing
			// is recorded, under this screen's name with -dialog added.
			Dialog dialog = ShadowDialog.getLatestDialog();
			if (dialog != null && dialog.isShowing()) {
				show(screen, activity.getLocalClassName() + "-dialog", dialog.getWindow().getDecorView());
			}
			// Consumes the started intent; null here ends the loop.
			intent = shadowOf(activity).getNextStartedActivity();
		}
	}

	private static void show(int screen, String name, View root) throws Exception {
		List<String> texts = new ArrayList<>();
		collectTexts(root, texts);
		System.out.println("START screen " + screen + " " + name + ": " + texts);
		// Bitmap.createBitmap rejects a zero width or height, so a root that was never laid out
		// still gets a 1x1 image.
		Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawColor(Color.WHITE);
		root.draw(canvas);
		// Screen 3 with a dialog, for example, writes 3-<name>.png and 3-<name>-dialog.png, the
		// name being the activity's class name relative to the app package.
		File out = new File("target/start/" + screen + "-" + name + ".png");
		try (FileOutputStream file = new FileOutputStream(out)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, file);
		}
		System.out.println("START screenshot " + out.getPath());
	}

	private static void collectTexts(View view, List<String> texts) {
		// isShown is false when this view or any ancestor is not visible, so a hidden subtree is
		// skipped whole.
		if (!view.isShown()) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collectTexts(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}
}
