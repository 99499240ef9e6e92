/*
 * Shows the titles for the category "体育". The layout's ListView is found first. Then a request is
 * sent with that category, and its success callback fills the list by setting a NewsAdapter built
 * from the returned titles.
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
 * 新闻体育
 */
public class NewTYFragment extends Fragment {
    private NewsAdapter newsAdapter;
    private View view;
    private ListView news_lb_list;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_new_ty, null);


        // This must be assigned before the request, because success writes into this list.
        news_lb_list=(ListView)view.findViewById(R.id.news_lb_list);
        BmobRequestQuery.getInstance().getNewsTittle(new BmobRequestQuery.RequestNewTittles() {
            @Override
            public void success(List<NewsTittle> newsTittleList) {
                // A new adapter is made for each response, replacing the one in this field.
                newsAdapter=new NewsAdapter(newsTittleList,getActivity());
                news_lb_list.setAdapter(newsAdapter);
            }
        },getActivity(),"体育" );


        // The view returns here; its list content arrives only when success is called.
        return view;
    }



}
