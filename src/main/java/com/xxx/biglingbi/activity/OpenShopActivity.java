/*
 * Screen for starting a shop. It shows the user's real name and lets the user pick a shop size
 * tier from a dialog. It can also show or hide an extra section for a physical shop, and it opens
 * related screens. onCreate binds views, registers this class as the click and check listener,
 * then fills the name from preferences. onRestart re-reads the login and real name from
 * preferences when the screen is shown again, and closes it when no login is stored.
 */
package com.xxx.biglingbi.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xxx.biglingbi.R;
import com.xxx.biglingbi.dialog.ShopSizeDialog;
import com.xxx.biglingbi.user.Users;
import com.xxx.biglingbi.util.Utils;

/**
 * 开启商家
 *
 */
public class OpenShopActivity extends Activity implements View.OnClickListener,
		CompoundButton.OnCheckedChangeListener {
	private ImageView shop_back_img;
	private RelativeLayout check_person, select_shop_size, complete_true_shop,
			shop_style;
	private CheckBox ishas_true_shop;
	private TextView user_real_name, shop_size_num , my_shop;
	private Button  btn_open_shop;
	private AlertDialog.Builder builder;
	/**
	 * Set from Users.getUserId in onCreate but replaced by the "usernums" preference in onRestart.
	 */
	private String userName;
	private ShopSizeDialog dialog;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.open_shop);
		userName = Users.getUserId(OpenShopActivity.this);
		initView();
		initListener();
		setDatas();
	}

	private void initView() {
		shop_back_img = (ImageView) findViewById(R.id.shop_back_img);
		check_person = (RelativeLayout) findViewById(R.id.check_person);
		select_shop_size = (RelativeLayout) findViewById(R.id.select_shop_size);
		shop_style = (RelativeLayout) findViewById(R.id.shop_style);
		complete_true_shop = (RelativeLayout) findViewById(R.id.complete_true_shop);
		ishas_true_shop = (CheckBox) findViewById(R.id.ishas_true_shop);
		user_real_name = (TextView) findViewById(R.id.user_real_name);
		shop_size_num = (TextView) findViewById(R.id.shop_size_num);
		btn_open_shop = (Button) findViewById(R.id.btn_open_shop);
		my_shop = (TextView) findViewById(R.id.my_shop);
	}

	private void initListener() {
		shop_back_img.setOnClickListener(this);
		check_person.setOnClickListener(this);
		select_shop_size.setOnClickListener(this);
		shop_style.setOnClickListener(this);
		complete_true_shop.setOnClickListener(this);
		ishas_true_shop.setOnCheckedChangeListener(this);
		btn_open_shop.setOnClickListener(this);
		my_shop.setOnClickListener(this);
	}

	private void setDatas() {
		// The first fill shows the stored name as-is; only onRestart substitutes "未认证" when it is
		// missing.
		user_real_name.setText(Utils.getPreferencees("userrealname",
				OpenShopActivity.this));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.shop_back_img:
			finish();
			break;
		case R.id.my_shop:
			startActivity(new Intent(OpenShopActivity.this,
					PersonShopActivity.class));
			break;
		case R.id.check_person:
			startActivity(new Intent(OpenShopActivity.this,
					RealNameActivity.class));
			break;
		case R.id.select_shop_size:
			// A fresh dialog is built on every click; the previous reference is simply dropped.
			if (dialog != null) {
				dialog = null;
			}
			dialog = new ShopSizeDialog(OpenShopActivity.this,
					new ShopSizeDialog.CallBackPrice() {
						public void SizePrice(String pricesString) {

						}

						@Override
						public void ShopSize(String shopsize) {
							// The chosen tier is shown with a suffix, e.g. "50" becomes "50件以下";
							// the price callback above does nothing.
							shop_size_num.setText(shopsize + "件以下");
						}

					});
			dialog.show();
			break;
		case R.id.btn_open_shop:
			// The builder is created once and reused. Both buttons have null listeners, so either
			// one only closes the dialog.
			if(builder==null){
			     builder = new AlertDialog.Builder(OpenShopActivity.this);
			}
			builder.setMessage("开店前请仔细阅读开店协议");
			builder.setNegativeButton("去阅读", null);
			builder.setPositiveButton("确认开店", null);	
			builder.show();
			break;
		// Clicks on shop_style and complete_true_shop arrive here and have no effect.
		default:
			break;
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// The physical-shop section is visible only while the box is checked.
		if (isChecked) {
			complete_true_shop.setVisibility(View.VISIBLE);
		}
		if (!isChecked) {
			complete_true_shop.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		userName = Utils.getPreferencees("usernums", OpenShopActivity.this);
		// finish() does not end this method, so the name label below is still updated before the
		// screen closes.
		if (!Utils.hasContent(userName)) {
			finish();
		}
		String realName = Utils.getPreferencees("userrealname",
				OpenShopActivity.this);
		if (Utils.hasContent(realName)) {
			user_real_name.setText(realName);
		} else {
			user_real_name.setText("未认证");
		}
	}
}
