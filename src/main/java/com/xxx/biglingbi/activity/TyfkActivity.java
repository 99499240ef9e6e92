/*
 * Takes a piece of written feedback and saves it through Bmob as a Yjfk record, tagged with the
 * user number stored in preferences under "usernums". Of the overridden hooks, only findViewsById
 * and setViewsOnListener do any work, and the click handlers use the views that findViewsById
 * finds. Blank input stops with a toast before any dialog opens. Otherwise a wait dialog stays up
 * until the save callback runs.
 */
package com.xxx.biglingbi.activity;

import activity.IActivity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import zenrevik.been.Yjfk;

import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.SaveListener;

import com.xxx.biglingbi.R;
import com.xxx.biglingbi.util.BmobErroMsgUtil;
import com.xxx.biglingbi.util.LoadShowDialogUtil;
import com.xxx.biglingbi.util.Utils;

import util.XUtil;

public class TyfkActivity extends IActivity {
	private ImageView back_img;  //返回

	private EditText yj_edit;  //意见EditText
	private Button send_msg;  //提交

	private  Yjfk yjfk;//意见对象
	private LoadShowDialogUtil dialogUtil;
	@Override
	public int setContentViewId() {
		return R.layout.activity_tyfk;
	}

	@Override
	public void initialise() {

	}

	@Override
	public void findViewsById() {
		back_img = (ImageView) findViewById(R.id.back_img);

		yj_edit = (EditText) findViewById(R.id.yj_edit);
		send_msg = (Button) findViewById(R.id.send_msg);
	}

	@Override
	public void setViewsValue() {

	}

	@Override
	public void setViewsOnListener() {
		back_img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		send_msg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Trimmed first, so input made only of spaces counts as empty.
				String msg = yj_edit.getText().toString().trim();
				if(XUtil.isEmpty(msg)){
					showToast("请输入意见");
					return;
				}
				// A new dialog helper and a new Yjfk are made on each tap, so repeated submissions
				// each save a separate record.
				dialogUtil = new LoadShowDialogUtil();
				dialogUtil.showDialogs(TyfkActivity.this,"请稍后",null);
				yjfk = new Yjfk();
				yjfk.setyMsg(msg);
				yjfk.setyUser(Utils.getPreferencees("usernums",TyfkActivity.this));
				yjfk.save(new SaveListener<String>() {
					@Override
					public void done(String s, BmobException e) {
						// Both branches dismiss the dialog; only the error branch passes the Bmob
						// error code to BmobErroMsgUtil.
						if(e==null){
							showToast("感谢您的反馈");
							dialogUtil.dismissDialogs();
						}else{
							BmobErroMsgUtil.getErro(e.getErrorCode(),TyfkActivity.this);
							dialogUtil.dismissDialogs();
						}
					}
				});
			}
		});
	}

	@Override
	public void onStartActivity() {

	}
}
