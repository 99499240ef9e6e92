/*
 * Screen with a back button and a product grid. onCreate wires the views, then calls
 * getRecommendData. A grid tap opens ProductDetailActivity only when the grid's adapter is a
 * ProductAdapter.
 */
package com.xxx.biglingbi.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import com.xxx.biglingbi.R;
import com.xxx.biglingbi.adapter.ProductAdapter;
import com.xxx.biglingbi.been.HotProdeuctBeen;

import java.util.List;

public class ManagerProductActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener {
    private ImageView personcenter_back_img;
    private GridView product_all;
    private List<HotProdeuctBeen> lists;
    private ProductAdapter productAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.manager_product_activity);
        initView();
        getRecommendData();
    }

    private void initView() {
        personcenter_back_img = (ImageView) findViewById(R.id.personcenter_back_img);
        product_all = (GridView) findViewById(R.id.product_all);

        personcenter_back_img.setOnClickListener(this);
        product_all.setOnItemClickListener(this);
    }

    private void getRecommendData() {

    }


    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.personcenter_back_img:
                finish();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // The intent carries no position or item data, so the detail screen gets nothing here
        // about which product was tapped.
        if (adapterView.getAdapter() instanceof ProductAdapter) {
            Intent intent = new Intent(ManagerProductActivity.this,ProductDetailActivity.class);
            startActivity(intent);
        }
    }
}
