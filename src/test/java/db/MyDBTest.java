/*
 * Checks MyDB against Robolectric's SQLite. Two rows go in, then one row is updated by id with
 * text and by name with a number. Each query is judged only by what it logs under the tag QUERY
 * VALUE>>>, which ShadowLog captures.
 */
package db;

import static org.junit.Assert.assertEquals;

import android.content.ContentValues;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MyDBTest {

	@Test
	public void insertedRowsCanBeUpdatedWithTextOrANumberAndQueried() {
		Context app = RuntimeEnvironment.getApplication();
		MyDB db = MyDB.getsInstance();
		db.createTable(app);
		db.insert(app, Arrays.<ContentValues>asList(db.setContentValue(1, "alice"), db.setContentValue(2, "bob")));
		db.update(app, "name", "carol", "id", new String[] { "2" });
		db.query(app, new String[] { "id", "name" }, "id", new String[] { "2" }, "name");
		assertEquals(1, ShadowLog.getLogsForTag("QUERY VALUE>>>").size());
		assertEquals("carol", ShadowLog.getLogsForTag("QUERY VALUE>>>").get(0).msg);

		// ShadowLog keeps every line for the whole test, so this second query's answer is entry 1.
		// Finding carol under id 5 shows that the numeric update reached the row.
		db.update(app, "id", 5, "name", new String[] { "carol" });
		db.query(app, new String[] { "id", "name" }, "id", new String[] { "5" }, "name");
		assertEquals("carol", ShadowLog.getLogsForTag("QUERY VALUE>>>").get(1).msg);
	}
}
