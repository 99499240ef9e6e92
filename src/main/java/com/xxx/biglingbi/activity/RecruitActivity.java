/*
 * Collects a job posting from a form, lets the user pick salary, working years, education and sex
 * from a popup list, and publishes it as a Recruit record. The four selector rows share one option
 * list, one popup and one adapter field, and showPopUpTag remembers which row opened the popup so
 * the picked item lands in the right label. Publishing runs in stages: onClick validates the
 * fields, requestHttp builds the record and shows a progress dialog before handing the activity to
 * ControlRelease.queryUserId as callback, and isCanRelease then saves the record or reports the
 * daily limit.
 */
package com.xxx.biglingbi.activity;

import activity.IActivity;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import zenrevik.been.Recruit;

import callback.ReleaseNumCallback;

import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.SaveListener;

import com.xxx.biglingbi.R;
import com.xxx.biglingbi.adapter.ItemSelectAdapter;
import com.xxx.biglingbi.user.ControlRelease;
import com.xxx.biglingbi.user.Users;
import com.xxx.biglingbi.util.BmobErroMsgUtil;
import com.xxx.biglingbi.util.LoadShowDialogUtil;
import com.xxx.biglingbi.util.Utils;

import java.util.ArrayList;
import java.util.List;

import util.XUtil;

import view.ShowPopupWindow;

/**
 * Acts as its own click, item-click, dialog-timeout and release-count listener, so every callback
 * below arrives on this one instance.
 */
public class RecruitActivity extends IActivity implements View.OnClickListener, AdapterView.OnItemClickListener, LoadShowDialogUtil.TimeOutCallBack, ReleaseNumCallback {
	private ImageView back_img;
	private RelativeLayout price_level,working_year,school_level,sex_select;
	private TextView price_level_txt,working_year_txt,school_level_txt,sex_select_txt;
	
	private Button confirm_release;
	private LoadShowDialogUtil dialogUtil;

	private EditText 
	company_name,
	job_name,
	hr_name,
	youxiang,
	person_num,
	job_time,
	job_context,
	recruit_tittle,
	hr_phones;

	private View childView ;
	private ListView item_list;
	private ShowPopupWindow popupWindow;
	private ItemSelectAdapter adapter;
	/**
	 * Shared backing list for whichever selector popup is open; every option builder appends to
	 * it, so it has to be cleared before it is refilled.
	 */
	private List<String> list = new ArrayList<String>();

	/**
	 * Stays 0 until a selector is opened; 1 means salary, 2 working years, 3 education and 4 sex,
	 * and onItemClick writes the chosen item to the label this value names.
	 */
	private int showPopUpTag =0;
	private String UserId;
	/**
	 * Built by requestHttp and saved later in isCanRelease, so it must be set before the release
	 * callback arrives.
	 */
	private Recruit recruit;
	@Override
	public int setContentViewId() {
		return R.layout.activity_recruit;
	}

	@Override
	public void initialise() {

	}

	@Override
	public void findViewsById() {
		confirm_release = (Button) findViewById(R.id.confirm_release);
		back_img = (ImageView) findViewById(R.id.back_img);

		price_level = (RelativeLayout) findViewById(R.id.price_level);
		working_year = (RelativeLayout) findViewById(R.id.working_year) ;
		school_level = (RelativeLayout) findViewById(R.id.school_level);
		sex_select = (RelativeLayout) findViewById(R.id.sex_select);

		// Inflated once and reused as the content of every popup; item_list inside it is the list
		// that all four selectors share.
		childView = LayoutInflater.from(this).inflate(R.layout.list_child_pop, null);
		item_list = (ListView) childView.findViewById(R.id.item_list);

		price_level_txt = (TextView) findViewById(R.id.price_level_txt);
		working_year_txt = (TextView) findViewById(R.id.working_year_txt);
		school_level_txt = (TextView) findViewById(R.id.school_level_txt);
		sex_select_txt = (TextView) findViewById(R.id.sex_select_txt);

		company_name = (EditText) findViewById(R.id.company_name);
		job_name = (EditText) findViewById(R.id.job_name);
		hr_name = (EditText) findViewById(R.id.hr_name);
		youxiang = (EditText) findViewById(R.id.youxiang);
		person_num = (EditText) findViewById(R.id.person_num);
		job_time = (EditText) findViewById(R.id.job_time);
		job_context = (EditText) findViewById(R.id.job_context);
		recruit_tittle = (EditText) findViewById(R.id.recruit_tittle);
		hr_phones = (EditText) findViewById(R.id.hr_phones);
	}

	@Override
	public void setViewsValue() {

	}

	@Override
	public void setViewsOnListener() {
		confirm_release.setOnClickListener(this);
		back_img.setOnClickListener(this);
		price_level.setOnClickListener(this);
		working_year.setOnClickListener(this);
		school_level.setOnClickListener(this);
		sex_select.setOnClickListener(this);
		item_list.setOnItemClickListener(this);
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
		case R.id.confirm_release:
			String r_tittle = recruit_tittle.getText().toString().trim();
			String c_name = company_name.getText().toString().trim();
			String j_name = job_name.getText().toString().trim();
			String h_name = hr_name.getText().toString().trim();
			String yx = youxiang.getText().toString().trim(); 
			String p_num = person_num.getText().toString().trim(); 
			String j_time = job_time.getText().toString().trim(); 
			String j_context = job_context.getText().toString().trim();
			// Selector labels are read without trimming because they only ever hold a prompt or
			// one of the option texts.
			String price = price_level_txt.getText().toString();
			String year = working_year_txt.getText().toString();
			String level = school_level_txt.getText().toString();
			String sex = sex_select_txt.getText().toString();
			String h_phones=hr_phones.getText().toString().trim();

			// A selector counts as unchosen only while its label still equals its prompt text
			// exactly; the checks run in order and only the first failure is shown.
			if (price.equals("请选择薪资水平")) {
				showToast("请选择薪资水平");
			}else if(year.equals("请选择工作年限")){
				showToast("请选择工作年限");
			}else if(level.equals("请选择学历要求")){
				showToast("请选择学历要求");
			}else if(sex.equals("请选择性别")){
				showToast("请选择性别");
			}else if(!Utils.hasContent(r_tittle)){
				showToast("请填写标题");
			}else if(!Utils.hasContent(c_name)){
				showToast("请填写公司名称");
			}else if(!Utils.hasContent(j_name)){
				showToast("请填写工作名称");
			}else if(!Utils.hasContent(h_name)){
				showToast("请填写联系人姓名");
			}else if(!Utils.hasContent(yx)){
				showToast("请填写接收简历邮箱");
			}else if(!Utils.hasContent(p_num)){
				showToast("请填写招聘人数");
			}else if(!Utils.hasContent(j_time)){
				showToast("请填写工作时间");
			}else if(!Utils.hasContent(j_context)){
				showToast("请填写工作简介");
			}else if(!Utils.hasContent(h_phones)){
				showToast("请填写联系电话");
			}else{
				// The head count is sent as an int, so p_num must parse, for example "3" becomes
				// 3; an overlong count is refused.
				int personNum;
				try {
					personNum = Integer.parseInt(p_num);
				} catch (NumberFormatException e) {
					showToast("请填写正确的招聘人数");
					// Leaving the switch here means nothing is published after a bad count.
					break;
				}
				requestHttp(r_tittle,j_name, price, year, level, sex, c_name, 
						h_name, yx, personNum, j_time, j_context, h_phones);
			}
			break;
		case R.id.price_level:
			// The builders append rather than replace, so without this clear, reopening a row
			// would show its options twice or mix in another row's options.
			if(list.size()!=0){
				list.clear();
			}
			showPopUpTag=1;
			showPop(v,setPrice());
			break;
		case R.id.working_year:
			if(list.size()!=0){
				list.clear();
			}
			showPopUpTag=2;
			showPop(v,setWorkYear());
			break;
		case R.id.school_level:
			if(list.size()!=0){
				list.clear();
			}
			showPopUpTag=3;
			showPop(v,setSchoolLevel());
			break;
		case R.id.sex_select:
			if(list.size()!=0){
				list.clear();
			}
			showPopUpTag=4;
			showPop(v,setSex());
			break;
		default:
			break;
		}

	}
	/**
	 * 向服务器添加发布信息
	 */
	private void requestHttp(String r_tittle,String jobName, String priceLevelTxt,
			String workingYearTxt, String schoolLevelTxt, String sexSelectTxt,
			String companyName, String hrName, String youXiang, int personNum,
			String jobTime, String jobContext, String hrPhones) {
		// With no stored user id the method returns without a dialog or a message, so the tap
		// appears to do nothing.
		UserId=Users.getUserId(this);

		if (Utils.hasContent(UserId)) {
			dialogUtil=new LoadShowDialogUtil();
			dialogUtil.showDialogs(this,"正在发布",this);
			// Indices 0 to 4 feed the year, month, day, hour and minute fields, so the array needs
			// at least five entries.
			int[]  nyr=new XUtil().getYMD();
			recruit=new Recruit();
			recruit.setRecruitTittle(r_tittle);
			recruit.setJobName(jobName);
			recruit.setWageLevel(priceLevelTxt);
			recruit.setJobYear(workingYearTxt);
			recruit.setEducational(schoolLevelTxt);
			recruit.setSex(sexSelectTxt);
			recruit.setCompanyName(companyName);
			recruit.setCompanyUser(hrName);
			recruit.setEmail(youXiang);
			recruit.setPersonNum(personNum);
			recruit.setYear(nyr[0]);
			recruit.setMonth(nyr[1]);
			recruit.setDay(nyr[2]);
			recruit.setHour(nyr[3]);
			recruit.setMinute(nyr[4]);
			recruit.setReleaseUser(UserId);
			recruit.setJobTime(jobTime);
			recruit.setJobContent(jobContext);
			recruit.setCompanyPhone(hrPhones);
			recruit.setQueryTag("recruit");
			// Passes this activity as the ReleaseNumCallback; isCanRelease then relies on the
			// recruit and dialogUtil set above.
			ControlRelease.queryUserId(UserId,this,this);
		}
	}

	/**
	 * 更具参数内容，设置PopUpWindow
	 */
	private void showPop(View v, List<String> list) {
		// A new adapter wraps the shared list each time a popup opens, and the field keeps it so
		// onItemClick reads from the list that is on screen.
		adapter = new ItemSelectAdapter(list,this);
		item_list.setAdapter(adapter);
		// The popup is created on first use and then reused for every selector.
		if (popupWindow == null) {
			popupWindow = new ShowPopupWindow(this);
		}
		popupWindow.setViews(childView);
		popupWindow.show(v);		
	}

	/**
	 * 设置月薪
	 */
	private List<String> setPrice(){
		list.add("面议");
		list.add("2000以下");
		list.add("2000-4000");
		list.add("4000-6000");
		list.add("6000-8000");
		list.add("8000-10000");
		list.add("10000-15000");
		list.add("15000以上");
		return list;
	}

	/**
	 * 设置工作年限
	 */
	private List<String> setWorkYear() {
		list.add("不限");
		list.add("1-3年");
		list.add("3-5年");
		list.add("5年以上");
		return list;
	}

	/**
	 * 设置学历要求
	 */
	private List<String> setSchoolLevel() {
		list.add("不限");
		list.add("高中");
		list.add("大专");
		list.add("本科");
		list.add("硕士");
		list.add("博士");
		list.add("博士后");
		return list;
	}

	/**
	 * 设置性别
	 */
	private List<String> setSex() {
		list.add("不限");
		list.add("男");
		list.add("女");
		list.add("第三性别");
		return list;
	}

	/**
	 * 设置ListView item点击事件
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,	long id) {
		if(parent.getAdapter() instanceof ItemSelectAdapter){
			popupWindow.dismiss();
			// For example, opening the working-year row sets the tag to 2 and fills four options;
			// tapping position 1 dismisses the popup and writes the second option into
			// working_year_txt.
			if(showPopUpTag==1){
				price_level_txt.setText((String)adapter.getItem(position));
			}else if(showPopUpTag==2){
				working_year_txt.setText((String)adapter.getItem(position));
			}else if(showPopUpTag==3){
				school_level_txt.setText((String)adapter.getItem(position));
			}else if(showPopUpTag==4){
				sex_select_txt.setText((String)adapter.getItem(position));
			}
		}		
	}


	@Override
	public void outTime() {
		showToast("网络连接超时");
	}


	@Override
	public void isCanRelease(boolean isCan,final int num,final String objectId) {
		if (isCan) {
			recruit.save(new SaveListener<String>() {
				@Override
				public void done(String s, BmobException e) {
					if(e==null){
						dialogUtil.dismissDialogs();
						showToast("发布成功");
						ControlRelease.updataRelease(RecruitActivity.this,num,objectId);
					}else{
						dialogUtil.dismissDialogs();
						// The Bmob error code is turned into a message by BmobErroMsgUtil, and the
						// release count is not updated.
						BmobErroMsgUtil.getErro(e.getErrorCode(), RecruitActivity.this);
					}
				}
			});
		}else{
			dialogUtil.dismissDialogs();
			showToast("今日已达到发布上限,请明日再发布");
		}
	}
}
