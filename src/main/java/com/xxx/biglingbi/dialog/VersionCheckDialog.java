/*
 * Offers an app update with a title naming the new version, a list of change notes and two
 * buttons. setMsg must run before the dialog is shown, because onCreate reads the version name and
 * notes. The download link comes from the BmobFile. Choosing to update starts UpdateService with
 * that link under the key "apkUrl" and closes the dialog. Declining just closes it.
 */
package com.xxx.biglingbi.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import cn.bmob.v3.datatype.BmobFile;

import com.xxx.biglingbi.R;
import com.xxx.biglingbi.adapter.VersionAdapter;
import com.xxx.biglingbi.service.UpdateService;

import java.util.List;

public class VersionCheckDialog extends Dialog implements View.OnClickListener {

	private TextView new_version;
	private Button no_update, go_updata;
	private String versionName, apkUrl;
	private List<String> versionMsg;
	private Context context;
	private ListView version_list;

	public VersionCheckDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
	}

	/**
	 * Only stores the values. The views are filled once, in onCreate, so a call after showing does
	 * not refresh them.
	 */
	public void setMsg(String versionName, List<String> versionMsg,
			BmobFile bmobFile) {
		this.versionName = versionName;
		this.versionMsg = versionMsg;
		this.apkUrl = bmobFile.getUrl();
		Log.v("VersionCheck", "apkUrl>" + apkUrl);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_vresion);
		initView();
		// For a version name "2.0", the title reads "发现新版本(2.0)".
		new_version.setText("发现新版本(" + versionName + ")");
		VersionAdapter adapter = new VersionAdapter(versionMsg, context);
		version_list.setAdapter(adapter);
	}

	private void initView() {
		new_version = (TextView) findViewById(R.id.new_version);
		no_update = (Button) findViewById(R.id.no_update);
		go_updata = (Button) findViewById(R.id.go_updata);
		version_list = (ListView) findViewById(R.id.version_list);
		no_update.setOnClickListener(this);
		go_updata.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.no_update:
			dismiss();
			break;
		case R.id.go_updata:
			// The service is started from the dialog's context before dismiss. Its life is
			// separate from the dialog, so it keeps running after the dialog closes.
			Intent intent = new Intent(context, UpdateService.class);
			intent.putExtra("apkUrl", apkUrl);
			context.startService(intent);
			dismiss();
			break;

		default:
			break;
		}
	}
}
