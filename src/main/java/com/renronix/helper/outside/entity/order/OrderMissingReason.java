/*
 * One out-of-stock line of an order. It holds the product, the order and shortage quantities with
 * their units, the shortage reason, the review status with its display name, the user's operation
 * status, and an editable flag. Quantities are kept as strings. getOrderAmountNum turns them into
 * the number to show: either the shortage itself, or the order amount minus the shortage.
 */
package com.renronix.helper.outside.entity.order;

public class OrderMissingReason {

	private String goodsCode;// 商品编码
	private String goodsName;// 商品名
	/**
	 * Kept as a string, unlike the int isPromotion of Order.
	 */
	private String isPromotion;// 是否促销
	/**
	 * Kept as a string, so getOrderAmountNum must parse it as an int before subtracting.
	 */
	private String orderAmount;// 订货量
	private String orderUnit;// 订货单位
	private String lackReason; // 缺货原因
	private String lackAmount;// 缺货数量
	private String lackUnit;// 缺货单位
	private String approveStatus;//审核状态：;待审核、已审核、被拒绝
	private String approveStatusName; //审核状态名
	private String operateStatus;	// 登陆用户的操作状态（C：采购确认、N：门店操作、D：确认并拒绝、S：确认）
	private boolean isEdit;// 该Item是否可编辑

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

	public String getIsPromotion() {
		return isPromotion;
	}

	public void setIsPromotion(String isPromotion) {
		this.isPromotion = isPromotion;
	}

	public String getLackReason() {
		return lackReason;
	}

	public void setLackReason(String lackReason) {
		this.lackReason = lackReason;
	}

	public String getApproveStatus() {
		return approveStatus;
	}

	public void setApproveStatus(String approveStatus) {
		this.approveStatus = approveStatus;
	}

	public String getOrderAmount() {
		return orderAmount;
	}

	public void setOrderAmount(String orderAmount) {
		this.orderAmount = orderAmount;
	}

	public String getOrderUnit() {
		return orderUnit;
	}

	public void setOrderUnit(String orderUnit) {
		this.orderUnit = orderUnit;
	}

	public String getLackAmount() {
		return lackAmount;
	}

	public void setLackAmount(String lackAmount) {
		this.lackAmount = lackAmount;
	}

	public String getLackUnit() {
		return lackUnit;
	}

	public void setLackUnit(String lackUnit) {
		this.lackUnit = lackUnit;
	}

	public String getApproveStatusName() {
		return approveStatusName;
	}

	public void setApproveStatusName(String approveStatusName) {
		this.approveStatusName = approveStatusName;
	}

	public String getOperateStatus() {
		return operateStatus;
	}

	public void setOperateStatus(String operateStatus) {
		this.operateStatus = operateStatus;
	}

	public boolean isEdit() {
		return isEdit;
	}

	public void setEdit(boolean isEdit) {
		this.isEdit = isEdit;
	}
	
	/**
	 * With calculate true, parses both amounts and returns their difference as a string; for
	 * example, orderAmount "10" with lackAmount "3" gives "7", and "3" with "10" gives "-7". With
	 * calculate false, returns lackAmount unchanged, which is null if it was never set.
	 */
	public String getOrderAmountNum(boolean calculate) {
		// Fallback result: a null, blank or non-integer amount, or one outside int range, throws
		// inside the try, the exception is swallowed, and "0" is returned.
		String num = "0";
		try {
			num = calculate ? (Integer.valueOf(orderAmount) - Integer.valueOf(lackAmount)) + "" : lackAmount;
		} catch (Exception e) {
		}
		return num;
	}
}
