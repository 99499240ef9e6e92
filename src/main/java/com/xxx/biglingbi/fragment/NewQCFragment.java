/*
 * Loads the news titles tagged "汽车" into a ListView. The list is found in the inflated layout. The
 * success callback wraps the returned titles in a NewsAdapter, which it then sets as the list's
 * adapter.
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
 * 新闻汽车
 */
public class NewQCFragment extends Fragment {
    private NewsAdapter newsAdapter;
    private View view;
    /**
     * Stored as a field so the anonymous callback below can reach it after this method returns.
     */
    private ListView news_lb_list;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_new_qc, null);
        news_lb_list = (ListView) view.findViewById(R.id.news_lb_list);
//        通过请求拿到数据，填充到控件中
        BmobRequestQuery.getInstance().getNewsTittle(new BmobRequestQuery.RequestNewTittles() {
            @Override
            public void success(List<NewsTittle> newsTittleList) {
//                    填充到控件中
                newsAdapter = new NewsAdapter(newsTittleList, getActivity());
                // Any previous adapter is dropped, so repeated responses replace the content
                // instead of adding to it.
                news_lb_list.setAdapter(newsAdapter);
            }
        }, getActivity(), "汽车");
        // The returned view may still hold an empty list until success runs.
        return view;
    }
}
