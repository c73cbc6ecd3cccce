/*
 * Order detail as handled at delivery. It identifies the order, purchasing group, supplier and
 * receiving store, and holds the Goods line items, a supplier shortage rate and a delivery number,
 * together with full-delivery and confirmation flags stored as ints. Unlike Order, it carries the
 * line items themselves but no times or money totals. All fields are plain properties with no
 * checks.
 */
package com.renronix.helper.outside.entity.order;

import java.math.BigDecimal;
import java.util.List;

/**
 * @description 中台订单
 */
public class Order2 {
	/**
	 * An unset field reads 0, which matches the default meaning stated here.
	 */
	private int deliveryFlag; // 完全到货标志 默认为0不完全到货，1是完全到货
	private String areaNo;// 卖场编号
	private String orderNo;// 订单编号
	private String orderType;// 订单类型
	private String purchaseGroupCode;// 采购组代码
	private String purchaseGroupName;// 采购组名称
	private String supplierCode;// 供应商编码
	private String orderGoodsPlace;// 订货组织
	private String receiveAddress;// 到货店
	/**
	 * The setter stores the caller's list reference directly, and the field is null until set.
	 */
	private List<Goods> itemList;// 订单商品
	/**
	 * BigDecimal, null until set, so readers must handle a missing rate.
	 */
	private BigDecimal lackRate;// 供应商缺货率
	/**
	 * Each Goods item also has its own deliveryNo; nothing here keeps the item values in line with
	 * this one.
	 */
	private String deliveryNo;// 直送验收单
	/**
	 * Like deliveryFlag, an unset value reads 0, which is the unconfirmed state.
	 */
	private int confirmFlag;//是否确认 1 确认 0 未确认

	public int getDeliveryFlag() {
		return deliveryFlag;
	}

	public void setDeliveryFlag(int deliveryFlag) {
		this.deliveryFlag = deliveryFlag;
	}

	public String getAreaNo() {
		return areaNo;
	}

	public void setAreaNo(String areaNo) {
		this.areaNo = areaNo;
	}

	public String getOrderNo() {
		return orderNo;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	public String getPurchaseGroupCode() {
		return purchaseGroupCode;
	}

	public void setPurchaseGroupCode(String purchaseGroupCode) {
		this.purchaseGroupCode = purchaseGroupCode;
	}

	public String getPurchaseGroupName() {
		return purchaseGroupName;
	}

	public void setPurchaseGroupName(String purchaseGroupName) {
		this.purchaseGroupName = purchaseGroupName;
	}

	public String getSupplierCode() {
		return supplierCode;
	}

	public void setSupplierCode(String supplierCode) {
		this.supplierCode = supplierCode;
	}

	public String getOrderGoodsPlace() {
		return orderGoodsPlace;
	}

	public void setOrderGoodsPlace(String orderGoodsPlace) {
		this.orderGoodsPlace = orderGoodsPlace;
	}

	public String getReceiveAddress() {
		return receiveAddress;
	}

	public void setReceiveAddress(String receiveAddress) {
		this.receiveAddress = receiveAddress;
	}

	public String getOrderType() {
		return orderType;
	}

	public void setOrderType(String orderType) {
		this.orderType = orderType;
	}

	public List<Goods> getItemList() {
		return itemList;
	}

	public void setItemList(List<Goods> itemList) {
		this.itemList = itemList;
	}

	public BigDecimal getLackRate() {
		return lackRate;
	}

	public void setLackRate(BigDecimal lackRate) {
		this.lackRate = lackRate;
	}

	public String getDeliveryNo() {
		return deliveryNo;
	}

	public void setDeliveryNo(String deliveryNo) {
		this.deliveryNo = deliveryNo;
	}

	public int getConfirmFlag() {
		return confirmFlag;
	}

	public void setConfirmFlag(int confirmFlag) {
		this.confirmFlag = confirmFlag;
	}
}
