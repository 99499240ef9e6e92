/*
 * Holds one product's details as strings together with a list of picture strings, each behind a
 * getter and setter pair that stores or returns the value with no checks or conversion.
 */
package com.xxx.biglingbi.been;

import java.util.List;

public class ProductDetailBeen {
	/**
	 * All values are strings, including prices, quantities, the promotion flag, the promotion
	 * begin and end times and the reward amounts, so any arithmetic or comparison needs parsing
	 * first, and an unset field is null. The fields have package access, so classes in this
	 * package can read and write them without the accessors.
	 */
	String iId,iNo,iSellerId,iName,iSubName,iItemCategoryId,iMarketPrice,iPrice,iUnit,iQuantity,
	iPicture,iIsPromote,iPromotePrice,iPromoteBTime,iPromoteETime,iGiveIntegral,iGiveMoney,
	iDescription,iClickQty,iCoreVipGiveIntegral,iCoreVipGiveMoney,isVirtualGoods;
	/**
	 * Stored and returned as the same list reference, so changing the list passed in or handed
	 * back changes this object's list too; it is null until set.
	 */
	List<String> itemPictureList;
	public List<String> getItemPictureList() {
		return itemPictureList;
	}
	public void setItemPictureList(List<String> itemPictureList) {
		this.itemPictureList = itemPictureList;
	}
	/**
	 * Accessor names keep the field's lowercase i right after get and set, for example getiId for
	 * iId.
	 */
	public String getiId() {
		return iId;
	}
	public void setiId(String iId) {
		this.iId = iId;
	}
	public String getiNo() {
		return iNo;
	}
	public void setiNo(String iNo) {
		this.iNo = iNo;
	}
	public String getiSellerId() {
		return iSellerId;
	}
	public void setiSellerId(String iSellerId) {
		this.iSellerId = iSellerId;
	}
	public String getiName() {
		return iName;
	}
	public void setiName(String iName) {
		this.iName = iName;
	}
	public String getiSubName() {
		return iSubName;
	}
	public void setiSubName(String iSubName) {
		this.iSubName = iSubName;
	}
	public String getiItemCategoryId() {
		return iItemCategoryId;
	}
	public void setiItemCategoryId(String iItemCategoryId) {
		this.iItemCategoryId = iItemCategoryId;
	}
	public String getiMarketPrice() {
		return iMarketPrice;
	}
	public void setiMarketPrice(String iMarketPrice) {
		this.iMarketPrice = iMarketPrice;
	}
	public String getiPrice() {
		return iPrice;
	}
	public void setiPrice(String iPrice) {
		this.iPrice = iPrice;
	}
	public String getiUnit() {
		return iUnit;
	}
	public void setiUnit(String iUnit) {
		this.iUnit = iUnit;
	}
	public String getiQuantity() {
		return iQuantity;
	}
	public void setiQuantity(String iQuantity) {
		this.iQuantity = iQuantity;
	}
	public String getiPicture() {
		return iPicture;
	}
	public void setiPicture(String iPicture) {
		this.iPicture = iPicture;
	}
	public String getiIsPromote() {
		return iIsPromote;
	}
	public void setiIsPromote(String iIsPromote) {
		this.iIsPromote = iIsPromote;
	}
	public String getiPromotePrice() {
		return iPromotePrice;
	}
	public void setiPromotePrice(String iPromotePrice) {
		this.iPromotePrice = iPromotePrice;
	}
	public String getiPromoteBTime() {
		return iPromoteBTime;
	}
	public void setiPromoteBTime(String iPromoteBTime) {
		this.iPromoteBTime = iPromoteBTime;
	}
	public String getiPromoteETime() {
		return iPromoteETime;
	}
	public void setiPromoteETime(String iPromoteETime) {
		this.iPromoteETime = iPromoteETime;
	}
	public String getiGiveIntegral() {
		return iGiveIntegral;
	}
	public void setiGiveIntegral(String iGiveIntegral) {
		this.iGiveIntegral = iGiveIntegral;
	}
	public String getiGiveMoney() {
		return iGiveMoney;
	}
	public void setiGiveMoney(String iGiveMoney) {
		this.iGiveMoney = iGiveMoney;
	}
	public String getiDescription() {
		return iDescription;
	}
	public void setiDescription(String iDescription) {
		this.iDescription = iDescription;
	}
	public String getiClickQty() {
		return iClickQty;
	}
	public void setiClickQty(String iClickQty) {
		this.iClickQty = iClickQty;
	}
	public String getiCoreVipGiveIntegral() {
		return iCoreVipGiveIntegral;
	}
	public void setiCoreVipGiveIntegral(String iCoreVipGiveIntegral) {
		this.iCoreVipGiveIntegral = iCoreVipGiveIntegral;
	}
	public String getiCoreVipGiveMoney() {
		return iCoreVipGiveMoney;
	}
	public void setiCoreVipGiveMoney(String iCoreVipGiveMoney) {
		this.iCoreVipGiveMoney = iCoreVipGiveMoney;
	}
	/**
	 * These accessors follow the field name isVirtualGoods, so unlike the others they have no
	 * lowercase i after get and set.
	 */
	public String getIsVirtualGoods() {
		return isVirtualGoods;
	}
	public void setIsVirtualGoods(String isVirtualGoods) {
		this.isVirtualGoods = isVirtualGoods;
	}
}
