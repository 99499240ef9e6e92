/*
 * Shows a paged list of rental listings fetched from Bmob, filtered by two drop-downs for house
 * type and area. setViewsValue starts three independent asynchronous queries: one fills the type
 * choices, one fills the area choices, and one loads the first 20 listings, newest first. Picking
 * an entry in either drop-down rebuilds the listing query from both labels' current text, records
 * which filters apply in loadMoreTag, and refills the list. Scrolling to the bottom repeats that
 * filter with a growing skip and appends the results. The two label texts, loadMoreTag and
 * loadItemDataNum are the shared state that keeps load-more in step with the last filter, and
 * tapping a row opens RentingHomeDetail with that listing's fields.
 */
package com.xxx.biglingbi.activity;

import activity.IActivity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import zenrevik.been.HomeAreas;
import zenrevik.been.HomeReleased;
import zenrevik.been.HomeType;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.FindListener;

import com.xxx.biglingbi.R;
import com.xxx.biglingbi.adapter.HomeListAdapter;
import com.xxx.biglingbi.util.BmobErroMsgUtil;
import com.xxx.biglingbi.util.LoadShowDialogUtil;
import com.xxx.biglingbi.util.ToastUtil;
import com.xxx.biglingbi.view.SpinerPopWindow;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 租房
 */

public class RentingHouseActivity extends IActivity implements View.OnClickListener,LoadShowDialogUtil.TimeOutCallBack,
                                        AbsListView.OnScrollListener,AdapterView.OnItemClickListener{
    private ImageView renting_back_img;
    private ListView home_list;
    /**
     * The text shown in these labels is read back as the current filter value by both pickers and
     * by load-more, so what the user sees is what the queries use.
     */
    private TextView style_value,area_value;  //户型和小区

    //加载更多数据View控件
    private LinearLayout load_more;

    private TextView txt_empty; //列表为空

    private HomeListAdapter homeListAdapter;

    /**
     * The backing list for the adapter: filter results clear and refill it, and load-more appends
     * to it.
     */
    private List<HomeReleased> homeReleaseds=new ArrayList<>(); //租房数据

    //加载更多时跳过的条数
    private int loadItemDataNum=0;

    //Bmob 租房数据请求
    private BmobQuery<HomeReleased> bmobQueryHome;

    /**
     * Created on first use and then kept, so each call to setSpinnerData adds its typeTag
     * condition to this same query object.
     */
    private BmobQuery<HomeType> bmobQueryType;

    /**
     * Created on first use and then kept, like bmobQueryType, so each call to getHomeAreas reuses
     * this same query object.
     */
    private BmobQuery<HomeAreas> bmobQueryArea;

    private LoadShowDialogUtil dialogUtil; //加载动画工具类

    private List<String> styleList;  //房子户型

    private SpinerPopWindow<String> stylePopWindow;

    private List<String> areaList;  //小区列表

    private SpinerPopWindow<String> areaPopWindow;

    /**
     * Written by both picker handlers and read by onScrollStateChanged, which rebuilds the
     * matching conditions for the next page from it. Its starting value of 1 matches the
     * unfiltered first load.
     */
    private int loadMoreTag=1; //  1，都为空 2.住址   3.户型 4.户型和住址都不为空



    @Override
    public int setContentViewId() {
        return R.layout.renting_house;
    }

    @Override
    public void initialise() {

    }

    @Override
    public void findViewsById() {
        renting_back_img= (ImageView) findViewById(R.id.renting_back_img);

        home_list= (ListView) findViewById(R.id.home_list);

        style_value= (TextView) findViewById(R.id.style_value);

        area_value= (TextView) findViewById(R.id.area_value);

        txt_empty= (TextView) findViewById(R.id.txt_empty);


        // The footer is inflated without a parent and added with isSelectable false. The inner
        // load_more layout is made visible only while a page is loading.
        View loadView= LayoutInflater.from(this).inflate(R.layout.load_more_data_view,null);
        load_more= (LinearLayout) loadView.findViewById(R.id.load_more);
        home_list.addFooterView(loadView,null,false);
        // An empty list stands until the first load, so a filter or load-more that runs before
        // it succeeds has a list and adapter to fill.
        homeListAdapter=new HomeListAdapter(homeReleaseds,this);
        home_list.setAdapter(homeListAdapter);
    }

    @Override
    public void setViewsValue() {

        //设置户型数据
        setSpinnerData();

        //设置所有地址可能
        getHomeAreas();

        //获取租房数据
        getHomeData();
    }

    //获取租房数据
    private void getHomeData() {
        //加载动画界面
        dialogUtil=new LoadShowDialogUtil();
        // The activity is passed as the TimeOutCallBack, so its outTime shows a timeout toast. The
        // filter queries pass null here instead.
        dialogUtil.showDialogs(RentingHouseActivity.this,"加载中",this);

        bmobQueryHome=new BmobQuery<HomeReleased>();

        // With no filter set, only listings whose releaseType is "1" or "2" are fetched. The same
        // condition is rebuilt for loadMoreTag 1.
        String[] keys={"1","2"};
        bmobQueryHome.addWhereContainedIn("releaseType",Arrays.asList(keys));

        // The filter and load-more queries use this same order and page size of 20, so skip
        // offsets line up with the pages already shown.
        bmobQueryHome.order("-updatedAt");
        bmobQueryHome.setLimit(20);
        bmobQueryHome.findObjects(new FindListener<HomeReleased>() {
            @Override
            public void done(List<HomeReleased> list, BmobException e) {
                if (e==null){
                    // The field now refers to the list Bmob returned, and a new adapter is built
                    // on it. Later clear, addAll and setData calls act on this list.
                    homeReleaseds=new ArrayList<>();
                    homeReleaseds=list;

                    // An empty result shows the txt_empty label; any rows hide it.
                    if (homeReleaseds.size()==0){
                        txt_empty.setVisibility(View.VISIBLE);
                    }else {
                        txt_empty.setVisibility(View.GONE);
                    }

                    homeListAdapter=new HomeListAdapter(homeReleaseds,RentingHouseActivity.this);
                    home_list.setAdapter(homeListAdapter);

                    dialogUtil.dismissDialogs();

                }else {
                    // On failure the error code goes to BmobErroMsgUtil and the dialog is still
                    // dismissed, so the list keeps whatever it showed before.
                    BmobErroMsgUtil.getErro(e.getErrorCode(),RentingHouseActivity.this);
                    dialogUtil.dismissDialogs();
                }
            }
        });

    }

    @Override
    public void setViewsOnListener() {
        renting_back_img.setOnClickListener(this);

        home_list.setOnItemClickListener(this);

        home_list.setOnScrollListener(this);
        // Both labels share clickListener, which branches on the view id. The back image uses the
        // activity's own onClick.
        style_value.setOnClickListener(clickListener);

        area_value.setOnClickListener(clickListener);

    }

    /**
     * Builds styleList from HomeType rows whose typeTag is "1" or "2": first "所有户型", then each
     * name prefixed with "整租  " for tag 1 or "合租  " for tag 2. For example, rows named A (tag 1)
     * and B (tag 2) give ["所有户型", "整租  A", "合租  B"]. The popup is created only when the loop
     * reaches its last row, so an empty result leaves stylePopWindow null.
     */
    private void setSpinnerData(){
        styleList=new ArrayList<>();

        if (bmobQueryType==null){
            bmobQueryType=new BmobQuery<>();
        }
        String[] names={"1","2"};
        bmobQueryType.addWhereContainedIn("typeTag", Arrays.asList(names));
        bmobQueryType.findObjects(new FindListener<HomeType>() {
            @Override
            public void done(List<HomeType> list, BmobException e) {
                if (e==null){
                    styleList.add("所有户型");
                    for (int i=0;i<list.size();i++){
                        if (list.get(i).getTypeTag().equals("1")){
                            styleList.add("整租  "+list.get(i).getTypeName());
                        }else if (list.get(i).getTypeTag().equals("2")){
                            styleList.add("合租  "+list.get(i).getTypeName());
                        }

                        if (i==list.size()-1){
                            stylePopWindow=new SpinerPopWindow<String>(RentingHouseActivity.this,styleList,itemClickListener);

                            stylePopWindow.setOnDismissListener(dismissListener);
                        }
                    }
                }else {
                    BmobErroMsgUtil.getErro(e.getErrorCode(),RentingHouseActivity.this);
                }
            }
        });
    }

    /**
     * Builds areaList the same way from rows whose araeTag equals "arae": first "所有地址", then each
     * getAraeName. The popup is built only on the last row, so zero rows leave areaPopWindow null.
     */
    private void getHomeAreas(){
        areaList=new ArrayList<>();

        if (bmobQueryArea==null){
            bmobQueryArea=new BmobQuery<>();
        }

        bmobQueryArea.addWhereEqualTo("araeTag","arae");

        bmobQueryArea.findObjects(new FindListener<HomeAreas>() {
            @Override
            public void done(List<HomeAreas> list, BmobException e) {
                if (e==null){
                    areaList.add("所有地址");
                    for (int i=0;i<list.size();i++){
                        areaList.add(list.get(i).getAraeName());

                        if (i==list.size()-1){
                            areaPopWindow=new SpinerPopWindow<String>(RentingHouseActivity.this,areaList,areaItemClickListener);
                            areaPopWindow.setOnDismissListener(areaDismissListener);
                        }
                    }
                }else {
                    BmobErroMsgUtil.getErro(e.getErrorCode(),RentingHouseActivity.this);
                }
            }
        });

    }

    /**
     * Opens the matching popup under its label at the label's width. The guard shows a toast while
     * the list is empty or the popup is still null, for example before its query has returned or
     * when the query found no rows.
     */
    private View.OnClickListener clickListener=new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()){
                case R.id.style_value:
                    if (styleList.size()==0||stylePopWindow==null){
                        ToastUtil.showToast(RentingHouseActivity.this,"没有找到户型",1500);
                        break;
                    }

                    stylePopWindow.setWidth(style_value.getWidth());
                    stylePopWindow.showAsDropDown(style_value);
                    // The popup's setData gets the index of the entry equal to the label's current
                    // text. If no entry matches, setData is not called.
                    String selectStr=style_value.getText().toString().trim();
                    for (int i=0;i<styleList.size();i++){
                        if (selectStr.equals(styleList.get(i))){
                            stylePopWindow.setData(i);
                        }
                    }

                    // The arrow switches to icon_up while the popup is open, and the dismiss
                    // listeners switch it back to icon_down.
                    setTextImage(R.drawable.icon_up);
                    break;
                case R.id.area_value:
                    if (areaList.size()==0||areaPopWindow==null){
                        ToastUtil.showToast(RentingHouseActivity.this,"没有找到小区",1500);
                        break;
                    }

                    areaPopWindow.setWidth(area_value.getWidth());
                    areaPopWindow.showAsDropDown(area_value);
                    String selectValue=area_value.getText().toString().trim();

                    for (int i=0;i<areaList.size();i++){
                        if(selectValue.equals(areaList.get(i))){
                            areaPopWindow.setData(i);
                        }
                    }

                    setAreaTextImage(R.drawable.icon_up);
                    break;
            }
        }
    };

    //户型选择pop监听
    private PopupWindow.OnDismissListener dismissListener=new PopupWindow.OnDismissListener() {
        @Override
        public void onDismiss() {
            setTextImage(R.drawable.icon_down);
        }
    };

    //小区选择pop监听
    private PopupWindow.OnDismissListener areaDismissListener=new PopupWindow.OnDismissListener() {
        @Override
        public void onDismiss() {
            setAreaTextImage(R.drawable.icon_down);
        }
    };


    /**
     * Resets the skip to 0 so paging restarts, shows the picked text, then builds the query from
     * both labels. For example, type "整租  A" with area "所有地址" filters on homeType only and sets
     * loadMoreTag to 3. The homeType value is the full display text, prefix included, and
     * load-more later reads it back from the label.
     */
    private AdapterView.OnItemClickListener itemClickListener=new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
            loadItemDataNum=0;
            stylePopWindow.dismiss();
            style_value.setText(styleList.get(position));

            //开始查询数据
            dialogUtil=new LoadShowDialogUtil();
            // No TimeOutCallBack is passed for filter queries.
            dialogUtil.showDialogs(RentingHouseActivity.this,"加载中",null);

            bmobQueryHome=new BmobQuery<HomeReleased>();

            if(style_value.getText().equals("所有户型")){
                if (area_value.getText().toString().equals("所有地址")){
                    String[] keys={"1","2"};
                    bmobQueryHome.addWhereContainedIn("releaseType",Arrays.asList(keys));

                    loadMoreTag=1;
                }else {
                    bmobQueryHome.addWhereEqualTo("homeArea",area_value.getText().toString().trim());
                    loadMoreTag=2;
                }
            }else if (area_value.getText().equals("所有地址")){
                bmobQueryHome.addWhereEqualTo("homeType",styleList.get(position));
                loadMoreTag=3;
            }else {

                bmobQueryHome.addWhereEqualTo("homeType",styleList.get(position));
                bmobQueryHome.addWhereEqualTo("homeArea",area_value.getText().toString().trim());
                loadMoreTag=4;
            }

            bmobQueryHome.order("-updatedAt");
            bmobQueryHome.setLimit(20);
            bmobQueryHome.findObjects(new FindListener<HomeReleased>() {
                @Override
                public void done(List<HomeReleased> list, BmobException e) {
                    if (e==null){
                        // The list the adapter holds is cleared and refilled in place, then passed
                        // to the adapter before notifying, so the ListView redraws through the
                        // same adapter.
                        homeReleaseds.clear();
                        homeReleaseds.addAll(list);
                        if (homeReleaseds.size()==0){
                            txt_empty.setVisibility(View.VISIBLE);
                        }else {
                            txt_empty.setVisibility(View.GONE);
                        }

                        if (homeListAdapter!=null){
                            homeListAdapter.setData(homeReleaseds);
                            homeListAdapter.notifyDataSetChanged();
                        }
                        dialogUtil.dismissDialogs();
                    }else {
                        BmobErroMsgUtil.getErro(e.getErrorCode(),RentingHouseActivity.this);
                        dialogUtil.dismissDialogs();
                    }
                }
            });
        }
    };


    /**
     * Mirrors the type handler for areas. Picking "所有地址" while a type is chosen gives tag 3, and
     * picking an area while the type label reads "所有户型" gives tag 2.
     */
    private AdapterView.OnItemClickListener areaItemClickListener=new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
            loadItemDataNum=0;
            areaPopWindow.dismiss();
            area_value.setText(areaList.get(position));

            //开始查询数据
            dialogUtil=new LoadShowDialogUtil();
            dialogUtil.showDialogs(RentingHouseActivity.this,"加载中",null);

            bmobQueryHome=new BmobQuery<HomeReleased>();

            if(area_value.getText().toString().equals("所有地址")){
                if (style_value.getText().equals("所有户型")){
                    String[] keys={"1","2"};
                    bmobQueryHome.addWhereContainedIn("releaseType",Arrays.asList(keys));

                    loadMoreTag=1;
                }else {
                    bmobQueryHome.addWhereEqualTo("homeType",style_value.getText().toString());
                    loadMoreTag=3;
                }
            }else if (style_value.getText().equals("所有户型")){
                // The value comes from areaList at the picked position, which is the same text
                // just set on area_value.
                bmobQueryHome.addWhereEqualTo("homeArea",areaList.get(position));
                loadMoreTag=2;
            }else {

                bmobQueryHome.addWhereEqualTo("homeArea",areaList.get(position));
                bmobQueryHome.addWhereEqualTo("homeType",style_value.getText().toString());

                loadMoreTag=4;
            }

            bmobQueryHome.order("-updatedAt");
            bmobQueryHome.setLimit(20);
            bmobQueryHome.findObjects(new FindListener<HomeReleased>() {
                @Override
                public void done(List<HomeReleased> list, BmobException e) {
                    if (e==null){
                        homeReleaseds.clear();
                        homeReleaseds.addAll(list);
                        if (homeReleaseds.size()==0){
                            txt_empty.setVisibility(View.VISIBLE);
                        }else {
                            txt_empty.setVisibility(View.GONE);
                        }

                        if (homeListAdapter!=null){
                            homeListAdapter.setData(homeReleaseds);
                            homeListAdapter.notifyDataSetChanged();
                        }
                        dialogUtil.dismissDialogs();
                    }else {
                        BmobErroMsgUtil.getErro(e.getErrorCode(),RentingHouseActivity.this);
                        dialogUtil.dismissDialogs();
                    }
                }
            });
        }
    };

    //Spinner选择样式更改
    private void setTextImage(int drawableId){
        // The bounds are set to the drawable's minimum size because setCompoundDrawables draws
        // nothing for a drawable whose bounds were never set.
        Drawable drawable=getResources().getDrawable(drawableId);
        drawable.setBounds(0,0,drawable.getMinimumWidth(),drawable.getMinimumHeight());
        style_value.setCompoundDrawables(null,null,drawable,null);

    }

    //Spinner选择小区更改
    private void setAreaTextImage(int drawableId){
        Drawable drawable=getResources().getDrawable(drawableId);
        drawable.setBounds(0,0,drawable.getMinimumWidth(),drawable.getMinimumHeight());
        area_value.setCompoundDrawables(null,null,drawable,null);
    }



    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.renting_back_img:
                finish();
                break;
        }
    }

    @Override
    public void onStartActivity() {

    }

    @Override
    public void outTime() {
        // Runs through the TimeOutCallBack that only getHomeData registers.
        ToastUtil.showToast(this,"连接超时",1500);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        // The row is read from the adapter, not from homeReleaseds, so it comes from whichever
        // list the adapter currently holds. RentingHomeDetail must read the same extra keys set
        // below.
        HomeReleased homeReleased= (HomeReleased) homeListAdapter.getItem(position);

        Integer homeIds= homeReleased.getHomeId();
        Intent intent=new Intent(RentingHouseActivity.this,RentingHomeDetail.class);
        intent.putExtra("homeIds",homeIds);
        intent.putExtra("HomeArea",homeReleased.getHomeArea());
        intent.putExtra("HomeRoad",homeReleased.getHomeRoad());
        intent.putExtra("HomeType",homeReleased.getHomeType());
        intent.putExtra("HomePrice",homeReleased.getHomePrice());
        intent.putExtra("HomeTittle",homeReleased.getHomeTittle());
        intent.putExtra("HomePerson",homeReleased.getHomePerson());
        intent.putExtra("HomePhone",homeReleased.getHomePhone());
        intent.putExtra("ReleaseType",homeReleased.getReleaseType());
        intent.putExtra("HomeData",homeReleased.getHomeData());
        intent.putExtra("HomeDetail",homeReleased.getHomeDetail());
        intent.putExtra("imgList",homeReleased.getImgFileList());

        startActivity(intent);

    }

    @Override
    public void onScroll(AbsListView absListView, int i, int i1, int i2) {

    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {
        switch (scrollState){
            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                // Checked only when scrolling comes to rest. getCount includes the footer view, so
                // this is true when the footer is the last visible row, meaning the list is
                // scrolled to its end.
                if (absListView.getLastVisiblePosition()==absListView.getCount()-1){ //加载更多

                    // The skip advances before the request is sent: 20 for the second page, 40 for
                    // the third, and so on.
                    loadItemDataNum+=20;
                    load_more.setVisibility(View.VISIBLE);

                    bmobQueryHome=new BmobQuery<HomeReleased>();

                    // The conditions are rebuilt from loadMoreTag and the labels' current text, so
                    // the new page matches the last filter the user applied.
                    switch (loadMoreTag){
                        case 1://都为空
                            String[] keys={"1","2"};
                            bmobQueryHome.addWhereContainedIn("releaseType",Arrays.asList(keys));
                            break;
                        case 2://户型为空

                            bmobQueryHome.addWhereEqualTo("homeArea",area_value.getText().toString().trim());
                            break;
                        case 3://地址为空

                            bmobQueryHome.addWhereEqualTo("homeType",style_value.getText().toString());
                            break;
                        case 4://都不为空

                            bmobQueryHome.addWhereEqualTo("homeType",style_value.getText().toString());
                            bmobQueryHome.addWhereEqualTo("homeArea",area_value.getText().toString().trim());

                            break;
                    }

                    bmobQueryHome.order("-updatedAt");
                    bmobQueryHome.setSkip(loadItemDataNum);
                    bmobQueryHome.setLimit(20);
                    bmobQueryHome.findObjects(new FindListener<HomeReleased>() {
                        @Override
                        public void done(List<HomeReleased> list, BmobException e) {
                            if (e==null){
                                // An empty page undoes the advance. For example, a skip of 40 that
                                // returns no rows goes back to 20, so the next scroll to the end
                                // asks for offset 40 again.
                                if (list.size()==0){
                                    ToastUtil.showToast(RentingHouseActivity.this,"没有更多数据了",1500);
                                    loadItemDataNum=loadItemDataNum-20;
                                }
                                homeReleaseds.addAll(list);
                                homeListAdapter.setData(homeReleaseds);
                                homeListAdapter.notifyDataSetChanged();

                                // The loading footer is hidden after every response, whether it
                                // brought rows or not.
                                load_more.setVisibility(View.GONE);
                            }else {
                                BmobErroMsgUtil.getErro(e.getErrorCode(),RentingHouseActivity.this);
                                load_more.setVisibility(View.GONE);
                                // On error the skip is also rolled back, so the next scroll to the
                                // end retries the same page.
                                loadItemDataNum=loadItemDataNum-20;
                            }
                        }
                    });
                }
                break;
        }
    }

}
