/*
 * Activity that lets the user tick local images in a grid, up to a limit set by the caller, and
 * hands the choice back through static fields instead of a result intent. onCreate reads the limit
 * and the caller name from the intent extras, clears the shared filelist and resets SELECT_PIC_OK.
 * loadListPic then flattens every folder's images into one list, preloads the already chosen paths
 * and installs the adapter. Taps toggle paths in filelist, and the confirm button sets
 * SELECT_PIC_OK and finishes, so the caller checks that flag and then reads filelist.
 */
package com.xxx.biglingbi.loadfilephoto;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.TextView;

import com.xxx.biglingbi.R;
import com.xxx.biglingbi.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class AllPic extends Activity implements View.OnClickListener {

	private PicUtil utils;

	private TextView select_num;

	private List<FileTraversal> lists;

	private GridView pic_grid;

	private Button select_ok;

	public static List<String> filelists = new ArrayList<String>();

	public static String SELECT_PIC_OK = "false";

	public static List<String> filelist = new ArrayList<String>();
	private ImgsAdapter imgsAdapter;

	private String whereActivity = null;

	private List<String> pic_urlList = new ArrayList<String>();

	private int selectNum = 0;

	private int canSelectNum = 0;

	private List<String> alReadyPicList = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pic_layout);
		pic_grid = (GridView) findViewById(R.id.pic_grid);
		select_num = (TextView) findViewById(R.id.select_num);
		select_ok = (Button) findViewById(R.id.select_ok);
		filelist.clear();
		SELECT_PIC_OK = "false";
		canSelectNum = getIntent().getExtras().getInt("canSelectNum");
		whereActivity = getIntent().getExtras().getString("activity");
		loadListPic();
		select_ok.setOnClickListener(this);
	}

	private void alreadyPic() {
		// Expects the alreadyPic extra to hold a list whose first element is itself the list of
		// chosen paths. Those paths go into filelist, so they count toward the limit.
		alReadyPicList = (List<String>) getIntent().getExtras()
				.getParcelableArrayList("alreadyPic").get(0);
		selectNum = alReadyPicList.size();
		select_num.setText("已选择" + selectNum + "/" + canSelectNum + "张");
		filelist.addAll(alReadyPicList);
	}

	private void loadListPic() {
		utils = new PicUtil(AllPic.this);
		lists = utils.LocalImgFileList();
		if (lists != null) {
			for (int i = 0; i < lists.size(); i++) {
				pic_urlList.addAll(lists.get(i).filecontent);
				// Runs once, after the last folder is merged, so the adapter sees every path; when
				// there are no folders it never runs.
				if (i == (lists.size() - 1)) {
					alreadyPic();
					imgsAdapter = new ImgsAdapter(AllPic.this, pic_urlList,
							onItemClickClass);
					imgsAdapter.getSelect(filelist);
					pic_grid.setAdapter(imgsAdapter);
				}
			}

		} else {
			ToastUtil.showToast(AllPic.this, "没找到图片", 1500);
		}
	}

	ImgsAdapter.OnItemClickClass onItemClickClass = new ImgsAdapter.OnItemClickClass() {
		@Override
		public void OnItemClick(View v, int position, CheckBox checkBox) {
			String filapath = (String) imgsAdapter.getItem(position);
			if (checkBox.isChecked()) {
				checkBox.setChecked(false);
				checkBox.setVisibility(View.GONE);
				filelist.remove(filapath);
			} else {
				// With a limit of 3 and three paths already in filelist, a fourth tap only shows
				// the limit toast.
				if (canSelectNum <= filelist.size()) {
					ToastUtil.showToast(AllPic.this, "最多可选" + canSelectNum
							+ "张", 1500);
				} else {
					checkBox.setChecked(true);
					checkBox.setVisibility(View.VISIBLE);
					filelist.add(filapath);
				}
			}
			selectNum = filelist.size();
			select_num.setText("已选择" + selectNum + "/" + canSelectNum + "张");
		}
	};

	@Override
	public void onClick(View v) {
		// With the activity extra set to A, the flag becomes Atrue, which tells callers apart.
		SELECT_PIC_OK = whereActivity + "true";
		finish();
	}

}
