/*
 * Holds per-item delivery adjustment data: two int counts, a rejection reason both as text and as
 * a code, and a flag for whether the item count changed. Every field is set and read directly,
 * with no checks.
 */
package com.renronix.helper.outside.entity.order;

public class DeliverGoods {
	private int itemNo;// 商品剩余数量
	private int deliverGoodsCount;// 商品剩余订货数
	private String reason; // 拒绝原因
	/**
	 * The boolean field is named isEdit, so its accessors are setEdit and isEdit, the JavaBeans
	 * pattern for boolean properties.
	 */
	private boolean isEdit; // 计算商品数量是否变化
	private String reasonCode; // 拒绝原因
	
	
	public String getReasonCode() {
		return reasonCode;
	}

	public void setReasonCode(String reasonCode) {
		this.reasonCode = reasonCode;
	}

	public int getItemNo() {
		return itemNo;
	}

	public void setItemNo(int itemNo) {
		this.itemNo = itemNo;
	}

	public int getDeliverGoodsCount() {
		return deliverGoodsCount;
	}

	public void setDeliverGoodsCount(int deliverGoodsCount) {
		this.deliverGoodsCount = deliverGoodsCount;
	}

	public String getReason() {
		return reason;
	}
	
	public void setReason(String reason) {
		this.reason = reason;
	}
	
	public void setEdit(boolean isEdit) {
		this.isEdit = isEdit;
	}
	
	public boolean isEdit() {
		return isEdit;
	}
}
