package com.xxx.biglingbi.loadfilephoto;

import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * Receives a decoded bitmap together with the ImageView it is meant for.
 */
public interface ImgCallBack {
	public void resultImgCall(ImageView mImageView, Bitmap bitmap);
}
