/*
 * Lists the ImgAdvDetail records from Bmob whose advTag matches the one passed in the intent,
 * newest update first. The heading is taken from the first record. A loading dialog covers the
 * query, and the back image closes the screen.
 */
package com.xxx.biglingbi.activity;

import activity.IActivity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import zenrevik.been.ImgAdvDetail;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.FindListener;

import com.xxx.biglingbi.R;
import com.xxx.biglingbi.adapter.ImgDetailAdapter;
import com.xxx.biglingbi.util.BmobErroMsgUtil;
import com.xxx.biglingbi.util.LoadShowDialogUtil;

import java.util.List;

public class ImgAdvActivity extends IActivity implements View.OnClickListener,LoadShowDialogUtil.TimeOutCallBack{

	private String advTag;
	private ImageView back_img;
	private TextView adv_tittle;
	private ListView img_list;
	private BmobQuery<ImgAdvDetail> bmobQuery;
	private LoadShowDialogUtil dialogUtil;
	@Override
	public int setContentViewId() {
		return R.layout.activity_img_adv;
	}

	@Override
	public void initialise() {
		// The launching intent must carry extras; advTag becomes the equality filter in
		// setViewsValue.
		advTag=this.getIntent().getExtras().getString("advTag");
	}

	@Override
	public void findViewsById() {
		// Created here because setViewsValue shows this dialog, so findViewsById must run first.
		dialogUtil=new LoadShowDialogUtil();
		back_img=(ImageView) findViewById(R.id.back_img);
		adv_tittle=(TextView) findViewById(R.id.adv_tittle);
		img_list=(ListView) findViewById(R.id.img_list);
	}

	@Override
	public void setViewsValue() {
		//获取数据
		dialogUtil.showDialogs(this, "", this);
		bmobQuery=new BmobQuery<>();
		bmobQuery.addWhereEqualTo("advTag", advTag);
		bmobQuery.order("-updatedAt");
		bmobQuery.findObjects(new FindListener<ImgAdvDetail>() {

			@Override
			public void done(List<ImgAdvDetail> list, BmobException e) {
				if(e==null){
					// On an empty result the heading keeps its layout text and the list is set to
					// an empty adapter.
					if(!list.isEmpty()){
						adv_tittle.setText(list.get(0).getAdvTittle());
					}
					ImgDetailAdapter adapter=new ImgDetailAdapter(list, ImgAdvActivity.this);
					img_list.setAdapter(adapter);
					dialogUtil.dismissDialogs();
				}else{
					BmobErroMsgUtil.getErro(e.getErrorCode(), ImgAdvActivity.this);
					dialogUtil.dismissDialogs();
				}
			}
		});
	}

	@Override
	public void setViewsOnListener() {
		back_img.setOnClickListener(this);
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

		default:
			break;
		}
	}

	@Override
	public void outTime() {
		showToast("\u8fde\u63a5\u8d85\u65f6");
	}
}
