/*
 * Shows the signed-in user's own posts in seven categories, one category at a time, in a list
 * loaded from Bmob. Each tab click highlights that tab and runs one query method. The method
 * clears the shared row list, takes a new query number and filters by the user id. Its callback
 * maps each record to a MyRelease row and hands the list to setAdapters. The adapter calls updata
 * or delete with a category tag, which reruns that category's query.
 */
package com.xxx.biglingbi.activity;

import activity.IActivity;

import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import zenrevik.been.CarPool;
import zenrevik.been.FastShop;
import zenrevik.been.HomeReleased;
import zenrevik.been.MyRelease;
import zenrevik.been.PartTimeJob;
import zenrevik.been.Recruit;
import zenrevik.been.RentCar;
import zenrevik.been.SecondHand;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.FindListener;

import com.xxx.biglingbi.R;
import com.xxx.biglingbi.adapter.MyReleaseAdapter;
import com.xxx.biglingbi.user.Users;
import com.xxx.biglingbi.util.BmobErroMsgUtil;
import com.xxx.biglingbi.util.LoadShowDialogUtil;
import com.xxx.biglingbi.util.Utils;

import java.util.ArrayList;
import java.util.List;

import util.XUtil;

/**
 * 我发布的信息
 */
public class MyReleaseMsgActivity extends IActivity implements View.OnClickListener, MyReleaseAdapter.UpdataDelete,AdapterView.OnItemClickListener,LoadShowDialogUtil.TimeOutCallBack{

	private ImageView back_img;
	private TextView no_txt,zf,zc,cx,es,zp,jz,pc;
	private ListView release_list;

	/**
	 * Set once in initialise from XUtil.getYMD and passed, with each record's year, month, day,
	 * hour and minute, to Utils.getReleaseTime, which builds the shown time text.
	 */
	private int[] date;
	
	/**
	 * Stays null until initialise runs, so every query method must run after it.
	 */
	private String userId=null;
	/**
	 * Created in queryList. Each query field is kept and reused, so every later tab click adds its
	 * where and order calls to the same object again.
	 */
	private BmobQuery<HomeReleased> qHomeReleased;
	private BmobQuery<FastShop> qFastShop;
	private BmobQuery<Recruit> qRecruit;
	private BmobQuery<CarPool> qCarPool;
	private BmobQuery<PartTimeJob> qPartTimeJob;
	private BmobQuery<SecondHand> qSecondHand;
	private BmobQuery<RentCar> qRentCar;
	/**
	 * The one list passed to the adapter. Each query method clears it and each callback refills
	 * it, so the rows always belong to a single category.
	 */
	private List<MyRelease> myReleases;
	/** Counts the queries; a result is shown only for the latest, so a slow earlier tab adds no rows. */
	private int queryNum;
	/**
	 * Scratch reference that is reassigned for each record before the record is added.
	 */
	private MyRelease myRelease;
	/**
	 * Created on the first setAdapters call and reused afterwards.
	 */
	private MyReleaseAdapter adapter;
	private LoadShowDialogUtil dialogUtil;
	@Override
	public int setContentViewId() {
		return R.layout.activity_myrelease;
	}

	@Override
	public void initialise() {
		// Each category filters on its own column, such as homePerson, releaseUser or userId, but
		// all of them compare against this one value.
		userId=Users.getUserId(this);
		myReleases=new ArrayList<MyRelease>();
		date=new XUtil().getYMD();
	}

	@Override
	public void findViewsById() {
		back_img=(ImageView) findViewById(R.id.back_img);
		release_list=(ListView) findViewById(R.id.release_list);
		no_txt=(TextView) findViewById(R.id.no_txt);
		zf=(TextView) findViewById(R.id.zf);
		zc=(TextView) findViewById(R.id.zc);
		cx=(TextView) findViewById(R.id.cx);
		es=(TextView) findViewById(R.id.es);
		zp=(TextView) findViewById(R.id.zp);
		jz=(TextView) findViewById(R.id.jz);
		pc=(TextView) findViewById(R.id.pc);
		dialogUtil=new LoadShowDialogUtil();
	}

	@Override
	public void setViewsValue() {
		// Must come before queryHome, which uses qHomeReleased and would hit a null field without
		// it.
		queryList();
		setColor(zf);
		// Opens the screen on the first tab, matching the orange highlight that setColor just gave
		// zf.
		queryHome();
	}

	@Override
	public void setViewsOnListener() {
		back_img.setOnClickListener(this);
		zf.setOnClickListener(this);
		zc.setOnClickListener(this);
		cx.setOnClickListener(this);
		es.setOnClickListener(this);
		zp.setOnClickListener(this);
		jz.setOnClickListener(this);
		pc.setOnClickListener(this);
		release_list.setOnItemClickListener(this);

	}

	@Override
	public void onStartActivity() {
	
		
	}

	//初始化
	private void queryList(){
		// Makes one query per category, seven in all, each used only by its own query method.
		qHomeReleased=new BmobQuery<HomeReleased>();
		qFastShop =new BmobQuery<FastShop>();
		qRecruit=new BmobQuery<Recruit>();
		qCarPool=new BmobQuery<CarPool>();
		qPartTimeJob=new BmobQuery<PartTimeJob>();
		qSecondHand=new BmobQuery<SecondHand>();
		qRentCar=new BmobQuery<RentCar>();
	}

	//查询兼职
	private void queryPartTimeJob(){
		// Empties the list at once, so the earlier category's rows are gone before this query's
		// results arrive.
		myReleases.clear();
		// Pre-increment gives this call a number one higher than any earlier one. The callback
		// compares it with the field to tell whether a newer tab click has happened since.
		final int num=++queryNum;
		qPartTimeJob.addWhereEqualTo("releasePerson", userId);
		// The minus prefix sorts descending by updatedAt, so the most recently updated posts come
		// first.
		qPartTimeJob.order("-updatedAt");
		qPartTimeJob.findObjects(new FindListener<PartTimeJob>() {

			@Override
			public void done(List<PartTimeJob> list, BmobException e) {
				if(num!=queryNum) return;// 已切换到其他栏目，不显示这次的结果
				if(e==null){
					// An empty result still reaches setAdapters through the else branch, so the
					// "nothing" text shows and the dialog closes.
					if(list.size()!=0){
						for(int i=0;i<list.size();i++){
							PartTimeJob p=list.get(i);
							myRelease=new MyRelease();
							myRelease.setType("兼职");
							myRelease.setName(p.getPartJobTittle());
							myRelease.setPrice(p.getPartJobPrice());
							// Builds a fresh Utils for each row. The result depends on the stored
							// date array and this record's own time fields.
							myRelease.setReleaseTime(new Utils().getReleaseTime(date, p.getYear(), p.getMonth(), p.getDay(), p.getHour(), p.getMinute()));
							myRelease.setDrawable("");
							myRelease.setObId(p.getObjectId());
							myReleases.add(myRelease);
							// Runs setAdapters once, after the last record. For three records that
							// is when i is 2, after all three rows have been added.
							if(i==list.size()-1){
								setAdapters();
							}
						}
					}else{
						setAdapters();
					}
				}else{
					// Turns the Bmob error code into a message for the user. The list stays
					// cleared and the adapter is not refreshed, so rows already on screen remain.
					BmobErroMsgUtil.getErro(e.getErrorCode(), MyReleaseMsgActivity.this);
					dialogUtil.dismissDialogs();
				}
				
			}
			
		});
	}

	//查询租房
	private void queryHome(){
		// Passing this as the last argument makes outTime the timeout callback. setAdapters or the
		// error branch closes the dialog.
		dialogUtil.showDialogs(this, "", this);
		myReleases.clear();
		final int num=++queryNum;
		// Filters on homePerson, whereas the other categories use their own column names for the
		// poster.
		qHomeReleased.addWhereEqualTo("homePerson", userId);
		qHomeReleased.order("-updatedAt");
		qHomeReleased.findObjects(new FindListener<HomeReleased>() {

			@Override
			public void done(List<HomeReleased> list, BmobException e) {
				if(num!=queryNum) return;// 已切换到其他栏目，不显示这次的结果
				if(e==null){
					for(int i=0;i<list.size();i++){
					HomeReleased homeReleased=	list.get(i);
					myRelease=new MyRelease();
					myRelease.setType("租房");
					myRelease.setName(homeReleased.getHomeTittle());
					myRelease.setPrice(homeReleased.getHomePrice());
					myRelease.setReleaseTime(new Utils().getReleaseTime(date, homeReleased.getYear(), homeReleased.getMonth(), homeReleased.getDay(), homeReleased.getHour(), homeReleased.getMinute()));
					// Only rental homes, promotions, rental cars and second-hand items pass an
					// image value. The other categories set an empty string.
					myRelease.setDrawable(homeReleased.getImgFileList());
					myRelease.setObId(homeReleased.getObjectId());
					myReleases.add(myRelease);
					}
					// Runs even for an empty list, so the empty-state text appears.
					setAdapters();
				}else{
					BmobErroMsgUtil.getErro(e.getErrorCode(), MyReleaseMsgActivity.this);
					dialogUtil.dismissDialogs();
				}
			}
			
		});
		
	}

	//查询拼车
	private void queryCarPool(){
		dialogUtil.showDialogs(this, "", this);
		myReleases.clear();
		final int num=++queryNum;
		// CarPool records are matched through the CarPoolUser column.
		qCarPool.addWhereEqualTo("CarPoolUser", userId);
		qCarPool.order("-updatedAt");
		qCarPool.findObjects(new FindListener<CarPool>() {

			@Override
			public void done(List<CarPool> list, BmobException e) {
				if(num!=queryNum) return;// 已切换到其他栏目，不显示这次的结果
				if(e==null){
					for(int i=0;i<list.size();i++){
						CarPool c=list.get(i);
						myRelease=new MyRelease();
						myRelease.setType("拼车");
						// Car pool rows have no title, so the name is start and end place joined
						// by a dash; places "A" and "B" give "A-B".
						myRelease.setName(c.getStartPlace()+"-"+c.getEndPlace());
						// Car pool rows carry no price and no time text.
						myRelease.setPrice("");
						myRelease.setReleaseTime("");
						myRelease.setDrawable("");
						myRelease.setObId(c.getObjectId());
						myReleases.add(myRelease);
					}
					setAdapters();
					
				}else{
					BmobErroMsgUtil.getErro(e.getErrorCode(), MyReleaseMsgActivity.this);
					dialogUtil.dismissDialogs();
				}
			}
			
		});
		
	}

	//查询促销
	private void queryFastShop(){
		dialogUtil.showDialogs(this, "", this);
		myReleases.clear();
		final int num=++queryNum;
		// Promotions are matched on fastShopUser and always show an empty price.
		qFastShop.addWhereEqualTo("fastShopUser", userId);
		qFastShop.order("-updatedAt");
		qFastShop.findObjects(new FindListener<FastShop>() {

			@Override
			public void done(List<FastShop> list, BmobException e) {
				if(num!=queryNum) return;// 已切换到其他栏目，不显示这次的结果
				if(e==null){
					for(int i=0;i<list.size();i++){
						FastShop fastShop=list.get(i);
						myRelease=new MyRelease();
						myRelease.setType("促销");
						myRelease.setName(fastShop.getFastShopName());
						myRelease.setPrice("");
						myRelease.setReleaseTime(new Utils().getReleaseTime(date, fastShop.getYear(), fastShop.getMonth(), fastShop.getDay(), fastShop.getHour(), fastShop.getMinute()));
						myRelease.setDrawable(fastShop.getImgList());
						myRelease.setObId(fastShop.getObjectId());
						myReleases.add(myRelease);
					}
					setAdapters();
					
				}else{
					BmobErroMsgUtil.getErro(e.getErrorCode(), MyReleaseMsgActivity.this);
					dialogUtil.dismissDialogs();
				}
				
			}
			
		});
		
	}

	//查询招聘
	private void queryRecruit(){
		dialogUtil.showDialogs(this, "", this);
		myReleases.clear();
		final int num=++queryNum;
		qRecruit.addWhereEqualTo("releaseUser", userId);
		qRecruit.order("-updatedAt");
		qRecruit.findObjects(new FindListener<Recruit>() {

			@Override
			public void done(List<Recruit> list, BmobException e) {
				if(num!=queryNum) return;// 已切换到其他栏目，不显示这次的结果
				if(e==null){
					for(int i=0;i<list.size();i++){
						Recruit r=list.get(i);
						myRelease=new MyRelease();
						myRelease.setType("招聘");
						myRelease.setName(r.getRecruitTittle());
						// Recruitment rows use the wage level as their price text.
						myRelease.setPrice(r.getWageLevel());
						myRelease.setReleaseTime(new Utils().getReleaseTime(date, r.getYear(), r.getMonth(), r.getDay(), r.getHour(), r.getMinute()));
						myRelease.setDrawable("");
						myRelease.setObId(r.getObjectId());
						myReleases.add(myRelease);
					}
					setAdapters();
					
				}else{
					BmobErroMsgUtil.getErro(e.getErrorCode(), MyReleaseMsgActivity.this);
					dialogUtil.dismissDialogs();
				}
			}
			
		});
		
	}

	//查询租车
	private void queryRentCar(){
		dialogUtil.showDialogs(this, "", this);
		myReleases.clear();
		final int num=++queryNum;
		// Rental cars and second-hand items both match on a column literally named userId.
		qRentCar.addWhereEqualTo("userId", userId);
		qRentCar.order("-updatedAt");
		qRentCar.findObjects(new FindListener<RentCar>() {

			@Override
			public void done(List<RentCar> list, BmobException e) {
				if(num!=queryNum) return;// 已切换到其他栏目，不显示这次的结果
				if(e==null){
					for(int i=0;i<list.size();i++){
						RentCar r=list.get(i);
						myRelease=new MyRelease();
						myRelease.setType("租车");
						myRelease.setName(r.getTittle());
						myRelease.setPrice(r.getCarPrice());
						myRelease.setReleaseTime(new Utils().getReleaseTime(date, r.getYear(), r.getMonth(), r.getDay(), r.getHour(), r.getMinute()));
						myRelease.setDrawable(r.getCarImg());
						myRelease.setObId(r.getObjectId());
						myReleases.add(myRelease);
					}
					setAdapters();
					
				}else{
					BmobErroMsgUtil.getErro(e.getErrorCode(), MyReleaseMsgActivity.this);
					dialogUtil.dismissDialogs();
				}
			}
			
		});
		
	}

	//查询二手
	private void querySecondHand(){
		dialogUtil.showDialogs(this, "", this);
		myReleases.clear();
		final int num=++queryNum;
		qSecondHand.addWhereEqualTo("userId", userId);
		qSecondHand.order("-updatedAt");
		qSecondHand.findObjects(new FindListener<SecondHand>() {

			@Override
			public void done(List<SecondHand> list, BmobException e) {
				if(num!=queryNum) return;// 已切换到其他栏目，不显示这次的结果
				if(e==null){
					for(int i=0;i<list.size();i++){
						SecondHand s=list.get(i);
						myRelease=new MyRelease();
						myRelease.setType("二手");
						myRelease.setName(s.getProductName());
						// Adding an empty string turns the product price into text; a value of 12
						// becomes "12".
						myRelease.setPrice(s.getProductPrice()+"");
						myRelease.setReleaseTime(new Utils().getReleaseTime(date, s.getYear(), s.getMonth(), s.getDay(), s.getHour(), s.getMinute()));
						myRelease.setDrawable(s.getProductImg());
						myRelease.setObId(s.getObjectId());
						myReleases.add(myRelease);
					}
					setAdapters();
				}else{
					BmobErroMsgUtil.getErro(e.getErrorCode(), MyReleaseMsgActivity.this);
					dialogUtil.dismissDialogs();
				}
			}
			
		});
		
	}

	//设置adapter
	private void setAdapters(){
		// The first call creates the adapter and attaches it to the list. Later calls keep the
		// same adapter and only refresh its data.
		if(adapter==null){
			adapter=new MyReleaseAdapter(this, myReleases, this);
			release_list.setAdapter(adapter);
		}else{
			// Passes the same list object again along with this callback, then notifies the list
			// so it redraws.
			adapter.setData(myReleases, this);
			adapter.notifyDataSetChanged();
		}
		// The empty-state text is shown exactly when the category returned no rows.
		if(myReleases.size()==0){
			no_txt.setVisibility(View.VISIBLE);
		}else{
			no_txt.setVisibility(View.GONE);
		}
		// Closes the loading dialog opened by the query method that led here.
		dialogUtil.dismissDialogs();
	}

	@Override
	public void onClick(View v) {
		// Each category tab pairs a highlight with the matching query; zf loads rental homes, as
		// on startup.
		switch (v.getId()) {
		case R.id.back_img:finish();
			break;
		case R.id.zf:setColor(zf);queryHome();
			break;
		case R.id.zc:setColor(zc);queryRentCar();
			break;
		case R.id.cx:setColor(cx);queryFastShop();
			break;
		case R.id.es:setColor(es);querySecondHand();
			break;
		case R.id.zp:setColor(zp);queryRecruit();
			break;
		case R.id.jz:setColor(jz);queryPartTimeJob();
			break;
		case R.id.pc:setColor(pc);queryCarPool();
			break;
		default:
			break;
		}
	}

	//设置字体颜色
	private void setColor(TextView textView){
		// Resets all seven tabs to black first, so only one tab is ever highlighted.
		zf.setTextColor(Color.parseColor("#000000"));
		zc.setTextColor(Color.parseColor("#000000"));
		es.setTextColor(Color.parseColor("#000000"));
		cx.setTextColor(Color.parseColor("#000000"));
		zp.setTextColor(Color.parseColor("#000000"));
		jz.setTextColor(Color.parseColor("#000000"));
		pc.setTextColor(Color.parseColor("#000000"));
		// The chosen tab is drawn orange after the reset, so it wins even when it was already
		// highlighted.
		textView.setTextColor(Color.parseColor("#EA7500"));
	}

	@Override
	public void updata(String tag) {
		// Tags are matched against the same Chinese type strings that the query callbacks store in
		// each row. An unknown tag reloads nothing.
		if(tag.equals("租房")){
			queryHome();
		}else if(tag.equals("租车")){
			queryRentCar();
		}else if(tag.equals("促销")){
			queryFastShop();
		}else if(tag.equals("二手")){
			querySecondHand();
		}else if(tag.equals("招聘")){
			queryRecruit();
		}else if(tag.equals("兼职")){
			queryPartTimeJob();
		}else if(tag.equals("拼车")){
			queryCarPool();
		}
		
	}

	@Override
	public void delete(String tag) {
		// After a delete, the category named by the tag is queried again from the server instead
		// of removing one row locally.
		if(tag.equals("租房")){
			queryHome();
		}else if(tag.equals("租车")){
			queryRentCar();
		}else if(tag.equals("促销")){
			queryFastShop();
		}else if(tag.equals("二手")){
			querySecondHand();
		}else if(tag.equals("招聘")){
			queryRecruit();
		}else if(tag.equals("兼职")){
			queryPartTimeJob();
		}else if(tag.equals("拼车")){
			queryCarPool();
		}
		
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Only acts when the clicked list uses MyReleaseAdapter.
		if(parent.getAdapter() instanceof MyReleaseAdapter){
			// Reads the row from the field adapter by position. Each type only shows a toast
			// naming its category.
			MyRelease r=(MyRelease)adapter.getItem(position);
			if(r.getType().equals("租房")){
				showToast("跳转租房");
			}else if(r.getType().equals("租车")){
				showToast("跳转租车");
			}else if(r.getType().equals("拼车")){
				showToast("跳转拼车");
			}else if(r.getType().equals("促销")){
				showToast("跳转促销");
			}else if(r.getType().equals("招聘")){
				showToast("跳转招聘");
			}else if(r.getType().equals("兼职")){
				showToast("跳转兼职");
			}else if(r.getType().equals("二手")){
				showToast("跳转二手");
			}
		}
		
	}

	@Override
	public void outTime() {
	   // Called by LoadShowDialogUtil when a dialog opened by a query times out.
	   showToast("连接超时");	
	}

}
