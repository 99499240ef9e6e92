/*
 * Registers a new account by phone number, with Bmob SMS verification. The code button validates
 * the number and calls getCheckNum, whose success starts a 60-second countdown driven by a Timer
 * whose ticks are handed to the main-thread Handler. The register button validates the form and
 * then chains checkCode, registNewUser, a UserInfo save and a ManagerRelease save, each step
 * starting only from the previous callback's success, before finishing the activity. timeTag,
 * timer and timerTask are shared by the countdown, the handler and checkCode, which stops the
 * countdown once the code is verified.
 */
package com.xxx.biglingbi.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import zenrevik.been.ManagerRelease;
import zenrevik.been.UserInfo;

import cn.bmob.v3.BmobSMS;
import cn.bmob.v3.BmobUser;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.QueryListener;
import cn.bmob.v3.listener.SaveListener;
import cn.bmob.v3.listener.UpdateListener;

import com.xxx.biglingbi.R;
import com.xxx.biglingbi.dialog.RotateDialog;
import com.xxx.biglingbi.user.ControlRelease;
import com.xxx.biglingbi.util.BmobErroMsgUtil;
import com.xxx.biglingbi.util.ToastUtil;
import com.xxx.biglingbi.util.Utils;

import java.util.Timer;
import java.util.TimerTask;

public class RegistActivity extends Activity implements View.OnClickListener{
    private ImageView back_img;
    private EditText phone_number,reg_psd,reg_repsd,check_psd;
    /**获取验证码 和 注册并登录按钮*/
    private Button get_check_num,reg_and_login;
    /**
     * Seconds left in the resend countdown. It is decremented on the timer thread and reset to 60
     * whenever the countdown is stopped.
     */
    private int timeTag = 60;
    private ManagerRelease managerRelease;
    private RotateDialog dialog;
    /**标识注册是否成功*/
    public static boolean isRegistSuccess = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.regist_activity);
        initView();
        initClick();
    }

    private void initView(){
        dialog = new RotateDialog(this,R.style.Load_dialog);
        back_img = (ImageView) findViewById(R.id.back_img);
        phone_number = (EditText) findViewById(R.id.phone_number);
        reg_psd = (EditText) findViewById(R.id.reg_psd);
        reg_repsd = (EditText) findViewById(R.id.reg_repsd);
        check_psd = (EditText) findViewById(R.id.check_psd);
        get_check_num = (Button) findViewById(R.id.get_check_num);
        reg_and_login = (Button) findViewById(R.id.reg_and_login);
    }

    private void initClick(){
        back_img.setOnClickListener(this);
        get_check_num.setOnClickListener(this);
        reg_and_login.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back_img:
                finish();
                break;
            case R.id.get_check_num:
                String phoneNumber = phone_number.getText().toString().trim();
                // The empty-number message appears whenever Utils.hasContent returns false. The
                // checks below use the same pattern.
                if (!Utils.hasContent(phoneNumber)){
                    ToastUtil.showToast(this,"手机号不能为空",1500);
                    return;
                }
                // Only the length is checked: any 11-character trimmed input passes and is sent as
                // is to the SMS request.
                if (phoneNumber.length() != 11){
                    ToastUtil.showToast(this,"请输入正确的手机号",1500);
                    return;
                }
                // The button shows a wait label, and getCheckNum then makes it unclickable until
                // the request returns.
                get_check_num.setText("请稍候..");
                getCheckNum(phoneNumber);
                break;
            case R.id.reg_and_login:
                String phone = phone_number.getText().toString().trim();
                String psd = reg_psd.getText().toString().trim();
                String repsd = reg_repsd.getText().toString().trim();
                String check_password = check_psd.getText().toString().trim();
                if (!Utils.hasContent(phone)){
                    ToastUtil.showToast(this,"手机号不能为空",1500);
                    return;
                }
                if (!Utils.hasContent(psd)){
                    ToastUtil.showToast(this,"密码不能为空",1500);
                    return;
                }
                if (!Utils.hasContent(check_password)){
                    ToastUtil.showToast(this,"验证码不能为空",1500);
                    return;
                }
                // Checks run in a fixed order and stop at the first failure, so an empty password
                // is reported before a mismatch; the comparison uses the trimmed text of both
                // fields.
                if (!psd.equals(repsd)){
                    ToastUtil.showToast(this,"两次密码不一致",1500);
                    return;
                }
                if (phone.length() != 11){
                    ToastUtil.showToast(this,"请输入正确的手机号",1500);
                    return;
                }
                // Length is measured after trimming: for example " 12345 " trims to five
                // characters and is rejected as too short.
                if (psd.length() < 6){
                    ToastUtil.showToast(this,"密码太短",1500);
                    return;
                }
                // The spinner shown here is dismissed in checkCode's callback, whichever way
                // verification goes.
                showDialog();
                checkCode(phone,psd,check_password);
                break;
        }
    }

    /**
     * 获取手机的验证码
     */
    private void getCheckNum(String num){
        get_check_num.setClickable(false);
        // A failure re-enables the button at once. A success leaves it disabled, and the countdown
        // handler re-enables it when the count runs out.
        BmobSMS.requestSMSCode(num, "登录验证", new QueryListener<Integer>() {
            @Override
            public void done(Integer smsId, BmobException ex) {
                if (ex==null){//验证码发送成功
                    startTimer();
                }else {
                    ToastUtil.showToast(RegistActivity.this,ex.getLocalizedMessage(),1500);
                    get_check_num.setClickable(true);
                }
            }
        });
    }

    private void checkCode(final String phoneNumber, final String psdNum, final String checkCode){
        BmobSMS.verifySmsCode(phoneNumber, checkCode, new UpdateListener() {
            @Override
            public void done(BmobException ex) {
                // On success the countdown is stopped and timeTag reset before the account is
                // created, so the button label stops ticking.
                if(ex==null){
                    //短信验证码已验证成功
                    get_check_num.setText("重新获取验证码");
                    timer.cancel();
                    timerTask.cancel();
                    timeTag = 60;
                    registNewUser(phoneNumber,psdNum,checkCode);
                }else {
                    ToastUtil.showToast(RegistActivity.this,"验证码不正确",1500);
                    get_check_num.setText("重新获取验证码");
                }
                get_check_num.setClickable(true);
                dialog.dismiss();
            }
        });
    }

    /**
     * 注册一个新用户
     */
    private void registNewUser(final String phone, final String psd, String checkNum){
        showDialog();
        // The phone number serves as both the username and the mobile number of the Bmob user; the
        // password is the trimmed entry.
        BmobUser user = new BmobUser();
        user.setUsername(phone);
        user.setPassword(psd);
        user.setMobilePhoneNumber(phone);
        user.signUp(new SaveListener<BmobUser>() {
            @Override
            public void done(BmobUser s, BmobException e) {
                if (e == null){
                    dialog.dismiss();
                    /**注册成功后保存用户的基本信息*/
                    final UserInfo userInfo = new UserInfo();
                    userInfo.setUserName(phone);
                    userInfo.setPhone(phone);
                    userInfo.setCoin(0);
                    userInfo.setIntegration(0);
                    userInfo.setVip(false);
                    userInfo.setVipLevel(0);
                    /**昵称默认为手机号码*/
                    userInfo.setNickName(phone);
                    userInfo.save(new SaveListener<String>() {
                        @Override
                        public void done(String objectId, BmobException e) {
                            if (e == null){
                                //把用户名保存到偏好设置以供缓存使用
                                Utils.setPreferenceUtil("usernums",phone,RegistActivity.this);
                                ToastUtil.showToast(RegistActivity.this,"注册成功!",1500);
                                isRegistSuccess = true;
                                /**注册成功以后，设置默认的招聘信息数量*/
                                managerRelease = new ManagerRelease();
                                managerRelease.setUserId(phone);
                                /**默认发布数量为2*/
                                managerRelease.setReleaseNum(ControlRelease.releaseNumber);
                                // finish runs whatever this save returns, so a failed
                                // release-quota save still closes the screen.
                                managerRelease.save(new SaveListener<String>() {
                                    @Override
                                    public void done(String s, BmobException e) {
                                        finish();
                                    }
                                });
                            }else {
                                BmobErroMsgUtil.getErro(e.getErrorCode(),RegistActivity.this);
                            }
                            dialog.dismiss();
                        }
                    });
                }else {
                    BmobErroMsgUtil.getErro(e.getErrorCode(),RegistActivity.this);
                    dialog.dismiss();
                }
            }
        });
    }

    private Timer timer;
    private TimerTask timerTask;
    /**
     * Created during construction on the main thread, so handleMessage runs there and can change
     * the button, which the timer thread does not touch directly.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 1001:
                    // Trace: timeTag starts at 60 and the first tick shows 59. Ticks keep showing
                    // down to 0, and the tick that takes it to -1 restores the label, stops the
                    // timer and resets timeTag, about 60.5 seconds after the start.
                    if (timeTag >= 0){
                        get_check_num.setText("(" + timeTag + ")秒后重新获取");
                        get_check_num.setClickable(false);
                    }
                    if (timeTag < 0){
                        get_check_num.setText("重新获取验证码");
                        timer.cancel();
                        timerTask.cancel();
                        timeTag = 60;
                        get_check_num.setClickable(true);
                    }
                    break;
            }
        }
    };

    /**
     * A new Timer and TimerTask are made for each countdown, because a cancelled Timer cannot
     * schedule again.
     */
    private void startTimer(){
        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                timeTag = timeTag - 1;
                handler.sendEmptyMessage(1001);
            }
        };
        // The first tick comes after 500 ms and then one every 1000 ms; each tick runs on the
        // Timer's own thread and only posts message 1001.
        timer.schedule(timerTask,500,1000);
    }

    private void showDialog(){
        // The previous dialog is dismissed before a new one is shown.
        if (dialog != null){
            dialog.dismiss();
        }
        // A fresh RotateDialog replaces the field each time, so later dismiss calls act on the
        // newest one.
        dialog = new RotateDialog(this,R.style.Load_dialog);
        dialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 界面关闭后倒计时不再继续
        if (timer != null){
            timer.cancel();
        }
    }
}
