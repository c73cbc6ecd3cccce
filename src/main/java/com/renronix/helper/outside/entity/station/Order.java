/*
 * One order inside an appointment: its order number as a string and an int orderNum.
 */
package com.renronix.helper.outside.entity.station;

/**
 * 预约单内的订单
 */
public class Order {
    private String orderNo;
    private int orderNum;

    public String getOrderNo() {
        return orderNo;
    }

    public int getOrderNum() {
        return orderNum;
    }
}
