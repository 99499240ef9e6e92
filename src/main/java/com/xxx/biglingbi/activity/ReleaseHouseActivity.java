/*
 * Collects a rental listing and saves it to Bmob as a HomeReleased record. The community and the
 * room layout are picked from list popups filled by Bmob queries. The text fields are filled in by
 * hand, and photos come back from AllPic. Confirm checks the fields in order, fills homeReleased,
 * then asks ControlRelease whether the user may still post today; the activity is passed as the
 * ReleaseNumCallback, so the answer arrives in isCanRelease. isCanRelease keeps releaseNum and
 * objectId and calls imgUpload. imgUpload uploads the photos, saves the record, and on success
 * hands those two values to ControlRelease.updataRelease.
 */
package com.xxx.biglingbi.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import zenrevik.been.HomeAreas;
import zenrevik.been.HomeReleased;
import zenrevik.been.HomeType;

import callback.ReleaseNumCallback;

import cn.bmob.v3.Bmob;
import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.datatype.BmobFile;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.FindListener;
import cn.bmob.v3.listener.SaveListener;
import cn.bmob.v3.listener.UploadBatchListener;

import com.xxx.biglingbi.R;
import com.xxx.biglingbi.adapter.AreaAdapter;
import com.xxx.biglingbi.adapter.HomeTypeAdapter;
import com.xxx.biglingbi.adapter.PhotoSelectAdapter;
import com.xxx.biglingbi.dialog.FileUploadProDialog;
import com.xxx.biglingbi.loadfilephoto.AllPic;
import com.xxx.biglingbi.user.ControlRelease;
import com.xxx.biglingbi.user.Users;
import com.xxx.biglingbi.util.BmobErroMsgUtil;
import com.xxx.biglingbi.util.LoadShowDialogUtil;
import com.xxx.biglingbi.util.ToastUtil;
import com.xxx.biglingbi.util.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

import util.XUtil;

import view.ShowPopupWindow;

public class ReleaseHouseActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener, RadioGroup.OnCheckedChangeListener, LoadShowDialogUtil.TimeOutCallBack, ReleaseNumCallback {
	/**
	 * Both popup layouts are inflated once and swapped into the single shared popupWindow.
	 */
	private View area_layout,home_type_layout,parentView;
	private ListView arae_list,type_list;
	private AreaAdapter areaAdapter;
	private ShowPopupWindow popupWindow;
	private ImageView release_back_img;
	private GridView pic_grid;
	/**存放显示的图片*/
	private List<String> alreadyPicList=new ArrayList<>();
	private PhotoSelectAdapter picAdapter;
	private View view;
	private RelativeLayout select_area,select_home;
	private TextView area_name,home_type;
	private HomeTypeAdapter homeTypeAdapter;
	/**
	 * Both queries are created on first use and then reused for every later fetch.
	 */
	private BmobQuery<HomeAreas> bmobQuery;
	private BmobQuery<HomeType> bmobQueryType;
	private RadioGroup zf_group;
	private RadioButton zz_cb,hz_cb;
	/**
	 * typeStr is the prefix shown in the layout text; typeNum is the typeTag filter for layouts
	 * and the saved release type ("1" whole rental, "2" shared), both switched together in
	 * onCheckedChanged.
	 */
	private String typeStr="整租",typeNum="1";//租房类型:整租 合租
	private Button confirm_release;
	private FileUploadProDialog proDialog;
	private EditText home_load,home_price,home_tittle,home_phone,home_detail;//地址，租金,标题
	private LoadShowDialogUtil showDialogUtil;
	private HomeReleased homeReleased;
	/**
	 * Rebuilt on each upload; each URL sits at the index of its photo.
	 */
	private JSONArray array;
	private String userId;
	private int releaseNum=0;//服务器上记录的发布次数
	/**
	 * Set by isCanRelease and passed on to updataRelease after a successful save.
	 */
	private String objectId="";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.release_house);
		
		// initView must run before initListener, which attaches listeners to the views it finds.
		initView();
		showPopup();
		initListener();
	}
	/**
	 * 初始化组件
	 */
	private void initView(){
		// The lists and radio buttons live in these inflated layouts, so they are looked up on
		// them rather than through the activity's findViewById.
		area_layout=LayoutInflater.from(this).inflate(R.layout.area_layout, null);
		home_type_layout=LayoutInflater.from(this).inflate(R.layout.home_type_layout, null);
		arae_list=(ListView) area_layout.findViewById(R.id.arae_list);//区域
		type_list=(ListView) home_type_layout.findViewById(R.id.type_list);//户型
		zf_group=(RadioGroup) home_type_layout.findViewById(R.id.zf_group);
		zz_cb=(RadioButton) home_type_layout.findViewById(R.id.zz_cb);
		hz_cb=(RadioButton) home_type_layout.findViewById(R.id.hz_cb);
		release_back_img=(ImageView) findViewById(R.id.release_back_img);
		pic_grid=(GridView) findViewById(R.id.pic_grid);
		select_area=(RelativeLayout) findViewById(R.id.select_area);
		select_home=(RelativeLayout) findViewById(R.id.select_home);
		area_name=(TextView) findViewById(R.id.area_name);
		home_type=(TextView) findViewById(R.id.home_type);
		confirm_release=(Button) findViewById(R.id.confirm_release);
		home_load=(EditText) findViewById(R.id.home_load);//地址
		home_price=(EditText) findViewById(R.id.home_price);//租金
		home_tittle=(EditText) findViewById(R.id.home_tittle);//标题
		home_phone=(EditText) findViewById(R.id.home_phone);//电话
		home_detail=(EditText) findViewById(R.id.home_detail);//详细介绍
		showDialogUtil=new LoadShowDialogUtil();
		// The adapter shows alreadyPicList. Its delete callback only resizes the grid. Its add
		// callback opens AllPic with a limit of 10 and this activity's name, which onRestart later
		// matches.
		picAdapter=new PhotoSelectAdapter(alreadyPicList, this, new PhotoSelectAdapter.UpdataView() {
			
			@Override
			public void delete() {
				Utils.setListViewHeightBasedOnChildren(pic_grid);
			}
			
			@Override
			public void add() {
				Intent intent=new Intent(ReleaseHouseActivity.this,AllPic.class);
				intent.putExtra("canSelectNum", 10);
				intent.putExtra("activity", "ReleaseHouseActivity");
				// The current list is wrapped as the single element of another list so it can
				// travel as a parcelable list extra.
				ArrayList list=new ArrayList();
				list.add(alreadyPicList);
				intent.putParcelableArrayListExtra("alreadyPic", list);
				startActivity(intent);
			}
		});
		pic_grid.setAdapter(picAdapter);
	}
	/**
	 * 显示popupwindow
	 */
	private void showPopup(){
		view=LayoutInflater.from(this).inflate(R.layout.popup_select_photo, null);
		
	}
	/**
	 * 初始化组件监听
	 */
	private void initListener(){
		release_back_img.setOnClickListener(this);
		pic_grid.setOnItemClickListener(this);
		select_area.setOnClickListener(this);
		arae_list.setOnItemClickListener(this);
		type_list.setOnItemClickListener(this);
		select_home.setOnClickListener(this);
		zf_group.setOnCheckedChangeListener(this);
		confirm_release.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.release_back_img:
			finish();
			break;
		case R.id.select_area:
			// The loading dialog opened here is dismissed in the query callback in getAraes;
			// passing this sends a timeout to outTime.
			showDialogUtil.showDialogs(ReleaseHouseActivity.this, "", this);
			// One popup serves both selectors; setViews swaps its content before each show.
			if(popupWindow==null){
				popupWindow=new ShowPopupWindow(this);
			}
			popupWindow.setViews(area_layout);
			popupWindow.show(v);
			getAraes();
			break;
		case R.id.select_home:
			if(popupWindow==null){
				popupWindow=new ShowPopupWindow(this);
			}
			popupWindow.setViews(home_type_layout);
			popupWindow.show(v);
			showDialogUtil.showDialogs(ReleaseHouseActivity.this, "", this);
			// Loads the layouts for whichever rental kind is currently selected.
			getHomeType(typeNum);
			break;
		case R.id.confirm_release://确认发布
			// YMR holds year, month, day, hour and minute at indexes 0 to 4.
			String day=new XUtil().getDate();
			int[] YMR=new XUtil().getYMD();//年，月，日，小时，分钟
			String area=area_name.getText().toString().trim();//小区名称
			String loads=home_load.getText().toString().trim();//地址
			String type=home_type.getText().toString();//户型
			String price=home_price.getText().toString().trim();//租金
			String tittle=home_tittle.getText().toString().trim();//标题
			String detail=home_detail.getText().toString().trim();//详细介绍
			String phone=home_phone.getText().toString().trim();//电话
			// "请选择" is the placeholder left in the label until an item is picked, so an unchanged
			// label stops here.
			if(area.equals("请选择")){
				ToastUtil.showToast(this, "请选择小区",1500);
				return;
			}
			if(type.equals("请选择")){
				ToastUtil.showToast(this, "请选择户型",1500);
				return;
			}
			
			// A field without content stops with a prompt.
			if(!Utils.hasContent(loads)){
				ToastUtil.showToast(this, "请录入详细地址",1500);
				return;
			}
			if(!Utils.hasContent(price)){
				ToastUtil.showToast(this, "请录入租金",1500);
				return;
			}
			if(!Utils.hasContent(tittle)){
				ToastUtil.showToast(this, "请录入标题",1500);
				return;
			}
			if(!Utils.hasContent(phone)){
				ToastUtil.showToast(this, "请录入联系电话",1500);
				return;
			}
			if(!Utils.hasContent(detail)){
				ToastUtil.showToast(this, "请录入详细介绍",1500);
				return;
			}
			// With no stored user id the click ends silently, without a prompt.
			userId=Users.getUserId(this);
			if(Utils.hasContent(userId)){
				homeReleased=new HomeReleased();
				homeReleased.setHomeData(day);
				homeReleased.setYear(YMR[0]);
				homeReleased.setMonth(YMR[1]);
				homeReleased.setDay(YMR[2]);
				homeReleased.setHour(YMR[3]);
				homeReleased.setMinute(YMR[4]);
				homeReleased.setHomeArea(area);//小区名称
				homeReleased.setHomeRoad(loads);//详细地址
				homeReleased.setHomeType(type);//户型
				homeReleased.setHomePrice(price);//租金
				homeReleased.setHomeTittle(tittle);//标题
				homeReleased.setHomeDetail(detail);//详细介绍
				homeReleased.setHomePerson(userId);//发布人
				homeReleased.setHomePhone(phone);//联系电话
				homeReleased.setReleaseType(typeNum);//租房类型
				checkRelease();
			}
			break;
		}
		
	}
	/**
	 * 判断当天是否还能发布
	 */
	private void checkRelease(){
		// Shown without a timeout callback; isCanRelease dismisses it.
		showDialogUtil.showDialogs(ReleaseHouseActivity.this, "发布中..", null);
		ControlRelease.queryUserId(userId, this,this);
	}
	/**上传图片并保存发布信息*/
	private void imgUpload(){
		// The array is sized to the photo count; with no photos the else branch saves the record
		// without images.
		String[] fileArray=new String[alreadyPicList.size()];
		if(fileArray.length!=0){
			if(proDialog!=null){
	            proDialog=null;
	        }
	        // A new progress dialog is built for every upload.
	        proDialog = new FileUploadProDialog(this,R.style.Load_dialog);
	        proDialog.show();
			for(int i=0;i<alreadyPicList.size();i++){
				fileArray[i]=alreadyPicList.get(i);
			}
			array=new JSONArray();
			// Each onSuccess call is treated as reporting one more finished file. The last URL is
			// stored at its index, and the record is saved only when the URL count equals the
			// photo count. With 3 photos, calls with 1, 2 and 3 URLs fill indexes 0, 1 and 2, and
			// only the third call saves.
			Bmob.uploadBatch(fileArray, new UploadBatchListener() {
				
				@Override
				public void onSuccess(List<BmobFile> files, List<String> urls) {
					try {
					array.put(urls.size()-1, urls.get(urls.size()-1));
					if(urls.size()==alreadyPicList.size()){
						proDialog.dismiss();
						showDialogUtil.showDialogs(ReleaseHouseActivity.this, "", null);
						// The image URLs are stored on the record as one JSON array string.
						homeReleased.setImgFileList(array.toString());
						homeReleased.save(new SaveListener<String>() {

							@Override
							public void done(String result, BmobException e) {
								showDialogUtil.dismissDialogs();
								if(e==null){
									// Reports the daily count and objectId from the earlier check,
									// after the record is stored.
									ControlRelease.updataRelease(ReleaseHouseActivity.this, releaseNum, objectId);
									ToastUtil.showToast(ReleaseHouseActivity.this, "发布成功", 1500);
									
								}else {
									ToastUtil.showToast(ReleaseHouseActivity.this, "发布失败("+e.getMessage()+")", 1500);
								}
								
							}
						});
						
					}
					} catch (JSONException e) {
						// JSONArray.put throws for a negative index; the error is only printed and
						// no save happens.
						e.printStackTrace();
					}
					
				}
				
				@Override
				public void onProgress(int curIndex, int curPercent, int total, int totalPercent) {
					// Forwards overall and per-file progress to the dialog.
					proDialog.setData(total, totalPercent, curIndex, curPercent);
					
				}
				
				@Override
				public void onError(int statuscode, String errormsg) {
					// The status code is turned into a message by BmobErroMsgUtil; the record is
					// not saved on this path.
					BmobErroMsgUtil.getErro(statuscode, ReleaseHouseActivity.this);
					proDialog.dismiss();
				}
			});
		}else{
			// With no photos the record is saved straight away, with the same outcome handling as
			// the upload path.
			showDialogUtil.showDialogs(ReleaseHouseActivity.this, "", this);
			homeReleased.save(new SaveListener<String>() {

				@Override
				public void done(String result, BmobException e) {
					showDialogUtil.dismissDialogs();
					if(e==null){
						ControlRelease.updataRelease(ReleaseHouseActivity.this, releaseNum, objectId);
						ToastUtil.showToast(ReleaseHouseActivity.this, "发布成功", 1500);
						
					}else {
						ToastUtil.showToast(ReleaseHouseActivity.this, "发布失败("+e.getMessage()+")", 1500);
					}
					
				}
			});
		}
	}
	/**
	 * 区域
	 */
	private void getAraes(){
		if(bmobQuery==null){
			bmobQuery=new BmobQuery<HomeAreas>();
		}
		
		// Only rows whose araeTag is "arae" are listed as communities.
		bmobQuery.addWhereEqualTo("araeTag", "arae");
		bmobQuery.findObjects(new FindListener<HomeAreas>() {

			@Override
			public void done(List<HomeAreas> areas, BmobException e) {
				showDialogUtil.dismissDialogs();
				
				if(e==null){
					// Each result gets a fresh adapter, which replaces the list's previous
					// content.
					areaAdapter=new AreaAdapter(areas, ReleaseHouseActivity.this);
					arae_list.setAdapter(areaAdapter);
				}else{
					ToastUtil.showToast(ReleaseHouseActivity.this, "获取小区失败("+e.getMessage()+")", 1500);
				}
				
			}
		});
	}
	
	/**
	 * 户型
	 * @param TypeTag 整租，合租编号
	 */
	private void getHomeType(String TypeTag){
		if(bmobQueryType==null){
			bmobQueryType=new BmobQuery<HomeType>();
		}
		
		// Filters layouts by rental kind, "1" or "2".
		bmobQueryType.addWhereEqualTo("typeTag", TypeTag);
		bmobQueryType.findObjects(new FindListener<HomeType>() {

			@Override
			public void done(List<HomeType> types, BmobException e) {
				showDialogUtil.dismissDialogs();
				if(e==null){
					homeTypeAdapter=new HomeTypeAdapter(types, ReleaseHouseActivity.this);
					type_list.setAdapter(homeTypeAdapter);
				}else{
					ToastUtil.showToast(ReleaseHouseActivity.this, "获取户型失败("+e.getMessage()+")", 1500);
				}
				
			}
		});
	}
	@Override
	protected void onRestart() {
		super.onRestart();
		// AllPic.SELECT_PIC_OK equals this activity's name followed by "true" only after a
		// selection made for this screen.
		if(AllPic.SELECT_PIC_OK.equals("ReleaseHouseActivitytrue")){
			// The field now refers to AllPic.filelist, so the adapter must be given the new list
			// through setData before refreshing.
			alreadyPicList=AllPic.filelist;
			picAdapter.setData(alreadyPicList,this);
			picAdapter.notifyDataSetChanged();
			Utils.setListViewHeightBasedOnChildren(pic_grid);
			}
	}
	@Override
	public void onItemClick(AdapterView<?> adapter, View itemView, int position,
			long id) {
		// One handler serves the photo grid and both popup lists; the adapter type tells them
		// apart.
		if(adapter.getAdapter() instanceof PhotoSelectAdapter){
			ArrayList lists1=new ArrayList();
			lists1.add(alreadyPicList);
			Intent intent=new Intent(ReleaseHouseActivity.this,LookPhotoActivity.class);
			intent.putExtra("totleNum", alreadyPicList.size());
			// Converts to a 1-based index, so the first photo (position 0) opens as 1.
			intent.putExtra("selectNum", position+1);
			intent.putParcelableArrayListExtra("pic", lists1);
			startActivity(intent);
		}else if(adapter.getAdapter() instanceof AreaAdapter){
			// The item comes from areaAdapter, the adapter built by the latest area query.
			HomeAreas homeAreas =(HomeAreas) areaAdapter.getItem(position);//小区id
			area_name.setText(homeAreas.getAraeName());
			popupWindow.dismiss();
		}else if(adapter.getAdapter() instanceof HomeTypeAdapter){
			HomeType homeType=(HomeType) homeTypeAdapter.getItem(position);
			// The label joins the current kind and the layout name with two spaces, for example
			// "整租  " plus the name.
			home_type.setText(typeStr+"  "+homeType.getTypeName());
			popupWindow.dismiss();
		}
		
	}
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Switching kind recolours both buttons, reloads the layout list for that kind, and
		// updates typeStr and typeNum for later picks and the saved record.
		switch (checkedId) {
		case R.id.zz_cb:
			zz_cb.setTextColor(Color.parseColor("#ffffffff"));
			hz_cb.setTextColor(Color.parseColor("#EA7500"));
			getHomeType("1");
			typeStr="整租";
			typeNum="1";
			break;
		case R.id.hz_cb:
			zz_cb.setTextColor(Color.parseColor("#EA7500"));
			hz_cb.setTextColor(Color.parseColor("#ffffffff"));
			getHomeType("2");
			typeStr="合租";
			typeNum="2";
			break;
		}
		
	}
	@Override
	public void outTime() {
		ToastUtil.showToast(this, "连接超时", 1500);
		
	}
	@Override
	public void isCanRelease(boolean is, int num,String objectId) {
		showDialogUtil.dismissDialogs();
		releaseNum=num;
		this.objectId=objectId;
		if(is){
			imgUpload();
		}else{
			ToastUtil.showToast(this, "今日已达到发布上限,请明日再发布", 1500);
		}
		
	}
}
