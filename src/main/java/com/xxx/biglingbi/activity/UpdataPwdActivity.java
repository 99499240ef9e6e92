/*
 * Changes the signed-in user's password on Bmob after checking the old one. initialise reads the
 * user id and findViewsById builds the dialog helper; setViewsValue uses both to query the
 * BmobUser whose username equals that id and keep its objectId. If no user is found or the query
 * fails, the screen closes. On submit the inputs are first validated locally, then the old
 * password is checked by logging in with it. Only after that login succeeds is the new password
 * written to the stored objectId. Success clears the stored user info and the "usernums"
 * preference, then closes the screen.
 */
package com.xxx.biglingbi.activity;

import activity.IActivity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.BmobUser;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.FindListener;
import cn.bmob.v3.listener.SaveListener;
import cn.bmob.v3.listener.UpdateListener;

import com.xxx.biglingbi.R;
import com.xxx.biglingbi.user.Users;
import com.xxx.biglingbi.util.BmobErroMsgUtil;
import com.xxx.biglingbi.util.LoadShowDialogUtil;
import com.xxx.biglingbi.util.Utils;

import java.util.List;

import util.XUtil;

public class UpdataPwdActivity extends IActivity  implements View.OnClickListener,LoadShowDialogUtil.TimeOutCallBack {
    private ImageView back_img;

    private EditText old_pwd;// 旧密码
    private EditText new_pwd;// 新密码
    private EditText new_pwd_t;// 再次新密码

    private Button updata_btn;// 修改
    /**
     * Kept as fields so the nested callbacks can read newPwd.
     */
    private  String oldPwd,newPwd,newPwdT;
    private BmobQuery<BmobUser> bmobQuery;
    private LoadShowDialogUtil dialogUtil;
    /**
     * Used as the Bmob username, both in the lookup query and in the login that checks the old
     * password.
     */
    private String userId = null;
    /**
     * objectId of the user's record. It stays null until the lookup in setViewsValue returns, and
     * the update writes the new password to this record.
     */
    private String objId = null;
    @Override
    public int setContentViewId() {
        return R.layout.activity_updata_pwd;
    }

    @Override
    public void initialise() {
        userId = Users.getUserId(this);
    }

    @Override
    public void findViewsById() {
        dialogUtil = new LoadShowDialogUtil();
        back_img = (ImageView) findViewById(R.id.back_img);
        old_pwd = (EditText) findViewById(R.id.old_pwd);
        new_pwd = (EditText) findViewById(R.id.new_pwd);
        new_pwd_t = (EditText) findViewById(R.id.new_pwd_t);
        updata_btn = (Button) findViewById(R.id.updata_btn);
    }

    @Override
    public void setViewsValue() {
        // this goes in as the TimeOutCallBack, whose outTime shows a timeout toast.
        dialogUtil.showDialogs(this,"",this);
        bmobQuery = new BmobQuery<>();
        //参数一 字段名  参数二 字段值
        bmobQuery.addWhereEqualTo("username",userId);
        bmobQuery.findObjects(new FindListener<BmobUser>() {
            @Override
            public void done(List<BmobUser> list, BmobException e) {
                if(e==null){
                    dialogUtil.dismissDialogs();
                    // Only the first match's objectId is kept.
                    if(list.size()!=0){
                        objId = list.get(0).getObjectId();
                    }else {
                        //未查到该用户
                        finish();
                    }
                }else{
                    dialogUtil.dismissDialogs();
                    BmobErroMsgUtil.getErro(e.getErrorCode(),UpdataPwdActivity.this);
                    finish();
                }
            }
        });

    }

    @Override
    public void setViewsOnListener() {
        back_img.setOnClickListener(this);
        updata_btn.setOnClickListener(this);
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
            case R.id.updata_btn:
                // All three inputs are trimmed, so leading and trailing spaces never count. The
                // checks below run in order and only the first failure is shown. For example, a
                // new password "abc12" with a matching repeat fails the length rule, since 5 < 6.
                // Locally, the old password is only checked for being non-empty.
                oldPwd = old_pwd.getText().toString().trim();
                newPwd = new_pwd.getText().toString().trim();
                newPwdT = new_pwd_t.getText().toString().trim();

                // 判断数据
                if (XUtil.isEmpty(oldPwd)) {
                    showToast("请输入旧密码");
                } else if (XUtil.isEmpty(newPwd)) {
                    showToast("请输入新密码");
                } else if (newPwd.length()<6) {
                    showToast("密码长度太短");
                }else if (!newPwd.equals(newPwdT)) {
                    showToast("两次密码不一致");
                }else{
                    // The dialog again uses this for timeouts. Every branch below dismisses it.
                    dialogUtil.showDialogs(this,"",this);
                    // 先用旧密码登录验证，通过后才修改密码
                    BmobUser old = new BmobUser();
                    old.setUsername(userId);
                    old.setPassword(oldPwd);
                    // A failed login, whether from a wrong old password or any other error, ends
                    // in the first branch with an error message and no update.
                    old.login(new SaveListener<BmobUser>() {
                        @Override
                        public void done(BmobUser user, BmobException e) {
                            if(e!=null){
                                BmobErroMsgUtil.getErro(e.getErrorCode(),UpdataPwdActivity.this);
                                dialogUtil.dismissDialogs();
                                return;
                            }
                            // Only the password is set on this object, and objId names the record
                            // it is written to.
                            BmobUser u = new BmobUser();
                            u.setPassword(newPwd);
                            u.update(objId, new UpdateListener() {
                                @Override
                                public void done(BmobException e) {
                                    if(e==null){
                                        showToast("修改成功,请重新登录");
                                        dialogUtil.dismissDialogs();
                                        // The stored login is wiped after the change, matching the
                                        // toast that asks the user to sign in again.
                                        Users.clearUserInfo();//清除信息
                                        Utils.setPreferenceUtil("usernums", "",UpdataPwdActivity.this);
                                        finish();
                                    }else{
                                       BmobErroMsgUtil.getErro(e.getErrorCode(),UpdataPwdActivity.this);
                                        dialogUtil.dismissDialogs();
                                    }
                                }
                            });
                        }
                    });
                }
                break;

            default:
                break;
        }

    }

    /**
     * Shared by both dialogs opened here. It only shows a toast; it neither dismisses the dialog
     * nor stops the request.
     */
    @Override
    public void outTime() {
        showToast("连接超时");
    }
}
