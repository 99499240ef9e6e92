/*
 * Lists the user's own posts from a list of MyRelease records and lets each row be refreshed or
 * deleted on the Bmob backend. getView binds name, price, time and the first image URL into
 * recycled rows, stores the row position on the refresh and delete controls, and makes the adapter
 * the click listener. A refresh shows a loading dialog and asks ControlRelease whether the user
 * may still post. The answer arrives in isCanRelease, which uses the obId and tag fields that
 * refresh set to pick the table to update. Deletes go straight to the matching table, and both
 * paths report the type string to the UpdataDelete owner on success.
 */
package com.xxx.biglingbi.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import zenrevik.been.CarPool;
import zenrevik.been.FastShop;
import zenrevik.been.HomeReleased;
import zenrevik.been.MyRelease;
import zenrevik.been.PartTimeJob;
import zenrevik.been.Recruit;
import zenrevik.been.RentCar;
import zenrevik.been.SecondHand;

import callback.ReleaseNumCallback;

import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.UpdateListener;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.xxx.biglingbi.R;
import com.xxx.biglingbi.activity.MainFragmentActivity;
import com.xxx.biglingbi.user.ControlRelease;
import com.xxx.biglingbi.user.Users;
import com.xxx.biglingbi.util.BmobErroMsgUtil;
import com.xxx.biglingbi.util.LoadShowDialogUtil;
import com.xxx.biglingbi.util.ToastUtil;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

import util.XUtil;

/**
 * Implements View.OnClickListener for the row controls, TimeOutCallBack for the loading dialog and
 * ReleaseNumCallback for the posting-quota answer. One instance serves every row, so per-click
 * state lives in fields.
 */
public class MyReleaseAdapter extends BaseAdapter implements View.OnClickListener, LoadShowDialogUtil.TimeOutCallBack, ReleaseNumCallback {
    private Context context;
    /**
     * Backing rows, indexed by the position that getView stores on each clicked control; a click
     * therefore reads whatever record sits at that index when it happens.
     */
    private List<MyRelease> myReleases;
    private ViewHolder holder;
    /**
     * Scratch holder for the parsed image list of the row being bound; read only inside getView.
     */
    private JSONArray array;
    /**
     * One loading dialog shared by refresh and delete. Every server callback below dismisses it on
     * both success and failure, and a refused quota dismisses it in isCanRelease.
     */
    private LoadShowDialogUtil dialogUtil;
    private UpdataDelete updataDelete;
    private View views;
    /**
     * Object id of the row picked by refresh or deleteItem. The refresh methods read it later,
     * when isCanRelease is called back, so it holds the most recently picked row.
     */
    private String obId;
    // selects which table isCanRelease refreshes
    private int tag = 0;
    private DisplayImageOptions options;

    public MyReleaseAdapter(Context context, List<MyRelease> myReleases, UpdataDelete updataDelete) {
        this.context = context;
        this.myReleases = myReleases;
        this.updataDelete = updataDelete;
        // Placeholders are loadding while fetching, img_no_values on failure and no_pic for a null
        // URL. Images are cached in memory and on disk, and RGB_565 stores two bytes per pixel
        // instead of four, which halves bitmap memory.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.loadding)
                .showImageOnFail(R.drawable.img_no_values)
                .showImageForEmptyUri(R.drawable.no_pic)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();

        dialogUtil = new LoadShowDialogUtil();
    }

    /**
     * Swaps the list and callback without redrawing; the caller must call notifyDataSetChanged for
     * the rows to show the new list.
     */
    public void setData(List<MyRelease> myReleases, UpdataDelete updataDelete) {
        this.myReleases =myReleases;
        this.updataDelete =updataDelete;
    }

    @Override
    public int getCount() {
        return myReleases.size();
    }

    @Override
    public Object getItem(int position) {
        return myReleases.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Uses the position as the id, so ids do not stay with a record when rows are added or
        // removed.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // A null view means no recycled row exists, so the layout is inflated and its children are
        // cached in a ViewHolder kept as the view's tag. Otherwise the cached holder is reused and
        // findViewById is skipped.
        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.item_myrelease, null);
            holder.img_logo = (ImageView) view.findViewById(R.id.img_logo);
            holder.tittle = (TextView) view.findViewById(R.id.tittle);
            holder.price = (TextView) view.findViewById(R.id.price);
            holder.time = (TextView) view.findViewById(R.id.time);
            holder.refresh_btn = (Button) view.findViewById(R.id.refresh_btn);
            holder.delete_txt = (TextView) view.findViewById(R.id.delete_txt);
            holder.zd = (TextView) view.findViewById(R.id.zd);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        holder.tittle.setText(myReleases.get(position).getName());
        // Both branches set the text because a recycled row still shows the previous row's price.
        // For example, price 35 shows ￥35, while an empty price clears the field.
        if((!XUtil.isEmpty(myReleases.get(position).getPrice()))){
            holder.price.setText("￥"+myReleases.get(position).getPrice());
        }else{
            holder.price.setText("");
        }
        holder.time.setText(myReleases.get(position).getReleaseTime());

        // Drawable holds a JSON array of image URLs, and only the first is shown. An empty array
        // makes getString(0) throw JSONException. That exception, like malformed JSON, is caught
        // and the row shows no_pic, the loader's picture for no URL.
        if(!XUtil.isEmpty(myReleases.get(position).getDrawable())){
            try {
                array =new JSONArray(myReleases.get(position).getDrawable());
                MainFragmentActivity.imageLoader.displayImage(array.getString(0), holder.img_logo, options);

            } catch (JSONException e) {
                e.printStackTrace();
                MainFragmentActivity.imageLoader.displayImage(null, holder.img_logo, options);
            }
        }else{
            // Rows without images get carpool_img when the type is 拼车 and the launcher icon for
            // every other type, set directly rather than through the loader.
            if(myReleases.get(position).getType().equals("拼车")){
                holder.img_logo.setImageResource(R.drawable.carpool_img);
            }else {
                holder.img_logo.setImageResource(R.drawable.ic_launcher);
            }
        }

        // The position is stored on each bind because recycled controls move between rows; onClick
        // reads it back to find the chosen record.
        holder.refresh_btn.setTag(position);
        holder.delete_txt.setTag(position);
        holder.refresh_btn.setOnClickListener(this);
        holder.delete_txt.setOnClickListener(this);
        // zd gets the listener but no position tag, since its click only shows a toast.
        holder.zd.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(final View view) {
        views = view;
        // Dispatches by view id, because this adapter is the single listener for all three
        // controls of every row.
        switch (view.getId()) {
            case R.id.refresh_btn:
                // Asks for confirmation first; only the neutral button calls refresh, with the
                // position read from the clicked view's tag, and the negative button just closes
                // the dialog.
                new AlertDialog.Builder(context)
                        .setMessage("刷新将消耗一次可发布数量，是否继续刷新?")
                        .setNegativeButton("取消", null)
                        .setNeutralButton("刷新", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                refresh((Integer) view.getTag());
                            }
                        }).show();
                break;
            case R.id.delete_txt:
                // Delete also needs confirmation; the neutral button passes the row position to
                // deleteItem.
                new AlertDialog.Builder(context)
                        .setMessage("确定删除?")
                        .setNegativeButton("取消", null)
                        .setNeutralButton("删除", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                deleteItem((Integer) view.getTag());
                            }
                        }).show();
                break;
            case R.id.zd:
                ToastUtil.showToast(context,"此功能尚未开通", 1500);
                break;
        }
    }

    /**
     * Records the row's obId and starts the quota query. It then maps the type string to tag: 租房
     * 0, 租车 1, 招聘 2, 兼职 3, 促销 4, 拼车 5, 二手 6. isCanRelease later reads that tag.
     */
    private void refresh(int position) {
        obId =myReleases.get(position).getObId();
        queryRelease();
        if (myReleases.get(position).getType().equals("租房")) {
            tag = 0;
        }
        if (myReleases.get(position).getType().equals("租车")) {
            tag = 1;
        }
        if (myReleases.get(position).getType().equals("招聘")) {
           tag =2;
        }
        if (myReleases.get(position).getType().equals("兼职")) {
            tag =3;
        }
        if (myReleases.get(position).getType().equals("促销")) {
            tag =4;
        }
        if (myReleases.get(position).getType().equals("拼车")) {
            tag =5;
        }
        if(myReleases.get(position).getType().equals("二手")){
            tag=6;
        }

    }

    /**
     * Shows the loading dialog with this adapter as its timeout callback, then asks ControlRelease
     * about the current user's posting quota. The answer arrives in isCanRelease.
     */
    private void queryRelease(){
        dialogUtil.showDialogs(context, "", this);
        ControlRelease.queryUserId(Users.getUserId(context), context, this);
    }

    @Override
    public void outTime() {
        // Called by the loading dialog on timeout, and only shows a toast.
        ToastUtil.showToast(context,"连接超时", 1500);
    }

    /**
     * When posting is allowed, tag picks one of seven refresh methods, and each gets num and
     * objectId to hand to ControlRelease.updataRelease after a successful update. When refused,
     * the dialog is dismissed here because no server call follows.
     */
    @Override
    public void isCanRelease(boolean isCan, int num,String objectId) {
        if(isCan) {
            if (tag == 0) {
                refreshZF(num,objectId);
            } else if (tag == 1) {
                refreshZC(num,objectId);
            } else if (tag == 2) {
                refreshRecruit(num,objectId);
            } else if (tag == 3) {
                refreshPattimeJob(num,objectId);
            } else if (tag == 4) {
                refreshCX(num,objectId);
            } else if (tag == 5){
                refreshCarPool(num,objectId);
            }else  if(tag ==6 ){
                refreshSecondHand(num,objectId);
            }
        }else{
            ToastUtil.showToast(context,"今日发布已达上限", 1500);
            dialogUtil.dismissDialogs();
        }
    }

    private void refreshZF( final int num, final String objectId){
        // getYMD's first five entries become year, month, day, hour and minute, so a refresh
        // stamps the record with the current time. A new HomeReleased carrying these fields is
        // then updated by obId.
        int [] data =new XUtil().getYMD();
        HomeReleased homeReleased =new HomeReleased();
        homeReleased.setYear(data[0]);
        homeReleased.setMonth(data[1]);
        homeReleased.setDay(data[2]);
        homeReleased.setHour(data[3]);
        homeReleased.setMinute(data[4]);
        homeReleased.update(obId, new UpdateListener() {
            @Override
            public void done(BmobException e) {
                if(e == null){
                    ToastUtil.showToast(context,"刷新成功",1500);
                    // ControlRelease.updataRelease receives num and objectId only after the server
                    // accepts the change. On error, BmobErroMsgUtil reports the error code instead
                    // and the quota call is skipped.
                    ControlRelease.updataRelease(context,num,objectId);
                    updataDelete.updata("租房");
                    dialogUtil.dismissDialogs();
                }else{
                    BmobErroMsgUtil.getErro(e.getErrorCode(),context);
                    dialogUtil.dismissDialogs();

                }
            }
        });
    }

    private void refreshZC(final int num,final String objectId){
        // Same timestamp update as refreshZF, sent to the RentCar table; success reports 租车 to the
        // owner.
        int [] data =new XUtil().getYMD();
        RentCar rentCar =new RentCar();
        rentCar.setYear(data[0]);
        rentCar.setMonth(data[1]);
        rentCar.setDay(data[2]);
        rentCar.setHour(data[3]);
        rentCar.setMinute(data[4]);
        rentCar.update(obId, new UpdateListener() {
            @Override
            public void done(BmobException e) {
                if(e == null){
                    ToastUtil.showToast(context,"刷新成功",1500);
                    ControlRelease.updataRelease(context,num,objectId);
                    updataDelete.updata("租车");
                    dialogUtil.dismissDialogs();
                }else{
                    BmobErroMsgUtil.getErro(e.getErrorCode(),context);
                    dialogUtil.dismissDialogs();

                }
            }
        });
    }

    private void refreshCX(final int num,final String objectId){
        // Same timestamp update, sent to the FastShop table; success reports 促销.
        int [] data =new XUtil().getYMD();
        FastShop fastShop =new FastShop();
        fastShop.setYear(data[0]);
        fastShop.setMonth(data[1]);
        fastShop.setDay(data[2]);
        fastShop.setHour(data[3]);
        fastShop.setMinute(data[4]);
        fastShop.update(obId, new UpdateListener() {
            @Override
            public void done(BmobException e) {
                if(e == null){
                    ToastUtil.showToast(context,"刷新成功",1500);
                    ControlRelease.updataRelease(context,num,objectId);
                    updataDelete.updata("促销");
                    dialogUtil.dismissDialogs();
                }else{
                    BmobErroMsgUtil.getErro(e.getErrorCode(),context);
                    dialogUtil.dismissDialogs();

                }
            }
        });
    }

    private void refreshSecondHand(final int num,final String objectId){
        // Same timestamp update, sent to the SecondHand table; success reports 二手.
        int [] data =new XUtil().getYMD();
        SecondHand secondHand =new SecondHand();
        secondHand.setYear(data[0]);
        secondHand.setMonth(data[1]);
        secondHand.setDay(data[2]);
        secondHand.setHour(data[3]);
        secondHand.setMinute(data[4]);
        secondHand.update(obId, new UpdateListener() {
            @Override
            public void done(BmobException e) {
                if(e == null){
                    ToastUtil.showToast(context,"刷新成功",1500);
                    ControlRelease.updataRelease(context,num,objectId);
                    updataDelete.updata("二手");
                    dialogUtil.dismissDialogs();
                }else{
                    BmobErroMsgUtil.getErro(e.getErrorCode(),context);
                    dialogUtil.dismissDialogs();

                }
            }
        });
    }

    private void refreshRecruit(final int num,final String objectId){
        // Same timestamp update, sent to the Recruit table; success reports 招聘.
        int [] data =new XUtil().getYMD();
        Recruit recruit =new Recruit();
        recruit.setYear(data[0]);
        recruit.setMonth(data[1]);
        recruit.setDay(data[2]);
        recruit.setHour(data[3]);
        recruit.setMinute(data[4]);
        recruit.update(obId, new UpdateListener() {
            @Override
            public void done(BmobException e) {
                if(e == null){
                    ToastUtil.showToast(context,"刷新成功",1500);
                    ControlRelease.updataRelease(context,num,objectId);
                    updataDelete.updata("招聘");
                    dialogUtil.dismissDialogs();
                }else{
                    BmobErroMsgUtil.getErro(e.getErrorCode(),context);
                    dialogUtil.dismissDialogs();

                }
            }
        });
    }

    private void refreshPattimeJob(final int num,final String objectId){
        // Same timestamp update, sent to the PartTimeJob table; success reports 兼职.
        int [] data =new XUtil().getYMD();
        PartTimeJob partTimeJob =new PartTimeJob();
        partTimeJob.setYear(data[0]);
        partTimeJob.setMonth(data[1]);
        partTimeJob.setDay(data[2]);
        partTimeJob.setHour(data[3]);
        partTimeJob.setMinute(data[4]);
        partTimeJob.update(obId, new UpdateListener() {
            @Override
            public void done(BmobException e) {
                if(e == null){
                    ToastUtil.showToast(context,"刷新成功",1500);
                    ControlRelease.updataRelease(context,num,objectId);
                    updataDelete.updata("兼职");
                    dialogUtil.dismissDialogs();
                }else{
                    BmobErroMsgUtil.getErro(e.getErrorCode(),context);
                    dialogUtil.dismissDialogs();

                }
            }
        });
    }

    private  void refreshCarPool(final int num,final String objectId){
        // Writes no timestamp. It sets the record's carPoolUser to the current user id, then
        // follows the same success and error steps as the other refreshes.
        CarPool carPool =new CarPool();
        carPool.setCarPoolUser(Users.getUserId(context));
        carPool.update(obId, new UpdateListener() {
            @Override
            public void done(BmobException e) {
                if(e == null){
                    ToastUtil.showToast(context,"刷新成功",1500);
                    ControlRelease.updataRelease(context,num,objectId);
                    updataDelete.updata("拼车");
                    dialogUtil.dismissDialogs();
                }else{
                    BmobErroMsgUtil.getErro(e.getErrorCode(),context);
                    dialogUtil.dismissDialogs();
                }
            }
        });

    }

    /**
     * Shows the loading dialog with no timeout callback, then picks the delete method by type. It
     * uses the same seven type strings that refresh maps to tags.
     */
    private void deleteItem(int position) {
        dialogUtil.showDialogs(context, "", null);
        obId = myReleases.get(position).getObId();
        if (myReleases.get(position).getType().equals("租房")) {
            deleteHome(obId);
        }
        if (myReleases.get(position).getType().equals("租车")) {
            deleteCar(obId);
        }
        if (myReleases.get(position).getType().equals("招聘")) {
            deleteRecruit(obId);
        }
        if (myReleases.get(position).getType().equals("兼职")) {
            deletePartTimeJob(obId);
        }
        if (myReleases.get(position).getType().equals("促销")) {
            deleteFastShop(obId);
        }
        if (myReleases.get(position).getType().equals("拼车")) {
            deleteCarPool(obId);
        }
        if(myReleases.get(position).getType().equals("二手")){
            deleteSecondHand(obId);
        }
    }

    /**
     * Deletes by object id alone, using a fresh HomeReleased that carries only objId. On success
     * the owner's delete callback receives 租房 so it can reload that category.
     */
    private void deleteHome(String objId) {
        HomeReleased  released =new HomeReleased();
        released.setObjectId(objId);
        released.delete(new UpdateListener() {
            @Override
            public void done(BmobException e) {
                if (e == null) {
                    ToastUtil.showToast(context, "删除成功", 1500);
                    updataDelete.delete("租房");
                    dialogUtil.dismissDialogs();
                } else {
                    BmobErroMsgUtil.getErro(e.getErrorCode(), context);
                    dialogUtil.dismissDialogs();
                }
            }
        });
    }

    /**
     * Same delete flow as deleteHome, against the RentCar table, and it reports 租车.
     */
    private void deleteCar(String objId) {
        RentCar rentCar =new RentCar();
        rentCar.setObjectId(objId);
        rentCar.delete(new UpdateListener() {
            @Override
            public void done(BmobException e) {
                if (e == null) {
                    ToastUtil.showToast(context, "删除成功", 1500);
                    updataDelete.delete("租车");
                    dialogUtil.dismissDialogs();
                } else {
                    BmobErroMsgUtil.getErro(e.getErrorCode(), context);
                    dialogUtil.dismissDialogs();
                }
            }
        });
    }

    /**
     * Same delete flow against the FastShop table, and it reports 促销.
     */
    private void deleteFastShop(String objId) {
        FastShop fastShop =new FastShop();
        fastShop.setObjectId(objId);
        fastShop.delete(new UpdateListener() {
            @Override
            public void done(BmobException e) {
                if (e == null) {
                    ToastUtil.showToast(context, "删除成功", 1500);
                    updataDelete.delete("促销");
                    dialogUtil.dismissDialogs();
                } else {
                    BmobErroMsgUtil.getErro(e.getErrorCode(), context);
                    dialogUtil.dismissDialogs();
                }
            }
        });
    }

    /**
     * Same delete flow against the SecondHand table, and it reports 二手.
     */
    private void deleteSecondHand(String objId) {
        SecondHand secondHand =new SecondHand();
        secondHand.setObjectId(objId);
        secondHand.delete(new UpdateListener() {
            @Override
            public void done(BmobException e) {
                if (e == null) {
                    ToastUtil.showToast(context, "删除成功", 1500);
                    updataDelete.delete("二手");
                    dialogUtil.dismissDialogs();
                } else {
                    BmobErroMsgUtil.getErro(e.getErrorCode(), context);
                    dialogUtil.dismissDialogs();
                }
            }
        });
    }

    /**
     * Same delete flow against the Recruit table, and it reports 招聘.
     */
    private void deleteRecruit(String objId) {
        Recruit recruit =new Recruit();
        recruit.setObjectId(objId);
        recruit.delete(new UpdateListener() {
            @Override
            public void done(BmobException e) {
                if (e == null) {
                    ToastUtil.showToast(context, "删除成功", 1500);
                    updataDelete.delete("招聘");
                    dialogUtil.dismissDialogs();
                } else {
                    BmobErroMsgUtil.getErro(e.getErrorCode(), context);
                    dialogUtil.dismissDialogs();
                }
            }
        });
    }

    /**
     * Same delete flow against the PartTimeJob table, and it reports 兼职.
     */
    private void deletePartTimeJob(String objId) {
        PartTimeJob partTimeJob =new PartTimeJob();
        partTimeJob.setObjectId(objId);
        partTimeJob.delete(new UpdateListener() {
            @Override
            public void done(BmobException e) {
                if (e == null) {
                    ToastUtil.showToast(context, "删除成功", 1500);
                    updataDelete.delete("兼职");
                    dialogUtil.dismissDialogs();
                } else {
                    BmobErroMsgUtil.getErro(e.getErrorCode(), context);
                    dialogUtil.dismissDialogs();
                }
            }
        });
    }

    /**
     * Same delete flow against the CarPool table, and it reports 拼车.
     */
    private void deleteCarPool(String objId){
        CarPool carPool =new CarPool();
        carPool.setObjectId(objId);
        carPool.delete(new UpdateListener() {
            @Override
            public void done(BmobException e) {
                if (e == null) {
                    ToastUtil.showToast(context, "删除成功", 1500);
                    updataDelete.delete("拼车");
                    dialogUtil.dismissDialogs();
                } else {
                    BmobErroMsgUtil.getErro(e.getErrorCode(), context);
                    dialogUtil.dismissDialogs();

                }
            }
        });
    }

    /**
     * Caches a row's child views so rebinding a recycled row skips findViewById.
     */
    class ViewHolder {
        ImageView img_logo;
        TextView tittle, price, time, delete_txt,zd;
        Button refresh_btn;
    }

    /**
     * Implemented by the list owner. delete and updata receive the type string of the record that
     * was removed or refreshed, and are called only after the server call succeeds.
     */
    public interface UpdataDelete {
        void delete(String type);

        void updata(String type);
    }
}
