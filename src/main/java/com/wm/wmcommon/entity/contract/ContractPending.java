/*
 * Carries one pending-contract entry as read by Gson, with a getter and setter for each field plus
 * a few methods that build display strings. updateFlag can arrive under either JSON key updateFlag
 * or contractLabel, and getUpdateFlagHelp() remaps it for display. The combined strings pair name
 * with account, modifier with time, and start with end date, each formatted through
 * StrUtils.strFormat with a space-based pattern.
 */
package com.wm.wmcommon.entity.contract;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.renronix.lib.common.StrUtils;

public class ContractPending {

    private String purchaseManagerAccount;
    private String purchaseManagerName;
    private String purchaseGroupNo;
    private String validateStart;
    private String validateEnd;
    private String contractStatus;
    private String contractStatusName;
    private String modifierName;
    private String modifyTime;
    /**
     * Gson reads this from either key when deserializing, and writes it under updateFlag when
     * serializing.
     */
    @SerializedName(alternate = {"contractLabel"}, value = "updateFlag")
    private int updateFlag;

    private String contractNo;
    private String supplierCardNo;
    private String supplierName;
    private String operateStatus;
    private String areaName;
    /**
     * 合同id
     */
    private String contractId;

    /**
     * 父合同id
     */
    private String contractParentId = "";


    public String getContractNo() {
        return contractNo;
    }

    public void setContractNo(String contractNo) {
        this.contractNo = contractNo;
    }

    public String getOperateStatus() {
        return operateStatus;
    }

    /**
     * True only when the status is exactly "1". TextUtils.equals treats null as unequal rather
     * than throwing, so a missing status gives false.
     */
    public boolean isOperateStatus() {
        return TextUtils.equals("1", operateStatus);
    }

    public void setOperateStatus(String operateStatus) {
        this.operateStatus = operateStatus;
    }

    public String getContractStatus() {
        return contractStatus;
    }

    public void setContractStatus(String contractStatus) {
        this.contractStatus = contractStatus;
    }

    public String getContractStatusName() {
        return contractStatusName;
    }

    public void setContractStatusName(String contractStatusName) {
        this.contractStatusName = contractStatusName;
    }

    public String getValidateStart() {
        return validateStart;
    }

    public void setValidateStart(String validateStart) {
        this.validateStart = validateStart;
    }

    public String getValidateEnd() {
        return validateEnd;
    }

    public void setValidateEnd(String validateEnd) {
        this.validateEnd = validateEnd;
    }

    public String getSupplierCardNo() {
        return supplierCardNo;
    }

    public void setSupplierCardNo(String supplierCardNo) {
        this.supplierCardNo = supplierCardNo;
    }

    public String getSupplierName() {
        return supplierName;
    }

    public void setSupplierName(String supplierName) {
        this.supplierName = supplierName;
    }

    public String getPurchaseManagerAccount() {
        return purchaseManagerAccount;
    }

    public void setPurchaseManagerAccount(String purchaseManagerAccount) {
        this.purchaseManagerAccount = purchaseManagerAccount;
    }

    public String getPurchaseManagerName() {
        return purchaseManagerName;
    }

    /**
     * Name first, then account, separated by a space; the reverse of ContractDetailBean's
     * number-then-name order.
     */
    public String getPurchaseManagerNameNo() {
        return StrUtils.strFormat("%s %s", "", purchaseManagerName, purchaseManagerAccount);
    }

    public void setPurchaseManagerName(String purchaseManagerName) {
        this.purchaseManagerName = purchaseManagerName;
    }

    public String getPurchaseGroupNo() {
        return purchaseGroupNo;
    }

    public void setPurchaseGroupNo(String purchaseGroupNo) {
        this.purchaseGroupNo = purchaseGroupNo;
    }

    public String getModifierName() {
        return modifierName;
    }

    public void setModifierName(String modifierName) {
        this.modifierName = modifierName;
    }

    public String getModifyTime() {
        return modifyTime;
    }

    public void setModifyTime(String modifyTime) {
        this.modifyTime = modifyTime;
    }

    public int getUpdateFlag() {
        return updateFlag;
    }

    /**
     * Maps the update flag for display: 2 -> 3, 1 -> 4, 3 -> 2, any other value unchanged.
     */
    public int getUpdateFlagHelp() {
        // Codes 2 and 3 swap, and 1 moves to 4. Because 4 passes through unchanged, codes 1 and 4
        // both display as 4; a flag of 3, for example, returns 2.
        int updateFlags = 0;
        if (updateFlag == 2) {
            updateFlags = 3;
        } else if (updateFlag == 1) {
            updateFlags = 4;
        } else if (updateFlag == 3) {
            updateFlags = 2;
        } else {
            updateFlags = updateFlag;
        }
        return updateFlags;
    }

    public void setUpdateFlag(int updateFlag) {
        this.updateFlag = updateFlag;
    }

    public String getContractId() {
        return contractId;
    }

    public void setContractId(String contractId) {
        this.contractId = contractId;
    }

    /**
     * Starts as an empty string, so a contract whose parent was never set reads as empty rather
     * than null.
     */
    public String getContractParentId() {
        return contractParentId;
    }

    public void setContractParentId(String contractParentId) {
        this.contractParentId = contractParentId;
    }

    /**
     * Modifier name then modification time, separated by a space.
     */
    public String genxin() {
        return StrUtils.strFormat("%s %s", "", modifierName, modifyTime);
    }

    /**
     * Validity range as start and end joined by " - ", with both values taken as stored text.
     */
    public String getDate() {
        return StrUtils.strFormat("%s - %s", "", validateStart, validateEnd);
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }
}
