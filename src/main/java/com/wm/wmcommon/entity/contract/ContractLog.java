/*
 * Read-only record of one contract log entry: who acted, when, what was done, and a remark. Each
 * is kept as an unparsed string.
 */
package com.wm.wmcommon.entity.contract;

/**
 * 合同日志
 */
public class ContractLog {
    private String operator;
    private String operateTime;
    private String operateContent;
    private String remark;

    public String getOperator() {
        return operator;
    }

    public String getOperateTime() {
        return operateTime;
    }

    public String getOperateContent() {
        return operateContent;
    }

    public String getRemark() {
        return remark;
    }
}
