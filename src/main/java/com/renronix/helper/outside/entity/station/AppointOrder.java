/*
 * One platform appointment as it appears in a list. Every value is kept as a string, including
 * goodsCount and the separate date and time fields of both the appointment and its cancellation.
 */
package com.renronix.helper.outside.entity.station;

/**
 * 站台预约单
 */
public class AppointOrder {
    private String formNo;
    private String positionCode;
    private String appointDate;
    private String appointTime;
    private String goodsCount;
    /**
     * Date and time are separate strings, so callers have to join them for display.
     */
    private String cancelDate;
    private String cancelTime;
    private String cancelOperator;

    public String getFormNo() {
        return formNo;
    }

    public String getPositionCode() {
        return positionCode;
    }

    public String getAppointDate() {
        return appointDate;
    }

    public String getAppointTime() {
        return appointTime;
    }

    public String getGoodsCount() {
        return goodsCount;
    }

    public String getCancelDate() {
        return cancelDate;
    }

    public String getCancelTime() {
        return cancelTime;
    }

    public String getCancelOperator() {
        return cancelOperator;
    }
}
