/*
 * Order header summary. It holds the store area and order number, the order and handover times and
 * the order type as strings, int flags for promotion, price change and urgency, BigDecimal totals
 * with and without tax, and an overall BizStatus alongside a list of BizStatus entries. Fields are
 * only set and read through getters and setters, with no validation and nothing derived from one
 * field to another.
 */
package com.renronix.helper.outside.entity.order;

import java.math.BigDecimal;
import java.util.List;

/**
 * @description 中台订单
 */
public class Order {
	/**
	 * An int flag here, whereas OrderMissingReason keeps its promotion flag as a string.
	 */
	private int isPromotion;// 是否促销
	private String areaNo;// 卖场编号
	private String orderNo;// 订单编号
	/**
	 * Times are kept as unparsed strings, so any ordering or date arithmetic needs parsing first.
	 */
	private String putOrderTime;// 中台下单时间
	private String handOverTime;// 移交时间
	private String orderType;// 订单类型
	private int isUpdate;// 是否有改价格
	private int isUrgent;// 紧急订单
	/**
	 * The two totals are set separately; nothing here computes one from the other or from line
	 * items.
	 */
	private BigDecimal amount;//订单金额
	private BigDecimal withoutTaxAmount;//不含税总金额
	/**
	 * The overall status is stored apart from bizStatusList, and neither is derived from the other
	 * in this class.
	 */
	private BizStatus bizStatus;// 总状态
	private List<BizStatus> bizStatusList;// 状态集合

	public int getIsPromotion() {
		return isPromotion;
	}

	public void setIsPromotion(int isPromotion) {
		this.isPromotion = isPromotion;
	}

	public BizStatus getBizStatus() {
		return bizStatus;
	}

	public void setBizStatus(BizStatus bizStatus) {
		this.bizStatus = bizStatus;
	}

	public List<BizStatus> getBizStatusList() {
		return bizStatusList;
	}

	public void setBizStatusList(List<BizStatus> bizStatusList) {
		this.bizStatusList = bizStatusList;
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

	public String getPutOrderTime() {
		return putOrderTime;
	}

	public void setPutOrderTime(String putOrderTime) {
		this.putOrderTime = putOrderTime;
	}

	public String getHandOverTime() {
		return handOverTime;
	}

	public void setHandOverTime(String handOverTime) {
		this.handOverTime = handOverTime;
	}

	public String getOrderType() {
		return orderType;
	}

	public void setOrderType(String orderType) {
		this.orderType = orderType;
	}

	public int getIsUpdate() {
		return isUpdate;
	}

	public void setIsUpdate(int isUpdate) {
		this.isUpdate = isUpdate;
	}

	public int getIsUrgent() {
		return isUrgent;
	}

	public void setIsUrgent(int isUrgent) {
		this.isUrgent = isUrgent;
	}

	public BigDecimal getAmount() {
		return amount;
	}

	public void setAmount(BigDecimal amount) {
		this.amount = amount;
	}

	public BigDecimal getWithoutTaxAmount() {
		return withoutTaxAmount;
	}

	public void setWithoutTaxAmount(BigDecimal withoutTaxAmount) {
		this.withoutTaxAmount = withoutTaxAmount;
	}
}
