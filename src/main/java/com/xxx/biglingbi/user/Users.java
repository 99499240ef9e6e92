/*
 * Holds the signed-in user's profile in static fields shared by the whole app, filled from a Bmob
 * UserInfo query and reset on logout. getUserId reads the stored login from preferences, and
 * getUserInfo loads the matching record into these fields before calling back.
 */
package com.xxx.biglingbi.user;

import android.content.Context;
import android.content.Intent;

import zenrevik.been.UserInfo;

import callback.GetUserCallback;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.FindListener;

import com.xxx.biglingbi.activity.UserLoginActivity;
import com.xxx.biglingbi.util.BmobErroMsgUtil;
import com.xxx.biglingbi.util.Utils;

import java.util.List;

public class Users {
	
	
	public static String personLogo = null; // 用户头像
	
	public static String  objectId = null;
	public static String userName = null;
	public static String phone = null;
	
	public static int coin = 0;
	public static int integration = 0;
	public static int vipLevel = 0;
	public static boolean isVip = false;
	public static String nickName = null;


	/**
	 * 得到用户名
	 */
	public static String getUserId(Context context) {
		// An empty value sends the user to the login screen and returns null, so callers must
		// handle null.
		String login_status = Utils.getPreferencees("usernums", context);
		if (!Utils.hasContent(login_status)) {
			Intent intent = new Intent(context, UserLoginActivity.class);
			context.startActivity(intent);
			login_status = null;
		}
		return login_status;
	}

	public static void getUserInfo(String userId, final Context context, final GetUserCallback getUserCallback) {
		BmobQuery<UserInfo> bmobQuery = new BmobQuery<UserInfo>();
		// Matches on userName, so the value passed in is the stored login, not a Bmob objectId.
		bmobQuery.addWhereEqualTo("userName", userId);
		bmobQuery.findObjects(new FindListener<UserInfo>() {
			@Override
			public void done(List<UserInfo> object, BmobException e) {
				if (e == null && object.isEmpty()) { // 该号码没有资料（如验证码登录的未注册号码）：保留现有信息
					getUserCallback.success();
					return;
				}
				if (e == null) {
					// Only the first match is used when several records share the same name.
					userName = object.get(0).getUserName();
					phone = object.get(0).getPhone();
					coin = object.get(0).getCoin();
					integration = object.get(0).getIntegration();
					vipLevel = object.get(0).getVipLevel();
					isVip = object.get(0).isVip();
					nickName = object.get(0).getNickName();
					objectId = object.get(0).getObjectId();
					// A missing logo leaves the previous personLogo in place rather than clearing
					// it.
					if(object.get(0).getPersonLogo()!=null){
						personLogo = object.get(0).getPersonLogo().getFileUrl(); // 用户头像
					}
					getUserCallback.success();
				} else {
					// On error the message is shown as a toast, and the callback is never called.
					BmobErroMsgUtil.getErro(e.getErrorCode(), context);
				}
			}
		});
	}

	
	/**用户注销后，清空用户的基本信息*/
	public static void clearUserInfo(){
		// Strings are reset to empty rather than to their initial null, so checks on these fields
		// should treat both as no user.
		personLogo = ""; // 用户头像
		objectId = "";
		userName = "";
		phone = "";
		coin = 0;
		integration = 0;
		vipLevel = 0;
		isVip = false;
		nickName = "";
	}
	
	
}
