/*
 * Holds the single string amImg behind a getter and setter.
 */
package com.xxx.biglingbi.been;

public class AdvImgMsgBeen {
	String amImg;

	public String getAmImg() {
		return amImg;
	}

	public void setAmImg(String amImg) {
		this.amImg = amImg;
	}
	

}
