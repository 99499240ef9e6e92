/*
 * Shows the titles for the category "军事" in the layout's ListView. The titles come back through
 * the RequestNewTittles callback, which builds a NewsAdapter from them and attaches it to the
 * list.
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
 * 新闻军事
 */
public class NewJSFragment extends Fragment {
    private NewsAdapter newsAdapter;
    private View view;
    /**
     * The callback has to reach the list after onCreateView has set it up, so it is kept in a
     * field.
     */
    private ListView news_lb_list;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_new_js, null);


        news_lb_list = (ListView) view.findViewById(R.id.news_lb_list);


        // The category string is the third argument, after the callback and the Activity; the
        // sibling fragments differ mainly in this string and the layout.
        BmobRequestQuery.getInstance().getNewsTittle(new BmobRequestQuery.RequestNewTittles() {
            @Override
            public void success(List<NewsTittle> newsTittleList) {
//                    填充到控件中
                newsAdapter = new NewsAdapter(newsTittleList, getActivity());
                news_lb_list.setAdapter(newsAdapter);
            }
        }, getActivity(), "军事");

        return view;
    }
}
