/*
 * Plugs ImgAdvDetail into ImgTxtAdapter: getAdvTxt gives the row text and getAdvImg the picture. A
 * null picture hides that row's image view.
 */
package com.xxx.biglingbi.adapter;

import android.content.Context;

import cn.bmob.v3.datatype.BmobFile;

import zenrevik.been.ImgAdvDetail;

import java.util.List;

/**
 * Rows of an advert's detail: each row is a picture and its text.
 */
public class ImgDetailAdapter extends ImgTxtAdapter<ImgAdvDetail> {

	public ImgDetailAdapter(List<ImgAdvDetail> list, Context context) {
		super(list, context);
	}

	@Override
	String getTxt(ImgAdvDetail detail) {
		return detail.getAdvTxt();
	}

	@Override
	BmobFile getImg(ImgAdvDetail detail) {
		return detail.getAdvImg();
	}
}
