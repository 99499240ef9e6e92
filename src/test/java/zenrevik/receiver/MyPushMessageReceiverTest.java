/*
 * Follows one Bmob push from broadcast to screen. A message carrying only an id is broadcast, and
 * notification 0 must appear with the expected ticker, title and text. Its tap intent, replayed
 * into PushActivity, must show that title and a two-item detail list with the newest item first.
 */
package zenrevik.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.xxx.biglingbi.R;
import com.xxx.biglingbi.TestSupport;
import com.xxx.biglingbi.activity.PushActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.bmob.push.PushConstants;
import zenrevik.been.PushDetail;

@RunWith(RobolectricTestRunner.class)
public class MyPushMessageReceiverTest {

	@Test
	public void pushMessage_postsNotification_whoseTapShowsTheDetailsNewestFirst() {
		Application app = RuntimeEnvironment.getApplication();
		NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// The message holds nothing but id 1, so the texts checked below must be looked up from
		// that id rather than read from the message.
		app.sendBroadcast(new Intent(PushConstants.ACTION_MESSAGE)
				.putExtra(PushConstants.EXTRA_PUSH_MESSAGE_STRING, "{\"id\":\"1\"}"));
		// The notification is posted asynchronously, so the main looper is run until it appears or
		// 5000 ms pass.
		TestSupport.pumpUntil(() -> shadowOf(manager).getNotification(0) != null, 5000);

		Notification notification = shadowOf(manager).getNotification(0);
		assertNotNull(notification);
		assertEquals("端午节商家优惠来了", notification.tickerText.toString());
		assertEquals("端午活动", shadowOf(notification).getContentTitle().toString());
		assertEquals("端午节商家优惠一览", shadowOf(notification).getContentText().toString());

		// The intent saved inside the notification's PendingIntent starts the activity just as a
		// tap would.
		Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
		PushActivity activity = Robolectric.buildActivity(PushActivity.class, tap).setup().get();
		ListView list = (ListView) activity.findViewById(R.id.img_txt_list);
		// The list gets its adapter only once the details have loaded, so the test waits for the
		// adapter before counting items.
		TestSupport.pumpUntil(() -> list.getAdapter() != null, 5000);
		assertEquals("端午节商家优惠一览", ((TextView) activity.findViewById(R.id.push_tittle)).getText().toString());
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("龙舟赛门票半价", ((PushDetail) list.getAdapter().getItem(0)).getpTittle());
	}
}
