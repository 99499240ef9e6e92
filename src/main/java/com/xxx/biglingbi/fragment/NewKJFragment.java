/*
 * Fetches the news titles for "科技" and displays them. onCreateView inflates the layout, finds the
 * ListView, and issues the request. The success callback then creates a NewsAdapter over the
 * returned list and sets it on the ListView.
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
 * 新闻科技
 */
public class NewKJFragment extends Fragment {
    private NewsAdapter newsAdapter;
    private View view;
    private ListView news_lb_list;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_new_kj, null);


        // The same view ID is looked up in each fragment's own layout.
        news_lb_list = (ListView) view.findViewById(R.id.news_lb_list);

        BmobRequestQuery.getInstance().getNewsTittle(new BmobRequestQuery.RequestNewTittles() {
            @Override
            public void success(List<NewsTittle> newsTittleList) {
//                    填充到控件中
                newsAdapter = new NewsAdapter(newsTittleList, getActivity());
                // Setting a new adapter replaces any earlier one, so the list shows only the
                // latest response.
                news_lb_list.setAdapter(newsAdapter);
            }
        }, getActivity(), "科技");


        return view;
    }
}
