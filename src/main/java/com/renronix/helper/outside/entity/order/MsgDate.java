/*
 * Pairs a DateData value with a list of card number strings. The no-argument constructor leaves
 * both null for the setters to fill, and the two-argument constructor stores the given references
 * directly.
 */
package com.renronix.helper.outside.entity.order;

import com.renronix.widget.cale.vo.DateData;

import java.util.List;

public class MsgDate {

	private DateData date; // 日期
	private List<String> cardNos;// 卡号
	
	public MsgDate() {}

	public MsgDate(DateData date, List<String> cardNos) {
		super();
		this.date = date;
		this.cardNos = cardNos;
	}

	public DateData getDate() {
		return date;
	}

	public void setDate(DateData date) {
		this.date = date;
	}

	public List<String> getCardNos() {
		return cardNos;
	}

	public void setCardNos(List<String> cardNos) {
		this.cardNos = cardNos;
	}
}
