/*
 * Counts of contracts by status, filled from JSON by Gson. Three fields accept either of two JSON
 * keys through SerializedName alternates, so one class reads both naming styles; if both keys
 * appear, Gson keeps the last one read. count adds only those three fields into one unapproved or
 * unconfirmed total, leaving the draft, approved, unstarted, executing, completed and rejected
 * counts out.
 */
package com.wm.wmcommon.entity.contract;

import com.google.gson.annotations.SerializedName;

public class ContractCount {

    /**
     * Not part of the count total.
     */
    private int draftContractCount;
    private int approveContractCount; // 审批通过
    private int unexecuteContractCount; // 未开始
    private int executingContractCount; // 执行中
    private int completedContractCount; // 已完成
    /**
     * Reads "annualContractUnapproveCount" or "annualContractUnconfirmCount"; a missing key leaves
     * 0.
     */
    @SerializedName(value = "annualContractUnapproveCount", alternate = "annualContractUnconfirmCount")
    private int annualContractUnapproveCount; // 年度协议未审核通过
    @SerializedName(value = "promotionContractUnapproveCount", alternate = "promotionContractUnconfirmCount")
    private int promotionContractUnapproveCount; // 促销协议未审核通过
    /**
     * Has no alternate key and is not part of count.
     */
    private int annualJointContractRejectedCount;//审核未通过

    /**
     * Here the primary and alternate names run the other way round from the two fields above, so
     * either key fills this field.
     */
    @SerializedName(value = "annualJointContractUnconfirmCount", alternate = "annualJointContractUnapproveCount")
    private int annualJointContractUnconfirmCount;//未审核

    public int getDraftContractCount() {
        return draftContractCount;
    }

    public void setDraftContractCount(int draftContractCount) {
        this.draftContractCount = draftContractCount;
    }

    public int getApproveContractCount() {
        return approveContractCount;
    }

    public void setApproveContractCount(int approveContractCount) {
        this.approveContractCount = approveContractCount;
    }

    public int getUnexecuteContractCount() {
        return unexecuteContractCount;
    }

    public void setUnexecuteContractCount(int unexecuteContractCount) {
        this.unexecuteContractCount = unexecuteContractCount;
    }

    public int getExecutingContractCount() {
        return executingContractCount;
    }

    public void setExecutingContractCount(int executingContractCount) {
        this.executingContractCount = executingContractCount;
    }

    public int getCompletedContractCount() {
        return completedContractCount;
    }

    public void setCompletedContractCount(int completedContractCount) {
        this.completedContractCount = completedContractCount;
    }

    public int getAnnualContractUnapproveCount() {
        return annualContractUnapproveCount;
    }

    public void setAnnualContractUnapproveCount(int annualContractUnapproveCount) {
        this.annualContractUnapproveCount = annualContractUnapproveCount;
    }

    public int getPromotionContractUnapproveCount() {
        return promotionContractUnapproveCount;
    }

    public void setPromotionContractUnapproveCount(int promotionContractUnapproveCount) {
        this.promotionContractUnapproveCount = promotionContractUnapproveCount;
    }

    public int getAnnualJointContractRejectedCount() {
        return annualJointContractRejectedCount;
    }

    public void setAnnualJointContractRejectedCount(int annualJointContractRejectedCount) {
        this.annualJointContractRejectedCount = annualJointContractRejectedCount;
    }

    public int getAnnualJointContractUnconfirmCount() {
        return annualJointContractUnconfirmCount;
    }

    public void setAnnualJointContractUnconfirmCount(int annualJointContractUnconfirmCount) {
        this.annualJointContractUnconfirmCount = annualJointContractUnconfirmCount;
    }

    public int count() {
        // For example, 2 annual, 1 promotion and 4 joint gives 7; the sum is plain int addition.
        return getAnnualContractUnapproveCount() + getPromotionContractUnapproveCount() + getAnnualJointContractUnconfirmCount();
    }
}
