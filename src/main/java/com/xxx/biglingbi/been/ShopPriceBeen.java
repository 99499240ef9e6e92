/*
 * Holds one price tier for ShopPriceAdapter: an item count and its price. Both stay 0 until they
 * are set.
 */
package com.xxx.biglingbi.been;

public class ShopPriceBeen {
	private int productNum;
	private double price;

	public int getProductNum() {
		return productNum;
	}

	public void setProductNum(int productNum) {
		this.productNum = productNum;
	}

	public double getPrice() {
		return price;
	}

	public void setPrice(double price) {
		this.price = price;
	}
}
