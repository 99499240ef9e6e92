/*
 * Holds two strings, marketName and marketTittle, and an ImageView, each behind a getter and
 * setter; the stored view keeps that view and its Context reachable while the object lives.
 */
package com.xxx.biglingbi.been;

import android.widget.ImageView;

public class MarketTypeBeen {
	private String marketName,marketTittle;
    private ImageView imageView;
	public ImageView getImageView() {
		return imageView;
	}
	public void setImageView(ImageView imageView) {
		this.imageView = imageView;
	}
	public String getMarketName() {
		return marketName;
	}
	public void setMarketName(String marketName) {
		this.marketName = marketName;
	}
	public String getMarketTittle() {
		return marketTittle;
	}
	public void setMarketTittle(String marketTittle) {
		this.marketTittle = marketTittle;
	}
    
}
