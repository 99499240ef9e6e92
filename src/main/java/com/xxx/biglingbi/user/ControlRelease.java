/*
 * Tracks a user's daily allowance of bid releases, stored in a ManagerRelease record on Bmob.
 * queryUserId reads the user's first record and reports through ReleaseNumCallback whether another
 * release is allowed. updataRelease then writes back the count that remains after one release.
 */
package com.xxx.biglingbi.user;

import android.content.Context;
import android.util.Log;

import zenrevik.been.ManagerRelease;

import callback.ReleaseNumCallback;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.FindListener;
import cn.bmob.v3.listener.UpdateListener;

import java.util.List;

import util.XUtil;

/**
 * 用户发布竞价的控制类，包括查询记录，更新发布记录
 * */
public class ControlRelease {

	/**普通用户默认的发布竞价宝贝的数量*/
	public final static  int releaseNumber = 2;
	
	public static void queryUserId(String userNum, Context context,
			final ReleaseNumCallback relNumCallback) {
		BmobQuery<ManagerRelease> bmobQuery = new BmobQuery<ManagerRelease>();
		
		// 按用户id查询发布记录
		bmobQuery.addWhereEqualTo("userId", userNum);
		bmobQuery.findObjects(new FindListener<ManagerRelease>() {
			@Override
			public void done(List<ManagerRelease> object, BmobException e) {
				int releNum = 0;
				if (e == null) {
					// An empty result triggers no callback at all, so a user without a record gets
					// no answer.
					if(object.size()==0){
						// 没有发布记录时不回调
					}else{
						
						// The record's count applies only when the first ten characters of its
						// update time equal XUtil.netDate. Otherwise the allowance resets to
						// releaseNumber, so a stored 0 from an earlier day yields 2 and a true
						// callback.
						String serviceUpdata = object.get(0).getUpdatedAt().substring(0, 10);
						
						Log.v("xpp", "serviceUpdata>"+serviceUpdata+"  netDate>"+XUtil.netDate);
						if(XUtil.netDate.equals(serviceUpdata)){
							releNum = object.get(0).getReleaseNum();
						}else{
							releNum = releaseNumber;
						}
						if(releNum>0){
							relNumCallback.isCanRelease(true, releNum, object.get(0).getObjectId());
						}else{
							relNumCallback.isCanRelease(false, releNum, object.get(0).getObjectId());
						}
						
					}
				} else {
					relNumCallback.isCanRelease(false, 0,"");
				}
			}
		});
	}
	
	
	public static void updataRelease(Context context, int releNum,
			String objectId) {
		// Decrements and floors at zero: 2 becomes 1, while 1 and 0 both become 0. Only releaseNum
		// is sent, and the result is just logged.
		int residue = releNum - 1;
		if(residue<=0){
			residue = 0;
		}
		ManagerRelease managerRelease = new ManagerRelease();
		managerRelease.setReleaseNum(residue);
		managerRelease.update(objectId, new UpdateListener() {
			@Override
			public void done(BmobException e) {
				if(e==null){
					Log.v("xpp", "修改成功");
				}else{
					Log.v("xpp", "修改失败");
				}
			}
		});
	}
	
}
