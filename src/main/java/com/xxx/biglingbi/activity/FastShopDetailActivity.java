/*
 * Shows one merchant activity from four string extras: name, time, details, and imgList, a JSON
 * array string of image URLs such as the one FastShopActivity saves. setViewsValue fills the text
 * fields first and then parses imgList into a list for ImageListAdapter. The list is sized to its
 * items, the scroll view is moved to the top, and the list is made visible after a delay.
 */
package com.xxx.biglingbi.activity;

import activity.IActivity;

import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.xxx.biglingbi.R;
import com.xxx.biglingbi.adapter.ImageListAdapter;
import com.xxx.biglingbi.util.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 简述:快捷商家的活动详情
 */
public class FastShopDetailActivity extends IActivity implements View.OnClickListener{
    //返回按钮
    private ImageView back_img;
    //图片List
    private ListView img_list;
    //商家的活动名称
    private TextView shop_name;
    //活动的时间
    private TextView active_time;
    //图片List的集合
    private List<String> imgs;
    //ImageListAdapter
    private ImageListAdapter imageListAdapter;
    //活动信息
    private TextView active_msg;
    //可滑动的View
    private ScrollView scroll_view;

    private String imgList=null;
    private String activeName=null;
    private String activeTime=null;
    private String activeMsg=null;
    //转化String的图片List为JSONArray
    private JSONArray array;
    @Override
    public int setContentViewId() {
        return R.layout.activity_fastshop_detail;
    }

    @Override
    public void initialise() {
        //获取传递值
        imgList=getIntent().getStringExtra("imgList");
        activeName=getIntent().getStringExtra("activeName");
        activeTime=getIntent().getStringExtra("activeTime");
        activeMsg=getIntent().getStringExtra("activeMsg");
    }

    @Override
    public void findViewsById() {
        back_img= (ImageView) findViewById(R.id.back_img);
        shop_name= (TextView) findViewById(R.id.shop_name);
        active_time= (TextView) findViewById(R.id.active_time);
        active_msg= (TextView) findViewById(R.id.active_msg);
        img_list= (ListView) findViewById(R.id.img_list);
        scroll_view= (ScrollView) findViewById(R.id.scroll_view);
    }

    @Override
    public void setViewsValue() {
        shop_name.setText(activeName);
        active_time.setText(activeTime);
        active_msg.setText(activeMsg);
        try {
            // The text fields are set before this block, so bad JSON only skips the images and is
            // logged by the catch.
            if(imgList!=null){
                array=new JSONArray(imgList);
                imgs=new ArrayList<>();
                for (int i = 0; i <array.length(); i++) {
                    imgs.add(array.getString(i));
                    // This is true only on the last pass, for example at i=2 for three URLs, so
                    // the adapter is built once with every URL; an empty array sets no adapter.
                    if(imgs.size()==array.length()){
                        imageListAdapter=new ImageListAdapter(imgs,this);
                        img_list.setAdapter(imageListAdapter);
                        //设置ListView的高度
                        Utils.setListViewHeightBasedOnChildren(img_list);
                        // Scrolls back to the top after the list height changes.
                        scroll_view.scrollTo(0,0);
                        //延迟1.5秒显示图片列表
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                img_list.setVisibility(View.VISIBLE);
                            }
                        },1500);

                    }

                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setViewsOnListener() {
        back_img.setOnClickListener(this);
    }

    @Override
    public void onStartActivity() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back_img:
                finish();
                break;
        }
    }
}
