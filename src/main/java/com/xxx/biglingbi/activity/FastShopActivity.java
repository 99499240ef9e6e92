/*
 * Lets a merchant fill in an activity form (name, details, type, phone, start and end time,
 * optional photos) and publish it as a FastShop record through Bmob. The release button validates
 * the fields, and requestHttp builds the record and sizes filePaths. It then asks ControlRelease
 * whether the user may still publish, passing the activity itself as the ReleaseNumCallback.
 * isCanRelease continues the submit: it saves directly when no photos are chosen, or batch-uploads
 * them first and stores their URLs as a JSON array string. Picked photos come back from AllPic
 * through static fields read in onRestart.
 */
package com.xxx.biglingbi.activity;

import activity.IActivity;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import zenrevik.been.FastShop;
import zenrevik.been.FastShopStyle;

import callback.ReleaseNumCallback;
import callback.SelectTimeCallback;

import cn.bmob.v3.Bmob;
import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.datatype.BmobFile;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.FindListener;
import cn.bmob.v3.listener.SaveListener;
import cn.bmob.v3.listener.UploadBatchListener;

import com.xxx.biglingbi.R;
import com.xxx.biglingbi.adapter.FastShopStyleGetAdapter;
import com.xxx.biglingbi.adapter.PhotoSelectAdapter;
import com.xxx.biglingbi.dialog.FileUploadProDialog;
import com.xxx.biglingbi.loadfilephoto.AllPic;
import com.xxx.biglingbi.user.ControlRelease;
import com.xxx.biglingbi.user.Users;
import com.xxx.biglingbi.util.BmobErroMsgUtil;
import com.xxx.biglingbi.util.LoadShowDialogUtil;
import com.xxx.biglingbi.util.TimerHelper;
import com.xxx.biglingbi.util.ToastUtil;
import com.xxx.biglingbi.util.Utils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

import util.XUtil;

import view.ShowPopupWindow;

/**
 * 商家活动的发布
 *
 */
public class FastShopActivity extends IActivity implements View.OnClickListener,AdapterView.OnItemClickListener,ReleaseNumCallback{
    //返回按钮
    private ImageView back_img;
    private ShowPopupWindow popupWindow;
    /**
     * Popup for the type grid, created on the first tap of select_style and reused afterwards.
     */
    private ShowPopupWindow showPopupWindow;
    private View timeView;
    //选择时间显示
    private TextView selected_date;
    //确定时间按钮
    private Button select_timeok_btn;
    //日历
    private DatePicker d_picker;
    private TimePicker t_picker;
    private Button start_time;
    private Button end_time;
    private Button release_active;
    private EditText active_name;
    private EditText active_msg;
    private EditText phone_num;
    private GridView pic_list;
    private View style_layout;
    private GridView style_grid;

    private PhotoSelectAdapter photoAdapter;
    /**
     * Local paths of the chosen photos; onRestart replaces this list with AllPic's, so the adapter
     * must be handed the new reference each time.
     */
    private List<String> alreadyPicList=new ArrayList<>();
    private Calendar calendar;

    //点击选择时间显示的tag，1为开始时间，2为结束时间
    private int SelectTimeTag=1;
    private LoadShowDialogUtil dialogUtil;
    private BmobQuery<FastShopStyle> bmobQuery;
    private FastShopStyleGetAdapter adapter;
    //活动类型
    private TextView style_name;
    private RelativeLayout select_style;
    private FileUploadProDialog proDialog;
    /**
     * Sized in requestHttp from the photo count and filled in isCanRelease just before the upload.
     */
    private String[] filePaths;
    /**
     * Collects the uploaded URLs by index; its string form becomes the record's imgList.
     */
    private JSONArray array;
    /**
     * Built in requestHttp and saved later in isCanRelease, so requestHttp must run first.
     */
    private FastShop fastShop;

    private int startYear;
    private int startMonth;
    private int startDay;
    private int endYear;
    private int endMonth;
    private int endDay;
    private int startHour;
    private int startMinute;
    private int endHour;
    private int endMinute;
    /**
     * Both strings stay null until a time is picked, and the submit refuses to go on while either
     * is empty.
     */
    private String startTimeStr=null;
    private String endTimeStr=null;
    private String userId;

    @Override
    public int setContentViewId() {
        return R.layout.activity_fast_shop;
    }

    @Override
    public void initialise() {

    }

    @Override
    public void findViewsById() {
        // Inflated without a parent, so these views exist only inside this detached layout.
        timeView= LayoutInflater.from(this).inflate(R.layout.date_time_picker, null);
        d_picker= (DatePicker) timeView.findViewById(R.id.d_picker);
        t_picker= (TimePicker) timeView.findViewById(R.id.t_picker);
        selected_date= (TextView) timeView.findViewById(R.id.selected_date);
        select_timeok_btn= (Button) timeView.findViewById(R.id.select_timeok_btn);

        back_img= (ImageView) findViewById(R.id.back_img);
        active_name= (EditText) findViewById(R.id.active_name);
        active_msg= (EditText) findViewById(R.id.active_msg);
        phone_num= (EditText) findViewById(R.id.phone_num);
        start_time= (Button) findViewById(R.id.start_time);
        end_time= (Button) findViewById(R.id.end_time);
        pic_list= (GridView) findViewById(R.id.pic_list);
        style_name= (TextView) findViewById(R.id.style_name);
        release_active= (Button) findViewById(R.id.release_active);
        select_style= (RelativeLayout) findViewById(R.id.select_style);
        // Detached type-picker layout that is shown inside showPopupWindow.
        style_layout= LayoutInflater.from(this).inflate(R.layout.item_secondhand_style,null);
        style_grid= (GridView) style_layout.findViewById(R.id.style_grid);
        dialogUtil=new LoadShowDialogUtil();
    }

    @Override
    public void setViewsValue() {
        // The adapter shares alreadyPicList and reports deletes and add-taps back through these
        // two callbacks.
        photoAdapter=new PhotoSelectAdapter(alreadyPicList, this, new PhotoSelectAdapter.UpdataView() {
            @Override
            public void delete() {
                //删除
                Utils.setListViewHeightBasedOnChildren(pic_list);
            }
            @Override
            public void add() {
                //点击图片
                Intent intent=new Intent(FastShopActivity.this,AllPic.class);
                // Up to 10 photos may be selected in AllPic.
                intent.putExtra("canSelectNum",10);
                intent.putExtra("activity","FastShopActivity");
                ArrayList list = new ArrayList();
                //传递已经选择的图片路径
                list.add(alreadyPicList);
                intent.putParcelableArrayListExtra("alreadyPic", list);
                startActivity(intent);
            }
        });
        pic_list.setAdapter(photoAdapter);

    }

    @Override
    public void setViewsOnListener() {
        back_img.setOnClickListener(this);
        start_time.setOnClickListener(this);
        end_time.setOnClickListener(this);
        release_active.setOnClickListener(this);
        select_timeok_btn.setOnClickListener(this);
        select_style.setOnClickListener(this);
        style_grid.setOnItemClickListener(this);
    }



    @Override
    public void onStartActivity() {

    }



    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back_img:
                finish();
                break;
            case R.id.start_time:
                // Each tap builds a new TimerHelper; its callbacks store the picked date parts,
                // the time parts and the display text for the start time.
                new TimerHelper(this, new SelectTimeCallback() {
                    @Override
                    public void getYMD(int year, int month, int day) {
                        startYear=year;
                        startMonth=month;
                        startDay=day;
                    }

                    @Override
                    public void getTimeStr(String times) {
                        startTimeStr=times;
                        start_time.setText(times);
                    }

                    @Override
                    public void getHMS(int hour, int minute) {
                        startHour=hour;
                        startMinute=minute;
                    }
                }).showTimerPop(v);
                break;
            case R.id.end_time:
                // Same as the start picker, but the results go into the end fields and the end
                // button.
                new TimerHelper(this, new SelectTimeCallback() {
                    @Override
                    public void getYMD(int year, int month, int day) {
                        endYear=year;
                        endMonth=month;
                        endDay=day;
                    }

                    @Override
                    public void getTimeStr(String times) {
                        endTimeStr=times;
                        end_time.setText(times);
                    }

                    @Override
                    public void getHMS(int hour, int minute) {
                        endHour=hour;
                        endMinute=minute;
                    }
                }).showTimerPop(v);

                break;
            case R.id.select_style:
                if(showPopupWindow==null){
                    showPopupWindow=new ShowPopupWindow(this);
                }
                showPopupWindow.setViews(style_layout);
                showPopupWindow.show(v);
                //获取数据
                dialogUtil.showDialogs(this,"",null);
                getStyleData();
                break;

            case R.id.release_active:
                String activeName = active_name.getText().toString().trim();
                String activeMsg = active_msg.getText().toString().trim();
                String phoneNum = phone_num.getText().toString().trim();
                String styles = style_name.getText().toString().trim();
                // A blank field stops the submit with its prompt. Checks
                // run in screen order and stop at the first one that fails.
                if (!Utils.hasContent(activeName)){
                    ToastUtil.showToast(this,"请输入商家名称或活动名称",1500);
                    return;
                }
                if (!Utils.hasContent(activeMsg)){
                    ToastUtil.showToast(this,"请输入活动信息",1500);
                    return;
                }
                // The type label still reads the placeholder until onItemClick puts a chosen type
                // into it.
                if(styles.equals("请选择")){
                    ToastUtil.showToast(this,"请选择活动类型",1500);
                    return;
                }
                if (!Utils.hasContent(phoneNum)){
                    ToastUtil.showToast(this,"请输入咨询电话",1500);
                    return;
                }
                if(!Utils.hasContent(startTimeStr)){
                    ToastUtil.showToast(this,"请选择开始时间",1500);
                    return;
                }
                if(!Utils.hasContent(endTimeStr)){
                    ToastUtil.showToast(this,"请选择结束时间",1500);
                    return;
                }


              // When no user id is stored, the tap ends here with no message.
              userId= Users.getUserId(this);
              if(Utils.hasContent(userId)){
                  //先查询该条件下会否可以发布
                  requestHttp(activeName,activeMsg,phoneNum,userId,startTimeStr+"-"+endTimeStr,styles);
              }
                break;
            case R.id.select_timeok_btn:
                if (SelectTimeTag==1){
                    //开始时间
                    start_time.setText(selected_date.getText().toString());
                }
                if (SelectTimeTag==2){
                    //结束时间
                    end_time.setText(selected_date.getText().toString());
                }

                popupWindow.dismiss();
                break;
        }
    }

    /**
     * 获取活动类型信息
     */
    private void getStyleData() {
        // Each call runs a fresh query and replaces the grid adapter with the new result list.
        bmobQuery=new BmobQuery<>();
        // Matches rows whose fastShopStyleTag contains "style".
        bmobQuery.addWhereContains("fastShopStyleTag","style");
        bmobQuery.findObjects(new FindListener<FastShopStyle>() {
            @Override
            public void done(List<FastShopStyle> list, BmobException e) {
                dialogUtil.dismissDialogs();
                if(e==null){
                 adapter=new FastShopStyleGetAdapter(list,FastShopActivity.this);
                 style_grid.setAdapter(adapter);
                }else {
                    BmobErroMsgUtil.getErro(e.getErrorCode(),FastShopActivity.this);
                }

            }
        });

    }

    /**
     * 请求发布
     * @param activeName
     * @param activeMsg
     * @param phoneNum
     * @param userId
     */
    private void requestHttp(String activeName, String activeMsg, String phoneNum,String userId,String time,String styles) {
        // The first five entries of NYR are stored as year, month, day, hour and minute on the
        // record.
        int[] NYR = new XUtil().getYMD();
        fastShop=new FastShop();
        fastShop.setFastShopName(activeName);
        fastShop.setFastShopMsg(activeMsg);
        fastShop.setFastShopPhone(phoneNum);
        fastShop.setFastShopUser(userId);
        fastShop.setFastShopTime(time);
        fastShop.setYear(NYR[0]);
        fastShop.setMonth(NYR[1]);
        fastShop.setDay(NYR[2]);
        fastShop.setHour(NYR[3]);
        fastShop.setMinute(NYR[4]);
        fastShop.setFastTag("1");
        fastShop.setFastShopStyle(styles);

        // Only the size is set here, from the current photo count; isCanRelease copies the paths
        // in.
        filePaths=new String[alreadyPicList.size()];
        dialogUtil.showDialogs(this,"",null);
        // The dialog shown here is closed first thing in isCanRelease.
        ControlRelease.queryUserId(userId,this,this);

    }

    @Override
    protected void onRestart() {
        super.onRestart();
        //从AllPic返回时，把所选图片放到data集合，在刷新适配器
        if (AllPic.SELECT_PIC_OK.equals("FastShopActivitytrue")){
            alreadyPicList=AllPic.filelist;
            photoAdapter.setData(alreadyPicList,this);
            photoAdapter.notifyDataSetChanged();
            Utils.setListViewHeightBasedOnChildren(pic_list);
        }
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if(parent.getAdapter() instanceof FastShopStyleGetAdapter){
            // The field adapter is the one set on style_grid, the only grid that uses this
            // listener.
            FastShopStyle item = (FastShopStyle) adapter.getItem(position);
            // The chosen type's name becomes the label that the submit check reads.
            style_name.setText(item.getFastShopStyle());
            showPopupWindow.dismiss();
        }
    }

    @Override
    public void isCanRelease(boolean isCan,int num,String objectId) {
        // Closes the dialog opened in requestHttp before either branch opens its own.
        dialogUtil.dismissDialogs();
            if(isCan){
                //当isCan为true时，可以进行发布
                if(filePaths.length==0){
                    dialogUtil.showDialogs(this,"",null);
                    fastShop.save(new SaveListener<String>() {
                        @Override
                        public void done(String s, BmobException e) {
                            dialogUtil.dismissDialogs();
                            if (e == null) {
                                ToastUtil.showToast(FastShopActivity.this, "发布成功", 1500);
                                // The count and object id from the check are passed on only after
                                // a successful save.
                                ControlRelease.updataRelease(FastShopActivity.this,num,objectId);
                            } else {
                                BmobErroMsgUtil.getErro(e.getErrorCode(), FastShopActivity.this);
                            }

                        }
                    });
                    return;
                }
            if (proDialog != null) {
                proDialog=null;
            }
            // A new progress dialog is made for each upload run.
            proDialog = new FileUploadProDialog(this, R.style.Load_dialog);
            proDialog.show();

            // Copies the paths into the array already sized from this list.
            for (int i = 0; i < alreadyPicList.size(); i++) {
                filePaths[i] = alreadyPicList.get(i);
            }
            //实例化Json数组用来存储图片地址
            array = new JSONArray();
            // Each onSuccess call is treated as reporting one more finished file, with urls
            // holding all URLs so far.
            Bmob.uploadBatch(filePaths, new UploadBatchListener() {
                @Override
                public void onSuccess(List<BmobFile> files, List<String> urls) {
                    try {
                        // The newest URL goes to its own index, so with 3 photos the calls
                        // carrying 1, 2 and 3 URLs fill indices 0, 1 and 2.
                        array.put(urls.size()-1,urls.get(urls.size()-1));
                        // The record is saved only on the call where the URL count equals the
                        // photo count, that is, once every file is in.
                        if(urls.size()==alreadyPicList.size()) {
                            proDialog.dismiss();
                            dialogUtil.showDialogs(FastShopActivity.this,"",null);
                            fastShop.setImgList(array.toString());
                            fastShop.save(new SaveListener<String>() {
                                @Override
                                public void done(String s, BmobException e) {
                                    dialogUtil.dismissDialogs();
                                    if (e == null) {
                                        ControlRelease.updataRelease(FastShopActivity.this,num,objectId);
                                        ToastUtil.showToast(FastShopActivity.this, "发布成功", 1500);
                                    } else {
                                        BmobErroMsgUtil.getErro(e.getErrorCode(), FastShopActivity.this);
                                    }

                                }
                            });
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onProgress(int curIndex, int curPercent, int total, int totalPercent) {
                    // Passes overall and per-file progress to the dialog.
                    proDialog.setData(total, totalPercent, curIndex, curPercent);
                }

                @Override
                public void onError(int errorCode, String msg) {
                    // An upload failure closes both dialogs and shows the Bmob error; the record
                    // is not saved.
                    proDialog.dismiss();
                    dialogUtil.dismissDialogs();
                    BmobErroMsgUtil.getErro(errorCode,FastShopActivity.this);
                }
            });

            }else {
                // Reached when the check says the user has hit today's publishing limit.
                showToast("今日已达到发布上限,请明日再发布");
                dialogUtil.dismissDialogs();
            }
    }
}
