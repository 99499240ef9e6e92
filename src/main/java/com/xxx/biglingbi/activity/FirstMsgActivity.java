/*
 * Shows a titled list of FirstMsg records from Bmob whose msgTag is 1. The title comes from the
 * launching intent. The back image closes the screen, and a loading dialog covers the query.
 */
package com.xxx.biglingbi.activity;

import activity.IActivity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import zenrevik.been.FirstMsg;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.FindListener;

import com.xxx.biglingbi.R;
import com.xxx.biglingbi.adapter.FirstMsgAdapter;
import com.xxx.biglingbi.util.BmobErroMsgUtil;
import com.xxx.biglingbi.util.LoadShowDialogUtil;

import java.util.List;

public class FirstMsgActivity extends IActivity implements View.OnClickListener,LoadShowDialogUtil.TimeOutCallBack{

	private String msgTittle;
	private ImageView back_img;
	private TextView tittle;
	private LoadShowDialogUtil dialogUtil;
	private BmobQuery<FirstMsg> bmobQuery;
	private ListView list_msg;
	@Override
	public int setContentViewId() {
		return R.layout.activity_firstmsg;
	}

	@Override
	public void initialise() {
		// The launching intent must carry extras; a missing "tittle" key leaves the title null.
		msgTittle=this.getIntent().getExtras().getString("tittle");
	}

	@Override
	public void findViewsById() {
		// setViewsValue uses this dialog, so findViewsById must run before it.
		dialogUtil=new LoadShowDialogUtil();
		back_img=(ImageView) findViewById(R.id.back_img);
		tittle=(TextView) findViewById(R.id.tittle);
		list_msg=(ListView) findViewById(R.id.list_msg);
	}

	@Override
	public void setViewsValue() {
		tittle.setText(msgTittle);
		dialogUtil.showDialogs(this, "", this);
		//获取相应的数据
		bmobQuery=new BmobQuery<>();
		// Matches the number 1, not the string "1". No limit or order is set, so the server's
		// defaults decide how many records come back and in what order.
		bmobQuery.addWhereEqualTo("msgTag", 1);
		bmobQuery.findObjects(new FindListener<FirstMsg>() {
			
			@Override
			public void done(List<FirstMsg> list, BmobException e) {
				if(e==null){
					FirstMsgAdapter adapter=new FirstMsgAdapter(FirstMsgActivity.this, list);
					list_msg.setAdapter(adapter);
					dialogUtil.dismissDialogs();
				}else{
					BmobErroMsgUtil.getErro(e.getErrorCode(), FirstMsgActivity.this);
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
		// Shows a fixed toast when LoadShowDialogUtil calls back through TimeOutCallBack.
		showToast("\u8fde\u63a5\u8d85\u65f6");
	}

}
