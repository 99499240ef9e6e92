/*
 * Shows each HomeType in ItemSelectAdapter's one-text rows by its getTypeName value. Every element
 * must be a HomeType, or the cast fails.
 */
package com.xxx.biglingbi.adapter;

import android.content.Context;

import zenrevik.been.HomeType;

import java.util.List;

/**
 * 功能描述：户型列表
 */
public class HomeTypeAdapter extends ItemSelectAdapter {

	public HomeTypeAdapter(List<HomeType> types, Context context) {
		super(types, context);
	}

	@Override
	protected String getText(Object item) {
		return ((HomeType) item).getTypeName();
	}

}
