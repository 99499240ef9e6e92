/*
 * Shows a grid of market categories and opens a category screen when one is tapped. onCreateView
 * inflates the layout, initView wires the grid's click listener, and setData builds the fixed
 * category list and hands it to MarketTypeAdapter. A tap looks up the same list by position and
 * starts TypeMarketActivity with that entry's name under "shoptype". This only works if the
 * adapter shows the entries in list order.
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

import com.xxx.biglingbi.R;
import com.xxx.biglingbi.activity.TypeMarketActivity;
import com.xxx.biglingbi.adapter.MarketTypeAdapter;
import com.xxx.biglingbi.been.MarketTypeBeen;

import java.util.ArrayList;
import java.util.List;

public class MarketFragment extends Fragment implements AdapterView.OnItemClickListener {

	private GridView all_markets;
	/**
	 * Scratch space for setData: each block replaces it with a fresh entry before adding it to the
	 * list.
	 */
	private MarketTypeBeen typeBeen;
	/**
	 * Kept as a field because onItemClick reads names from it by grid position.
	 */
	private List<MarketTypeBeen> lists;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with a null parent, so the layout params on the XML root are dropped. The
		// framework attaches the returned view itself.
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.market_fragment, null);
		initView(view);
		// initView has to run first, because setData sets the adapter on all_markets, which
		// initView assigns.
		setData();
		return view;
	}

	private void initView(View view) {
		all_markets = (GridView) view.findViewById(R.id.all_markets);
		all_markets.setOnItemClickListener(this);
	}

	/**
	 * Builds twenty entries in grid order. Each has its own ImageView holding its icon, a name and
	 * a subtitle. The list is then wrapped in a MarketTypeAdapter.
	 */
	private void setData() {
		lists = new ArrayList<>();
		typeBeen = new MarketTypeBeen();
		// A new ImageView for each entry, because a single view shared by all of them could hold
		// only one icon.
		ImageView imageView = new ImageView(getActivity());
		imageView.setImageResource(R.drawable.emoji101);
		typeBeen.setImageView(imageView);
		typeBeen.setMarketName("服装店");
		// Within this class only the name is read back, on a tap. The subtitle travels with the
		// entry to the adapter.
		typeBeen.setMarketTittle("热门上装  裙子等等");
		lists.add(typeBeen);

		typeBeen = new MarketTypeBeen();
		imageView = new ImageView(getActivity());
		imageView.setImageResource(R.drawable.emoji102);
		typeBeen.setImageView(imageView);
		typeBeen.setMarketName("鞋店");
		typeBeen.setMarketTittle("男鞋 女鞋 童鞋");
		lists.add(typeBeen);

		typeBeen = new MarketTypeBeen();
		imageView = new ImageView(getActivity());
		imageView.setImageResource(R.drawable.emoji103);
		typeBeen.setImageView(imageView);
		typeBeen.setMarketName("箱包");
		typeBeen.setMarketTittle("热搜款式 流行款式");
		lists.add(typeBeen);

		typeBeen = new MarketTypeBeen();
		imageView = new ImageView(getActivity());
		imageView.setImageResource(R.drawable.emoji104);
		typeBeen.setImageView(imageView);
		typeBeen.setMarketName("配饰");
		typeBeen.setMarketTittle("热门配饰 时尚配饰");
		lists.add(typeBeen);

		typeBeen = new MarketTypeBeen();
		imageView = new ImageView(getActivity());
		imageView.setImageResource(R.drawable.emoji105);
		typeBeen.setImageView(imageView);
		typeBeen.setMarketName("美妆");
		typeBeen.setMarketTittle("热门上装  裙子等等");
		lists.add(typeBeen);

		typeBeen = new MarketTypeBeen();
		imageView = new ImageView(getActivity());
		imageView.setImageResource(R.drawable.emoji106);
		typeBeen.setImageView(imageView);
		typeBeen.setMarketName("内衣");
		typeBeen.setMarketTittle("热门上装  裙子等等");
		lists.add(typeBeen);

		typeBeen = new MarketTypeBeen();
		imageView = new ImageView(getActivity());
		imageView.setImageResource(R.drawable.emoji107);
		typeBeen.setImageView(imageView);
		typeBeen.setMarketName("家居");
		typeBeen.setMarketTittle("热门上装  裙子等等");
		lists.add(typeBeen);

		typeBeen = new MarketTypeBeen();
		imageView = new ImageView(getActivity());
		imageView.setImageResource(R.drawable.emoji108);
		typeBeen.setImageView(imageView);
		typeBeen.setMarketName("母婴");
		typeBeen.setMarketTittle("热门上装  裙子等等");
		lists.add(typeBeen);

		typeBeen = new MarketTypeBeen();
		imageView = new ImageView(getActivity());
		imageView.setImageResource(R.drawable.emoji109);
		typeBeen.setImageView(imageView);
		typeBeen.setMarketName("数码");
		typeBeen.setMarketTittle("热门上装  裙子等等");
		lists.add(typeBeen);

		typeBeen = new MarketTypeBeen();
		imageView = new ImageView(getActivity());
		imageView.setImageResource(R.drawable.emoji110);
		typeBeen.setImageView(imageView);
		typeBeen.setMarketName("配件");
		typeBeen.setMarketTittle("热门推荐 手机配件");
		lists.add(typeBeen);

		typeBeen = new MarketTypeBeen();
		imageView = new ImageView(getActivity());
		imageView.setImageResource(R.drawable.emoji210);
		typeBeen.setImageView(imageView);
		typeBeen.setMarketName("美食");
		typeBeen.setMarketTittle("热门上装  裙子等等");
		lists.add(typeBeen);

		typeBeen = new MarketTypeBeen();
		imageView = new ImageView(getActivity());
		imageView.setImageResource(R.drawable.emoji310);
		typeBeen.setImageView(imageView);
		typeBeen.setMarketName("超市");
		typeBeen.setMarketTittle("热门上装  裙子等等");
		lists.add(typeBeen);

		typeBeen = new MarketTypeBeen();
		imageView = new ImageView(getActivity());
		imageView.setImageResource(R.drawable.emoji201);
		typeBeen.setImageView(imageView);
		typeBeen.setMarketName("家电");
		typeBeen.setMarketTittle("热门上装  裙子等等");
		lists.add(typeBeen);

		typeBeen = new MarketTypeBeen();
		imageView = new ImageView(getActivity());
		imageView.setImageResource(R.drawable.emoji211);
		typeBeen.setImageView(imageView);
		typeBeen.setMarketName("文娱爱好");
		typeBeen.setMarketTittle("热门上装  裙子等等");
		lists.add(typeBeen);

		typeBeen = new MarketTypeBeen();
		imageView = new ImageView(getActivity());
		imageView.setImageResource(R.drawable.emoji212);
		typeBeen.setImageView(imageView);
		typeBeen.setMarketName("运动户外");
		typeBeen.setMarketTittle("热门上装  裙子等等");
		lists.add(typeBeen);

		typeBeen = new MarketTypeBeen();
		imageView = new ImageView(getActivity());
		imageView.setImageResource(R.drawable.emoji213);
		typeBeen.setImageView(imageView);
		typeBeen.setMarketName("汽配");
		typeBeen.setMarketTittle("热门上装  裙子等等");
		lists.add(typeBeen);

		typeBeen = new MarketTypeBeen();
		imageView = new ImageView(getActivity());
		imageView.setImageResource(R.drawable.emoji214);
		typeBeen.setImageView(imageView);
		// This entry and the three after it reuse the first entry's name. Tapping any of these
		// five cells therefore sends the same "shoptype" value.
		typeBeen.setMarketName("服装店");
		typeBeen.setMarketTittle("热门上装  裙子等等");
		lists.add(typeBeen);

		typeBeen = new MarketTypeBeen();
		imageView = new ImageView(getActivity());
		imageView.setImageResource(R.drawable.emoji215);
		typeBeen.setImageView(imageView);
		typeBeen.setMarketName("服装店");
		typeBeen.setMarketTittle("热门上装  裙子等等");
		lists.add(typeBeen);

		typeBeen = new MarketTypeBeen();
		imageView = new ImageView(getActivity());
		imageView.setImageResource(R.drawable.emoji216);
		typeBeen.setImageView(imageView);
		typeBeen.setMarketName("服装店");
		typeBeen.setMarketTittle("热门上装  裙子等等");
		lists.add(typeBeen);

		typeBeen = new MarketTypeBeen();
		imageView = new ImageView(getActivity());
		imageView.setImageResource(R.drawable.emoji217);
		typeBeen.setImageView(imageView);
		typeBeen.setMarketName("服装店");
		typeBeen.setMarketTittle("热门上装  裙子等等");
		lists.add(typeBeen);

		// The adapter is built from lists, the same list onItemClick indexes, so a grid position
		// picks the matching entry.
		MarketTypeAdapter adapter = new MarketTypeAdapter(getActivity(), lists);
		all_markets.setAdapter(adapter);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Checks that the click came from a grid backed by MarketTypeAdapter before indexing lists
		// by position.
		if (parent.getAdapter() instanceof MarketTypeAdapter) {
			Intent intent = new Intent(getActivity(), TypeMarketActivity.class);
			// For example, tapping position 1, the second cell, sends "鞋店" as "shoptype".
			intent.putExtra("shoptype", lists.get(position).getMarketName());
			startActivity(intent);
		}
	}
}
