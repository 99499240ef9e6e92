/*
 * Runs the app's main screen: a home tab and a person tab held in one FrameLayout, plus a publish
 * popup that opens the posting screens. onCreate installs the crash handler and image loader,
 * wires the views, adds both fragments, queries the server version and starts location; the first
 * location fix sends the version and user number after one second. Tab state lives in the two
 * RadioButtons: nav-layout clicks and handler message 100 set them, and onCheckedChanged unchecks
 * the other button, swaps fragments by show/hide and recolours the labels. Opening the person tab
 * needs a stored user number under "usernums"; without one the login screen opens.
 */
package com.xxx.biglingbi.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import zenrevik.been.ApkVersion;
import zenrevik.been.UserLoginMsg;
import zenrevik.query.BmobRequestQuery;
import zenrevik.query.BmobRequestSave;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.xxx.biglingbi.R;
import com.xxx.biglingbi.dialog.VersionCheckDialog;
import com.xxx.biglingbi.fragment.HomeFragment;
import com.xxx.biglingbi.fragment.PersonFragment;
import com.xxx.biglingbi.location.LocationService;
import com.xxx.biglingbi.util.CrashHandler;
import com.xxx.biglingbi.util.ToastUtil;
import com.xxx.biglingbi.util.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import util.AppUtils;
import util.XUtil;

import view.ShowPopupWindow;

/**
 * The activity is the click listener for the nav layouts, release_btn and every popup item, and
 * the checked-change listener for both tab buttons, so all navigation passes through onClick and
 * onCheckedChanged.
 */
public class MainFragmentActivity extends FragmentActivity implements View.OnClickListener,CompoundButton.OnCheckedChangeListener {
    //创建两个fragment
    private HomeFragment hm;
    private PersonFragment pf;
    private RadioButton home_btn,person_btn;
    private Button release_btn;
    private FrameLayout fm_layout;
    private FragmentManager manager;
    private LinearLayout home_layout,person_layout;//导航栏上Fragment的切换按钮
    private FragmentTransaction transaction;
    private TextView home_txt,person_txt;//导航栏上文字的显示
    private ShowPopupWindow popupWindow;
    private View popView;
    private LinearLayout release_room,release_fastshop,release_carpool,release_recuit,parttime_job,second_hand;
    private LinearLayout rent_car,question;
    private String userNum;
    /**
     * Static, so the count outlives this activity instance within the process. The first location
     * callback raises it to 1 and sends the message; every later callback, including those from a
     * recreated activity, sees a value above 1 and sends nothing.
     */
    private static int loc = 0;
    private UserLoginMsg loginMsg;
    /**
     * Filled by checkVersion with the "msg" field of each entry in the server's version message
     * array, then handed to the version dialog.
     */
    private List<String> lists;//存储更新的日志信息
    private VersionCheckDialog checkDialog;

    /**
     * Shared through MainFragmentActivity.imageLoader; BigLingBiApplication.onCreate initialises it
     * with the default configuration first, so the init in onCreate finds it set up.
     */
    public static ImageLoader imageLoader = ImageLoader.getInstance();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mainfragment_activity);

        //捕获程序崩溃时的异常信息，方便bug的解决
        CrashHandler crashHandler = CrashHandler.getInstance();
        crashHandler.init(this);
        imageLoader.init(ImageLoaderConfiguration.createDefault(MainFragmentActivity.this));

        initView();
        initFragment();
        checkVersion();
        // The callback ignores the coordinates and address it receives; it only counts fixes to
        // trigger sendNowMsg once.
        new LocationService().initLocation(MainFragmentActivity.this, new LocationService.LocSuccess() {
            @Override
            public void success(String lat, String lon, String address, String district, String street) {
                loc++;
                if(loc <= 1){
                    sendNowMsg();
                }
            }
        });
    }

    /**
     * Public so other code can post to it. Message 100 returns the bar to the home tab: checking
     * home_btn runs onCheckedChanged, which shows hm. Any other code is ignored.
     */
    public Handler handler = new Handler(){
        public void handleMessage(Message msg){
            switch (msg.what){
                case 100:
                    home_btn.setChecked(true);
                    person_btn.setChecked(false);
                    break;
            }
        }
    };

    /**
     * 初始化组件
     */
    private void initView(){
        home_btn = (RadioButton) findViewById(R.id.home_btn);
        release_btn = (Button) findViewById(R.id.release_btn);
        person_btn = (RadioButton) findViewById(R.id.person_btn);
        fm_layout = (FrameLayout) findViewById(R.id.fm_layout);
        home_txt = (TextView) findViewById(R.id.home_txt);
        person_txt = (TextView) findViewById(R.id.person_txt);

        // initView runs only from onCreate, where popupWindow is still null, so each activity
        // instance builds one popup and reuses it.
        if(popupWindow == null){
            popupWindow = new ShowPopupWindow(MainFragmentActivity.this);
        }
        // Inflated once with no parent; the same view is handed to the popup on every release_btn
        // press, so the item listeners set below stay attached.
        popView = LayoutInflater.from(MainFragmentActivity.this).inflate(R.layout.release_msg_layout,null);

        //popupWindow中的xml组件id获取
        release_room = (LinearLayout) popView.findViewById(R.id.release_room);
        release_fastshop = (LinearLayout) popView.findViewById(R.id.release_fastshop);
        release_carpool = (LinearLayout) popView.findViewById(R.id.release_carpool);
        release_recuit = (LinearLayout) popView.findViewById(R.id.release_recuit);
        parttime_job = (LinearLayout) popView.findViewById(R.id.parttime_job);
        second_hand = (LinearLayout) popView.findViewById(R.id.second_hand);
        rent_car = (LinearLayout) popView.findViewById(R.id.rent_car);
        question = (LinearLayout) popView.findViewById(R.id.question);

        home_layout = (LinearLayout) findViewById(R.id.home_layout);
        person_layout = (LinearLayout) findViewById(R.id.person_layout);

        // The tab buttons report through onCheckedChanged, while the surrounding layouts only set
        // their button checked in onClick, so a tap on either area ends up in the same switching
        // code.
        home_btn.setOnCheckedChangeListener(this);
        release_btn.setOnClickListener(this);
        release_room.setOnClickListener(this);
        release_fastshop.setOnClickListener(this);
        release_carpool.setOnClickListener(this);
        release_recuit.setOnClickListener(this);
        parttime_job.setOnClickListener(this);
        second_hand.setOnClickListener(this);
        home_layout.setOnClickListener(this);
        person_layout.setOnClickListener(this);
        rent_car.setOnClickListener(this);
        question.setOnClickListener(this);
        person_btn.setOnCheckedChangeListener(this);
        new XUtil().getNetDate();
    }

    /***
     * 初始化左右Fragment并按照先加载home的顺序隐藏右边的Fragment
     */
    private void initFragment(){
        manager = getSupportFragmentManager();
        // Both fragments are added in one transaction with pf hidden, so home is visible first and
        // later tab changes only show and hide, without rebuilding either fragment.
        transaction = manager.beginTransaction();
        hm = new HomeFragment();
        pf = new PersonFragment();
        transaction.add(R.id.fm_layout,hm);
        transaction.add(R.id.fm_layout,pf);
        transaction.hide(pf);
        transaction.commit();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // The popup is anchored to fm_layout; the publish items inside it are handled by the
            // cases below.
            case R.id.release_btn:
                popupWindow.setViews(popView);
                popupWindow.show(fm_layout);
                break;
            case R.id.home_layout:
                home_btn.setChecked(true);
                break;
            case R.id.person_layout:
                person_btn.setChecked(true);
                break;
            case R.id.release_fastshop://发布快店
                // Each publish option starts its screen and then dismisses the popup. The
                // "question" case only shows a toast and leaves the popup open.
                Intent intent = new Intent(MainFragmentActivity.this,FastShopActivity.class);
                startActivity(intent);
                popupWindow.dismiss();
                break;
            case R.id.release_carpool://发布拼车
                intent = new Intent(MainFragmentActivity.this,CarPoolingActivity.class);
                startActivity(intent);
                popupWindow.dismiss();
                break;
            case R.id.release_room://发布房屋
                intent = new Intent(MainFragmentActivity.this,ReleaseHouseActivity.class);
                startActivity(intent);
                popupWindow.dismiss();
                break;
            case R.id.release_recuit://发布校企招聘
                intent = new Intent(MainFragmentActivity.this,RecruitActivity.class);
                startActivity(intent);
                popupWindow.dismiss();
                break;
            case R.id.parttime_job://发布兼职求职
                intent = new Intent(MainFragmentActivity.this,PartTimeJobActivity.class);
                startActivity(intent);
                popupWindow.dismiss();
                break;
            case R.id.second_hand://校园二手
                intent = new Intent(MainFragmentActivity.this,SecondHandActivity.class);
                startActivity(intent);
                popupWindow.dismiss();
                break;
            case R.id.rent_car://租车
                intent = new Intent(MainFragmentActivity.this,RentCarActivity.class);
                startActivity(intent);
                popupWindow.dismiss();
                break;
            case R.id.question://帮帮我
                ToastUtil.showToast(MainFragmentActivity.this,"此功能尚未开通", 1500);
                break;
        }

    }

    /**
     * 按下切换按钮后界面切换并处理页面的动画,需要根据tag参数去切换，防止每次更改页面都重新生成一个新的页面
     * @param fm
     */
    private void showFragment(Fragment fm,int fragmentTag){
        // A fresh transaction is needed for each switch because a committed one cannot be reused.
        // Tag 1 slides in from the left and tag 2 from the right; any other tag switches without
        // animation. Animations are set before hide and show because they apply only to operations
        // added after them.
        transaction = manager.beginTransaction();
        if(fragmentTag == 1){
            transaction.setCustomAnimations(R.anim.img_left_in,R.anim.img_right_out);
        }
        if(fragmentTag == 2){
            transaction.setCustomAnimations(R.anim.img_right_in,R.anim.img_left_out);
        }
        // Hiding both before showing the target leaves exactly one fragment visible, whatever the
        // previous state.
        transaction.hide(hm);
        transaction.hide(pf);
        transaction.show(fm);
        transaction.commit();
    }

    @Override
    protected void onRestart() {
        //有用户退出登录重启activity后，让person_btn保持为未选中,defaultNav设置为homeFragment
        if(home_btn.isChecked()&&person_btn.isChecked()){
            home_btn.setChecked(true);
            person_btn.setChecked(false);
        }
        //每次重新启动activity时获取一次磁盘中的userNumcode判断用户是否登录并赋值为全局变量以便相应界面使用
        userNum =Utils.getPreferencees("usernums",this);
        Utils.hasContent(userNum);
        super.onRestart();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }
    private long mExitTime;
    //监听按下的是否是返回键 按下返回键判断最近一次点击时间 比较还剩时间 退出程序
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The first press, or any press more than 2000 ms after the recorded one, shows a toast
        // and records the time; a second press within 2000 ms ends the process. mExitTime starts
        // at 0, so the first press always gets the toast. With presses at t=0 and t=1500 ms the
        // app exits; at t=0 and t=2500 ms the toast shows again. Returning true consumes the key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if ((System.currentTimeMillis() - mExitTime) > 2000) {
                Toast.makeText(MainFragmentActivity.this, "再按一次退出程序", Toast.LENGTH_SHORT)
                        .show();
                mExitTime = System.currentTimeMillis();

            } else {
                System.exit(0);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    private boolean isExit=false;
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        //对主页面上导航栏的文字颜色监听
        if(buttonView.getId() == R.id.home_btn){
            if(isChecked){
                person_btn.setChecked(false);
                if(hm == null){
                    hm = new HomeFragment();
                }
                showFragment(hm,1);
                home_txt.setTextColor(Color.parseColor("#EA7500"));
            }else {
                home_txt.setTextColor(Color.parseColor("#6C6C6C"));
            }
        }
        if(buttonView.getId() == R.id.person_btn){
            if(isChecked){
                // Read fresh on each selection. When Utils.hasContent returns false,
                // UserLoginActivity opens instead of the fragment, and the home tab is left
                // checked.
                userNum =Utils.getPreferencees("usernums",this);
                if(!Utils.hasContent(userNum)){
                    Intent intent = new Intent(MainFragmentActivity.this,UserLoginActivity.class);
                    startActivity(intent);
                }else {
                    if(pf == null){
                        pf = new PersonFragment();
                    }
                    showFragment(pf,2);
                    person_txt.setTextColor(Color.parseColor("#EA7500"));
                    // Unchecking home re-enters this method through the home branch's else, which
                    // greys the home label, so only one label stays orange.
                    home_btn.setChecked(false);
                }
            }else{
                person_txt.setTextColor(Color.parseColor("#6C6C6C"));
            }
        }
    }

    /**
     * 因版本更新版本信息需写入后台，通过查询与后台的版本信息弹出更新框
     */
    private void checkVersion() {
        // The list is recreated on each call so messages from an earlier check are not shown
        // again.
        lists = new ArrayList<>();
        final String nowVersionName = AppUtils.getVersionName(MainFragmentActivity.this);
        BmobRequestQuery.getApkVersion(new BmobRequestQuery.RequestApkVersion() {
            @Override
            public void success(List<ApkVersion> apkVersions) {
                // The installed version name is compared with the first record's by plain string
                // equality, so any difference, older or newer, opens the dialog. For example,
                // installed "1.0" and server "1.1" with message [{"msg":"a"},{"msg":"b"}] gives
                // lists [a, b] in the dialog.
                ApkVersion apkVersion = apkVersions.get(0);
                String newVersionName = apkVersion.getNewVersionName();
                if (!newVersionName.equals(nowVersionName)){
                    checkDialog = new VersionCheckDialog(MainFragmentActivity.this, R.style.Load_dialog);
                    try {
                        JSONArray jsonArray = new JSONArray(apkVersion.getNewVersionMsg());
                        for(int i = 0; i < jsonArray.length(); i++){
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            lists.add(jsonObject.getString("msg"));
                        }
                        checkDialog.setMsg(apkVersion.getNewVersionName(),lists,apkVersion.getApkFile());
                        checkDialog.show();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        },MainFragmentActivity.this);
    }

    private void sendNowMsg() {
        // new Handler() binds to the calling thread's looper. The version and user number are read
        // when the runnable runs, one second later, so a value saved during that delay is the one
        // sent.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                String nowVersionName = AppUtils.getVersionName(MainFragmentActivity.this);
                String userNum = Utils.getPreferencees("usernums",MainFragmentActivity.this);
                BmobRequestSave.sendNowMsg(userNum,nowVersionName,MainFragmentActivity.this);
            }
        },1000);
    }
}
