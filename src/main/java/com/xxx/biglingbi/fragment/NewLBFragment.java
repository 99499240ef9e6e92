/*
 * Displays the titles for the category "灵璧". The view is inflated and its ListView is found before
 * the request is made, and the success callback binds the returned list to the ListView through a
 * NewsAdapter.
 */
package com.xxx.biglingbi.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import zenrevik.been.NewsTittle;
import zenrevik.query.BmobRequestQuery;

import com.xxx.biglingbi.R;
import com.xxx.biglingbi.adapter.NewsAdapter;

import java.util.List;

/**
 * 新闻灵璧
 */
public class NewLBFragment extends Fragment {
    private NewsAdapter newsAdapter;
    private View view;
    private ListView news_lb_list;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root is inflated without a parent, so its XML layout parameters are not applied
        // here.
        view = inflater.inflate(R.layout.fragment_new_lb, null);

        news_lb_list = (ListView) view.findViewById(R.id.news_lb_list);

        BmobRequestQuery.getInstance().getNewsTittle(new BmobRequestQuery.RequestNewTittles() {
            @Override
            public void success(List<NewsTittle> newsTittleList) {
//                    填充到控件中
                newsAdapter = new NewsAdapter(newsTittleList, getActivity());
                // Each successful response binds a fresh adapter, replacing any adapter set
                // before.
                news_lb_list.setAdapter(newsAdapter);
            }
        }, getActivity(), "灵璧");

        // The view goes back to the framework right away, before success has necessarily filled
        // the list.
        return view;
    }
}
