/*
 * Lists PartTimeJob records tagged "partJob", newest update first, twenty at a time. Scrolling to
 * the bottom loads the next page, and typing in the search box replaces the list with name
 * matches. Tapping a row opens PartTimeDetailActivity with that record's fields. All three paths
 * write into one shared list, partTimeJobs, that backs the adapter. The page offset
 * loadItemDataNum and the filter mode loadMoreTag carry state between the search and the load-more
 * queries.
 */
package com.xxx.biglingbi.activity;

import activity.IActivity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import zenrevik.been.PartTimeJob;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.FindListener;

import com.xxx.biglingbi.R;
import com.xxx.biglingbi.adapter.PartTimeJobAdapter;
import com.xxx.biglingbi.util.BmobErroMsgUtil;
import com.xxx.biglingbi.util.LoadShowDialogUtil;

import java.util.ArrayList;
import java.util.List;

//显示兼职信息
public class PartTimeJobGetActivity extends IActivity implements View.OnClickListener, LoadShowDialogUtil.TimeOutCallBack, AbsListView.OnScrollListener, AdapterView.OnItemClickListener {

    private ImageView back_img; //返回图标
    private EditText search_job;
    private ListView partjob_list;
    private List <PartTimeJob> partTimeJobs;
    private LoadShowDialogUtil dialogUtil;
    private BmobQuery <PartTimeJob> bmobQuery;
    private PartTimeJobAdapter jobAdapter;
    /**
     * Skip offset of the last requested page: 0 for the first, 20 for the second, 40 for the
     * third. It is raised before a load-more request and lowered again when that page is empty or
     * fails. For example, at 20 an empty reply sets it back to 20 from 40, so the next scroll asks
     * for 40 again.
     */
    private int loadItemDataNum = 0;
    /**
     * 1 means list every "partJob" record. 2 means match partJobName of those records against the
     * search box.
     * Load-more uses this so later pages follow the same filter.
     */
    private int loadMoreTag = 1;
    private TextView txt_null;

    @Override
    public int setContentViewId() {
        return R.layout.activity_parttimegetjob;
    }

    @Override
    public void initialise() {

    }

    @Override
    public void findViewsById() {

        // Created here because getData, called from setViewsValue, opens the dialog through this
        // object.
        dialogUtil = new LoadShowDialogUtil();
        back_img = (ImageView) findViewById(R.id.back_img);
        search_job = (EditText) findViewById(R.id.search_job);
        partjob_list = (ListView) findViewById(R.id.partjob_list);
        txt_null = (TextView) findViewById(R.id.txt_null);
    }

    @Override
    public void setViewsValue() {

        // The list must exist before getData, whose callback adds to it.
        partTimeJobs = new ArrayList<>();
        getData();
    }

    private void getData() {

        // The empty string is passed as the dialog text. This activity receives the timeout in
        // outTime.
        dialogUtil.showDialogs(this,"",this);
        bmobQuery = new BmobQuery <>();
        // The "-" prefix sorts by updatedAt in descending order, so the newest edits come first.
        // Load-more uses the same order, so pages line up.
        bmobQuery.order("-updatedAt");
        bmobQuery.setLimit(20);
        bmobQuery.addWhereEqualTo("requestTag","partJob");
        bmobQuery.findObjects(new FindListener <PartTimeJob>() {
            @Override
            public void done(List <PartTimeJob> list, BmobException e) {

                if(e==null){
                    // Results are appended and a new adapter is built over the same list. Later
                    // queries reuse this adapter through setData.
                    partTimeJobs.addAll(list);
                    // txt_null is shown only when nothing at all came back.
                    if(partTimeJobs.size()==0){
                        txt_null.setVisibility(View.VISIBLE);
                    }else{
                        txt_null.setVisibility(View.GONE);
                    }
                    jobAdapter = new PartTimeJobAdapter(partTimeJobs,PartTimeJobGetActivity.this);
                    partjob_list.setAdapter(jobAdapter);
                    dialogUtil.dismissDialogs();
                }else {
                    // On failure no adapter is set, which is why the load-more and search
                    // callbacks handle a null jobAdapter.
                    BmobErroMsgUtil.getErro(e.getErrorCode(),PartTimeJobGetActivity.this);
                    dialogUtil.dismissDialogs();
                }
            }
        });
    }

    @Override
    public void setViewsOnListener() {

        back_img.setOnClickListener(this);
        // The scroll listener drives paging, the item listener opens details, and the watcher runs
        // searches.
        partjob_list.setOnScrollListener(this);
        partjob_list.setOnItemClickListener(this);
        search_job.addTextChangedListener(watcher);
    }

    @Override
    public void onStartActivity() {

    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.back_img:
                finish();
                break;
        }
    }

    @Override
    public void outTime() {
        showToast("连接超时");
    }

    @Override
    public void onScroll(AbsListView absListView, int i, int i1, int i2) {

    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {

        switch(scrollState){
            case SCROLL_STATE_IDLE:
                // Paging fires only once scrolling stops with the last row visible. For example,
                // with 20 rows loaded the last visible position must be 19.
                if(absListView.getLastVisiblePosition()==absListView.getCount()-1){
                    loadItemDataNum = loadItemDataNum+20;
                    bmobQuery = new BmobQuery<>();
                    bmobQuery.order("-updatedAt");
                    bmobQuery.setLimit(20);
                    // The skip value is the already raised offset, so the second page starts at
                    // record 20.
                    bmobQuery.setSkip(loadItemDataNum);
                    if(loadMoreTag==1){
                        bmobQuery.addWhereEqualTo("requestTag","partJob");
                    }

                    // Mode 2 reads the current box text again, so later pages match what is typed
                    // now.
                    if(loadMoreTag==2){
                        bmobQuery.addWhereEqualTo("requestTag","partJob");
                        bmobQuery.addWhereContains("partJobName",search_job.getText().toString());
                    }
                    bmobQuery.findObjects(new FindListener <PartTimeJob>() {
                        @Override
                        public void done(List <PartTimeJob> list, BmobException e) {
                            if(e==null){
                                if(list.size()==0){
                                    // An empty page means the end was reached. The offset is
                                    // rolled back so it keeps pointing at the last page that
                                    // returned data.
                                    loadItemDataNum = loadItemDataNum-20;
                                }else{
                                    // New rows are appended below the ones already shown.
                                    partTimeJobs.addAll(list);
                                    if(jobAdapter==null){
                                        jobAdapter = new PartTimeJobAdapter(partTimeJobs,PartTimeJobGetActivity.this);
                                        partjob_list.setAdapter(jobAdapter);
                                    }else{
                                        // setData receives the same list object, and
                                        // notifyDataSetChanged redraws the added rows.
                                        jobAdapter.setData(partTimeJobs);
                                        jobAdapter.notifyDataSetChanged();
                                    }
                                }
                            }else{
                                BmobErroMsgUtil.getErro(e.getErrorCode(),PartTimeJobGetActivity.this);
                                loadItemDataNum = loadItemDataNum-20;
                            }
                        }
                    });
                }
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView <?> adapterView, View view, int position, long l) {

        // The row is read from jobAdapter by its list position and its fields are sent as string
        // extras.
        if(adapterView.getAdapter() instanceof PartTimeJobAdapter){
            PartTimeJob partTimeJob = (PartTimeJob)jobAdapter.getItem(position);
            Intent intent = new Intent(PartTimeJobGetActivity.this,PartTimeDetailActivity.class);
            intent.putExtra("job_name",partTimeJob.getPartJobName());
            intent.putExtra("job_price",partTimeJob.getPartJobPrice());
            intent.putExtra("company_name",partTimeJob.getCampanyName());
            // Year, month and day are joined with "-" without zero padding, so month 3 and day 5
            // appear as "3" and "5".
            intent.putExtra("release_time",partTimeJob.getYear()+"-"+partTimeJob.getMonth()+"-"+partTimeJob.getDay());
            // The int headcount is turned into a String by appending "", so the detail screen
            // receives text.
            intent.putExtra("person_num",partTimeJob.getPartJobPoeple()+"");
            intent.putExtra("job_context",partTimeJob.getPartJobDetial());
            intent.putExtra("user_name",partTimeJob.getPartJobUser());
            intent.putExtra("user_phone",partTimeJob.getPartJobPhone());
            startActivity(intent);
        }
    }

    /**
     * Runs a new query after every edit of the search box, setting loadMoreTag so that load-more
     * follows the same filter.
     */
    private TextWatcher watcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {

            //新的查询从第一页开始
            loadItemDataNum = 0;
            // A fresh query object is built here, so no filter from an earlier search carries
            // over.
            bmobQuery = new BmobQuery <>();
            bmobQuery.order("-updatedAt");
            bmobQuery.setLimit(20);
            // An empty search box goes back to the full tag-filtered list. Any other text switches
            // to a name search among the same records.
            if(editable.toString().equals("")){
                loadMoreTag = 1;
                bmobQuery.addWhereEqualTo("requestTag","partJob");
            }else{
                loadMoreTag = 2;
                bmobQuery.addWhereEqualTo("requestTag","partJob");
                bmobQuery.addWhereContains("partJobName",editable.toString());
            }
            bmobQuery.findObjects(new FindListener <PartTimeJob>() {
                @Override
                public void done(List <PartTimeJob> list, BmobException e) {
                    if(e==null){
                        // The list is cleared, not appended to, so a search result replaces every
                        // row loaded before, including load-more pages.
                        partTimeJobs.clear();
                        partTimeJobs.addAll(list);
                        if(partTimeJobs.size()==0){
                            txt_null.setVisibility(View.VISIBLE);
                        }else{
                            txt_null.setVisibility(View.GONE);
                        }
                        if(jobAdapter==null){
                            jobAdapter = new PartTimeJobAdapter(partTimeJobs,PartTimeJobGetActivity.this);
                            partjob_list.setAdapter(jobAdapter);
                        }else{
                            jobAdapter.setData(partTimeJobs);
                            jobAdapter.notifyDataSetChanged();
                        }

                    }else{
                        // On error the current list and loadMoreTag are left as they are, although
                        // loadMoreTag has already changed above.
                        BmobErroMsgUtil.getErro(e.getErrorCode(),PartTimeJobGetActivity.this);
                    }
                }
            });
        }
    };
}
