/*
 * Plain activity that only shows the group-buy detail layout, with no data or listeners.
 */
package com.xxx.biglingbi.activity;

import android.app.Activity;
import android.os.Bundle;

import com.xxx.biglingbi.R;

public class GroupBuyDetailActivity extends Activity{
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.group_buy_detail_activity);
	}
}
