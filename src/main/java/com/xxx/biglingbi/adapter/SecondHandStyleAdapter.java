/*
 * Shows each SecondHandStyle in ItemSelectAdapter's one-text rows by its getStyleName value. Every
 * element must be a SecondHandStyle, or the cast fails.
 */
package com.xxx.biglingbi.adapter;

import android.content.Context;

import zenrevik.been.SecondHandStyle;

import java.util.List;

/**
 * 功能描述：二手商品类型
 */
public class SecondHandStyleAdapter extends ItemSelectAdapter {

	public SecondHandStyleAdapter(List<SecondHandStyle> styles, Context context) {
		super(styles, context);
	}

	@Override
	protected String getText(Object item) {
		return ((SecondHandStyle) item).getStyleName();
	}

}
