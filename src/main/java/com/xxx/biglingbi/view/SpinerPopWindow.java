/*
 * A popup holding a single-choice list with one row per item of list, each shown by its toString.
 * The click listener gets the row position, which equals the item's index in list because no
 * header is added. setData only marks a row as checked; it never calls the listener.
 */
package com.xxx.biglingbi.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import java.util.List;

/**
 * 下拉选择框：一列选项，点击位置即 list 的下标。
 */
public class SpinerPopWindow<T> extends PopupWindow {
	private ListView listView;

	public SpinerPopWindow(Context context, List<T> list, AdapterView.OnItemClickListener itemClickListener) {
		super(context);
		listView = new ListView(context);
		listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		listView.setAdapter(new ArrayAdapter<T>(context, android.R.layout.simple_list_item_single_choice, list));
		listView.setOnItemClickListener(itemClickListener);
		setContentView(listView);
		setHeight(LayoutParams.WRAP_CONTENT);
		// Focusable, with a background, so back and outside taps close it.
		setFocusable(true);
		setBackgroundDrawable(new ColorDrawable(Color.WHITE));
	}

	/**
	 * 标出当前选中的一项
	 */
	public void setData(int selectIndex) {
		listView.setItemChecked(selectIndex, true);
	}
}
