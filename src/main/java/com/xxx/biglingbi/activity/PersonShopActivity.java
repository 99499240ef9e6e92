/*
 * A small shop menu with three image buttons. The back image closes the screen, and the other two
 * open ManageShopActivity and ManageProductActivity.
 */
package com.xxx.biglingbi.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.xxx.biglingbi.R;

public class PersonShopActivity extends Activity implements View.OnClickListener {

    private ImageView back_left;
    private ImageView manage_shop;
    private ImageView manage_product;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before initView, because findViewById searches it. Listeners are
        // attached only after the views are found.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.person_shop_activity);
        initView();
        initListener();
    }

    private void initView() {

        back_left = (ImageView) findViewById(R.id.back_left);
        manage_shop = (ImageView) findViewById(R.id.manage_shop);
        manage_product = (ImageView) findViewById(R.id.manage_product);
    }

    private void initListener() {
        back_left.setOnClickListener(this);
        manage_shop.setOnClickListener(this);
        manage_product.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Only the three images are registered, so any other id falls through the switch and does
        // nothing.
        switch (view.getId()) {
            case R.id.back_left:
                finish();
                break;
            case R.id.manage_shop:
                startActivity(new Intent(PersonShopActivity.this, ManageShopActivity.class));
                break;
            case R.id.manage_product:
                startActivity(new Intent(PersonShopActivity.this, ManageProductActivity.class));
                break;

        }
    }

}
