/*
 * Shows a week weather list by chaining two HTTP requests through HttpHelper callbacks. onCreate
 * wires the views and then calls getTodayForWeather, which asks the server for a city code. Its
 * success handler parses the reply with JsonUtil, builds the forecast URL from the code, appkey
 * and sign, and only then calls getTodayWeather. That second request's success handler reads the
 * reply's "result" field as a JSON array of WeekWeatherBeen, stores it in beens and puts it behind
 * the list's adapter. Neither fail handler does anything, so after a failed request the list stays
 * empty.
 */
package com.xxx.biglingbi.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import callback.RequestResultCallBack;

import com.alibaba.fastjson.JSON;
import com.xxx.biglingbi.R;
import com.xxx.biglingbi.adapter.WeatherAdapter;
import com.xxx.biglingbi.been.WeatherBeen;
import com.xxx.biglingbi.been.WeekWeatherBeen;
import com.xxx.biglingbi.request.HttpHelper;
import com.xxx.biglingbi.request.RequestConnect;
import com.xxx.biglingbi.request.RequestTag;
import com.xxx.biglingbi.util.JsonUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 天气预报
 *
 * 功能描述：先获取城市编码，再查询天气预报
 */
@SuppressWarnings("unused")
public class WeatherWeekActivity extends Activity implements AdapterView.OnItemClickListener{

	private ImageView back_img;
	private ListView weather_week_list;
	private String cityCode;
	
	/**
	 * Replaced by each successful forecast reply; the list's adapter is built on this list.
	 */
	private List<WeekWeatherBeen> beens;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.weather_week_activity);
		initView(); // 初始化界面
		getTodayForWeather(); // 获取天气
	}
	
	/**
	 * 功能描述：初始化界面
	 */
	private void initView(){
		back_img = (ImageView) findViewById(R.id.back_img); // 返回
		weather_week_list = (ListView) findViewById(R.id.weather_week_list); // 天气列表
		weather_week_list.setOnItemClickListener(this);
		
		back_img.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) { 
				finish();
			}
		});
		
	}
	
	/**
	 * 功能描述：获取城市编码后查询天气情况
	 */
	public void getTodayForWeather(){
		new HttpHelper(this, RequestTag.REQUEST_WEATHER_TAG, "http://203.0.113.10:817/API/Equipment.asmx/_getCityCode?equipment=00364", true, new RequestResultCallBack() {
			
			@Override
			public void success(String result) {
				// The forecast URL needs all three values from this reply, so the second request
				// cannot start before this point.
				WeatherBeen been = JsonUtil.getCityCodeForWeater(result);
				cityCode = been.getCityCode();
				String url = RequestConnect.getTodayWeather(cityCode, been.getAppkey(), been.getSign()); // 查询天气Url
				getTodayWeather(url);
			}
			
			@Override
			public void fail(String errMsg) {
				
			}
		});
	}
	
	/**
	 * 功能描述：连接网络获取天气
	 * @param url
	 */
	private void getTodayWeather(String url){
		new HttpHelper(this, RequestTag.REQUEST_WEATHERT_TAG, url, true, new RequestResultCallBack() {
			
			@Override
			public void success(String result) {
				try {
					JSONObject object = new JSONObject(result);
					// A reply without a "result" key throws JSONException here, which is only
					// printed, and no adapter is set.
					String str = object.getString("result");
					beens = new ArrayList<WeekWeatherBeen>(JSON.parseArray(str,
							WeekWeatherBeen.class));
					WeatherAdapter adapter = new WeatherAdapter(beens, WeatherWeekActivity.this);
					weather_week_list.setAdapter(adapter);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
			@Override
			public void fail(String errMsg) {
				
			}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
	}
	
	
}
