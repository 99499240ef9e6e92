/*
 * Inflates the manage_shop_activity layout and hands its back_img view to this activity's own
 * click handler. A tap on that image ends the activity, and no other view gets a listener.
 */
package com.xxx.biglingbi.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.xxx.biglingbi.R;

/**
 * Shop management screen, opened from PersonShopActivity. Nothing in the app says what it manages
 * yet, so it holds only its title bar; back closes it.
 */
public class ManageShopActivity extends Activity implements View.OnClickListener {

    private ImageView back_img;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.manage_shop_activity);
        back_img = (ImageView) findViewById(R.id.back_img);
        back_img.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // back_img is the only view registered, so every click that arrives here comes from it and
        // the view is not checked.
        finish();
    }
}
