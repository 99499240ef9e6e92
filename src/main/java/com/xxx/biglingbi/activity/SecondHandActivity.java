/*
 * Gathers the fields of a second-hand listing, lets the user pick a category from a popup grid and
 * pick photos, and then publishes the listing to Bmob. Setup is split across the IActivity hooks
 * setContentViewId, findViewsById, setViewsValue and setViewsOnListener. On confirm, the inputs
 * are checked and httpRequest fills a SecondHand object. httpRequest then asks ControlRelease
 * whether this user may publish, and the answer comes back in isCanRelease. That method either
 * saves the listing at once or first batch-uploads the photos and stores their URLs as a JSON
 * array string. Photos picked in AllPic are read back from its static fields in onRestart.
 */
package com.xxx.biglingbi.activity;

import activity.IActivity;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import zenrevik.been.SecondHand;
import zenrevik.been.SecondHandStyle;

import callback.ReleaseNumCallback;

import cn.bmob.v3.Bmob;
import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.datatype.BmobFile;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.FindListener;
import cn.bmob.v3.listener.SaveListener;
import cn.bmob.v3.listener.UploadBatchListener;

import com.xxx.biglingbi.R;
import com.xxx.biglingbi.adapter.PhotoSelectAdapter;
import com.xxx.biglingbi.adapter.SecondHandStyleAdapter;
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

import view.ShowPopupWindow;

/**
 * secondHand, filePaths and userId are set in httpRequest and read later in isCanRelease, so that
 * callback depends on an earlier confirm click having got that far.
 */
public class SecondHandActivity extends IActivity implements View.OnClickListener, AdapterView.OnItemClickListener, LoadShowDialogUtil.TimeOutCallBack, ReleaseNumCallback {
    // 发布二手商品界面
    private RelativeLayout product_style;
    private GridView product_img, style_grid;
    private EditText product_name, product_price, phone_num, product_context;
    private TextView product_style_txt;
    private ImageView back_img;
    private LoadShowDialogUtil dialogUtil;
    private PhotoSelectAdapter picAdapter;// 显示已选图片的适配器
    private ShowPopupWindow popupWindow;
    private View styleView;// 显示物品类型
    private BmobQuery<SecondHandStyle> bmobQuery;
    private SecondHandStyleAdapter handStyleAdapter;
    private Button confirm_release;
    private String userId;
    /**
     * alreadyPicList is shared with picAdapter, and onRestart swaps it for AllPic.filelist once
     * photos have been picked.
     */
    private List<String> alreadyPicList = new ArrayList<>();
    private FileUploadProDialog proDialog;
    /**
     * array holds the uploaded image URLs at the positions the batch reports them. A new one is
     * created for each upload.
     */
    private JSONArray array;
    private String[] filePaths;
    private SecondHand secondHand;

    @Override
    public int setContentViewId() {
        return R.layout.activity_used_thing;
    }

    @Override
    public void initialise() {

    }

    @Override
    public void findViewsById() {
        dialogUtil = new LoadShowDialogUtil();
        product_style = (RelativeLayout) findViewById(R.id.product_style);
        product_style_txt = (TextView) findViewById(R.id.product_style_txt);
        back_img = (ImageView) findViewById(R.id.back_img);
        product_name = (EditText) findViewById(R.id.product_name);
        product_price = (EditText) findViewById(R.id.product_price);
        phone_num = (EditText) findViewById(R.id.phone_num);
        product_context = (EditText) findViewById(R.id.product_context);
        confirm_release = (Button) findViewById(R.id.confirm_release);
        product_img = (GridView) findViewById(R.id.product_img);

        // styleView is inflated with no parent and is only shown inside the popup, so style_grid
        // lives there and not in the activity layout.
        styleView = LayoutInflater.from(this).inflate(R.layout.item_secondhand_style, null);
        style_grid = (GridView) styleView.findViewById(R.id.style_grid);
    }

    @Override
    public void setViewsValue() {
        // The adapter's delete callback only resizes the grid. Its add callback opens AllPic, and
        // the picked photos come back through onRestart.
        picAdapter = new PhotoSelectAdapter(alreadyPicList, this, new PhotoSelectAdapter.UpdataView() {

            @Override
            public void delete() {
                Utils.setListViewHeightBasedOnChildren(product_img);
            }

            @Override
            public void add() {
                Intent intent = new Intent(SecondHandActivity.this, AllPic.class);
                // AllPic is given a limit of 10 and this activity's name. That name comes back as
                // part of SELECT_PIC_OK, which onRestart checks.
                intent.putExtra("canSelectNum", 10);
                intent.putExtra("activity", "SecondHandActivity");
                ArrayList list = new ArrayList();
                list.add(alreadyPicList);
                intent.putParcelableArrayListExtra("alreadyPic", list);
                SecondHandActivity.this.startActivity(intent);
            }
        });
        product_img.setAdapter(picAdapter);
    }

    @Override
    public void setViewsOnListener() {
        product_style.setOnClickListener(this);
        style_grid.setOnItemClickListener(this);
        back_img.setOnClickListener(this);
        confirm_release.setOnClickListener(this);
    }

    @Override
    public void onStartActivity() {

    }

    //获取物品类型
    private void getStyleData() {
        // This activity is passed as the TimeOutCallBack, so a timeout of this dialog leads to the
        // toast in outTime. Both query outcomes dismiss the dialog.
        dialogUtil.showDialogs(this, "", this);
        bmobQuery = new BmobQuery<>();
        // Only styles whose styleTag contains "1" are fetched. The query runs again each time the
        // picker opens and builds a new adapter each time.
        bmobQuery.addWhereContains("styleTag", "1");
        bmobQuery.findObjects(new FindListener<SecondHandStyle>() {
            @Override
            public void done(List<SecondHandStyle> list, BmobException e) {
                if (e == null) {
                    handStyleAdapter = new SecondHandStyleAdapter(list, SecondHandActivity.this);
                    style_grid.setAdapter(handStyleAdapter);
                    dialogUtil.dismissDialogs();
                } else {
                    BmobErroMsgUtil.getErro(e.getErrorCode(), SecondHandActivity.this);
                    dialogUtil.dismissDialogs();
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_img:
                this.finish();
                break;
            case R.id.confirm_release:
                String productName = product_name.getText().toString().trim();
                String productPrice = product_price.getText().toString().trim();
                String phoneNum = phone_num.getText().toString().trim();
                String productContext = product_context.getText().toString().trim();
                String productStyle = product_style_txt.getText().toString().trim();
                // The checks run in field order and stop at the first failure, so at most one
                // toast appears.
                if (!Utils.hasContent(productName)) {
                    this.showToast("请输入商品名称");
                } else if (!Utils.hasContent(productPrice)) {
                    this.showToast("请输入商品价格");
                } else if (!Utils.hasContent(phoneNum)) {
                    this.showToast("请输入电话号码");
                } else if (!Utils.hasContent(productContext)) {
                    this.showToast("请输入商品介绍");
                } else if (productStyle.equals("请选择商品类型")) {
                    this.showToast("请选择商品类型");
                } else {
                    userId = Users.getUserId(this);
                    // httpRequest runs only when Utils.hasContent returns true for userId; otherwise
                    // the click does nothing.
                    if (Utils.hasContent(userId)) {
                        httpRequest(productName,productPrice,productStyle,productContext,phoneNum);
                    }
                }
                break;
            case R.id.product_style:
                getStyleData();
                // The popup is created once and reused. Because getStyleData is asynchronous, the
                // grid can show the previous adapter, or none on the first open, until the query
                // returns.
                if (popupWindow == null) {
                    popupWindow = new ShowPopupWindow(this);
                }
                popupWindow.setViews(styleView);
                popupWindow.show(view);
                break;
        }
    }

    private void httpRequest(final String productName, final String productPrice, final String productStyle, final String productContext, final String phoneNum) {
        // The array from getYMD is read as year, month, day, hour and minute at indices 0 to 4.
        int[] NYR = new XUtil().getYMD();
        secondHand = new SecondHand();
        secondHand.setProductName(productName);
        try {
            // For example "120" is stored as 120, while "12.5" or "99999999999" throw and are
            // refused.
            secondHand.setProductPrice(Integer.parseInt(productPrice));
        } catch (NumberFormatException e) {
            // The price is stored as an int, so a decimal or overlong price is refused here.
            this.showToast("请输入正确的商品价格");
            return;
        }
        secondHand.setProductStyle(productStyle);
        secondHand.setProductDetail(productContext);
        secondHand.setUserId(userId);
        secondHand.setPhone(phoneNum);
        secondHand.setQueryTag("product");
        secondHand.setYear(NYR[0]);
        secondHand.setMonth(NYR[1]);
        secondHand.setDay(NYR[2]);
        secondHand.setHour(NYR[3]);
        secondHand.setMinute(NYR[4]);
        // filePaths is only sized here and is filled later in isCanRelease, where a length of 0
        // picks the save path with no photos. queryUserId answers through isCanRelease and passes
        // the count and object id that updataRelease needs.
        filePaths = new String[alreadyPicList.size()];
        //查看用户发布权限
        ControlRelease.queryUserId(userId, this, this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // SELECT_PIC_OK must equal this activity's name followed by "true", which matches the
        // activity extra sent in add; any other value leaves the photo list unchanged.
        if (AllPic.SELECT_PIC_OK.equals("SecondHandActivitytrue")) {
            // The field is pointed at AllPic's static list, and the adapter is given the same list
            // so that both read the same data.
            alreadyPicList = AllPic.filelist;
            picAdapter.setData(alreadyPicList, this);
            picAdapter.notifyDataSetChanged();
            Utils.setListViewHeightBasedOnChildren(product_img);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Position i indexes handStyleAdapter, so this depends on getStyleData having returned and
        // set the adapter.
        SecondHandStyle handStyle = (SecondHandStyle) handStyleAdapter.getItem(i);
        product_style_txt.setText(handStyle.getStyleName());
        popupWindow.dismiss();
    }

    @Override
    public void outTime() {
        // LoadShowDialogUtil calls this through the TimeOutCallBack given when a dialog is shown.
        // Only the toast runs here.
        this.showToast("连接超时");
    }

    @Override
    public void isCanRelease(boolean isCan, final int num, final String objectId) {
        // num and objectId come from ControlRelease and are passed back unchanged to updataRelease
        // after a successful save, whichever path is taken.
        if (isCan) {
            if (filePaths.length != 0) {
                if (proDialog != null) {
                    proDialog = null;
                }
                proDialog = new FileUploadProDialog(this, R.style.Load_dialog);
                // Each selected path is copied into filePaths, the array form that uploadBatch
                // takes.
                for (int i = 0; i < alreadyPicList.size(); i++) {
                    filePaths[i] = alreadyPicList.get(i);
                }
                array = new JSONArray();
                proDialog.show();
                Bmob.uploadBatch(filePaths, new UploadBatchListener() {
                    @Override
                    public void onSuccess(List<BmobFile> files, List<String> urls) {
                        try {
                            // onSuccess can fire more than once. Each call stores the newest URL
                            // at index size - 1, and the save runs only when urls reaches the
                            // picture count. With 3 pictures the sizes are 1, 2 and 3, and the
                            // third call writes index 2 and saves.
                            array.put(urls.size() - 1, urls.get(urls.size() - 1));
                            if (urls.size() == alreadyPicList.size()) {
                                proDialog.dismiss();
                                // The progress dialog is replaced by the publishing dialog, which
                                // is shown with a null callback, so outTime is not tied to this
                                // dialog.
                                dialogUtil.showDialogs(SecondHandActivity.this, "正在发布", null);
                                // All image URLs are stored in one string field as a JSON array,
                                // for example ["u1","u2"].
                                secondHand.setProductImg(array.toString());
                                secondHand.save(new SaveListener<String>() {
                                    @Override
                                    public void done(String s, BmobException e) {
                                        dialogUtil.dismissDialogs();
                                        if (e == null) {
                                            SecondHandActivity.this.showToast("发布成功");
                                            ControlRelease.updataRelease(SecondHandActivity.this,num,objectId);
                                        } else {
                                            BmobErroMsgUtil.getErro(e.getErrorCode(), SecondHandActivity.this);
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
                        // Forwards Bmob's per-file and overall progress to the dialog. The
                        // arguments are passed in a different order from the listener's.
                        proDialog.setData(total, totalPercent, curIndex, curPercent);
                    }

                    @Override
                    public void onError(int statuscode, String s) {
                        proDialog.dismiss();
                        dialogUtil.dismissDialogs();
                        // Status code 9010 gets its own network-error toast, and any other code
                        // gets the message asking the user to upload again. Both dialogs are
                        // closed first.
                        if (statuscode == 9010) {
                            SecondHandActivity.this.showToast("网络异常!");
                        } else {
                            SecondHandActivity.this.showToast("网络不稳定，请重新上传");
                        }
                    }
                });
            } else {
                // With no photos the listing is saved at once, and this activity serves as the
                // dialog's timeout callback.
                dialogUtil.showDialogs(this, "正在发布", this);
                secondHand.save(new SaveListener<String>() {
                    @Override
                    public void done(String s, BmobException e) {
                        dialogUtil.dismissDialogs();
                        if (e == null) {
                            SecondHandActivity.this.showToast("发布成功");
                            ControlRelease.updataRelease(SecondHandActivity.this,num,objectId);
                        } else {
                            BmobErroMsgUtil.getErro(e.getErrorCode(), SecondHandActivity.this);
                        }
                    }
                });
            }
        } else {
            // When release is refused, only the daily-limit toast is shown and nothing is uploaded
            // or saved.
            this.showToast("今日已达到发布上限,请明日再发布");
        }
    }
}
