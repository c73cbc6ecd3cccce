/*
 * Pairs one FeeInfo with its FeeLog entries; both references are stored and returned as given and
 * stay null until set.
 */
package com.renronix.helper.outside.entity.fee;

import java.util.List;

/**
 * 费用信息及日志
 */
public class FeeInfoPg {
    private FeeInfo      feeInfo;
    private List<FeeLog> logs;

    public FeeInfo getFeeInfo() {
        return feeInfo;
    }

    public void setFeeInfo(FeeInfo feeInfo) {
        this.feeInfo = feeInfo;
    }

    public List<FeeLog> getLogs() {
        return logs;
    }

    public void setLogs(List<FeeLog> logs) {
        this.logs = logs;
    }
}
