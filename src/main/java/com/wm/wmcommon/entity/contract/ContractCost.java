/*
 * Read-only record of one bill under a contract: the contract and bill numbers, bill date, type
 * and amount. All are kept as strings, with no parsing or checks.
 */
package com.wm.wmcommon.entity.contract;

/**
 * 合同费单
 */
public class ContractCost {
    private String contractNo;
    private String billNo;
    private String billDate;
    private String billType;
    private String billMoney;

    public String getContractNo() {
        return contractNo;
    }

    public String getBillNo() {
        return billNo;
    }

    public String getBillDate() {
        return billDate;
    }

    public String getBillType() {
        return billType;
    }

    public String getBillMoney() {
        return billMoney;
    }
}
