/*
 * Displays one carpool post received through Intent extras and lets the user phone its publisher.
 * initialise copies each extra into a field, findViewsById binds the views, setViewsValue formats
 * the fields into them, and setViewsOnListener sends taps on the call and back images to onClick.
 * setViewsValue reads the fields, so initialise has to run before it.
 */
package com.xxx.biglingbi.activity;

import activity.IActivity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.xxx.biglingbi.R;

/**
 * 拼车详情
 */
public class CarPoolDetailActivity extends IActivity implements View.OnClickListener {

    //拼车瓜分类型：1-车找人，2-人找车
    private String PoolType;

    //发布拼车人
    private String PoolUser;

    //起始地点
    private String StartPlace;

    //结束地点
    private String EndPlace;

    //出发时间
    private int StartYear, StartMonth, StartDay, StartHour, StartMinute;

    //拼车要求描述信息
    private String CarPoolMsg;

    //发布拼车人电话
    private String CarPoolPhone;

    //发布人姓名
    private String CarPoolUserName;

    private TextView p_style, p_start_time, p_place, detail_msg, release_name, phone;

    private ImageView call_phone, back_img;

    @Override
    public int setContentViewId() {
        return R.layout.activity_carpool_detail;
    }

    @Override
    public void initialise() {
        // Keys match the extras CarPoolGetActivity puts when a list row is tapped.
        PoolType = getIntent().getStringExtra("PoolType");
        PoolUser = getIntent().getStringExtra("PoolUser");
        StartPlace = getIntent().getStringExtra("StartPlace");
        EndPlace = getIntent().getStringExtra("EndPlace");
        CarPoolMsg = getIntent().getStringExtra("CarPoolMsg");
        CarPoolPhone = getIntent().getStringExtra("CarPoolPhone");
        CarPoolUserName = getIntent().getStringExtra("CarPoolUserName");
        // A missing time part reads as 0.
        StartYear = getIntent().getIntExtra("StartYear", 0);
        StartMonth = getIntent().getIntExtra("StartMonth", 0);
        StartDay = getIntent().getIntExtra("StartDay", 0);
        StartHour = getIntent().getIntExtra("StartHour", 0);
        StartMinute = getIntent().getIntExtra("StartMinute", 0);
    }

    @Override
    public void findViewsById() {
        p_style = (TextView) findViewById(R.id.p_style);
        p_start_time = (TextView) findViewById(R.id.p_start_time);
        p_place = (TextView) findViewById(R.id.p_place);
        detail_msg = (TextView) findViewById(R.id.detail_msg);
        release_name = (TextView) findViewById(R.id.release_name);
        phone = (TextView) findViewById(R.id.phone);
        call_phone = (ImageView) findViewById(R.id.call_phone);
        back_img = (ImageView) findViewById(R.id.back_img);
    }

    @Override
    public void setViewsValue() {
        // Type "1" shows 车找人; any other value, including "2", shows 人找车.
        if (PoolType.equals("1")){
            p_style.setText("车找人");
        }else {
            p_style.setText("人找车");
        }
        // Numbers are joined without zero padding, so month 3, day 5, hour 9 and minute 5 come out
        // as "-3-5 9:5" after the year.
        p_start_time.setText("出发时间: "+StartYear+"-"+StartMonth+"-"+StartDay+" "+StartHour+":"+StartMinute);
        p_place.setText("起始地点: "+StartPlace+"-"+EndPlace);
        detail_msg.setText(CarPoolMsg);
        release_name.setText("发布人: "+CarPoolUserName);
        phone.setText("联系电话: "+CarPoolPhone);
    }

    @Override
    public void setViewsOnListener() {
        call_phone.setOnClickListener(this);
        back_img.setOnClickListener(this);
    }

    @Override
    public void onStartActivity() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.call_phone:
                // ACTION_CALL starts the call at once instead of opening the dialer; Android only
                // allows it when the app holds the CALL_PHONE permission.
                Intent intent = new Intent("android.intent.action.CALL",Uri.parse("tel:"+CarPoolPhone));
                startActivity(intent);
                break;
            case R.id.back_img:
                finish();
                break;
            default:
                break;
        }
    }
}
