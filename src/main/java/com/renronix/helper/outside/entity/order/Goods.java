/*
 * Line item of an order. It identifies one product by code, name and origin, carries its ordered
 * and delivered quantities as int counts and its prices with and without tax as BigDecimal, and
 * records a price-change confirmation flag and an operation status code. Order2 holds a list of
 * these in its itemList. Every field goes through a plain getter and setter pair with no checks,
 * so int fields start at 0 and object fields at null until set.
 */
package com.renronix.helper.outside.entity.order;

import java.math.BigDecimal;

public class Goods {
	// 货到商品数量
	private int deliveryAmount;
	private int itemNo;// 商品序号
	/**
	 * This is an int rather than a boolean, and the setter does not check it, so any value besides
	 * 0 and 1 is stored as given.
	 */
	private int isUpdate;// 价格变化是否确认 0为未确认，1是确认
	private String goodsCode;// 商品编码
	private String goodsName;// 商品名称
	private String productionPlace;// 货源地
	private String countryCode;// 国家代码
	private String stockPlace;// 货到库存地点
	private String promotionCode;// 货到促销代码
	private String orderUnit;// 货到单位
	private int orderAmount;// 货到数量
	/**
	 * BigDecimal keeps the price exact in decimal; it is null until set, so any arithmetic on it
	 * must handle null.
	 */
	private BigDecimal taxInclusivePrice;// 含税价格
	/**
	 * Stored as a plain string, so any comparison must match the exact letters and case of the
	 * listed codes.
	 */
	private String operateStatus;//操作状态；直送验收单产品操作状态（新产品-new、价格变化-P、撤单-B）
	private String deliveryNo;// 直送验收单产品小票单号
	/**
	 * Conversion numerator kept as an int; it reads 0 if never set.
	 */
	private int eaNumerator;// 转换分子
	/**
	 * Set independently of taxInclusivePrice; nothing in this class keeps the two prices
	 * consistent with each other.
	 */
	private BigDecimal taxExclusivePrice;//不含税价

	public int getDeliveryAmount() {
		return deliveryAmount;
	}

	public void setDeliveryAmount(int deliveryAmount) {
		this.deliveryAmount = deliveryAmount;
	}

	public int getItemNo() {
		return itemNo;
	}

	public void setItemNo(int itemNo) {
		this.itemNo = itemNo;
	}

	public int getIsUpdate() {
		return isUpdate;
	}

	public void setIsUpdate(int isUpdate) {
		this.isUpdate = isUpdate;
	}
	
	public String getGoodsCode() {
		return goodsCode;
	}

	public void setGoodsCode(String goodsCode) {
		this.goodsCode = goodsCode;
	}

	public String getGoodsName() {
		return goodsName;
	}

	public void setGoodsName(String goodsName) {
		this.goodsName = goodsName;
	}

	public String getProductionPlace() {
		return productionPlace;
	}

	public void setProductionPlace(String productionPlace) {
		this.productionPlace = productionPlace;
	}

	public String getCountryCode() {
		return countryCode;
	}

	public void setCountryCode(String countryCode) {
		this.countryCode = countryCode;
	}

	public String getStockPlace() {
		return stockPlace;
	}

	public void setStockPlace(String stockPlace) {
		this.stockPlace = stockPlace;
	}

	public String getPromotionCode() {
		return promotionCode;
	}

	public void setPromotionCode(String promotionCode) {
		this.promotionCode = promotionCode;
	}

	public String getOrderUnit() {
		return orderUnit;
	}

	public void setOrderUnit(String orderUnit) {
		this.orderUnit = orderUnit;
	}

	public int getOrderAmount() {
		return orderAmount;
	}

	public void setOrderAmount(int orderAmount) {
		this.orderAmount = orderAmount;
	}

	public BigDecimal getTaxInclusivePrice() {
		return taxInclusivePrice;
	}

	public void setTaxInclusivePrice(BigDecimal taxInclusivePrice) {
		this.taxInclusivePrice = taxInclusivePrice;
	}

	public String getOperateStatus() {
		return operateStatus;
	}

	public void setOperateStatus(String operateStatus) {
		this.operateStatus = operateStatus;
	}

	public String getDeliveryNo() {
		return deliveryNo;
	}

	public void setDeliveryNo(String deliveryNo) {
		this.deliveryNo = deliveryNo;
	}

	public int getEaNumerator() {
		return eaNumerator;
	}

	public void setEaNumerator(int eaNumerator) {
		this.eaNumerator = eaNumerator;
	}

	public BigDecimal getTaxExclusivePrice() {
		return taxExclusivePrice;
	}

	public void setTaxExclusivePrice(BigDecimal taxExclusivePrice) {
		this.taxExclusivePrice = taxExclusivePrice;
	}
}
