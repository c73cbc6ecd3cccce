/*
 * Fee record holding codes, display names, pay method and audit state as plain fields with getters
 * and setters; it extends ListBean.
 */
package com.renronix.helper.outside.entity.fee;

/**
 * 费用信息实体类
 */
public class FeeInfo extends ListBean {
    private String  mc;
    private String  erpNo;            // ERP编号
    private String  payMethodDesc;    // 付款方式描述
    private String  month;            // 月份
    /**
     * Numeric code kept apart from payMethodDesc; setting one never updates the other, so callers
     * must set both.
     */
    private int     payMethod;        // 付款方式
    private String  puunitName;       // 采销组名称
    /**
     * Code whose display text is puunitName; FeeInternal exposes both through its own getters.
     */
    private String  puunit;           // 采销组
    private String  deptName;         // 部门名称
    /**
     * As with puunit, dept holds the code and deptName the display text; no method here links
     * them.
     */
    private String  dept;             // 部门
    private String  areaName;         // 区域名称
    private String  source;
    private String  hangStatus;       // 挂起状态
    private String  settleAdd;
    private String  settleName;
    /**
     * A stored flag only; nothing in this class derives it from auditStatusDesc or any other
     * field.
     */
    private boolean auditable;        // 是否可审核
    private String  auditStatusDesc;  // 审批状态描述

    /**
     * Returned as set; FeeInternal reads mc, source and hangStatus, among others, through these
     * getters.
     */
    public String getMc() {
        return mc;
    }

    public void setMc(String mc) {
        this.mc = mc;
    }

    public String getErpNo() {
        return erpNo;
    }

    public void setErpNo(String erpNo) {
        this.erpNo = erpNo;
    }

    public String getPayMethodDesc() {
        return payMethodDesc;
    }

    public void setPayMethodDesc(String payMethodDesc) {
        this.payMethodDesc = payMethodDesc;
    }

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public int getPayMethod() {
        return payMethod;
    }

    /**
     * No range check; any int is stored.
     */
    public void setPayMethod(int payMethod) {
        this.payMethod = payMethod;
    }

    public String getPuunitName() {
        return puunitName;
    }

    public void setPuunitName(String puunitName) {
        this.puunitName = puunitName;
    }

    public String getPuunit() {
        return puunit;
    }

    public void setPuunit(String puunit) {
        this.puunit = puunit;
    }

    public String getDeptName() {
        return deptName;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    public String getDept() {
        return dept;
    }

    public void setDept(String dept) {
        this.dept = dept;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    /**
     * Returned as set, possibly null; FeeInternal forwards this value unchanged.
     */
    public String getHangStatus() {
        return hangStatus;
    }

    public void setHangStatus(String hangStatus) {
        this.hangStatus = hangStatus;
    }

    public String getSettleAdd() {
        return settleAdd;
    }

    public void setSettleAdd(String settleAdd) {
        this.settleAdd = settleAdd;
    }

    public String getSettleName() {
        return settleName;
    }

    public void setSettleName(String settleName) {
        this.settleName = settleName;
    }

    /**
     * This is a boolean getter named isAuditable, so JavaBean-style tools see the property as
     * "auditable".
     */
    public boolean isAuditable() {
        return auditable;
    }

    public void setAuditable(boolean auditable) {
        this.auditable = auditable;
    }

    public String getAuditStatusDesc() {
        return auditStatusDesc;
    }

    public void setAuditStatusDesc(String auditStatusDesc) {
        this.auditStatusDesc = auditStatusDesc;
    }
}
