/*
 * Handles Bmob push broadcasts: for a message action it reads "id" from the JSON payload, looks up
 * the PushMsg row with that msgId, and posts a system notification built from the first match. The
 * context saved in onReceive is kept in a field because creatNotify runs later, inside the async
 * query callback. Other actions are ignored.
 */
package zenrevik.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import zenrevik.been.PushMsg;

import cn.bmob.push.PushConstants;
import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.FindListener;

import com.xxx.biglingbi.R;
import com.xxx.biglingbi.activity.PushActivity;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 推送广播
 */
public class MyPushMessageReceiver extends BroadcastReceiver
{

	private String msgId;
	private JSONObject jsonObject;
	private BmobQuery<PushMsg> bmobQuery;
	private Notification notification;
	private NotificationManager notificationManager;
	private Context context;

	/**
	 * Static, so the value lasts across broadcasts; each notification overwrites it with that
	 * message's pushId before building the intent.
	 */
	public static int pushId = 1;

	@Override
	public void onReceive(Context context, Intent intent)
	{
		this.context = context;

		if (intent.getAction().equals(PushConstants.ACTION_MESSAGE))
		{
			// 透传消息
			String message = intent.getStringExtra(PushConstants.EXTRA_PUSH_MESSAGE_STRING);

			try
			{
				jsonObject = new JSONObject(message);
				// A payload without "id" throws JSONException here, so the catch below is reached
				// and no query is sent.
				msgId = jsonObject.getString("id");

				bmobQuery = new BmobQuery<PushMsg>();
				bmobQuery.addWhereEqualTo("msgId", msgId);
				bmobQuery.findObjects(new FindListener<PushMsg>()
				{
					@Override
					public void done(List<PushMsg> object, BmobException e)
					{
						// An error or an empty result posts nothing.
						if (e == null && object.size() != 0)
						{
							// When several rows share the msgId, only the first returned is used.
							PushMsg msg = object.get(0);
							creatNotify(msg);
						}
					}
				});

			} catch (JSONException e)
			{
				e.printStackTrace();
			}
		}
	}

	/**
	 * 处理推送过来的消息
	 * 
	 * @param msg
	 */
	@SuppressWarnings("deprecation")
	private void creatNotify(PushMsg msg)
	{
		// Uses the context stored in onReceive, since this runs in the query callback.
		notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		notification = new Notification();
		notification.icon = R.drawable.new_msg_img;
		notification.tickerText = msg.getNotifiTxt();
		notification.defaults = Notification.DEFAULT_SOUND;// 设置声音
		notification.setLatestEventInfo(context, msg.getPushTittle(), msg.getPushContent(), setIntent(context, msg));
		// The notification id is always 0, so each new push replaces the notification already
		// shown.
		notificationManager.notify(0, notification);
	}

	private PendingIntent setIntent(Context context, PushMsg msg)
	{
		// Parsed as a decimal int, so "7" gives 7; a non-numeric pushId throws
		// NumberFormatException, which this method does not catch.
		pushId = Integer.parseInt(msg.getPushId());
		Intent intent = new Intent(context, PushActivity.class);
		intent.setAction("com.sec.android.app.simrecord.CLEAR_NOTI_ACTION");
		// Request code 0 with no flags: the same action and target class yield the same
		// PendingIntent on every call.
		PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, 0);
		return pendingIntent;
	}

}
