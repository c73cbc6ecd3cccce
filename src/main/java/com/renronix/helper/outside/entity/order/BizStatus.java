/*
 * One order status step: a display name and an int execFlag whose values callers interpret.
 */
package com.renronix.helper.outside.entity.order;

/**
 * 订单流转状态
 */
public class BizStatus {
    private String statusName;
    private int execFlag;

    public String getStatusName() {
        return statusName;
    }

    public int getExecFlag() {
        return execFlag;
    }
}
