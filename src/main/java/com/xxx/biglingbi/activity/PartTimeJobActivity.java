/*
 * Collects a part-time job posting from eight text fields and uploads it as a Bmob PartTimeJob
 * record. onClick trims and checks the fields, then calls httprequest. httprequest fills the
 * shared partTimeJob field, opens the shared dialogUtil, and asks ControlRelease whether this user
 * may post. ControlRelease answers through isCanRelease, which saves the record and then reports
 * the post back to ControlRelease. isCanRelease depends on httprequest having set both fields
 * first.
 */
package com.xxx.biglingbi.activity;

import activity.IActivity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import zenrevik.been.PartTimeJob;

import callback.ReleaseNumCallback;

import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.SaveListener;

import com.xxx.biglingbi.R;
import com.xxx.biglingbi.user.ControlRelease;
import com.xxx.biglingbi.user.Users;
import com.xxx.biglingbi.util.BmobErroMsgUtil;
import com.xxx.biglingbi.util.LoadShowDialogUtil;
import com.xxx.biglingbi.util.Utils;

import util.XUtil;

//发布兼职的Activity
public class PartTimeJobActivity extends IActivity implements View.OnClickListener, LoadShowDialogUtil.TimeOutCallBack, ReleaseNumCallback {

    private ImageView back_img;
    private EditText partjob_tittle;    //标题
    private EditText partjob_name;      //名称
    private EditText partjob_price;     //价格
    private EditText partjob_person;    //人数
    private EditText partjob_company;   //公司
    private EditText company_user;      //联系人
    private EditText company_phone;     //联系电话
    private EditText job_context;       //兼职简介
    private Button confirm_release; //确认发布按钮
    private PartTimeJob partTimeJob;    //待发布的兼职信息
    private LoadShowDialogUtil dialogUtil;  //对话框
    private String userId;

    @Override
    public int setContentViewId() {
        return R.layout.activity_parttimejob;
    }

    @Override
    public void initialise() {

    }

    @Override
    public void findViewsById() {

        back_img = (ImageView) findViewById(R.id.back_img);
        partjob_tittle = (EditText) findViewById(R.id.partjob_tittle);
        partjob_name = (EditText) findViewById(R.id.partjob_name);
        partjob_price = (EditText) findViewById(R.id.partjob_price);
        partjob_person = (EditText) findViewById(R.id.partjob_person);
        partjob_company = (EditText) findViewById(R.id.partjob_company);
        company_user = (EditText) findViewById(R.id.company_user);
        company_phone = (EditText) findViewById(R.id.company_phone);
        job_context = (EditText) findViewById(R.id.job_context);
        confirm_release = (Button) findViewById(R.id.confirm_release);
    }

    @Override
    public void setViewsValue() {

    }

    @Override
    public void setViewsOnListener() {

        back_img.setOnClickListener(this);
        confirm_release.setOnClickListener(this);
    }

    @Override
    public void onStartActivity() {

    }

    @Override
    public void onClick(View view) {

        // Only the back image and the confirm button are given this listener, so only those two
        // ids arrive here.
        switch (view.getId()) {
            case R.id.back_img:
                finish();
                break;
            case R.id.confirm_release:
                // Each value is trimmed before both the checks and the upload, so " Cook " is
                // checked and stored as "Cook".
                String partjobTittle = partjob_tittle.getText().toString().trim();
                String partjobName = partjob_name.getText().toString().trim();
                String partjobPrice = partjob_price.getText().toString().trim();
                String partjobPerson = partjob_person.getText().toString().trim();
                String partjobCompany = partjob_company.getText().toString().trim();
                String companyUser = company_user.getText().toString().trim();
                String companyPhone = company_phone.getText().toString().trim();
                String jobContext = job_context.getText().toString().trim();

                // The fields are checked in screen order. The first one for which Utils.hasContent is
                // false stops the submit with its own prompt, and later fields are not looked at.
                if(!Utils.hasContent(partjobTittle)){
                    showToast("请输入标题");
                    return;
                }
                if(!Utils.hasContent(partjobName)){
                    showToast("请输入招聘职位");
                    return;
                }
                if(!Utils.hasContent(partjobPrice)){
                    showToast("请输入薪资标准");
                    return;
                }
                if(!Utils.hasContent(partjobPerson)){
                    showToast("请输入招聘人数");
                    return;
                }
                if(!Utils.hasContent(partjobCompany)){
                    showToast("请输入公司名称");
                    return;
                }
                if(!Utils.hasContent(companyUser)){
                    showToast("请输入联系人");
                    return;
                }
                if(!Utils.hasContent(companyPhone)){
                    showToast("请输入联系电话");
                    return;
                }
                if(!Utils.hasContent(jobContext)){
                    showToast("请输入职位介绍");
                    return;
                }

               // Reached only when all eight checks pass. The trimmed strings are passed on
               // unchanged.
               httprequest(partjobTittle,partjobName,partjobPrice,partjobPerson,partjobCompany,
                       companyUser,companyPhone,jobContext);
                break;
            default:
                break;
        }
    }

    /**
     * Nothing happens unless Utils.hasContent(userId) is true. In that case the loading dialog opens
     * first, and a refused headcount or isCanRelease closes it on every path.
     */
    private void httprequest(String partjobTittle, String partjobName, String partjobPrice,
                             String partjobPerson, String partjobCompany,String companyUser,
                             String companyPhone, String jobContext) {

        // The id is read again on every submit rather than cached, so a login or logout between
        // submits is picked up.
        userId = Users.getUserId(this);
        if(Utils.hasContent(userId)){
            dialogUtil = new LoadShowDialogUtil();
            // This activity is passed as the TimeOutCallBack, so a dialog timeout lands in
            // outTime.
            dialogUtil.showDialogs(this, "正在发布", this);
            // Indexes 0 to 4 of this array are copied below into year, month, day, hour and
            // minute, in that order.
            int[] NYR = new XUtil().getYMD();
            partTimeJob = new PartTimeJob();
            partTimeJob.setPartJobTittle(partjobTittle);
            partTimeJob.setPartJobName(partjobName);
            // The headcount is stored as an int, so a non-digit or overlong headcount is refused.
            try {
                // For example, "12" is stored as 12, while "abc" or "99999999999" (beyond the int
                // range) takes the catch branch.
                partTimeJob.setPartJobPoeple(Integer.parseInt(partjobPerson));
            } catch (NumberFormatException e) {
                dialogUtil.dismissDialogs();
                showToast("请输入正确的招聘人数");
                return;
            }
            // The price stays free text, so a value such as "100/天" is stored as typed.
            partTimeJob.setPartJobPrice(partjobPrice);
            partTimeJob.setCampanyName(partjobCompany);
            partTimeJob.setPartJobUser(companyUser);
            // The poster's user id is stored with the record.
            partTimeJob.setReleasePerson(userId);
            partTimeJob.setPartJobPhone(companyPhone);
            partTimeJob.setPartJobDetial(jobContext);
            partTimeJob.setYear(NYR[0]);
            partTimeJob.setMonth(NYR[1]);
            partTimeJob.setDay(NYR[2]);
            partTimeJob.setHour(NYR[3]);
            partTimeJob.setMinute(NYR[4]);
            // PartTimeJobGetActivity filters its lists on this same "partJob" tag, so changing it
            // here hides new posts from that screen.
            partTimeJob.setRequestTag("partJob");
            //查询该用户是否能发布
            ControlRelease.queryUserId(userId,this,this);
        }

    }

    @Override
    public void outTime() {
        // Called through the TimeOutCallBack passed to showDialogs. It only shows a message.
        showToast("网络连接超时");
    }

    @Override
    public void isCanRelease(boolean isCan,final int num,final String objectId) {
        if(isCan){
            //能发布
            partTimeJob.save(new SaveListener<String>() {
                @Override
                public void done(String savedId, BmobException e) {
                    if(e==null){
                        // The dialog is closed before the toast on both branches, so the screen is
                        // never left blocked after a reply.
                        dialogUtil.dismissDialogs();
                        showToast("发布成功");
                        //发布成功则更新发布的次数
                        ControlRelease.updataRelease(PartTimeJobActivity.this,num,objectId);
                    }else{
                        dialogUtil.dismissDialogs();
                        // The count update is skipped on failure, so a failed save does not use up
                        // one of the day's posts.
                        BmobErroMsgUtil.getErro(e.getErrorCode(),PartTimeJobActivity.this);
                    }
                }
            });
        }else{
            dialogUtil.dismissDialogs();
            showToast("今日已达到发布上限,请明日再发布");
        }
    }
}
