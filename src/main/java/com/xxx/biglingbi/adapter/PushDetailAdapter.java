/*
 * Plugs PushDetail into ImgTxtAdapter: getpTittle gives the row text and getpImg the picture. A
 * null picture hides that row's image view.
 */
package com.xxx.biglingbi.adapter;

import android.content.Context;

import cn.bmob.v3.datatype.BmobFile;

import zenrevik.been.PushDetail;

import java.util.List;

/**
 * Rows of a pushed article: each row is a picture and its text.
 */
public class PushDetailAdapter extends ImgTxtAdapter<PushDetail> {

	public PushDetailAdapter(List<PushDetail> list, Context context) {
		super(list, context);
	}

	@Override
	String getTxt(PushDetail detail) {
		return detail.getpTittle();
	}

	@Override
	BmobFile getImg(PushDetail detail) {
		return detail.getpImg();
	}
}
