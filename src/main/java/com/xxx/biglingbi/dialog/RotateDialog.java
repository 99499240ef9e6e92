/*
 * A dialog whose whole content is a bare indeterminate ProgressBar, styled by the theme passed in.
 */
package com.xxx.biglingbi.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.widget.ProgressBar;

/**
 * 等待对话框：一个转动的进度圈，直到 dismiss。
 */
public class RotateDialog extends Dialog {

	public RotateDialog(Context context, int theme) {
		super(context, theme);
		setCanceledOnTouchOutside(false);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must run before any content is set, so it comes ahead of super.onCreate and
		// setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(new ProgressBar(getContext()));
	}
}
