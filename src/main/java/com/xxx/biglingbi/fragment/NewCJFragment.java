/*
 * Shows news titles for the fixed category "财经". onCreateView inflates the list, requests titles
 * through BmobRequestQuery and returns the view at once. Each success callback builds a new
 * NewsAdapter from the result and sets it on the list.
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

public class NewCJFragment extends Fragment {
	private ListView news_cj_list;
	private NewsAdapter newsAdapter;
	private View view;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with a null parent, so the layout params on the XML root are ignored.
		view = inflater.inflate(R.layout.fragment_new_cj, null);
		news_cj_list = (ListView)view.findViewById(R.id.news_cj_list);
		BmobRequestQuery.getInstance().getNewsTittle(new BmobRequestQuery.RequestNewTittles() {
			
			@Override
			public void success(List<NewsTittle> list) {
				newsAdapter = new NewsAdapter(list,getActivity());
				news_cj_list.setAdapter(newsAdapter);
			}
		}, getActivity(), "财经");
		return view;
	}
	
}
