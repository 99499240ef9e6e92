/*
 * Lists carpool posts fetched from Bmob and narrows them as the user types a start or end place.
 * getData, run from setViewsValue, loads the first 20 posts. Each edit of either text field
 * replaces the list with a fresh filtered query, and scrolling to the bottom appends the next 20
 * using the filter recorded in loadMoreTag. All three paths write into carPoolAllList, the list
 * behind carPoolAdapter, and share bmobQuery, loadItemDataNum and the saved place strings. Tapping
 * a row opens CarPoolDetailActivity with that post's fields as extras.
 */
package com.xxx.biglingbi.activity;

import activity.IActivity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import zenrevik.been.CarPool;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.FindListener;

import com.xxx.biglingbi.R;
import com.xxx.biglingbi.adapter.CarPoolAdapter;
import com.xxx.biglingbi.util.BmobErroMsgUtil;
import com.xxx.biglingbi.util.LoadShowDialogUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 首页拼车查询
 */
public class CarPoolGetActivity extends IActivity implements View.OnClickListener, AdapterView.OnItemClickListener, LoadShowDialogUtil.TimeOutCallBack, AbsListView.OnScrollListener {

    private ImageView back_img;

    private EditText start_place, end_place;

    private ListView car_pool_list;

    /**
     * Holds the latest raw query result; the adapter is fed from carPoolAllList instead.
     */
    private List<CarPool> carPoolList;

    private List<CarPool> carPoolAllList = new ArrayList<CarPool>();

    private CarPoolAdapter carPoolAdapter;

    private BmobQuery<CarPool> bmobQuery;

    private TextView txt_null;

    //加载Dialog
    private LoadShowDialogUtil dialogUtil;

    //加载更多
    private LinearLayout load_more;

    /**
     * Skip offset of the latest page request. It grows by 20 per page and each new search resets
     * it to 0.
     */
    private int loadItemDataNum = 0;

    //加载更多数据标识：1-原始加载，2-输入起点信息加载，3-结束信息加载
    private int loadMoreTag = 1;

    //用户输入的起始信息
    private String startStr;

    //用户输入的结束信息
    private String endStr;

    @Override
    public int setContentViewId() {
        return R.layout.group_buy_activity;
    }

    @Override
    public void initialise() {

    }

    @Override
    public void findViewsById() {
        back_img = (ImageView) findViewById(R.id.back_img);
        start_place = (EditText) findViewById(R.id.start_place);
        end_place = (EditText) findViewById(R.id.end_place);
        car_pool_list = (ListView) findViewById(R.id.car_pool_list);
        txt_null = (TextView) findViewById(R.id.txt_null);
        // Taken from its own inflated layout. Paging shows it while a page request is in flight
        // and hides it when the request finishes.
        load_more = (LinearLayout)  LayoutInflater.from(this).inflate(R.layout.load_more_data_view, null).findViewById(R.id.load_more);
    }

    @Override
    public void setViewsValue() {
        dialogUtil = new LoadShowDialogUtil();
        // An empty list stands until the first load, so a search or page that runs before it
        // succeeds has a list and adapter to fill.
        carPoolAdapter = new CarPoolAdapter(carPoolAllList, this);
        car_pool_list.setAdapter(carPoolAdapter);
        getData();
    }

    private void getData(){
        // Marks the unfiltered query, so paging adds no place condition.
        loadMoreTag = 1;
        // In this file the loading dialog is shown only for this first load; its timeout reports
        // through outTime.
        dialogUtil.showDialogs(this,"", this);
        bmobQuery = new BmobQuery<CarPool>();
        // Newest-updated posts come first; every paging query uses the same order, so the skip
        // offsets line up with what is already shown.
        bmobQuery.order("-updatedAt");
        // The page size of 20 matches the step added to loadItemDataNum when paging; changing one
        // means changing the other.
        bmobQuery.setLimit(20);
        String[] keys = {"1", "2"};
        // Only posts whose carPoolType is "1" or "2" are listed.
        bmobQuery.addWhereContainedIn("carPoolType", Arrays.asList(keys));
        bmobQuery.findObjects(new FindListener<CarPool>() {
            @Override
            public void done(List<CarPool> list, BmobException e) {
                // Dismissed before the result is checked, so the dialog closes on both success and
                // failure.
                dialogUtil.dismissDialogs();
                if (e == null) {
                    carPoolList = list;
                    // This list backs the adapter. The text watchers and paging later clear or
                    // append to this same list and reuse the adapter.
                    carPoolAllList = new ArrayList<CarPool>();
                    carPoolAllList.addAll(list);
                    if (carPoolAllList.size() == 0) {
                        txt_null.setVisibility(View.VISIBLE);
                    } else {
                        txt_null.setVisibility(View.GONE);
                    }
                    carPoolAdapter = new CarPoolAdapter(carPoolAllList, CarPoolGetActivity.this);
                    car_pool_list.setAdapter(carPoolAdapter);
                } else {
                    // The error code is turned into a message; the list keeps what it already had.
                    BmobErroMsgUtil.getErro(e.getErrorCode(), CarPoolGetActivity.this);
                }
            }
        });
    }

    @Override
    public void setViewsOnListener() {
        back_img.setOnClickListener(this);
        car_pool_list.setOnItemClickListener(this);
        car_pool_list.setOnScrollListener(this);
        start_place.addTextChangedListener(startPlaceWatcher);
        end_place.addTextChangedListener(endPlaceWatcher);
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
            default:
                break;
        }
    }

    //根据起点城市搜索
    private TextWatcher startPlaceWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Switches paging to the start-place filter and restarts the offset, so the first page
            // loaded after this search skips 20 and shows items 21 to 40 of the filtered result.
            loadMoreTag = 2;
            startStr = editable.toString();
            loadItemDataNum = 0;
            // Each change builds a new query that carries only the start-place condition, so any
            // end-place text typed earlier no longer filters the list.
            bmobQuery = new BmobQuery<CarPool>();
            bmobQuery.order("-updatedAt");
            bmobQuery.setLimit(20);
            String[] keys = {"1", "2"};
            if (editable.toString() != null) {
                // Substring match of startPlace against the current text.
                bmobQuery.addWhereContains("startPlace", editable.toString());
            }
            bmobQuery.addWhereContainedIn("carPoolType", Arrays.asList(keys));
            bmobQuery.findObjects(new FindListener<CarPool>() {
                @Override
                public void done(List<CarPool> list, BmobException e) {
                    if (e == null) {
                        carPoolList = list;
                        // The list is cleared and refilled in place, so earlier pages and earlier
                        // search results are dropped.
                        carPoolAllList.clear();
                        carPoolAllList.addAll(list);
                        if (carPoolAllList.size() == 0) {
                            txt_null.setVisibility(View.VISIBLE);
                        } else {
                            txt_null.setVisibility(View.GONE);
                        }
                        carPoolAdapter.setData(carPoolAllList);
                        carPoolAdapter.notifyDataSetChanged();
                    } else {
                        BmobErroMsgUtil.getErro(e.getErrorCode(), CarPoolGetActivity.this);
                    }
                }
            });
        }
    };

    //根据终点城市搜索
    private TextWatcher endPlaceWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Mirrors the start-place watcher but filters on endPlace and sets loadMoreTag to 3;
            // the start-place text is left out of the query.
            loadMoreTag = 3;
            endStr = editable.toString();
            loadItemDataNum = 0;
            bmobQuery = new BmobQuery<CarPool>();
            bmobQuery.order("-updatedAt");
            bmobQuery.setLimit(20);
            String[] keys = {"1", "2"};
            if (editable.toString() != null) {
                bmobQuery.addWhereContains("endPlace", editable.toString());
            }
            bmobQuery.addWhereContainedIn("carPoolType", Arrays.asList(keys));
            bmobQuery.findObjects(new FindListener<CarPool>() {
                @Override
                public void done(List<CarPool> list, BmobException e) {
                    if (e == null) {
                        carPoolList = list;
                        carPoolAllList.clear();
                        carPoolAllList.addAll(list);
                        if (carPoolAllList.size() == 0) {
                            txt_null.setVisibility(View.VISIBLE);
                        } else {
                            txt_null.setVisibility(View.GONE);
                        }
                        carPoolAdapter.setData(carPoolAllList);
                        carPoolAdapter.notifyDataSetChanged();
                    } else {
                        BmobErroMsgUtil.getErro(e.getErrorCode(), CarPoolGetActivity.this);
                    }
                }
            });
        }
    };

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        // The row is read from carPoolAdapter, so the position is only looked up when the clicked
        // list is backed by that adapter.
        if (adapterView.getAdapter() instanceof CarPoolAdapter) {
            CarPool carPool = (CarPool) carPoolAdapter.getItem(position);
            Intent intent = new Intent(this, CarPoolDetailActivity.class);
            // These extra keys must match the ones read in CarPoolDetailActivity.initialise; the
            // time parts travel as ints.
            intent.putExtra("PoolType", carPool.getCarPoolType());
            intent.putExtra("PoolUser", carPool.getCarPoolUser());
            intent.putExtra("StartPlace", carPool.getStartPlace());
            intent.putExtra("EndPlace", carPool.getEndPlace());
            intent.putExtra("StartYear", carPool.getStartYear());
            intent.putExtra("StartMonth", carPool.getStartMonth());
            intent.putExtra("StartDay", carPool.getStartDay());
            intent.putExtra("StartHour", carPool.getStartHour());
            intent.putExtra("StartMinute", carPool.getStartMinute());
            intent.putExtra("CarPoolMsg", carPool.getCarPoolMsg());
            intent.putExtra("CarPoolPhone", carPool.getCarPoolPhone());
            intent.putExtra("CarPoolUserName", carPool.getCarPoolUserName());
            startActivity(intent);
        }
    }

    @Override
    public void outTime() {
        // LoadShowDialogUtil calls this when the loading dialog times out.
        showToast("网络连接超时");
    }

    @Override
    public void onScroll(AbsListView absListView, int i, int i1, int i2) {

    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {
        switch (scrollState) {
            case SCROLL_STATE_IDLE:
                // A page is requested only when scrolling stops with the final row visible. For
                // example, with 20 rows the last visible position 19 equals count 20 minus 1,
                // which triggers a load.
                if (absListView.getLastVisiblePosition() == (absListView.getCount() - 1)) {
                    load_more.setVisibility(View.VISIBLE);
                    // The offset advances first: 0 becomes 20, so the request skips the 20 rows
                    // already shown.
                    loadItemDataNum += 20;
                    bmobQuery = new BmobQuery<CarPool>();
                    bmobQuery.order("-updatedAt");
                    bmobQuery.setLimit(20);
                    bmobQuery.setSkip(loadItemDataNum);
                    String[] keys = {"1", "2"};
                    bmobQuery.addWhereContainedIn("carPoolType", Arrays.asList(keys));
                    // Reapplies the filter of the last search: 2 uses startStr, 3 uses endStr, and
                    // 1, set by getData, adds no place condition.
                    switch (loadMoreTag) {
                        case 2:
                            if (startStr != null) {
                                bmobQuery.addWhereContains("startPlace", startStr);
                            }
                            break;
                        case 3:
                            if (endStr != null) {
                                bmobQuery.addWhereContains("endPlace", endStr);
                            }
                            break;
                        default:
                            break;
                    }
                    bmobQuery.findObjects(new FindListener<CarPool>() {
                        @Override
                        public void done(List<CarPool> list, BmobException e) {
                            if (e == null) {
                                load_more.setVisibility(View.GONE);
                                if (list.size() == 0) {
                                    // An empty page undoes the advance, for example 20 back to 0,
                                    // so the next scroll to the bottom asks for the same offset
                                    // again.
                                    loadItemDataNum = loadItemDataNum - 20;
                                }
                                // Appends instead of replacing, so earlier pages stay in the list.
                                carPoolAllList.addAll(list);
                                carPoolAdapter.setData(carPoolAllList);
                                carPoolAdapter.notifyDataSetChanged();
                            } else {
                                BmobErroMsgUtil.getErro(e.getErrorCode(), CarPoolGetActivity.this);
                                // A failed page also rolls the offset back, so the same page is
                                // requested again on the next scroll to the bottom.
                                loadItemDataNum = loadItemDataNum - 20;
                                load_more.setVisibility(View.GONE);
                            }
                        }
                    });
                }
                break;
            default:
                break;
        }
    }
}
