/*
 * Collects a car-rental listing from five text fields and optional photos, then publishes it as a
 * RentCar record through Bmob. A release click checks the fields, builds the record with the
 * current date parts and the query tag "cars", and asks ControlRelease whether this user may still
 * publish. The answer comes back through isCanRelease. If photos were chosen, they are uploaded
 * first and their URLs are stored on the record as a JSON array string before it is saved. After a
 * successful save, ControlRelease.updataRelease gets back the count and object id it supplied.
 * Photo selection goes through AllPic and is read back in onRestart.
 */
package com.xxx.biglingbi.activity;

import activity.IActivity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;

import zenrevik.been.RentCar;

import callback.ReleaseNumCallback;

import cn.bmob.v3.Bmob;
import cn.bmob.v3.datatype.BmobFile;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.SaveListener;
import cn.bmob.v3.listener.UploadBatchListener;

import com.xxx.biglingbi.R;
import com.xxx.biglingbi.adapter.PhotoSelectAdapter;
import com.xxx.biglingbi.dialog.FileUploadProDialog;
import com.xxx.biglingbi.loadfilephoto.AllPic;
import com.xxx.biglingbi.user.ControlRelease;
import com.xxx.biglingbi.user.Users;
import com.xxx.biglingbi.util.BmobErroMsgUtil;
import com.xxx.biglingbi.util.LoadShowDialogUtil;
import com.xxx.biglingbi.util.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

import util.XUtil;

/**
 * 租车
 */
public class RentCarActivity extends IActivity implements View.OnClickListener, LoadShowDialogUtil.TimeOutCallBack, ReleaseNumCallback{
	/**
	 * Loading dialog shown while release permission is queried and while the record is saved; its
	 * timeout ends in outTime.
	 */
	private LoadShowDialogUtil	dialogUtil;
	/**
	 * Progress dialog for the batch photo upload; a new one is built for each upload.
	 */
	private FileUploadProDialog proDialog;

	private ImageView back_img;
	private EditText tittle;// 标题
	private EditText car_type;// 车型
	private EditText car_price;// 租金
	private EditText phone;// 电话
	private EditText car_detail;// 详细信息
	private GridView img_grid;// 照片
	private Button release_btn;// 发布按钮

	private PhotoSelectAdapter picAdapter;
	/**
	 * Local paths of the selected photos. It is replaced by AllPic.filelist when the picker
	 * returns, and its size decides whether isCanRelease uploads before saving.
	 */
	private List<String> alreadyPicList = new ArrayList<>();
	private String userId;
	/**
	 * Built by requestHttp and kept as a field because isCanRelease, which runs later from a
	 * callback, attaches the images and saves it.
	 */
	private RentCar rentCar;
	/**
	 * Collects the uploaded image URLs by index; its string form becomes the record's carImg.
	 */
	private JSONArray array;// 上传后的图片地址

	@Override
	public int setContentViewId() {
		return R.layout.activity_rent_car;
	}

	@Override
	public void initialise() {

	}

	@Override
	public void findViewsById() {
		back_img 	 =   (ImageView) findViewById(R.id.back_img);
		tittle 	 =   (EditText) findViewById(R.id.tittle);
		car_type 	 =   (EditText) findViewById(R.id.car_type);
		car_price 	 =   (EditText) findViewById(R.id.car_price);
		phone 	 =   (EditText) findViewById(R.id.phone);
		car_detail 	 =   (EditText) findViewById(R.id.car_detail);
		img_grid 	 =   (GridView) findViewById(R.id.img_grid);
		release_btn 	 =   (Button) findViewById(R.id.release_btn);
		dialogUtil  = new LoadShowDialogUtil();

	}

	@Override
	public void setViewsValue() {
		picAdapter = new PhotoSelectAdapter(alreadyPicList, this, new PhotoSelectAdapter.UpdataView() {

			@Override
			public void delete() {
				Utils.setListViewHeightBasedOnChildren(img_grid);
			}

			@Override
			public void add() {
				// 跳出选择图片界面
				Intent intent = new Intent(RentCarActivity.this,
						AllPic.class);
				// The picker may select up to 10 photos. The "activity" tag lets it mark its
				// result for this screen, which onRestart checks.
				intent.putExtra("canSelectNum", 10);
				intent.putExtra("activity", "RentCarActivity");
				// The current selection is sent along so the picker can show what is already
				// chosen.
				ArrayList list = new ArrayList<>();
				list.add(alreadyPicList);
				intent.putParcelableArrayListExtra("alreadyPic", list);
				startActivity(intent);
			}
		});
		img_grid.setAdapter(picAdapter);
	}

	@Override
	public void setViewsOnListener() {
		back_img.setOnClickListener(this);
		release_btn.setOnClickListener(this);
	}

	@Override
	public void onStartActivity() {
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_img:
			finish();
			break;
		case R.id.release_btn:
			String tittleStr = tittle.getText().toString().trim();
			String carType = car_type.getText().toString().trim();
			String carPrice = car_price.getText().toString().trim();
			String phoneStr = phone.getText().toString().trim();
			String carDetail = car_detail.getText().toString().trim();
			// With no stored user id the click does nothing, not even a toast.
			userId = Users.getUserId(this);
			
			// Fields are checked in screen order, and only the first empty one is reported before
			// returning.
			if (!XUtil.isEmpty(userId)) {
				if (!Utils.hasContent(tittleStr)) {
					showToast("请输入标题");
					return;
				}
				if (!Utils.hasContent(carType)) {
					showToast("请输入车型");
					return;
				}
				if (!Utils.hasContent(carPrice)) {
					showToast("请输入租金");
					return;
				}

				if (!Utils.hasContent(phoneStr)) {
					showToast("请输入电话");
					return;
				}
				if (!Utils.hasContent(carDetail)) {
					showToast("请输入详细信息");
					return;
				}
				requestHttp(tittleStr, carType, carPrice, phoneStr, carDetail,userId);
			}
			break;

		default:
			break;
		}
	}

	private void requestHttp(String tittleStr, String carType, String carPrice,
			String phoneStr, String carDetail,String userId) {
		XUtil xutil = new XUtil();
		// The date parts are read from indexes 0 to 4 as year, month, day, hour and minute.
		int[] data = xutil.getYMD();
		
		rentCar = new RentCar();
		rentCar.setTittle(tittleStr);
		rentCar.setCarType(carType);
		rentCar.setCarPrice(carPrice);
		rentCar.setPhone(phoneStr);
		rentCar.setDetail(carDetail);
		rentCar.setUserId(userId);
		rentCar.setYear(data[0]);
		rentCar.setMonth(data[1]);
		rentCar.setDay(data[2]);
		rentCar.setHour(data[3]);
		rentCar.setMinute(data[4]);
		// RentCarGetActivity filters on this "cars" tag.
		rentCar.setQuery("cars");
		
		// The dialog stays up until ControlRelease answers through isCanRelease, which dismisses
		// it.
		dialogUtil.showDialogs(this, "", this);
		ControlRelease.queryUserId(userId, this, this);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// The picker's result is taken only when its shared flag names this activity followed by
		// "true". The list then refers to AllPic.filelist, and the grid height is recomputed to
		// fit.
		if (AllPic.SELECT_PIC_OK.equals("RentCarActivity" + "true")) {
			alreadyPicList = AllPic.filelist;
			picAdapter.setData(alreadyPicList, this);
			picAdapter.notifyDataSetChanged();
			Utils.setListViewHeightBasedOnChildren(img_grid);
		}
	}

	@Override
	public void outTime() {
		showToast("连接超时");
	}

	@Override
	public void isCanRelease(boolean isCan,final int num,final String objectId) {
		dialogUtil.dismissDialogs();
		if (isCan == true) {
			// 先上传图片到服务器,得到图片url拼接成字符串JSONARRAY对象，最后上传所有字段
			if (alreadyPicList.size() != 0) {
				if(proDialog != null){
					proDialog = null;
				}
				proDialog = new FileUploadProDialog(this, R.style.Load_dialog);
				proDialog.show();
				// 照片地址的数组
				String[] filePaths = new String[alreadyPicList.size()];
				for (int i = 0; i < alreadyPicList.size(); i++) {
					filePaths[i] = alreadyPicList.get(i);
				}
				// 拼接carImg的JSONArray
				array = new JSONArray();
				Bmob.uploadBatch(filePaths, new UploadBatchListener() {
					@Override
					public void onSuccess(List<BmobFile> files,
							List<String> urls) {
						try {
							// onSuccess can run more than once. Each run stores the newest URL at
							// index urls.size()-1, so the array fills in upload order.
							array.put(urls.size() - 1, urls.get(urls.size() - 1));
							// Example with three photos: the first two calls only store URLs, and
							// the call where urls.size() is 3 closes the progress dialog and
							// saves.
							if (urls.size() == alreadyPicList.size()) {
								proDialog.dismiss();// 关闭对话框
																				// 存储
								dialogUtil.showDialogs(RentCarActivity.this, "", null);
								rentCar.setCarImg(array.toString());
								rentCar.save(new SaveListener<String>() {

									@Override
									public void done(String result, BmobException e) {
										dialogUtil.dismissDialogs();
										if (e == null) {
											showToast("发布成功");
											ControlRelease.updataRelease(RentCarActivity.this,num,objectId);
										} else {
											BmobErroMsgUtil.getErro(e.getErrorCode(),
													RentCarActivity.this);
										}
									}
								});
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onProgress(int curIndex, int curPercent,
							int total, int totalPercent) {
						// The upload's overall and per-file progress is passed straight to the
						// progress dialog.
						proDialog.setData(
								total, totalPercent, curIndex,
								curPercent);
					}

					@Override
					public void onError(int code, String msg) {
						// On an upload error both dialogs are closed, the record is not saved and
						// the error code is shown.
						proDialog.dismiss();
						dialogUtil.dismissDialogs();
						BmobErroMsgUtil.getErro(code,
								RentCarActivity.this);
					}
				});
			} else {
				// With no photos the record is saved directly, carImg unset.
				dialogUtil.showDialogs(RentCarActivity.this, "", this);
				rentCar.save(new SaveListener<String>() {

					@Override
					public void done(String result, BmobException e) {
						dialogUtil.dismissDialogs();
						if (e == null) {
							showToast("发布成功");
							ControlRelease.updataRelease(RentCarActivity.this,num,objectId);
						} else {
							BmobErroMsgUtil.getErro(e.getErrorCode(),
									RentCarActivity.this);
						}
					}
				});
			}
		} else {
			dialogUtil.dismissDialogs();
			// A false answer means the daily release limit was reached.
			showToast("今日已达到发布上限,请明日再发布");
		}
	}
}
