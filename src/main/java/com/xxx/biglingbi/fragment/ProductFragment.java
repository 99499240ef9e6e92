/*
 * Shows a product catalogue with a list of style names beside a grid of products, and reloads the
 * grid whenever a style is chosen. Style names come from SecondHandStyle records, and each grid
 * load queries MarketProduct records whose productType contains the chosen name, showing a loading
 * dialog until the query returns. Tapping a grid item opens a detail screen with its id and
 * images, and the search icon opens a search screen.
 */
package com.xxx.biglingbi.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import zenrevik.been.MarketProduct;
import zenrevik.been.SecondHandStyle;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.FindListener;

import com.xxx.biglingbi.R;
import com.xxx.biglingbi.activity.ProductDetailActivity;
import com.xxx.biglingbi.activity.SearchActivity;
import com.xxx.biglingbi.adapter.ProductAdapter;
import com.xxx.biglingbi.adapter.ProductTypeAdapter;
import com.xxx.biglingbi.util.BmobErroMsgUtil;
import com.xxx.biglingbi.util.LoadShowDialogUtil;
import com.xxx.biglingbi.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the click listener for the search icon, the item listener for the product grid and the
 * timeout callback for the loading dialog.
 */
public class ProductFragment extends Fragment implements View.OnClickListener,
        AdapterView.OnItemClickListener, LoadShowDialogUtil.TimeOutCallBack {
    private ListView product_type_list;
    private ProductTypeAdapter adapter;
    private List<String> lists;// 品牌数据
    private BmobQuery<SecondHandStyle> bmobQuery;// 数据加载
    private ImageView search_product_img, search_product;
    private GridView product_grid;
    private BmobQuery<MarketProduct> pBmobQuery;
    private List<MarketProduct> beens;
    private ProductAdapter productAdapter;
    private LoadShowDialogUtil dialogUtil;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(
                R.layout.product_fragment, null);
        initView(view);
        // initView has to run first because it creates dialogUtil, which loadStoreData uses at
        // once.
        initTypeData();
        // The first grid load filters on the fixed type text "全部", before any list row has been
        // chosen.
        loadStoreData("全部");
        return view;
    }

    // 初始化控件
    private void initView(View view) {
        product_type_list = (ListView) view
                .findViewById(R.id.product_type_list);
        product_grid = (GridView) view.findViewById(R.id.product_grid);
        search_product_img = (ImageView) view
                .findViewById(R.id.search_product_img);
        search_product = (ImageView) view.findViewById(R.id.search_product);
        product_grid.setOnItemClickListener(this);
        search_product.setOnClickListener(this);
        dialogUtil = new LoadShowDialogUtil();
    }

    // 初始化品牌列表数据
    private void initTypeData() {
        lists = new ArrayList<String>();
        bmobQuery = new BmobQuery<SecondHandStyle>();
        // Only styles with styleTag "1" are listed, most recently updated first.
        bmobQuery.addWhereEqualTo("styleTag", "1");
        bmobQuery.order("-updatedAt");
        bmobQuery.findObjects(new FindListener<SecondHandStyle>() {
            @Override
            public void done(List<SecondHandStyle> styles, BmobException e) {
                if (e == null) {
                    // Names are added in query order, so each list position matches the adapter
                    // row that the item listener receives.
                    for (int i = 0; i < styles.size(); i++) {
                        lists.add(styles.get(i).getStyleName());
                    }
                    adapter = new ProductTypeAdapter(getActivity(), lists);
                    product_type_list.setAdapter(adapter);

                } else {
                    BmobErroMsgUtil.getErro(e.getErrorCode(), getActivity());
                }
            }
        });
        product_type_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The position indexes lists directly, which relies on the adapter having been
                // built from that same list. The chosen row is highlighted before the grid
                // reloads.
                if (parent.getAdapter() instanceof ProductTypeAdapter) {
                    adapter.setSelectId(position);
                    adapter.notifyDataSetChanged();

                    loadStoreData(lists.get(position));
                }
            }
        });
    }

    private void loadStoreData(String productType) {
        dialogUtil.showDialogs(getActivity(), "", this);
        pBmobQuery = new BmobQuery<MarketProduct>();
        // Asks for at most 30 products, newest updates first, whose productType contains the given
        // text rather than equals it.
        pBmobQuery.setLimit(30);
        pBmobQuery.addWhereContains("productType", productType);
        pBmobQuery.order("-updatedAt");
        pBmobQuery.findObjects(new FindListener<MarketProduct>() {
            @Override
            public void done(List<MarketProduct> data, BmobException e) {
                if (e == null) {
                    beens = data;
                    // The adapter is created on the first load and is only given new data
                    // afterwards, so the grid keeps the same adapter.
                    if (productAdapter != null) {
                        productAdapter.setData(beens);
                        productAdapter.notifyDataSetChanged();
                    } else {
                        productAdapter = new ProductAdapter(beens, getActivity());
                        product_grid.setAdapter(productAdapter);
                    }
                    // The loading dialog is dismissed on success and on error alike.
                    dialogUtil.dismissDialogs();
                } else {
                    BmobErroMsgUtil.getErro(e.getErrorCode(), getActivity());
                    dialogUtil.dismissDialogs();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_product:
                startActivity(new Intent(getActivity(), SearchActivity.class));
                break;

        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // The item is read from productAdapter, the grid's current adapter, and its id and image
        // value are passed to the detail screen.
        if (parent.getAdapter() instanceof ProductAdapter) {
            MarketProduct m = (MarketProduct) productAdapter.getItem(position);

            Intent intent = new Intent(getActivity(),
                    ProductDetailActivity.class);
            intent.putExtra("productId", m.getProductId());
            intent.putExtra("productImgs", m.getProductImg());
            startActivity(intent);
        }
    }

    @Override
    public void outTime() {
        ToastUtil.showToast(getActivity(), "连接超时", 1500);
    }
}
