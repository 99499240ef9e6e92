/*
 * Shows a title-less loading dialog with a message and a three-frame animation. onCreate binds the
 * views, sets the message and starts a Timer. The Timer's task bumps a shared counter and sends
 * message 1001 to a Handler. The Handler runs startAnim on the thread that built the dialog, and
 * startAnim picks the image for the current counter value. Dismissing the dialog cancels the
 * timer.
 */
package com.xxx.biglingbi.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.xxx.biglingbi.R;

import java.util.Timer;
import java.util.TimerTask;

public class LoadDialog extends Dialog {
	private ImageView anim_img;
	/**
	 * Starts at 1 so that the first tick raises it to 2, the first frame.
	 */
	private int imgTag = 1;
	private TextView loadmsg;
	private Timer timer;
	private TimerTask timerTask;
	private String msgLoad;
	private Context context;
	public LoadDialog(Context context, int theme,String loadMsg) {
		super(context, theme);
		msgLoad = loadMsg;
		this.context = context;
		setCanceledOnTouchOutside(false);
		setOnDismissListener(dismissListener);
	}
	/**
	 * The message is read only once, in init, so a call after onCreate does not change the text on
	 * screen.
	 */
	public void setMsgLoad(String msgLoad) {
		this.msgLoad = msgLoad;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_dialog);
		init();
		startTimer();
	}

	private void init() {
		anim_img = (ImageView) findViewById(R.id.anim_img);
		loadmsg = (TextView) findViewById(R.id.loadMsg);
		loadmsg.setText(msgLoad);
	}

	private void startTimer() {
		timer = new Timer();
		timerTask = new TimerTask() {

			@Override
			public void run() {
				// This runs on the Timer's own thread, so the view is left alone here and the
				// Handler does the update.
				imgTag++;
				handler.sendEmptyMessage(1001);
			}
		};
		// The first tick comes after 100 ms and then one every 150 ms, so each frame stays up for
		// about 150 ms.
		timer.schedule(timerTask, 100, 150);
	}

	/**
	 * Built with no Looper argument, so it handles messages on the thread that created the dialog.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1001:
				startAnim();
				break;

			default:
				break;
			}
		}

	};

	DialogInterface.OnDismissListener dismissListener = new DialogInterface.OnDismissListener() {

		@Override
		public void onDismiss(DialogInterface dialog) {
			timer.cancel();
		}
	};

	private void startAnim() {
		// The counter wraps back to 2 after 4, so the three frames repeat in turn.
		if (imgTag > 4) {
			imgTag = 2;
		}
		switch (imgTag) {
		case 2:
			anim_img.setImageResource(R.drawable.go_f);
			break;
		case 3:
			anim_img.setImageResource(R.drawable.go_s);
			break;
		case 4:
			anim_img.setImageResource(R.drawable.go_t);
			break;

		default:
			break;
		}
	};
}
