/*
 * Shows a list of news titles for the category "国际". The layout is inflated and its ListView is
 * looked up. Titles are then requested with that category string, and the list they come back in
 * is bound to the ListView through a new NewsAdapter.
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
 * 新闻国际
 *
 */
public class NewGJFragment extends Fragment {
    private NewsAdapter newsAdapter;
    private View view;
    private ListView news_lb_list;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Because the parent passed here is null, this call does not apply the root view's XML
        // layout parameters.
        view = inflater.inflate(R.layout.fragment_new_gj, null);


        news_lb_list=(ListView)view.findViewById(R.id.news_lb_list);
        // Every call of onCreateView sends a new request, so the titles are fetched again each
        // time the view is recreated.
        BmobRequestQuery.getInstance().getNewsTittle(new BmobRequestQuery.RequestNewTittles() {
            @Override
            public void success(List<NewsTittle> newsTittleList) {
                // getActivity() is read when success runs, not when the request was sent.
                newsAdapter=new NewsAdapter(newsTittleList,getActivity());
                news_lb_list.setAdapter(newsAdapter);
            }
        },getActivity(),"国际" );

        return view;
    }
}
