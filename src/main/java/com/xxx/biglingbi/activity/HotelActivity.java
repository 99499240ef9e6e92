/*
 * Plain activity that only shows the hotel layout, with no data or listeners.
 */
package com.xxx.biglingbi.activity;

import android.app.Activity;
import android.os.Bundle;

import com.xxx.biglingbi.R;

public class HotelActivity extends Activity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.hotel_activity);
	}
}
