/*
 * Screen that shows the activity_about_we layout and closes itself when the back image is tapped;
 * the other IActivity hooks do nothing.
 */
package com.xxx.biglingbi.activity;

import activity.IActivity;

import android.view.View;
import android.widget.ImageView;

import com.xxx.biglingbi.R;

public class AboutWeActivity extends IActivity{

    private ImageView back_img;

    @Override
    public int setContentViewId() {
        return R.layout.activity_about_we;
    }

    @Override
    public void initialise() {

    }

    @Override
    public void findViewsById() {
        back_img = (ImageView) findViewById(R.id.back_img);
    }

    @Override
    public void setViewsValue() {

    }

    @Override
    public void setViewsOnListener() {
        back_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Ends only this activity; nothing is passed back to the caller.
                finish();
            }
        });
    }

    @Override
    public void onStartActivity() {

    }
}
