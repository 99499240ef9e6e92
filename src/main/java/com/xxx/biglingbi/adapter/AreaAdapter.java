/*
 * Shows each HomeAreas in ItemSelectAdapter's one-text rows by its getAraeName value. Every
 * element must be a HomeAreas, or the cast fails when its row is drawn.
 */
package com.xxx.biglingbi.adapter;

import android.content.Context;

import zenrevik.been.HomeAreas;

import java.util.List;

/**
 * 功能描述：小区列表
 */
public class AreaAdapter extends ItemSelectAdapter {

	public AreaAdapter(List<HomeAreas> areas, Context context) {
		super(areas, context);
	}

	@Override
	protected String getText(Object item) {
		return ((HomeAreas) item).getAraeName();
	}

}
