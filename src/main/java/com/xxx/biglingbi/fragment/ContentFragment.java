/*
 * Lists news titles for one category, taken from the fragment's "arg" argument. onCreateView
 * inflates the list, asks BmobRequestQuery for that category's titles and returns the view at
 * once. The success callback comes later: it shows or hides the empty notice and fills the list.
 */
package com.xxx.biglingbi.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import zenrevik.been.NewsTittle;
import zenrevik.query.BmobRequestQuery;

import com.xxx.biglingbi.R;
import com.xxx.biglingbi.adapter.NewsAdapter;

import java.util.List;

public class ContentFragment extends Fragment {
	private ListView news_list;
	private NewsAdapter adapter;
	private TextView no_data;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View contextView = inflater
				.inflate(R.layout.fragment_item, container, false);
		news_list = (ListView) contextView.findViewById(R.id.news_list);
		no_data = (TextView) contextView.findViewById(R.id.no_data);
		// Whoever creates this fragment must supply an arguments Bundle holding "arg", because
		// this line reads it with no null check.
		String style = getArguments().getString("arg");
		BmobRequestQuery.getInstance().getNewsTittle(new BmobRequestQuery.RequestNewTittles() {

			@Override
			public void success(List<NewsTittle> list) {
				// An empty result shows the no-data text, and any later non-empty result hides it
				// again.
				if (list.size() == 0) {
					no_data.setVisibility(View.VISIBLE);
				} else {
					no_data.setVisibility(View.GONE);
				}
				// The first result creates the adapter. Later results, which come with a new view of
				// this fragment, reuse it, swap its data and give it to the new list.
				if (adapter == null) {
					adapter = new NewsAdapter(list, getActivity());
					news_list.setAdapter(adapter);
				} else {
					adapter.setData(list);
					// The adapter is set again because this callback may belong to a newer
					// ListView than the one the adapter was first given to.
					news_list.setAdapter(adapter);
					adapter.notifyDataSetChanged();
				}
			}
		}, getActivity(), style);

		return contextView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

}
