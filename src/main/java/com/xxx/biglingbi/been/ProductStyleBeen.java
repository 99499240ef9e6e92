/*
 * Holds three strings, xhString, priceString and kcString, each behind a getter and setter; the
 * price is a string, so it must be parsed before any arithmetic.
 */
package com.xxx.biglingbi.been;

public class ProductStyleBeen {
	String xhString,priceString,kcString;

	public String getXhString() {
		return xhString;
	}

	public void setXhString(String xhString) {
		this.xhString = xhString;
	}

	public String getPriceString() {
		return priceString;
	}

	public void setPriceString(String priceString) {
		this.priceString = priceString;
	}

	public String getKcString() {
		return kcString;
	}

	public void setKcString(String kcString) {
		this.kcString = kcString;
	}
}
