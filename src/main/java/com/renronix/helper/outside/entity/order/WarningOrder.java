/*
 * Plain holder for a warning order, with an area number and an item number as strings and a
 * remaining time as a long. Each value is read and written through a getter and setter with no
 * checks.
 */
package com.renronix.helper.outside.entity.order;

/**
 * @description 预警订单
 */
public class WarningOrder {
    private String areaNo;
    private String itemNo;
    private long remainTime;

    public String getAreaNo() {
        return areaNo;
    }

    public void setAreaNo(String areaNo) {
        this.areaNo = areaNo;
    }

    public String getItemNo() {
        return itemNo;
    }

    public void setItemNo(String itemNo) {
        this.itemNo = itemNo;
    }

    public long getRemainTime() {
        return remainTime;
    }

    public void setRemainTime(long remainTime) {
        this.remainTime = remainTime;
    }
}
