/*
 * Lists recruitment records fetched from Bmob, newest update first and 20 per request, lets the
 * user filter them by job name, pages further on scroll, and opens one in RecruitDetailActivity.
 * setViewsValue starts the first load through getData. The search box's TextWatcher replaces the
 * list with filtered results, and onScrollStateChanged appends the next page. All three paths
 * rebuild the shared bmobQuery field and write into the shared lists, while loadItemDataNum and
 * loadMoreTag carry the paging offset and filter mode between them. findViewsById must run before
 * setViewsValue, because getData uses the dialog helper and the views it assigns.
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

import zenrevik.been.Recruit;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.FindListener;

import com.xxx.biglingbi.R;
import com.xxx.biglingbi.adapter.RecruitGetAdapter;
import com.xxx.biglingbi.util.BmobErroMsgUtil;
import com.xxx.biglingbi.util.LoadShowDialogUtil;

import java.util.ArrayList;
import java.util.List;

public class RecruitFGetActivity extends IActivity implements View.OnClickListener,LoadShowDialogUtil.TimeOutCallBack,
AbsListView.OnScrollListener, AdapterView.OnItemClickListener{
    private ImageView back_img;
    private LoadShowDialogUtil dialogUtil;
    /**
     * Rebuilt from scratch by each of getData, afterTextChanged and onScrollStateChanged, so no
     * filter or skip value carries over from one query into the next.
     */
    private BmobQuery<Recruit> bmobQuery;
    /**
     * Backing list for the adapter. It is replaced by a fresh result on the first load or a
     * search, and extended with addAll when a further page arrives.
     */
    private List<Recruit> lists;
    private ListView recruit_list;
    private RecruitGetAdapter recruitGetAdapter;
    private TextView txt_null;
    private EditText search_recruit;
    /**用来标记查若是加载更多，每次累计增加20*/
    private int loadItemDataNum = 0;
    /**标记符，是全部职位查还是有选择的查询，默认是1，1表示全部职位，2表示根据标记查询到的*/
    private int loadMoreTag = 1;

    @Override
    public int setContentViewId() {
        return R.layout.activity_recruit_get;
    }

    @Override
    public void initialise() {

    }

    @Override
    public void findViewsById() {
        dialogUtil = new LoadShowDialogUtil();
        search_recruit = (EditText) findViewById(R.id.search_recruit);
        recruit_list = (ListView) findViewById(R.id.recruit_list);
        back_img = (ImageView) findViewById(R.id.back_img);
        txt_null = (TextView) findViewById(R.id.txt_null);
    }

    @Override
    public void setViewsValue() {
        // Gives lists a non-null value before the query returns; the success callback in getData
        // then replaces it with the server's list.
        lists = new ArrayList<>();
        getData();
    }

    /**
     * 获取全部最新的招聘信息
     */
    private void getData() {
        // Passes this activity as the TimeOutCallBack, whose outTime shows a timeout toast; both
        // branches of the callback below dismiss the dialog.
        dialogUtil.showDialogs(this,"",this);
        bmobQuery = new BmobQuery<>();
        // The leading minus sorts by updatedAt descending, so the 20 rows returned are the most
        // recently updated records tagged recruit.
        bmobQuery.order("-updatedAt");
        bmobQuery.setLimit(20);
        bmobQuery.addWhereEqualTo("queryTag","recruit");
        bmobQuery.findObjects(new FindListener<Recruit>() {
            @Override
            public void done(List<Recruit> list, BmobException e) {
                // On success a new adapter is always created and set, and txt_null is shown only
                // when zero records came back.
                if (e == null){
                    lists = list;
                    if (lists.size() == 0){
                        txt_null.setVisibility(View.VISIBLE);;
                    }else {
                        txt_null.setVisibility(View.GONE);
                    }
                    recruitGetAdapter = new RecruitGetAdapter(lists, RecruitFGetActivity.this);
                    recruit_list.setAdapter(recruitGetAdapter);
                    dialogUtil.dismissDialogs();
                }else {
                    dialogUtil.dismissDialogs();
                    BmobErroMsgUtil.getErro(e.getErrorCode(),RecruitFGetActivity.this);
                }
            }
        });
    }

    @Override
    public void setViewsOnListener() {
        back_img.setOnClickListener(this);
        recruit_list.setOnScrollListener(this);
        search_recruit.addTextChangedListener(textWatcher);
        recruit_list.setOnItemClickListener(this);
    }

    @Override
    public void onStartActivity() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back_img:
                finish();
                break;
        }
    }

    @Override
    public void outTime() {
        // Reached through the LoadShowDialogUtil.TimeOutCallBack that getData registers; it only
        // shows a timeout toast.
        showToast("连接超时");
    }

    /**
     * 搜索招聘名字相关
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Runs after every edit, so each keystroke issues its own query; no skip is set, so
            // results start from offset 0.
            bmobQuery = new BmobQuery<>();
            bmobQuery.order("-updatedAt");
            bmobQuery.setLimit(20);
            // Empty text returns to the full listing (tag 1). Any other text switches to a jobName
            // substring match within that listing (tag 2), and the scroll handler reads that tag to
            // build the next page.
            if (s.toString().equals("")){
                loadMoreTag = 1;
                bmobQuery.addWhereEqualTo("queryTag","recruit");
            }else {
                loadMoreTag = 2;
                bmobQuery.addWhereEqualTo("queryTag","recruit");
                bmobQuery.addWhereContains("jobName",s.toString());
            }
            bmobQuery.findObjects(new FindListener<Recruit>() {
                @Override
                public void done(List<Recruit> list, BmobException e) {
                    if (e == null){
                        // Paging restarts here: the offset goes back to 0, so the next scroll to
                        // the end asks for skip 20, the second page of this new result.
                        loadItemDataNum = 0;
                        lists.clear();
                        lists = list;
                        if (lists.size() == 0){
                            txt_null.setVisibility(View.VISIBLE);;
                        }else {
                            txt_null.setVisibility(View.GONE);
                        }
                        // An adapter is created here only if getData has not yet succeeded;
                        // otherwise the existing adapter is given the new list and redrawn.
                        if (recruitGetAdapter == null){
                            recruitGetAdapter = new RecruitGetAdapter(lists,RecruitFGetActivity.this);
                            recruit_list.setAdapter(recruitGetAdapter);
                        }else {
                            recruitGetAdapter.setData(lists);
                            recruitGetAdapter.notifyDataSetChanged();;
                        }
                    }else {
                        // On failure the list keeps its previous contents and paging state; unlike
                        // getData, no dialog was shown here, so none is dismissed.
                        BmobErroMsgUtil.getErro(e.getErrorCode(), RecruitFGetActivity.this);
                    }
                }
            });
        }
    };

    /**
     * 显示招聘的详细信息
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The item is read from recruitGetAdapter by position, so this guard checks that the
        // list's adapter is of that type before casting.
        if (parent.getAdapter() instanceof RecruitGetAdapter){
            Recruit recruit = (Recruit) recruitGetAdapter.getItem(position);
            Intent intent = new Intent(this,RecruitDetailActivity.class);
            intent.putExtra("job_name",recruit.getJobName());
            intent.putExtra("job_price",recruit.getWageLevel());
            intent.putExtra("company_name",recruit.getCompanyName());
            // Release time is built from separate year, month and day fields joined with hyphens.
            intent.putExtra("release_time",recruit.getYear() + "-" + recruit.getMonth() + "-" + recruit.getDay());
            intent.putExtra("job_year",recruit.getJobYear());
            intent.putExtra("person_num",recruit.getPersonNum());
            intent.putExtra("sex",recruit.getSex());
            intent.putExtra("educational",recruit.getEducational());
            intent.putExtra("job_time",recruit.getJobTime());
            intent.putExtra("company_mail",recruit.getEmail());
            intent.putExtra("job_context",recruit.getJobContent());
            intent.putExtra("user_name",recruit.getCompanyUser());
            intent.putExtra("user_phone",recruit.getCompanyPhone());
            startActivity(intent);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState){
            case SCROLL_STATE_IDLE:
                // More rows are loaded only once scrolling stops with the final row visible; with
                // 20 rows loaded, that means last visible position 19 equals count minus one.
                if (view.getLastVisiblePosition() == view.getCount() - 1){
                    // The offset is raised before the request: after the first page, skip becomes
                    // 20 and rows 21 to 40 are asked for, then 40 on the next scroll.
                    loadItemDataNum = loadItemDataNum + 20;
                    bmobQuery = new BmobQuery<>();
                    bmobQuery.order("-updatedAt");
                    bmobQuery.setLimit(20);
                    bmobQuery.setSkip(loadItemDataNum);
                    // loadMoreTag selects the same filter the current list was built with, so
                    // appended pages match the list already shown.
                    if (loadMoreTag == 1){
                        bmobQuery.addWhereEqualTo("queryTag","recruit");
                    }
                    // The text is used as typed, as the search in afterTextChanged does.
                    if (loadMoreTag == 2){
                        bmobQuery.addWhereEqualTo("queryTag","recruit");
                        bmobQuery.addWhereContains("jobName",search_recruit.getText().toString());
                    }
                    bmobQuery.findObjects(new FindListener<Recruit>() {
                        @Override
                        public void done(List<Recruit> list, BmobException e) {
                            if (e == null){
                                // An empty page means there are no more rows, so the offset is
                                // rolled back by 20 and a later scroll to the end retries the same
                                // offset; a failed request below rolls back the same way.
                                if (list.size() == 0){
                                    loadItemDataNum = loadItemDataNum - 20;
                                }else {
                                    // New rows are appended to the shared list, and the adapter is
                                    // refreshed with it or created if none exists yet.
                                    lists.addAll(list);
                                    if (recruitGetAdapter == null){
                                        recruitGetAdapter = new RecruitGetAdapter(lists,RecruitFGetActivity.this);
                                        recruit_list.setAdapter(recruitGetAdapter);
                                    }else {
                                        recruitGetAdapter.setData(lists);
                                        recruitGetAdapter.notifyDataSetChanged();
                                    }
                                }
                            }else {
                                BmobErroMsgUtil.getErro(e.getErrorCode(),RecruitFGetActivity.this);
                                loadItemDataNum = loadItemDataNum - 20;
                            }
                        }
                    });
                }
                break;
        }
    }
}
