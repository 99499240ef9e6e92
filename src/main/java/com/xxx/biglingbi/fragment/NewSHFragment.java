/*
 * Requests the titles for the category "社会" and shows them in a ListView. onCreateView prepares
 * the list and starts the request. The callback's success method turns the resulting list into a
 * NewsAdapter and attaches it.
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
 * 新闻社会
 */
public class NewSHFragment extends Fragment {
    private NewsAdapter newsAdapter;
    private View view;
    private ListView news_lb_list;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With a null parent, this call ignores the root's layout_ attributes.
        view = inflater.inflate(R.layout.fragment_new_sh, null);


        news_lb_list=(ListView)view.findViewById(R.id.news_lb_list);
        // The request goes out on every onCreateView call, so recreating the view fetches the
        // titles again.
        BmobRequestQuery.getInstance().getNewsTittle(new BmobRequestQuery.RequestNewTittles() {
            @Override
            public void success(List<NewsTittle> newsTittleList) {
                // getActivity() is evaluated at the moment the callback runs.
                newsAdapter=new NewsAdapter(newsTittleList,getActivity());
                news_lb_list.setAdapter(newsAdapter);
            }
        },getActivity(),"社会" );

        return view;
    }
}
