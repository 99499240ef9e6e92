/*
 * Shows the detail of one push message. The id is copied from a static field on
 * MyPushMessageReceiver, and PushDetail rows with a matching pTag are queried newest first into a
 * list, with the first row's pHead as the title. The work is split across IActivity's hook
 * methods. setViewsValue uses dialogUtil and the views bound in findViewsById, so that hook must
 * run first. A loading dialog covers the query, and outTime reports a timeout with a toast.
 */
package com.xxx.biglingbi.activity;

import activity.IActivity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import zenrevik.been.PushDetail;
import zenrevik.receiver.MyPushMessageReceiver;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.FindListener;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.xxx.biglingbi.R;
import com.xxx.biglingbi.adapter.PushDetailAdapter;
import com.xxx.biglingbi.util.BmobErroMsgUtil;
import com.xxx.biglingbi.util.LoadShowDialogUtil;

import java.util.List;

/**
 * 推图文详情
 * 获取推送详情的id，查询数据
 */
public class PushActivity extends IActivity implements LoadShowDialogUtil.TimeOutCallBack{
	private ImageView back_img;//返回
	private TextView push_tittle;//推送标题
	private ListView img_txt_list;
	/**
	 * The default 1 is replaced in initialise by whatever the receiver last stored.
	 */
	private int pushId = 1;
	private String pushTittle;
	
	//bmob查询
	private BmobQuery<PushDetail> bmobQuery;
	
	//初始化一个加载动画
	private LoadShowDialogUtil dialogUtil;
	
	/**
	 * A single static ImageLoader instance, initialised with default settings each time initialise
	 * runs.
	 */
	public static ImageLoader imageLoader = ImageLoader.getInstance();

	//设置界面布局
	@Override
	public int setContentViewId() {
		return R.layout.activity_push_detail;
	}

	//获取数据
	@Override
	public void initialise() {
		//获取推送详情id
		pushId = MyPushMessageReceiver.pushId;
		
		//创建默认的ImageLoader配置参数
		imageLoader.init(ImageLoaderConfiguration.createDefault(this)); 
	}

	//初始化控件
	@Override
	public void findViewsById() {
		dialogUtil = new LoadShowDialogUtil();
		
		back_img = (ImageView) findViewById(R.id.back_img);
		push_tittle = (TextView) findViewById(R.id.push_tittle);
		img_txt_list = (ListView) findViewById(R.id.img_txt_list);
	}

	//数据显示
	@Override
	public void setViewsValue() {
		//加载动态
		dialogUtil.showDialogs(this, "", this);
		
		bmobQuery = new BmobQuery<PushDetail>();
		bmobQuery.addWhereEqualTo("pTag", pushId);
		// The leading minus sorts by updatedAt in descending order, so index 0 is the newest row.
		bmobQuery.order("-updatedAt");
		bmobQuery.findObjects(new FindListener<PushDetail>() {
			@Override
			public void done(List<PushDetail> list, BmobException e) {
				if(e==null){
					// A null or empty result leaves the title unchanged, but the adapter is still
					// built with that list.
					if(list!=null&&!list.isEmpty()){
						push_tittle.setText(list.get(0).getpHead());
					}
					PushDetailAdapter adapter = new PushDetailAdapter(list,PushActivity.this);
					img_txt_list.setAdapter(adapter);
					dialogUtil.dismissDialogs();
				}else{
					BmobErroMsgUtil.getErro(e.getErrorCode(), PushActivity.this);
					// The dialog is dismissed on both the success and error paths, so a failed
					// query does not leave it showing.
					dialogUtil.dismissDialogs();
				}
			}
		});
	}
	
	//设置控件监听
	@Override
	public void setViewsOnListener() {
		back_img.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				//返回
				finish();
			}
		});
	}
	
	@Override
	public void onStartActivity() {
	}

	@Override
	public void outTime() {
		//加载超时
		showToast("连接超时");
	}
}
