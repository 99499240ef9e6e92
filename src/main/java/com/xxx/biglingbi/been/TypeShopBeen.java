/*
 * Holds a shop's fields as public strings, each null until assigned; ShopTypeAdapter reads
 * bOrgName and url.
 */
package com.xxx.biglingbi.been;

/**
 * 商家实体类
 */
public class TypeShopBeen {
public String bId = null;
public String bOrgName = null;
public String eCoordinate = null;
public String bMobilePhone = null;
public String bAddress = null;
public String url = null;
public String lng = null;
public String lat = null;
public String distance = null;
}
