/*
 * Signs a user in by phone number with either a password or an SMS code, switching between the two
 * forms through login_select. loginTag holds the mode, and login_select's own text is the state
 * the toggle reads to flip it. Password login calls BmobUser.login and then Users.getUserInfo
 * before closing; code login verifies the code with BmobSMS and stores the phone under "usernums".
 * Requesting a code starts a Timer whose task posts ticks to mHandler, which counts the button
 * label down from 60 and enables the button again at zero. When the user returns after a
 * successful registration, this screen closes too.
 */
package com.xxx.biglingbi.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import callback.GetUserCallback;

import cn.bmob.v3.BmobSMS;
import cn.bmob.v3.BmobUser;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.QueryListener;
import cn.bmob.v3.listener.SaveListener;
import cn.bmob.v3.listener.UpdateListener;

import com.xxx.biglingbi.R;
import com.xxx.biglingbi.user.Users;
import com.xxx.biglingbi.util.BmobErroMsgUtil;
import com.xxx.biglingbi.util.LoadShowDialogUtil;
import com.xxx.biglingbi.util.ToastUtil;
import com.xxx.biglingbi.util.Utils;

import java.util.Timer;
import java.util.TimerTask;

public class UserLoginActivity extends Activity implements View.OnClickListener,LoadShowDialogUtil.TimeOutCallBack {
	/**
	 * Message code the timer task sends to mHandler on each countdown tick.
	 */
	private final static int TIME_RUNNING = 1001;
	
	private ImageView back_img;//返回

	/**
	 * 0 selects code login and 1 selects password login; onCreate sets it to 1 before any click.
	 */
	private int loginTag = 0;
	private Button btn_login;//登入
	private TextView go_regist;//跳到注册
	
	private Button get_checknum;//获取验证码
	
	private EditText phone_edit;//手机号
	private EditText checknum_edit;//验证码
	private EditText psd_edit;//密码
	
	/**
	 * Its text decides the toggle: while it shows 使用密码登录, code mode is on.
	 */
	private TextView login_select;
	private String loginStr;
	
	private LinearLayout use_psd_login;
	private LinearLayout use_check_login;
	
	private View no_checknum;
	
	private LoadShowDialogUtil dialogUtil;
	
	private TimerTask task;
	private Timer timer;
	/**
	 * Seconds left before a new code can be requested. The timer task decrements it, and mHandler
	 * resets it to 60 when it reaches zero.
	 */
	private int timeTag = 60;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_activity);

		initView();
		initListener();
		
		// Starts in password mode, the same state the toggle's first branch sets.
		loginTag = 1;
		login_select.setText("使用验证码登录");
		use_psd_login.setVisibility(View.VISIBLE);
		use_check_login.setVisibility(View.GONE);
		
		checknum_edit.setText("");
		get_checknum.setVisibility(View.GONE);
		no_checknum.setVisibility(View.VISIBLE);
	}

	private void initView() {
		back_img = (ImageView) findViewById(R.id.back_img);
		
		btn_login = (Button) findViewById(R.id.btn_login);
		go_regist = (TextView) findViewById(R.id.go_regist);
		
		get_checknum = (Button) findViewById(R.id.get_checknum);
		no_checknum = findViewById(R.id.no_checknum);
		
		phone_edit = (EditText) findViewById(R.id.phone_edit);
		checknum_edit = (EditText) findViewById(R.id.checknum_edit);
		psd_edit = (EditText) findViewById(R.id.psd_edit);
		
		use_check_login = (LinearLayout) findViewById(R.id.use_check_login);
		use_psd_login = (LinearLayout) findViewById(R.id.use_psd_login);
		
		login_select = (TextView) findViewById(R.id.login_select);
	}
	private void initListener() {
		back_img.setOnClickListener(this);
		btn_login.setOnClickListener(this);
		go_regist.setOnClickListener(this);
		get_checknum.setOnClickListener(this);
		login_select.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_img:
			finish();
			break;
		case R.id.go_regist:
			startActivity(new Intent(
	                UserLoginActivity.this, RegistActivity.class));
			break;
		case R.id.get_checknum:
			String userStr = phone_edit.getText().toString().trim();
			if(!Utils.hasContent(userStr)){
				ToastUtil.showToast(this, "请输入手机号码", 1500);
				return;
			}
			getCheckNum(userStr);
			break;
		case R.id.btn_login:
			String userStrs = phone_edit.getText().toString().trim();
			String checknumStr = checknum_edit.getText().toString().trim();
			String psdStr = psd_edit.getText().toString().trim();
			if(!Utils.hasContent(userStrs)){
				ToastUtil.showToast(this, "手机号码为空", 1500);
				return;
			}
			// loginTag is only ever 0 or 1, so exactly one of the two blocks runs. Each block
			// returns early on an empty field.
			if(loginTag == 1){
				if(!Utils.hasContent(psdStr)){
					ToastUtil.showToast(this, "密码为空", 1500);
					return;
				}
				userLogin(userStrs,psdStr);
			}
			if(loginTag == 0){
				if(!Utils.hasContent(checknumStr)){
					ToastUtil.showToast(this, "验证码为空", 1500);
					return;
				}
				checkNumLogin(userStrs,checknumStr);
			}
			break;
			
		case R.id.login_select:
			loginStr = login_select.getText().toString().trim();
			// Switching to password mode hides and clears the code input and hides the code
			// button. Switching to code mode clears the password and shows the code button.
			if(loginStr.equals("使用密码登录")){
				loginTag = 1;
				login_select.setText("使用验证码登录");
				use_psd_login.setVisibility(View.VISIBLE);
				use_check_login.setVisibility(View.GONE);
				
				checknum_edit.setText("");
				get_checknum.setVisibility(View.GONE);
				no_checknum.setVisibility(View.VISIBLE);
			}else{
				loginTag = 0;
				login_select.setText("使用密码登录");
				use_psd_login.setVisibility(View.GONE);
				use_check_login.setVisibility(View.VISIBLE);
				
				psd_edit.setText("");
				get_checknum.setVisibility(View.VISIBLE);
				no_checknum.setVisibility(View.GONE);
			}
			break;
		default:
			break;
		}
	}
	//获取验证码
	private void getCheckNum(String phone) {
		// Disabled while the request is pending. The countdown in mHandler, or a failed request,
		// enables it again.
		get_checknum.setText("请稍后..");
		get_checknum.setEnabled(false);
		BmobSMS.requestSMSCode(phone, "登录验证", new QueryListener<Integer>() {
			@Override
			public void done(Integer smsId,BmobException ex) {
				if(ex==null){
					// A new Timer is made for each successful request. The first tick comes after
					// 100 ms and the rest every second, so the label shows 59 almost at once and
					// reaches zero about a minute later.
					timer = new Timer();
					task = new TimerTask() {
						@Override
						public void run() {
							timeTag --;
							// run executes off the main thread, so the label change is posted
							// through mHandler.
							mHandler.sendEmptyMessage(TIME_RUNNING);
						}
					};
					timer.schedule(task, 100, 1000);
				}else{
					ToastUtil.showToast(UserLoginActivity.this, ex.getLocalizedMessage(), 1500);
					get_checknum.setText("重新获取验证码");
					get_checknum.setEnabled(true);
				}
			}
		});
	}
	//验证码登录
	private void checkNumLogin(final String phone,String code) {
		// Each login attempt makes its own dialog helper, replacing the field, and passes this so
		// outTime can report a timeout.
		dialogUtil = new LoadShowDialogUtil();
        dialogUtil.showDialogs(this,"请稍后",this);
        
		BmobSMS.verifySmsCode(phone, code, new UpdateListener() {

			@Override
			public void done(BmobException ex) {
				if(ex==null){//短信验证码已验证成功
					// Code login only stores the phone under usernums; unlike password login, it
					// does not fetch user info.
					Utils.setPreferenceUtil("usernums", phone, UserLoginActivity.this);
					finish();
				}else{
					ToastUtil.showToast(UserLoginActivity.this, "验证码不正确", 1500);
				}
				// Dismissed whether or not the code was accepted.
				dialogUtil.dismissDialogs();
			}
		});
	}
	//用户登陆
	private void userLogin(final String phoneNum,String psd) {
		dialogUtil = new LoadShowDialogUtil();
        dialogUtil.showDialogs(this,"请稍后",this);
        
        BmobUser bu2 = new BmobUser();
        bu2.setUsername(phoneNum);
        bu2.setPassword(psd);
        bu2.login(new SaveListener<BmobUser>() {
            @Override
            public void done(BmobUser bmobUser, BmobException e) {
                if(e==null){
                	// The phone is stored before user info is fetched. The screen closes only when
                	// getUserInfo reports success.
                	Utils.setPreferenceUtil("usernums", phoneNum, UserLoginActivity.this);
                	dialogUtil.dismissDialogs();
                	Users.getUserInfo(phoneNum, UserLoginActivity.this, new GetUserCallback() {
						
						@Override
						public void success() {
							ToastUtil.showToast(UserLoginActivity.this, "登录成功!", 1500);
							finish();
						}
					});
                }else{
                	BmobErroMsgUtil.getErro(e.getErrorCode(),UserLoginActivity.this);
                   dialogUtil.dismissDialogs();
                }
            }
        });
	}
	
	
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case TIME_RUNNING:
				// While the count is positive, the label shows the seconds left. At zero the count
				// goes back to 60, both the timer and the task are cancelled and the button is
				// enabled again. For example, a tick with 1 left shows (1), and the next tick
				// reaches 0 and resets.
				if(timeTag>0){
					get_checknum.setText("("+timeTag+")秒重新获取验证码");
				}
				if(timeTag<=0){
					timeTag = 60;
					get_checknum.setText("重新获取验证码");
					timer.cancel();
					task.cancel();
					get_checknum.setEnabled(true);
				}
				break;
			default:
				break;
			}
		}
	};
	@Override
	public void outTime() {
		ToastUtil.showToast(this, "连接超时", 1500);
		
	}
	@Override
	protected void onRestart() {
		super.onRestart();
		// If the static RegistActivity.isRegistSuccess flag is set on return, it is cleared first
		// and this screen then closes, so the flag is acted on once.
		if(RegistActivity.isRegistSuccess){
			RegistActivity.isRegistSuccess = false;
			finish();
		}
	}
}
