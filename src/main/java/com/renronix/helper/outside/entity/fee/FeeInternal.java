/*
 * Wraps a FeeInfo and exposes a read-only subset of its fields, with each getter forwarding to the
 * wrapped object. The reference is kept, not copied, so later changes to that FeeInfo show
 * through. A null FeeInfo makes every getter throw NullPointerException.
 */
package com.renronix.helper.outside.entity.fee;

/**
 * 费用内部实体
 */
public class FeeInternal {
    private FeeInfo feeInfo;

    public FeeInternal(FeeInfo feeInfo) {
        this.feeInfo = feeInfo;
    }

    public String getMc() {
        return feeInfo.getMc();
    }

    public String getAreaName() {
        return feeInfo.getAreaName();
    }

    public String getPuunitName() {
        return feeInfo.getPuunitName();
    }

    public String getPuunit() {
        return feeInfo.getPuunit();
    }

    public String getDeptName() {
        return feeInfo.getDeptName();
    }

    public String getDept() {
        return feeInfo.getDept();
    }

    public String getSource() {
        return feeInfo.getSource();
    }

    public String getHangStatus() {
        return feeInfo.getHangStatus();
    }
}
