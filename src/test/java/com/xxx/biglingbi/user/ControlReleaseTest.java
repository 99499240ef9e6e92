/*
 * Robolectric tests of ControlRelease's daily release allowance against the local test tables.
 * queryUserId answers whether the user may post, how many posts are left and the row's objectId,
 * and updataRelease writes a new count. query flattens that answer into one string and gives it up
 * to 5 s.
 */
package com.xxx.biglingbi.user;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.xxx.biglingbi.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class ControlReleaseTest {
	private final Context app = RuntimeEnvironment.getApplication();

	/** isCanRelease's answer for user, as "can num objectId". */
	private String query(String user) {
		final String[] got = { null };
		ControlRelease.queryUserId(user, app, (isCan, num, msg) -> got[0] = isCan + " " + num + " " + msg);
		TestSupport.pumpUntil(() -> got[0] != null, 5000);
		return got[0];
	}

	@Test
	public void todaysRowGivesItsCountAndEachPostTakesOneOffDownToZero() {
		TestSupport.signIn(app, "13900000001");
		String answer = query("13900000001");
		// The objectId of today's row is taken from the answer itself.
		String id = answer.split(" ")[2];
		assertEquals("true 2 " + id, answer);
		// Passing the count just read must leave one fewer: 2 gives 1, 1 gives 0 and false, and 0
		// stays at 0.
		ControlRelease.updataRelease(app, 2, id);
		assertEquals("true 1 " + id, query("13900000001"));
		ControlRelease.updataRelease(app, 1, id);
		assertEquals("false 0 " + id, query("13900000001"));
		ControlRelease.updataRelease(app, 0, id);
		assertEquals("false 0 " + id, query("13900000001"));
	}

	@Test
	public void aRowFromAnEarlierDayGivesTheDailyTwo() {
		// seeded: releaseNum 0, last updated 2016-07-01
		assertEquals("true 2 manag00001", query("13800000000"));
	}

	@Test
	public void aQueryErrorGivesNo() throws IOException {
		// Unparsable table contents make the query fail, which must answer false, 0 and an empty
		// id.
		TestSupport.writeTable(app, "ManagerRelease", "not json");
		assertEquals("false 0 ", query("13800000000"));
	}
}
