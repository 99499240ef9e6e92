/*
 * Robolectric test that starts MainFragmentActivity with location permissions granted and GPS
 * enabled, then feeds it one simulated GPS fix. It checks that the app stores the position in
 * preferences and then writes one login record to the local table file. The order matters: the
 * server and stored user come first, then the location client is given time to start, then the fix
 * is simulated and the preferences awaited. Only after that is the clock moved on for the delayed
 * login record.
 */
package com.xxx.biglingbi.location;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;

import com.xxx.biglingbi.TestSupport;
import com.xxx.biglingbi.activity.MainFragmentActivity;
import com.xxx.biglingbi.util.Utils;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import org.json.JSONArray;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLocationManager;

/** AMap's location client keeps state across a JVM: this class runs in its own. */
@RunWith(RobolectricTestRunner.class)
public class LocationIsolatedTest {

	@Test
	public void locationFix_storesLatLon_andTheFirstFixRecordsTheLogin() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		TestSupport.startServer();
		Utils.setPreferenceUtil("usernums", "13800000000", app);
		// Both permissions are granted before the activity starts, so the location client can
		// register for updates.
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
		ShadowLocationManager gps = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
		gps.setLocationEnabled(true);
		gps.setProviderEnabled(LocationManager.GPS_PROVIDER, true);

		Robolectric.buildActivity(MainFragmentActivity.class).setup();
		// Twenty rounds of 500 ms of looper time, each with a short real sleep, let work on other
		// threads move forward along with main-looper work before the fix arrives.
		for (int i = 0; i < 20; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
			Thread.sleep(50);
		}
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(33.55);
		fix.setLongitude(117.55);
		fix.setAccuracy(5f);
		fix.setTime(System.currentTimeMillis());
		// The fix carries both wall time and elapsed-realtime stamps taken now, so its age reads
		// as current.
		fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
		gps.simulateLocation(fix);
		long end = System.currentTimeMillis() + 10000;
		// An empty "lat" means no fix has been stored yet. This polls for up to 10 s of real time
		// until it is set.
		while (Utils.getPreferencees("lat", app).isEmpty() && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
			Thread.sleep(50);
		}
		String lat = Utils.getPreferencees("lat", app);
		String lon = Utils.getPreferencees("lon", app);
		assertEquals(33.55, Double.parseDouble(lat), 0.01); // AMap shifts WGS-84 to GCJ-02 by a few hundred metres
		assertEquals(117.55, Double.parseDouble(lon), 0.01);

		// one second after the first fix, the login record
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
		// The login record is read straight from the table file under the app's files folder.
		File table = new File(app.getFilesDir(), "bmob/UserLoginMsg.json");
		TestSupport.pumpUntil(table::exists, 5000);
		JSONArray records = new JSONArray(new String(Files.readAllBytes(table.toPath()), "UTF-8"));
		// The one fix must yield exactly one record.
		assertEquals(1, records.length());
		assertEquals("13800000000", records.getJSONObject(0).getString("userName"));
		assertEquals("1.0", records.getJSONObject(0).getString("version"));
		// location must be the stored lat and lon strings, exactly as saved, joined by a comma
		// with no space.
		assertEquals(lat + "," + lon, records.getJSONObject(0).getString("location"));
		// the address comes from AMap's reverse geocoding, whose server isn't reachable here (rCode 1804)
		assertEquals("", records.getJSONObject(0).getString("district"));
	}
}
