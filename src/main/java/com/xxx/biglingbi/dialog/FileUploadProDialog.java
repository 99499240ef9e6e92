/*
 * Shows a title-less dialog with an image counter and a progress bar, which a touch outside does
 * not close. onCreate binds the views and fills the counter from the stored fields, so it starts
 * at 0 of 0. setData then stores all four values, rewrites the counter and moves the bar, so it
 * must be called only after the dialog has been shown.
 */
package com.xxx.biglingbi.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.xxx.biglingbi.R;

public class FileUploadProDialog extends Dialog {

	private ProgressBar pb;
	private TextView txt_num;
	private int total = 0;
	private int totalPercent;
	private int curIndex = 0;
	private int curPercent;

	public FileUploadProDialog(Context context, int theme) {
		super(context, theme);
		setCanceledOnTouchOutside(false);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature has to come before setContentView, or the framework throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_fileup);
		pb = (ProgressBar) findViewById(R.id.pb);
		txt_num = (TextView) findViewById(R.id.txt_num);
		txt_num.setText("正在上传第(" + curIndex + "/" + total + ")张图片");
	}

	public void setData(int total, int totalPercent, int curIndex,
                        int curPercent) {
		this.total = total;
		this.totalPercent = totalPercent;
		this.curIndex = curIndex;
		this.curPercent = curPercent;
		// For example, setData(5, x, 2, 40) shows "正在上传第(2/5)张图片" and sets the bar to 40.
		txt_num.setText("正在上传第(" + curIndex + "/" + total + ")张图片");
		setprogress(curPercent);
	}

	public void setprogress(int progress) {
		pb.setProgress(progress);
	}

}
